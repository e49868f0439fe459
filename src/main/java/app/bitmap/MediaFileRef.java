package app.bitmap;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * This model represents a MediaStore's media entry.
 *
 * {@link MediaFile}
 */
public class MediaFileRef implements Serializable
{
    /**
     * Id of media file entry
     */
    public long fileId = -1;
    /**
     * Uri of media file entry
     */
    @NonNull public String uriString = "";
    /**
     * Display name of media file entry
     */
    @NonNull public String displayName = "";

    /**
     * The defaults leave fileId at -1 and both strings empty.
     */
    public MediaFileRef() {}

    /**
     * The uri is stored through setUri, so only its string form is kept.
     */
    public MediaFileRef(long fileId, @NonNull Uri uri, @NonNull String name)
    {
        this();
        this.fileId = fileId;
        this.setUri(uri);
        this.displayName = name;
    }

    public long getFileId()
    {
        return fileId;
    }

    public void setFileId(long fileId)
    {
        this.fileId = fileId;
    }

    /**
     * Uri is not Serializable, so it is kept as uriString and parsed again on every call.
     */
    @NonNull
    public Uri getUri()
    {
        return Uri.parse(uriString);
    }

    public void setUri(@NonNull Uri uri)
    {
        this.uriString = uri.toString();
    }

    @NonNull
    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(@NonNull String name)
    {
        this.displayName = name;
    }
}
