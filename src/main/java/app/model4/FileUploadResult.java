/*
 * Reports the outcome of a file upload: the server's file name, content type, length and id, plus
 * a local MediaFile that can be deleted when it is no longer needed. parseJson and readFrom read
 * one JSON object through the streaming reader, matching keys without regard to case and consuming
 * nulls before dispatch. fileId and file are filled only through their setters. toJson writes
 * name, length and type after the base fields.
 */
package app.model4;

import android.util.JsonReader;
import android.util.JsonToken;

import app.bitmap.MediaFile;

import app.log.LogHelper;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;

public class FileUploadResult extends ResultModel {
	public static final String TAG = "v";
	
	public MediaFile file;
	public long fileId;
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
	
	public long getFileId() {
		return fileId;
	}
	
	public MediaFile getFile() {
		return file;
	}
	
	/**
	 * Does nothing when no file is held or the file is already gone. The result of the delete is
	 * only logged, and the reference is kept either way.
	 */
	public void deleteTempFile() {
		if(file != null && file.exists()){
			if(file.delete()){
				LogHelper.debugCategorized(TAG, null, "Temporary file delted");
			}else {
				LogHelper.debugCategorized(TAG, null, "Temporary file NOT deleted: " + file.getExistingPath());
			}
		}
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
	
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	
	public void setFile(MediaFile file) {
		this.file = file;
	}

	//region ..ToJson..
	@Override
	public @Nullable JSONObject toJson() {
		try{
			JSONObject ret = super.toJson();
			putString("FileName", fileName, ret);
			putValue("ContentLength", contentLength, ret);
			putValue("ContentType", contentType, ret);
			return ret;
		}catch (Exception e){
			onJsonError(e); return null;
		}
	}
	//endregion
	
	//region .. serialization ..
	public static FileUploadResult parseJson(String json) {
		// A null string or any exception that escapes readFrom is logged and gives a null result.
		try {
			StringReader reader = new StringReader(json);
			return readFrom(new JsonReader(reader));
		}catch (Exception e){
			LogHelper.logErrorWithException(TAG, null, e.getMessage(), e);
			return null;
		}
	}
	
	public static FileUploadResult readFrom(JsonReader reader){
		FileUploadResult instance = new FileUploadResult();
		// An IOException stops the read, is logged, and leaves the fields read so far in the
		// returned instance.
		try{
			reader.beginObject();
			while(reader.hasNext()) {
				String name = reader.nextName();
				
				// The null is consumed here, so no branch below may read a value for this key when
				// isNull is true.
				boolean isNull = false;
				if (reader.peek() == JsonToken.NULL) {
					reader.nextNull();
					isNull = true;
				}
				
				if (name.equalsIgnoreCase("FileName")) {
					// Nulls become "" for the text fields and 0 for the length, so these never
					// stay JSON null.
					instance.fileName = isNull ? "" : reader.nextString();
				} else if (name.equalsIgnoreCase("ContentType")) {
					instance.contentType = isNull ? "" : reader.nextString();
				} else if (name.equalsIgnoreCase("ContentLength")) {
					instance.contentLength = isNull ? 0 : reader.nextLong();
				} else if (name.equalsIgnoreCase("Success")) {
					// Success fills synced. The other shared fields keep their defaults when the
					// value is null.
					if (!isNull) instance.synced = reader.nextBoolean();
				} else if (name.equalsIgnoreCase("TimeStamp")) {
					if (!isNull) instance.setTimeStamp(reader.nextString());
				} else if (name.equalsIgnoreCase("ErrorCode")) {
					if (!isNull) instance.setErrorCode(reader.nextString());
				} else if (name.equalsIgnoreCase("ErrorMessage")) {
					if (!isNull) instance.setErrorMessage(reader.nextString());
				} else if (!isNull) {
					reader.skipValue();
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
