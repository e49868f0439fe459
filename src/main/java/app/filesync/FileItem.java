/*
 * Describes one file and converts it to JSON. Each timestamp is kept twice: as the raw string and
 * as a Long parsed from it. The string setters keep the two in step by parsing through
 * DatabaseUtils2.parseLegacyDate. toJson writes only the string forms, so a time set through a
 * Long setter alone is not serialized. The sender is nested as a child object.
 */
package app.filesync;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.data.DatabaseUtils2;

import app.log.LogHelper;

import app.model4.JsonSerializable;

import androidx.annotation.Nullable;

import java.text.ParseException;

import org.json.JSONObject;

public class FileItem implements JsonSerializable {
    public String clientType; // "clientType": "string",
    public long contentLength; // "contentLength": long,
    public String contentType; // "contentType": "string",
    /**
     * Parsed value of createdTimeString; null when that string is empty or could not be parsed.
     */
    public Long createdTime; // "createdTime": "DateTime",
    public String createdTimeString; // "createdTime": "DateTime",
    public Long expirationTime; // "expirationTime": "DateTime",
    public String expirationTimeString; // "expirationTime": "DateTime",
    /**
     * Written by toJson as IsFromMe.
     */
    public boolean fromMe;
    public long fileId; // "id": long,
    public String name; // "name": "string",
    public Long receiptTime; // "receiptTime": "DateTime",
    public String receiptTimeString; // "receiptTime": "DateTime",
    /**
     * Written by toJson as IsRecipientsDownloaded.
     */
    public boolean recipientsDownloaded;
    /**
     * Starts as an empty SenderDetails, so toJson has a sender object unless setSender is given
     * null.
     */
    public SenderDetails sender = new SenderDetails();
    public Long sentTime; // "sentTime": "DateTime",
    public String sentTimeString; // "sentTime": "DateTime",
    public String type; // "type": "string",

    /**
     * Leaves every field at its default except sender, which its initializer sets.
     */
    public FileItem() {
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public boolean isRecipientsDownloaded() {
        return recipientsDownloaded;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Changes only the Long; createdTimeString keeps its old value, and that string is what toJson
     * still writes.
     */
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Null or empty input clears both fields. Otherwise the raw text is stored first and then
     * parsed. After a ParseException the string is kept, the error is logged and createdTime
     * becomes null.
     */
    public void setCreatedTimeString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.createdTimeString = null;
            this.createdTime = null;
        } else {
            this.createdTimeString = value;

            try {
                this.createdTime = DatabaseUtils2.parseLegacyDate(this.createdTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException(FileItem.class.getSimpleName(), null, "Error setCreatedTimeString", ex);
                this.createdTime = null;
            }
        }
    }

    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * Same rule as setCreatedTimeString: empty input clears both expiration fields, and
     * unparseable input keeps the string and nulls the Long.
     */
    public void setExpirationTimeString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.expirationTimeString = null;
            this.expirationTime = null;
        } else {
            this.expirationTimeString = value;

            try {
                this.expirationTime = DatabaseUtils2.parseLegacyDate(this.expirationTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException(FileItem.class.getSimpleName(), null, "Error setExpirationTimeString", ex);
                this.expirationTime = null;
            }
        }
    }

    public void setFromMe(boolean fromMe) {
        this.fromMe = fromMe;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changes only receiptTime; receiptTimeString, and hence the serialized ReceiptTime, stays as
     * it was.
     */
    public void setReceiptTime(Long receiptTime) {
        this.receiptTime = receiptTime;
    }

    /**
     * Follows the same clear, store, parse order for the receipt time; a parse failure is logged
     * under this class's simple name.
     */
    public void setReceiptTimeString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.receiptTimeString = null;
            this.receiptTime = null;
        } else {
            this.receiptTimeString = value;

            try {
                this.receiptTime = DatabaseUtils2.parseLegacyDate(this.receiptTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException(FileItem.class.getSimpleName(), null, "Error setReceiptTimeString", ex);
                this.receiptTime = null;
            }
        }
    }

    public void setRecipientsDownloaded(boolean recipientsDownloaded) {
        this.recipientsDownloaded = recipientsDownloaded;
    }

    public void setSender(SenderDetails sender) {
        this.sender = sender;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Same pattern for the sent time. For example, an empty string leaves both sentTimeString and
     * sentTime null, so toJson writes SentTime from a null value.
     */
    public void setSentTimeString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.sentTimeString = null;
            this.sentTime = null;
        } else {
            this.sentTimeString = value;

            try {
                this.sentTime = DatabaseUtils2.parseLegacyDate(this.sentTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException(FileItem.class.getSimpleName(), null, "Error setSentTimeString", ex);
                this.sentTime = null;
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        // Built fresh rather than from a parent object, which is why the missing-super-call lint
        // check is suppressed.
        JSONObject result = new JSONObject();
        try {

            // The sender goes in as a nested object under SenderDetails, and the remaining fields
            // go in as flat keys in PascalCase.
            putObject("SenderDetails", sender, result);
            putValue("IsRecipientsDownloaded", recipientsDownloaded, result);
            putValue("ClientType", clientType, result);
            putValue("SentTime", sentTimeString, result);
            putValue("ReceiptTime", receiptTimeString, result);
            putValue("ExpirationTime", expirationTimeString, result);
            putValue("IsFromMe", fromMe, result);
            putValue("CreatedTime", createdTimeString, result);
            putValue("Type", type, result);
            // Name alone goes through putString; all other scalar fields use putValue.
            putString("Name", name, result);
            putValue("ContentLength", contentLength, result);
            putValue("ContentType", contentType, result);
            // The file id is written under the plain key Id.
            putValue("Id", fileId, result);

        } catch (Exception ex) {
            // Any exception discards the partial object: the error goes to handleJsonError and
            // null is returned.
            handleJsonError(ex);
            result = null;
        }

        return result;
    }

    // region Getters

    public String getClientType() {
        return clientType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeString() {
        return this.createdTimeString;
    }

    public Long getExpirationTime() {
        return expirationTime;
    }

    public String getExpirationTimeString() {
        return this.expirationTimeString;
    }

    public long getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public Long getReceiptTime() {
        return receiptTime;
    }

    public String getReceiptTimeString() {
        return this.receiptTimeString;
    }

    public SenderDetails getSender() {
        return sender;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public String getSentTimeString() {
        return this.sentTimeString;
    }

    public String getType() {
        return type;
    }

    // endregion

    // The argument is unused.
    public FileItem(int i) {
    }
}
