/*
 * Describes an attachment result (file name, content type and length) along with the shared result
 * fields, and converts it to and from JSON. parseJson wraps a string in a streaming JsonReader and
 * hands it to readFrom. readFrom walks a single object key by key and matches names without regard
 * to case. toJson writes the three file fields after the base fields, and the attachment request
 * is filled only through its setter.
 */
package app.model4;

import android.util.JsonReader;
import android.util.JsonToken;

import app.log.LogHelper;

import app.request.UpdateStandardContactAvatarRequest;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;

public class AttachmentResponse extends ResultModel {
	public static final String TAG = "w";
	public UpdateStandardContactAvatarRequest attachment;
	public String fileName;
	public long contentLength;
	public String contentType;


	public long getContentLength() {
		return contentLength;
	}

	public String getContentType() {
		return contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public UpdateStandardContactAvatarRequest getAttachment() {
		return attachment;
	}

	//region .. Setters ..
	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setAttachment(UpdateStandardContactAvatarRequest attachment) {
		this.attachment = attachment;
	}
	//endregion

	//region .. To JSON ..
	@Override
	public @Nullable JSONObject toJson() {
		try{
			JSONObject ret = super.toJson();
			putString("FileName", fileName, ret);
			putValue("ContentType", contentType, ret);
			putValue("ContentLength", contentLength, ret);
			return ret;
		}catch (Exception e){
			onJsonError(e); return null;
		}
	}
	//endregion

	//region .. Deserialization ..
	public static AttachmentResponse parseJson(String json) {
		// Any exception is logged and becomes a null result, including a null json string or a
		// value of the wrong type that readFrom does not catch.
		try {
			StringReader reader = new StringReader(json);
			return readFrom(new JsonReader(reader));
		}catch (Exception e){
			LogHelper.logErrorWithException(TAG, null, e.getMessage(), e);
			return null;
		}
	}

	public static AttachmentResponse readFrom(JsonReader reader){
		AttachmentResponse instance = new AttachmentResponse();
		// Only IOException is caught here, and the partly filled instance is still returned. Other
		// failures, such as a non-boolean Success value, reach parseJson, which logs them and
		// returns null.
		try{
			reader.beginObject();
			while(reader.hasNext()) {
				String name = reader.nextName();

				// A JSON null is consumed before the name is matched. The branches below must
				// therefore not read or skip again when isNull is set, which is why the final
				// branch skips only non-null values.
				boolean isNull = false;
				if (reader.peek() == JsonToken.NULL) {
					reader.nextNull();
					isNull = true;
				}

				if (name.equalsIgnoreCase("FileName")) {
					// A null file name or content type becomes an empty string and a null length
					// becomes 0, so these fields never keep a JSON null.
					instance.fileName = isNull ? "" : reader.nextString();
				} else if (name.equalsIgnoreCase("ContentType")) {
					instance.contentType = isNull ? "" : reader.nextString();
				} else if (name.equalsIgnoreCase("ContentLength")) {
					instance.contentLength = isNull ? 0 : reader.nextLong();
				} else if (name.equalsIgnoreCase("Success")) {
					// For the shared fields a null leaves the default in place. For example,
					// {"success":true,"FileName":null} gives synced true and fileName "".
					if (!isNull) instance.synced = reader.nextBoolean();
				} else if (name.equalsIgnoreCase("TimeStamp")) {
					if (!isNull) instance.setTimeStamp(reader.nextString());
				} else if (name.equalsIgnoreCase("ErrorCode")) {
					if (!isNull) instance.setErrorCode(reader.nextString());
				} else if (name.equalsIgnoreCase("ErrorMessage")) {
					if (!isNull) instance.setErrorMessage(reader.nextString());
				} else {
					// Unknown keys are dropped whatever their value, including nested objects and
					// arrays.
					if (!isNull) reader.skipValue();
				}
			}
			reader.endObject();
		}catch (IOException e){
			LogHelper.logErrorWithException(TAG, null, "Exception", e);
		}
		return instance;
	}
	//endregion
}
