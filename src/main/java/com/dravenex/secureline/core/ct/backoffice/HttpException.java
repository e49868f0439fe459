/*
 * Checked exception that carries an HTTP status code. toJsonBody turns the code into a JSON error
 * body and toString into a one-line message. The code is a public field and setStatusCode can
 * change it after construction, so both outputs use whatever value it holds when they are called.
 */
package com.dravenex.secureline.core.ct.backoffice;

import app.data.DatabaseUtils2;
import app.errors.ServerErrorCode;
import app.log.LogHelper;
import app.model3.LogCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpException extends Exception
{
	public static final String TAG = HttpException.class.getSimpleName();
	public int statusCode;
	
	public HttpException(int code)
	{
		this.statusCode = code;
	}

	public int getStatusCode()
	{
		return statusCode;
	}
	
	public String toJsonBody()
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			// The lookup key is "HTTP_" plus the code, so status 404 gives "HTTP_404". A key that
			// ServerErrorCode does not know falls back to "404: " followed by the generic
			// unknown-error text.
			final String errorCode = "HTTP_" + statusCode;
			jsonObject.put("Success", false);
			jsonObject.put("TimeStamp", DatabaseUtils2.nowUtcTimestamp());
			jsonObject.put("ErrorCode", errorCode);
			
			if (ServerErrorCode.fromNameOrNull(errorCode) != null) {
				jsonObject.put("ErrorMessage", ServerErrorCode.getMessageFor(errorCode));
			} else
				jsonObject.put("ErrorMessage", statusCode + ": " + ServerErrorCode.SYS_UNKNOWN.getLocalizedText());
		} catch (JSONException jsonEx) {
			LogHelper.debugCategorized(TAG, LogCategory.Network, jsonEx.toString());
			// A null body is returned when the JSON cannot be built, so callers must handle a
			// missing body.
			return null;
		}
		
		return jsonObject.toString();
	}
		
	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}

	@Override
	public String toString()
	{
		return "Server returned non-OK status: " + statusCode;
	}
	
}
