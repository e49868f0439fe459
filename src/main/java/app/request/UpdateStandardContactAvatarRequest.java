/*
 * Carries an avatar update for a standard contact: the contact id goes into the JSON body, while
 * the avatar file and its two flags stay on the object and are not written to the body.
 * deleteTempFile removes the file afterwards, but only when the temp-file flag was set, so a file
 * is kept unless it is marked as temporary.
 */
package app.request;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class UpdateStandardContactAvatarRequest extends BaseRequest {
    public final String tag = UpdateStandardContactAvatarRequest.class.getSimpleName();

    public File avatarFile;
    public long standardContactId;
    /**
     * False by default, so deleteTempFile does nothing until withTempFileFlag or setTempFileFlag
     * sets it.
     */
    public boolean deleteTempFile = false;
    /**
     * Read through isAvatarSet and written through setAvatarSet or withAvatarSet.
     */
    public boolean isStandardContactAvatar;

    public UpdateStandardContactAvatarRequest() {
        super();
    }

    public UpdateStandardContactAvatarRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    public File getAvatarFile() {
        return avatarFile;
    }

    public UpdateStandardContactAvatarRequest withAvatarFile(File avatarFile) {
        setAvatarFile(avatarFile);
        return this;
    }

    public boolean isAvatarSet() {
        return isStandardContactAvatar;
    }

    public boolean isTempFileFlag() {
        return deleteTempFile;
    }

    public long getStandardContactId() {
        return standardContactId;
    }

    /**
     * Deletes only when the flag is set, a file reference is present and the file still exists on
     * disk; the outcome is logged either way. Neither the flag nor the reference is cleared, so a
     * second call finds the file gone and does nothing.
     */
    public void deleteTempFile() {
        if (deleteTempFile && avatarFile != null && avatarFile != null) {
            if (avatarFile.exists()) {
                if (avatarFile.delete()) {
                    LogHelper.debugCategorized(tag, null, "Temporary file delted");
                }
                else {
                    LogHelper.debugCategorized(tag, null,
                            "Temporary file NOT deleted: "
                                    + avatarFile.getAbsolutePath());
                }
            }
        }
    }

    public void setAvatarFile(File avatarFile) {
        this.avatarFile = avatarFile;
    }

    public void setAvatarSet(boolean avatarSet) {
        isStandardContactAvatar = avatarSet;
    }

    public UpdateStandardContactAvatarRequest withAvatarSet(boolean isStandardContactAvatar) {
        setAvatarSet(isStandardContactAvatar);
        return this;
    }

    public UpdateStandardContactAvatarRequest withStandardContactId(long standardContactId) {
        setStandardContactId(standardContactId);
        return this;
    }

    public UpdateStandardContactAvatarRequest withTempFileFlag(boolean deleteTempFile) {
        setTempFileFlag(deleteTempFile);
        return this;
    }

    public void setTempFileFlag(boolean deleteTempFile) {
        this.deleteTempFile = deleteTempFile;
    }

    public void setStandardContactId(long standardContactId) {
        this.standardContactId = standardContactId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        UpdateStandardContactAvatarRequest that = (UpdateStandardContactAvatarRequest) o;
        // File equality compares path names, so two requests match only when their files are named
        // by equal paths and all other fields agree.
        return standardContactId == that.standardContactId
                && deleteTempFile == that.deleteTempFile
                && isStandardContactAvatar == that.isStandardContactAvatar
                && Objects.equals(avatarFile, that.avatarFile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), avatarFile, standardContactId,
                deleteTempFile, isStandardContactAvatar);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.buildUrl(baseUrl, "UpdateStandardContactAvatar");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean allowEmpty) {
        // Only StandardContactId is added; a failure in the base call or the put is logged at
        // debug level and yields null.
        try {
            JSONObject json = super.buildJson(allowEmpty);
            json.put("StandardContactId", standardContactId);
            return json;
        }
        catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
    }
}
