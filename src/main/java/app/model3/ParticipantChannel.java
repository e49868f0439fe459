package app.model3;

import androidx.annotation.Nullable;

/**
 * The channel a conversation participant is reached on. The server and the messages table use
 * the ordinal.
 */
public enum ParticipantChannel {
    Secure,
    SMS_MMS,
    Whatsapp;

    /** The channel for the number; null for an unknown one. */
    @Nullable
    public static ParticipantChannel fromValue(@Nullable Integer value) {
        if (value == null || value < 0 || value >= values().length) {
            return null;
        }
        return values()[value];
    }
}
