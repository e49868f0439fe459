/*
 * Records one recipient of a file: the receiver's details, the file and recipient ids, a
 * downloaded flag and three timestamps. Each timestamp is held as the raw string plus a Long
 * parsed by DatabaseUtils2.parseLegacyDate, and the string setters keep each pair consistent. The
 * full constructor routes its time strings through those setters, so the parsed values exist as
 * soon as the object is built. toJson writes only the string forms, together with the nested
 * receiver.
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

public class FileRecipient implements JsonSerializable {

    /**
     * Arguments are applied in order; a blank or unparseable time string leaves the matching Long
     * null without throwing.
     */
    public FileRecipient(
            ReceiverDetails receiver,
            // "createdTime": "DateTime",
            String createdTimeString,
            // "fileId": long,
            long fileId,
            boolean downloaded,
            // "downloadedTime": "DateTime",
            String downloadedTimeString,
            // "lastUpdate": "DateTime",
            String lastUpdate,
            // "id": long
            long recipientId
    ) {
        this.receiver = receiver;
        // Goes through the setter rather than assigning the field, so createdTime is parsed here
        // too.
        this.setCreatedTimeString(createdTimeString);
        this.fileId = fileId;
        this.downloaded = downloaded;
        this.setDownloadedTimeString(downloadedTimeString);
        this.setLastUpdateString(lastUpdate);
        this.recipientId = recipientId;
    }

    /**
     * Leaves receiver and every time field null, the ids at 0 and downloaded false.
     */
    public FileRecipient() {
    }

    // region Members

    public Long createdTime; // "createdTime": "DateTime",
    public String createdTimeString; // "createdTime": "DateTime",
    /**
     * Set independently of downloadedTime; setDownloaded does not touch the time fields.
     */
    public boolean downloaded;
    public Long downloadedTime; // "downloadedTime": "DateTime",
    public String downloadedTimeString; // "downloadedTime": "DateTime",
    public long fileId; // "fileId": long,
    public long recipientId; // "id": long
    public Long lastUpdate; // "lastUpdate": "DateTime",
    public String lastUpdateString; // "lastUpdate": "DateTime",
    /**
     * Written by toJson as a nested ReceiverDetails object; null after the no-arg constructor
     * until setReceiver runs.
     */
    public ReceiverDetails receiver;

    // endregion Members

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }


    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }


    /**
     * Changes only the Long; lastUpdateString, the value toJson writes, is left as it was.
     */
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Empty or null input clears both fields. Otherwise the string is stored and then parsed; a
     * ParseException is logged under FileRecipients and lastUpdate is set to null.
     */
    public void setLastUpdateString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.lastUpdateString = null;
            this.lastUpdate = null;
        } else {
            this.lastUpdateString = value;

            try {
                this.lastUpdate = DatabaseUtils2.parseLegacyDate(this.lastUpdateString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException("FileRecipients", null, "Error setLastUpdateString", ex);
                this.lastUpdate = null;
            }
        }
    }

    public void setReceiver(ReceiverDetails receiver) {
        this.receiver = receiver;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        // Built from scratch instead of from a parent object, hence the suppressed
        // missing-super-call check.
        JSONObject result = new JSONObject();
        try {
            putObject("ReceiverDetails", receiver, result);
            putValue("CreatedTime", createdTimeString, result);
            putValue("FileId", fileId, result);
            putValue("Downloaded", downloaded, result);
            putValue("DownloadedTime", downloadedTimeString, result);
            putValue("LastUpdate", lastUpdateString, result);
            // recipientId is written under Id, while fileId keeps its own FileId key.
            putValue("Id", recipientId, result);
        } catch (Exception ex) {
            handleJsonError(ex);
            // Any exception discards the partial object, and the method returns null after
            // handleJsonError.
            result = null;
        }

        return result;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getCreatedTimeString() {
        return this.createdTimeString;
    }

    /**
     * Same clear, store, parse order as setLastUpdateString, applied to the created time.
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
                LogHelper.logErrorWithException("FileRecipients", null, "Error setCreatedTimeString", ex);
                this.createdTime = null;
            }
        }
    }

    /**
     * Sets only the Long, so the serialized CreatedTime still comes from createdTimeString.
     */
    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public Long getDownloadedTime() {
        return downloadedTime;
    }

    public String getDownloadedTimeString() {
        return this.downloadedTimeString;
    }

    public long getFileId() {
        return fileId;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public String getLastUpdateString() {
        return this.lastUpdateString;
    }

    public ReceiverDetails getReceiver() {
        return receiver;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setDownloadedTime(Long downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    /**
     * For example, an empty string leaves both downloaded-time fields null, and toJson then writes
     * DownloadedTime from null. An unparseable string keeps the text and nulls only
     * downloadedTime.
     */
    public void setDownloadedTimeString(String value) {
        if (TextUtils.isEmpty(value)) {
            this.downloadedTimeString = null;
            this.downloadedTime = null;
        } else {
            this.downloadedTimeString = value;

            try {
                this.downloadedTime = DatabaseUtils2.parseLegacyDate(this.downloadedTimeString);
            } catch (ParseException ex) {
                LogHelper.logErrorWithException("FileRecipients", null, "Error setDownloadedTimeString", ex);
                this.downloadedTime = null;
            }
        }
    }
}
