/*
 * Carries everything one file download needs from the caller to the downloader; it is built once
 * through the nested builder and read through getters. The builder writes straight into a single
 * private instance, so build hands back that same object, and several setter names lead to one
 * field. Derived answers come from stored fields. The media type comes from the MIME type with the
 * attachment type as fallback, and the save and replace flags come from the source type and the
 * exists check. The cancel flag is an AtomicBoolean the caller may share, so setting it elsewhere
 * shows through isCancelled.
 */
package app.filecache;

import java.util.concurrent.atomic.AtomicBoolean;

import app.bitmap.MediaFile;
import dialogs.ClickTarget;
import messaging2.MessageEventDispatcher;

/**
 * What to download and what to do with it: the file's ids and name, its type, where it goes
 * (the source type) and a flag that cancels the download. Made with {@link Builder}.
 */
public final class FileDownloadInfo {
    /**
     * These ids start at -1 until a builder call sets them.
     */
    private long conversationId = -1;
    private long fileId = -1;
    private long messageId = -1;
    /**
     * Read back through getCallFileId, not through a getter of its own name.
     */
    private long currentMemberId = -1;
    /**
     * Set only by withFileId and read through getFallbackFileId.
     */
    private String recordFileId;
    private String fileUrl;
    private String fileName;
    private String mimeType;
    /**
     * Defaults to Document, so without a matching MIME type or another attachment type the media
     * type comes out as DOCUMENT.
     */
    private MessageEventDispatcher.AttachmentType attachmentType = MessageEventDispatcher.AttachmentType.Document;
    /**
     * Defaults to DOWNLOAD, which makes isSaveRequested true.
     */
    private ClickTarget.SourceType sourceType = ClickTarget.SourceType.DOWNLOAD;
    /**
     * Starts as its own unset flag. setCanceledFlag may swap in a caller's flag but never leaves
     * it null.
     */
    private AtomicBoolean cancelFlag = new AtomicBoolean(false);
    private Object transferInfo;
    /**
     * True by default, so isReplaceExisting starts false.
     */
    private boolean checkIfExists = true;
    private boolean showProgress;
    private boolean encrypted = true;
    private boolean temporary;
    private boolean openOnComplete;
    private boolean pending;

    /**
     * Private, so instances come only from the Builder.
     */
    private FileDownloadInfo() {
    }

    /**
     * Both factories return a fresh Builder with its own instance, so two builders never share
     * state.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder builder() {
        return new Builder();
    }

    public long getConversationId() {
        return conversationId;
    }

    public long getFileId() {
        return fileId;
    }

    public long getMessageId() {
        return messageId;
    }

    /** The member whose recorded call is fetched. */
    public long getCallFileId() {
        return currentMemberId;
    }

    /** The recording's file id, or null when none was given. */
    public String getFallbackFileId() {
        return recordFileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The action the download serves (download, share or save to a container app). */
    public ClickTarget.SourceType getSourceType() {
        return sourceType;
    }

    public ClickTarget.SourceType getAction() {
        return sourceType;
    }

    /** The kind of media file to store it as: from the MIME type, else from the attachment type. */
    public MediaFile.MediaType getMediaType() {
        // Prefixes are checked in the order image, video, audio, and the match is case-sensitive.
        // image/png gives IMAGE, while application/pdf or Image/png falls through.
        if (mimeType != null) {
            if (mimeType.startsWith("image/")) {
                return MediaFile.MediaType.IMAGE;
            }
            if (mimeType.startsWith("video/")) {
                return MediaFile.MediaType.VIDEO;
            }
            if (mimeType.startsWith("audio/")) {
                return MediaFile.MediaType.AUDIO;
            }
        }
        // Only the Image attachment type maps to IMAGE. Every other attachment type gives
        // DOCUMENT, even when a MIME type was set but matched no prefix; for example, a null MIME
        // type with Document gives DOCUMENT.
        return attachmentType == MessageEventDispatcher.AttachmentType.Image
                ? MediaFile.MediaType.IMAGE : MediaFile.MediaType.DOCUMENT;
    }

    public AtomicBoolean getCancelFlag() {
        return cancelFlag;
    }

    /**
     * Reads the flag on each call, so a cancel set later through the shared AtomicBoolean shows up
     * here.
     */
    public boolean isCancelled() {
        return cancelFlag.get();
    }

    /** True when the file is kept (downloaded or saved), false when it is only shared. */
    public boolean isSaveRequested() {
        // Any source type but SHARE counts, DOWNLOAD included.
        return sourceType != ClickTarget.SourceType.SHARE;
    }

    /** True when a file of the same name may be overwritten without asking. */
    public boolean isReplaceExisting() {
        // The inverse of checkIfExists, so with the default true this returns false.
        return !checkIfExists;
    }

    public void setCheckIfExists(boolean checkIfExists) {
        this.checkIfExists = checkIfExists;
    }

    public void setCanceledFlag(AtomicBoolean cancelFlag) {
        // A null argument gets a fresh unset flag, so getCancelFlag and isCancelled never meet
        // null.
        this.cancelFlag = cancelFlag != null ? cancelFlag : new AtomicBoolean(false);
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /** Builds a {@link FileDownloadInfo}; each setter has the several names its callers use. */
    public static final class Builder {
        /**
         * The one instance each builder fills. build returns it as is, so setters called after
         * build still change the built object, and a second build returns the same instance.
         */
        private final FileDownloadInfo info = new FileDownloadInfo();

        public Builder setIds(long conversationId, long fileId) {
            info.conversationId = conversationId;
            info.fileId = fileId;
            return this;
        }

        public Builder withIds(long conversationId, long fileId) {
            return setIds(conversationId, fileId);
        }

        public Builder fromLocation(long conversationId, long fileId) {
            return setIds(conversationId, fileId);
        }

        /**
         * Also writes fileId, so whichever of setIds and setFile is called last decides it.
         * Example: setIds(5, 10) then setFile(20, url) leaves fileId 20.
         */
        public Builder setFile(long fileId, String fileUrl) {
            info.fileId = fileId;
            info.fileUrl = fileUrl;
            return this;
        }

        /**
         * Sets the recording's string id, not the numeric fileId.
         */
        public Builder withFileId(String recordFileId) {
            info.recordFileId = recordFileId;
            return this;
        }

        public Builder withCurrentMemberId(long currentMemberId) {
            info.currentMemberId = currentMemberId;
            return this;
        }

        public Builder setMessageId(long messageId) {
            info.messageId = messageId;
            return this;
        }

        public Builder setFileName(String fileName) {
            info.fileName = fileName;
            return this;
        }

        public Builder setName(String fileName) {
            return setFileName(fileName);
        }

        public Builder fileName(String fileName) {
            return setFileName(fileName);
        }

        public Builder withFileName(String fileName) {
            return setFileName(fileName);
        }

        public Builder setMimeType(String mimeType) {
            info.mimeType = mimeType;
            return this;
        }

        public Builder setContentType(String mimeType) {
            return setMimeType(mimeType);
        }

        public Builder contentType(String mimeType) {
            return setMimeType(mimeType);
        }

        public Builder withDataType(String mimeType) {
            return setMimeType(mimeType);
        }

        public Builder setType(MessageEventDispatcher.AttachmentType type) {
            info.attachmentType = type;
            return this;
        }

        public Builder setAttachmentType(MessageEventDispatcher.AttachmentType type) {
            return setType(type);
        }

        public Builder fileKind(MessageEventDispatcher.AttachmentType type) {
            return setType(type);
        }

        public Builder setSourceType(ClickTarget.SourceType sourceType) {
            info.sourceType = sourceType;
            return this;
        }

        public Builder setAction(ClickTarget.SourceType sourceType) {
            return setSourceType(sourceType);
        }

        public Builder sourceType(ClickTarget.SourceType sourceType) {
            return setSourceType(sourceType);
        }

        public Builder setCanceledFlag(AtomicBoolean cancelFlag) {
            // Goes through the instance setter, so a null here gets the same fresh flag.
            info.setCanceledFlag(cancelFlag);
            return this;
        }

        public Builder setCancellationFlag(AtomicBoolean cancelFlag) {
            return setCanceledFlag(cancelFlag);
        }

        public Builder setCancelFlag(AtomicBoolean cancelFlag) {
            return setCanceledFlag(cancelFlag);
        }

        public Builder cancelFlag(AtomicBoolean cancelFlag) {
            return setCanceledFlag(cancelFlag);
        }

        public Builder setTransferInfo(Object transferInfo) {
            info.transferInfo = transferInfo;
            return this;
        }

        public Builder setCheckIfExists(boolean checkIfExists) {
            info.checkIfExists = checkIfExists;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            info.showProgress = showProgress;
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            info.encrypted = encrypted;
            return this;
        }

        public Builder setTemporary(boolean temporary) {
            info.temporary = temporary;
            return this;
        }

        public Builder openOnComplete(boolean openOnComplete) {
            info.openOnComplete = openOnComplete;
            return this;
        }

        /** The finished info; a download needs a file name to store the file under. */
        public FileDownloadInfo build() {
            // A null or empty name fails with an IllegalStateException before the instance is
            // handed out, while a name of only spaces passes.
            if (info.fileName == null || info.fileName.isEmpty()) {
                throw new IllegalStateException("A file download needs a file name");
            }
            return info;
        }

        /**
         * Skips the name check, so the result may carry a null or empty file name.
         */
        public FileDownloadInfo buildWithoutValidation() {
            return info;
        }
    }
}
