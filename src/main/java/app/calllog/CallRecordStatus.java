package app.calllog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Status of the recording of a call on the voice server: New (not yet listened to), Listened or Deleted.
 * The database (CALL_RECORD_STATUS) stores the ordinal; the server and its pushes send the code.
 */
public enum CallRecordStatus {
    New(0),
    Listened(1),
    Deleted(2);

    private final int code;

    CallRecordStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public static CallRecordStatus getDefault() {
        return New;
    }

    @NonNull
    public static CallRecordStatus defaultValue() {
        return getDefault();
    }

    @NonNull
    public static CallRecordStatus createDefault() {
        return getDefault();
    }

    /** The status stored in the database under [ordinal]; the default when there is none. */
    @NonNull
    public static CallRecordStatus fromValue(@Nullable Integer ordinal) {
        if (ordinal == null || ordinal < 0 || ordinal >= values().length) {
            return getDefault();
        }
        return values()[ordinal];
    }

    /** The status that the server sends as [code], or null for an unknown code. */
    @Nullable
    public static CallRecordStatus fromCode(int code) {
        for (CallRecordStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }

    /** The status of a server code, as read from a server answer; the default for an unknown code. */
    @NonNull
    public static CallRecordStatus fromCodeOrDefault(int code) {
        CallRecordStatus status = fromCode(code);
        return status != null ? status : getDefault();
    }
}
