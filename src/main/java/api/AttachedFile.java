/*
 * Holds one file attached to a message, built either from a database row's ContentValues or
 * through its setters, and writes part of its state to JSON through toJson. The constructor copies
 * the columns, then derives the icon resources and the audio, video and image flags from the
 * content type using MimeTypes. Each time is kept twice, as the text received and as a parsed
 * Long. The text setters fill both; toJson writes only the text forms. getOriginalPath checks the
 * file system on every call, so its answer can change between calls.
 */
package api;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.text.TextUtils;

import app.contacts8.BaseDao;
import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable;
import app.image.MimeTypes;
import app.log.LogHelper;
import app.model4.JsonSerializable;
import messaging2.MessageEventDispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class AttachedFile implements JsonSerializable, Serializable {

    /**
     * Parsed form of sentTimeString, or null when the text was empty or did not parse. setSentTime
     * changes only this value, so a time set that way never reaches toJson.
     */
    public Long sentTime;
    public String sentTimeString;
    public String receiptTimeString;
    public Long receiptTime;
    public String expirationTimeString;
    public Long expirationTime;
    public String downloadTimeString;
    public Long downloadTime;

    public long fileId;
    /**
     * getFileKind uses this as a position in MessageEventDispatcher.AttachmentType.values(), so it
     * must be a valid index into that enum.
     */
    public int fileType;
    public long messageId;
    public String fileName;
    public long contentLength;
    public String contentType;
    /**
     * Boxed, unlike contentLength, so the constructor leaves it null when the column is null or
     * absent.
     */
    public Long contentLengthKb;
    public boolean recipientDownloaded;
    public String thumbnailBase64;
    /**
     * hasCachedPath treats both null and the empty string as having no cached copy.
     */
    public String cachedPath;
    public boolean isAudio;
    public boolean isVideo;
    public long conversationId;
    public boolean isImage;

    /**
     * Icon resource from MimeTypes.getIconRes with the flag false; contentSubCategory comes from
     * the same call with true. Both are recomputed whenever setContentType runs.
     */
    public @DrawableRes
    int contentCategory;
    public @DrawableRes
    int contentSubCategory;
    public Long dateOfCache;

    /**
     * Raw stored path. getOriginalPath returns it only when it is non-empty and the file exists.
     */
    @Nullable
    public String originalPath;

    /**
     * Leaves every field at its Java default, so the time Longs, contentLengthKb, cachedPath and
     * originalPath start null and fileType starts at 0.
     */
    public AttachedFile() {
    }

    /**
     * Reads columns by their enum names. fileId, conversationId, fileType, messageId and
     * contentLength are unboxed into primitives, so those columns must be present and non-null or
     * the unboxing throws NullPointerException. The other columns may be missing and then stay
     * null.
     */
    public AttachedFile(ContentValues values) {
        this.fileId = values.getAsLong(DatabaseTable.FileColumns.FILE_ID.name());
        this.conversationId = values.getAsLong(DatabaseTable.FileColumns.CONVERSATION_ID.name());
        this.fileType = values.getAsInteger(DatabaseTable.FileColumns.FILE_TYPE.name());
        this.messageId = values.getAsLong(DatabaseTable.FileColumns.MESSAGE_ID.name());
        this.fileName = values.getAsString(DatabaseTable.FileColumns.FILE_NAME.name());
        this.contentLength = values.getAsLong(DatabaseTable.FileColumns.CONTENT_LENGTH.name());
        this.contentLengthKb = values.getAsLong(DatabaseTable.FileColumns.CONTENT_LENGTH_KB.name());
        this.contentType = values.getAsString(DatabaseTable.FileColumns.CONTENT_TYPE.name());
        // All five derived fields depend on contentType, so it must be assigned before these
        // calls.
        this.contentCategory = MimeTypes.getIconRes(contentType, false);
        this.contentSubCategory = MimeTypes.getIconRes(contentType, true);
        this.isAudio = MimeTypes.isAudio(contentType);
        this.isVideo = MimeTypes.isVideo(contentType);
        this.isImage = MimeTypes.isImage(contentType);

        // The column is read as an Integer and given to BaseDao.isPositive to produce the flag.
        this.recipientDownloaded = BaseDao.isPositive(values.getAsInteger(DatabaseTable.FileColumns.RECIPIENT_DOWNLOADED.name()));
        this.cachedPath = values.getAsString(DatabaseTable.FileColumns.CACHED_PATH.name());
        this.dateOfCache = values.getAsLong(DatabaseTable.FileColumns.DATE_OF_CACHE.name());

        // The original path may come with or without the messages table alias
        final String originalPathKey = DatabaseTable.MessageColumns.PATH_TO_ORIGINAL_FILE.name();
        String originalPathKeyWithAlias = "MESSAGES_ALIAS." + originalPathKey;
        if (values.containsKey(originalPathKeyWithAlias)) {
            originalPath = values.getAsString(originalPathKeyWithAlias);
        }
        // Checked second, so when a row has both keys the unaliased column wins. With neither key,
        // originalPath stays null.
        if (values.containsKey(originalPathKey)) {
            originalPath = values.getAsString(originalPathKey);
        }
    }

    public long getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getContentLengthKb() {
        return contentLengthKb;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public String getThumbnailBase64() {
        return thumbnailBase64;
    }

    public int getFileType() {
        return fileType;
    }

    public long getConversationId() {
        return conversationId;
    }

    /**
     * Gets the name of the file extension.
     *
     * @return name
     */
    public String getFileExtension() {
        // Null and empty names both give "".
        if (TextUtils.isEmpty(fileName))
            return "";

        // String.split drops trailing empty parts. "photo.tar.gz" gives three parts and returns
        // "gz". "notes." gives only "notes" and returns "". ".profile" gives "" and "profile" and
        // returns "profile".
        String[] nameAndExtension = fileName.split("\\.");
        if (nameAndExtension.length > 1)
            return nameAndExtension[nameAndExtension.length - 1];

        return "";
    }

    public int getContentCategory() {
        return contentCategory;
    }

    public int getContentSubCategory() {
        return contentSubCategory;
    }

    @NonNull
    public MessageEventDispatcher.AttachmentType getFileKind() {
        // Looks the enum up by position: fileType 0 gives the first constant, and a negative or
        // too-large value throws ArrayIndexOutOfBoundsException.
        return MessageEventDispatcher.AttachmentType.values()[fileType];
    }

    public long getMessageId() {
        return messageId;
    }

    @Nullable
    public String getOriginalPath() {
        // Empty is treated like null, then the file system is asked, so a path whose file was
        // deleted or moved yields null.
        String pathToOriginal = TextUtils.isEmpty(originalPath) ? null : this.originalPath;
        if (pathToOriginal != null && new File(pathToOriginal).exists()) {
            return originalPath;
        }
        return null;
    }

    public Long getReceiptTime() {
        return receiptTime;
    }

    public String getReceiptTimeString() {
        return receiptTimeString;
    }

    public Long getSentTime() {
        return sentTime;
    }

    public String getSentTimeString() {
        return sentTimeString;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public boolean hasCachedPath() {
        return !TextUtils.isEmpty(cachedPath);
    }

    public boolean isRecipientDownloaded() {
        return recipientDownloaded;
    }

    /**
     * Same effect as setRecipientDownloaded; both only assign the flag.
     */
    public void setRecipientDownloadedState(boolean recipientDownloaded) {
        this.recipientDownloaded = recipientDownloaded;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setCachedPath(String cachedPath) {
        this.cachedPath = cachedPath;
    }

    public void setDateOfCache(Long dateOfCache) {
        this.dateOfCache = dateOfCache;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentLengthKb(long contentLengthKb) {
        this.contentLengthKb = contentLengthKb;
    }

    public void setRecipientDownloaded(boolean recipientDownloaded) {
        this.recipientDownloaded = recipientDownloaded;
    }

    /**
     * Only the two icon fields follow the new type; isAudio, isVideo and isImage keep their
     * previous values. The icon lookups use the argument, so the order of these assignments does
     * not matter.
     */
    public void setContentType(String contentType) {
        this.contentCategory = MimeTypes.getIconRes(contentType, false);
        this.contentSubCategory = MimeTypes.getIconRes(contentType, true);
        this.contentType = contentType;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setDownloadTime(Long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDownloadTimeString(String downloadTimeString) {
        // Null or empty text clears both the text and the parsed value, so the two never disagree.
        if (TextUtils.isEmpty(downloadTimeString)) {
            this.downloadTimeString = null;
            this.downloadTime = null;
            return;
        }

        this.downloadTimeString = downloadTimeString;
        // On a ParseException the text is still kept, so toJson still sends it, while downloadTime
        // becomes null after the error is logged.
        try {
            this.downloadTime = DatabaseUtils2.parseLegacyDate(downloadTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("AttachedFile", null, "Error setDownloadTimeString", e);
            this.downloadTime = null;
        }
    }

    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setExpirationTimeString(String expirationTimeString) {
        // Same clear, store and parse steps as setDownloadTimeString, applied to the expiration
        // time.
        if (TextUtils.isEmpty(expirationTimeString)) {
            this.expirationTimeString = null;
            this.expirationTime = null;
            return;
        }

        this.expirationTimeString = expirationTimeString;
        try {
            this.expirationTime = DatabaseUtils2.parseLegacyDate(expirationTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("AttachedFile", null, "Error setExpirationTimeString", e);
            this.expirationTime = null;
        }
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setOriginalPath(@Nullable String originalPath) {
        this.originalPath = originalPath;
    }

    public void setReceiptTime(Long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public void setReceiptTimeString(String receiptTimeString) {
        // Same clear, store and parse steps as setDownloadTimeString, applied to the receipt time.
        if (TextUtils.isEmpty(receiptTimeString)) {
            this.receiptTimeString = null;
            this.receiptTime = null;
            return;
        }

        this.receiptTimeString = receiptTimeString;
        try {
            this.receiptTime = DatabaseUtils2.parseLegacyDate(receiptTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("AttachedFile", null, "Error setReceiptTimeString", e);
            this.receiptTime = null;
        }
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    public void setSentTimeString(String sentTimeString) {
        // Same clear, store and parse steps as setDownloadTimeString, applied to the sent time.
        if (TextUtils.isEmpty(sentTimeString)) {
            this.sentTimeString = null;
            this.sentTime = null;
            return;
        }

        this.sentTimeString = sentTimeString;
        try {
            this.sentTime = DatabaseUtils2.parseLegacyDate(sentTimeString);
        } catch (ParseException e) {
            LogHelper.logErrorWithException("AttachedFile", null, "Error setSentTimeString", e);
            this.sentTime = null;
        }
    }

    public String getCachedPath() {
        return cachedPath;
    }

    public Long getDateOfCache() {
        return dateOfCache;
    }

    public void setThumbnailBase64(String thumbnailBase64) {
        this.thumbnailBase64 = thumbnailBase64;
    }

    public void setVideo(boolean video) {
        // Changes only isVideo, whatever contentType says.
        isVideo = video;
    }

    public String getDownloadTimeString() {
        return downloadTimeString;
    }

    public Long getDownloadTime() {
        return downloadTime;
    }

    public Long getExpirationTime() {
        return expirationTime;
    }

    public String getExpirationTimeString() {
        return expirationTimeString;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        // Starts from a fresh JSONObject rather than a parent's and writes ten keys. If any put
        // throws, handleJsonError runs and null is returned instead of a partial object.
        JSONObject jsonObject = new JSONObject();

        try {
            // Times go out as their text fields, so values set only through the Long setters are
            // not written. fileName and the thumbnail use putTextField; the others use putField.
            putField("FileId", fileId, jsonObject);
            putField("FileType", fileType, jsonObject);
            putTextField("FileName", fileName, jsonObject);
            putTextField("ThumbnailBase64Encoded", thumbnailBase64, jsonObject);
            putField("ContentLength", contentLength, jsonObject);
            putField("ContentType", contentType, jsonObject);
            putField("SentTime", sentTimeString, jsonObject);
            putField("ReceiptTime", receiptTimeString, jsonObject);
            putField("ExpirationTime", expirationTimeString, jsonObject);
            putField("IsRecipientsDownloaded", recipientDownloaded, jsonObject);

        } catch (Exception e) {
            handleJsonError(e);
            return null;
        }

        return jsonObject;
    }
}
