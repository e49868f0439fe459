/*
 * Describes a file-send request whose flags, ids, sent time and file are set through setters or
 * chained with… methods. buildJson writes ConversationId, TrackingId and MessageId when present,
 * SentTime as a formatted string, and Urgent onto BaseRequest's JSON. silent, sending, the file
 * and fileName are kept on the object but not written to the JSON. setAction appends "SendFile" to
 * whatever base it is given.
 */
package app.request;

import java.io.File;
import java.util.Objects;

import androidx.annotation.Nullable;
import app.data.DatabaseUtils2;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONObject;

@Deprecated
public class SendFileRequest extends BaseRequest {

	public final String tag = SendFileRequest.class.getSimpleName();

	public boolean silent;
	public boolean sending = false;
	public boolean urgent;

	@Nullable
	public String trackingId;

	@Nullable
	public Long messageId;
	/**
	 * Raw time value that DatabaseUtils2.formatUtcMillisValue turns into the SentTime string when
	 * the JSON is built.
	 */
	public long sentTime;
	public long conversationId;

	@Nullable
	public String fileName;
	public File file;

	public SendFileRequest() {
		super();
	}

	public SendFileRequest(long memberId){
		this();
		setMemberId(memberId);
	}

	@Nullable
	public Long getMessageId() {
		return messageId;
	}

	public long getSentTime() {
		return sentTime;
	}

	@Nullable
	public String getTrackingId() {
		return trackingId;
	}

	public boolean isSilent() {
		return silent;
	}
	public boolean isSending() {
		return sending;
	}
	public boolean isUrgent() {
		return urgent;
	}

	public SendFileRequest withSilent(boolean silent) {
		setSilent(silent);

		return this;
	}

	public SendFileRequest withSentTime(long sentTime) {
		setSentTime(sentTime);

		return this;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public void setFileName(@Nullable String fileName){
		this.fileName = fileName;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setMessageId(@Nullable Long messageId) {
		this.messageId = messageId;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

	public void setTrackingId(@Nullable String trackingId) {
		this.trackingId = trackingId;
	}

	public SendFileRequest withSending(boolean sending) {
		setSending(sending);

		return this;
	}

	public SendFileRequest withTrackingId(@Nullable String trackingId) {
		setTrackingId(trackingId);

		return this;
	}

	public SendFileRequest withUrgent(boolean urgent) {
		setUrgent(urgent);

		return this;
	}

	/**
	 * Goes through the overridden setAction, so the stored action is the given value with
	 * "SendFile" appended.
	 */
	public SendFileRequest withMethod(String method){
		setAction(method);

		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null || getClass() != o.getClass())
			return false;

		boolean isEqual = super.equals(o);
		if (!isEqual)
			return false;

		SendFileRequest that = (SendFileRequest) o;
		// fileName is not part of equality or hashCode; the file, ids, time and all three flags
		// are.
		return conversationId == that.conversationId &&
			sentTime == that.sentTime &&
			urgent == that.urgent &&
			silent == that.silent &&
			sending == that.sending &&
			Objects.equals(file, that.file) &&
			Objects.equals(messageId, that.messageId) &&
			Objects.equals(trackingId, that.trackingId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), file, conversationId, trackingId, messageId, sentTime, urgent, silent, sending);
	}

	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "SendFile");
	}

	@Override
	public @Nullable JSONObject buildJson(boolean withMemberId) {
		String sentTime = null;
		JSONObject sendFileObject;

		try {
			// Formatting happens inside the try before the base JSON is built, so a formatting
			// failure also ends in a logged error and a null result.
			sentTime = DatabaseUtils2.formatUtcMillisValue(this.sentTime);
			sendFileObject = super.buildJson(withMemberId);
			sendFileObject.put("ConversationId", conversationId);
			// When trackingId or messageId is null, that key is left out entirely rather than
			// written.
			if (trackingId != null){
				sendFileObject.put("TrackingId", trackingId);
			}
			if (messageId != null){
				sendFileObject.put("MessageId", messageId);
			}
			sendFileObject.put("SentTime", sentTime);
			sendFileObject.put("Urgent",  urgent);
		} catch (Exception e) {
			LogHelper.debugCategorized(tag, LogCategory.Message, e.toString());
			return null;
		}
		return sendFileObject;
	}

	public SendFileRequest withConversationId(long conversationId){
		setConversationId(conversationId);
		return this;
	}

	public SendFileRequest withFile(File file) {
		setFile(file);

		return this;
	}

	public long getConversationId() {
		return conversationId;
	}

	public File getFile(){
		return file;
	}

	@Nullable
	public String getDisplayFileName(){
		if (file != null && file.exists()) {
			return file.getName();
		}

		if (fileName == null || fileName.isBlank()) return null;

		return fileName;
	}

	@Nullable
	public String getFileName(){
		return fileName;
	}

	public void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}
}
