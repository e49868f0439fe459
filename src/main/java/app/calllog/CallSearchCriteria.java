package app.calllog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Status of the voice mail of a call on the voice server: New (not yet listened to), Listened or Deleted.
 * The database (VOICE_MAIL_STATUS) stores the ordinal; the server and its pushes send the code.
 */
public enum CallSearchCriteria {
    New(0),
    Listened(1),
    Deleted(2);

    private final int code;

    CallSearchCriteria(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public static CallSearchCriteria getDefault() {
        return New;
    }

    @NonNull
    public static CallSearchCriteria defaultValue() {
        return getDefault();
    }

    @NonNull
    public static CallSearchCriteria createDefault() {
        return getDefault();
    }

    /** The status stored in the database under [ordinal]; the default when there is none. */
    @NonNull
    public static CallSearchCriteria fromValue(@Nullable Integer ordinal) {
        if (ordinal == null || ordinal < 0 || ordinal >= values().length) {
            return getDefault();
        }
        return values()[ordinal];
    }

    /** The status that the server sends as [code], or null for an unknown code. */
    @Nullable
    public static CallSearchCriteria fromCode(int code) {
        for (CallSearchCriteria status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }

    /** The status of a server code, as read from a server answer; the default for an unknown code. */
    @NonNull
    public static CallSearchCriteria fromCodeOrDefault(int code) {
        CallSearchCriteria status = fromCode(code);
        return status != null ? status : getDefault();
    }
}
