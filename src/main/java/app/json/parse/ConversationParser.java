/*
 * Turns a JSON response string into a FileRecipientsPayload. parse wraps the text in a JsonReader
 * and hands it to readConversation, which walks the top-level object. The FileRecipients array
 * goes to readFileRecipientsArray, and that method calls readReceiverDetails for each nested
 * ReceiverDetails object. Keys are matched without regard to case, and unknown keys are skipped.
 * Each reader method catches IOException itself, logs it and returns what it has parsed so far.
 * Other exceptions, such as a value of the wrong JSON type, reach parse, which then returns null.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import app.filesync.FileRecipient;
import app.filesync.FileRecipientsPayload;
import app.filesync.ReceiverDetails;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class ConversationParser implements parsing.Parser<FileRecipientsPayload> {

	public static final String TAG = "a";

	/**
	 * Reads one JSON array of recipient objects and stores the built list on convDetails. The
	 * reader must be positioned at the array's start.
	 */
	public static void readFileRecipientsArray(JsonReader reader, FileRecipientsPayload convDetails) {
		try {
			reader.beginArray();
			ArrayList<FileRecipient> fileRecipientList = new ArrayList<>();

			while (reader.hasNext()) {
				reader.beginObject();

				ReceiverDetails receiverDetails = new ReceiverDetails(0);
				// These defaults (empty strings, false, 0) remain in the FileRecipient when a key
				// is absent from the object.
				String createdDate = "", lastUpdate = "", downloadedTime = "";
				boolean downloaded = false;
				long fileId = 0, id = 0;
				while (reader.hasNext()) {
					String key = reader.nextName();

					if (key.equalsIgnoreCase("ReceiverDetails")) {
						// The value is a nested object, so it is parsed by its own method, which
						// consumes it through its closing brace.
						receiverDetails = readReceiverDetails(reader);
					} else if (key.equalsIgnoreCase("CreatedTime")) {
						createdDate = reader.nextString();
					} else if (key.equalsIgnoreCase("FileId")) {
						fileId = reader.nextLong();
					} else if (key.equalsIgnoreCase("Downloaded")) {
						downloaded = reader.nextBoolean();
					} else if (key.equalsIgnoreCase("DownloadedTime")) {
						downloadedTime = reader.nextString();
					} else if (key.equalsIgnoreCase("LastUpdate")) {
						lastUpdate = reader.nextString();
					} else if (key.equalsIgnoreCase("Id")) {
						id = reader.nextLong();
					} else {
						reader.skipValue();
					}
				}

				FileRecipient fileRecipient = new FileRecipient(receiverDetails, createdDate, fileId, downloaded,
						downloadedTime, lastUpdate, id);
				fileRecipientList.add(fileRecipient);

				reader.endObject();

			}
			reader.endArray();
			// The list is stored only after the whole array has been read. If an IOException is
			// thrown mid-array, the payload keeps whatever recipients it had before.
			convDetails.setFileRecipients(fileRecipientList);
		} catch (IOException e) {
			LogHelper.logErrorWithException(TAG, LogCategory.Message, "readFileRecipientsArray", e);
		}

	}

	public static FileRecipientsPayload readConversation(JsonReader reader) {
		FileRecipientsPayload convDetails = new FileRecipientsPayload();
		try {

			reader.beginObject();

			while (reader.hasNext()) {
				String key = reader.nextName();

				if (key.equalsIgnoreCase("ConversationId")) {
					convDetails.conversationId = reader.nextLong();
				} else if (key.equalsIgnoreCase("FileRecipients")) {
					readFileRecipientsArray(reader, convDetails);
				} else if (key.equalsIgnoreCase("Success")) {
					convDetails.success = reader.nextBoolean();
				} else if (reader.peek() == JsonToken.NULL) {
					reader.nextNull();
				} else if (key.equalsIgnoreCase("TimeStamp")) {
					convDetails.setTimeStamp(reader.nextString());
				} else if (key.equalsIgnoreCase("ErrorCode")) {
					convDetails.setErrorCode(reader.nextString());
				} else if (key.equalsIgnoreCase("ErrorMessage")) {
					convDetails.setErrorMessage(reader.nextString());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException ex) {
			LogHelper.logErrorWithException(TAG, LogCategory.Message, "Exception", ex);
		}
		return convDetails;
	}

	public static ReceiverDetails readReceiverDetails(JsonReader reader) {
		// Starts from a ReceiverDetails built with 0, so fields whose keys are missing keep that
		// object's initial values.
		ReceiverDetails rcvDetails = new ReceiverDetails(0);
		try {
			reader.beginObject();

			while (reader.hasNext()) {
				String key = reader.nextName();

				if (key.equalsIgnoreCase("CreatedTime")) {
					rcvDetails.setCreatedTimeString(reader.nextString());
				} else if (key.equalsIgnoreCase("Type")) {
					rcvDetails.type = reader.nextString();
				} else if (key.equalsIgnoreCase("RecipientId")) {
					rcvDetails.recipientId = reader.nextLong();
				} else if (key.equalsIgnoreCase("IsInitiator")) {
					rcvDetails.initiator = reader.nextBoolean();
				} else if (key.equalsIgnoreCase("HasLeft")) {
					rcvDetails.hasLeft = reader.nextBoolean();
				} else if (key.equalsIgnoreCase("IsRemoved")) {
					rcvDetails.removed = reader.nextBoolean();
				} else if (key.equalsIgnoreCase("LastUpdate")) {
					rcvDetails.setLastUpdateString(reader.nextString());
				} else if (key.equalsIgnoreCase("Id")) {
					rcvDetails.id = reader.nextLong();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			LogHelper.logErrorWithException(TAG, LogCategory.Message, "readReceiverDetails", e);
		}
		return rcvDetails;
	}

	@Nullable
	@Override
	public FileRecipientsPayload parse(@NonNull String buf) {

		FileRecipientsPayload payload;
		try {
			StringReader sr = new StringReader(buf);
			JsonReader reader = new JsonReader(sr);
			payload = readConversation(reader);

		} catch (Exception e) {
			LogHelper.logErrorWithException(TAG, LogCategory.Message, e.getMessage(), e);
			// Null here marks an exception that escaped the reader methods. A partly read payload
			// is still returned when only an IOException occurred inside them.
			return null;
		}
		return payload;

	}

}
