/*
 * Contract for a logger with a settable level and separate message and error output.
 */
package app.logging3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Logger2 {
    void logMessage(@NonNull final String message);
    void setLevel(@NonNull final LogLevel2 level);
    @NonNull LogLevel2 getLevel();
    /**
     * The error argument may be null, with only the message given.
     */
    void logError(@NonNull final String message, @Nullable final Throwable error);
}
