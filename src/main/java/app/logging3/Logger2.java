package app.logging3;

import annotations.NonNullValue;
import annotations.NullableValue;

public interface Logger2 {
    void logMessage(@NonNullValue final String message);
    void setLevel(@NonNullValue final LogLevel2 level);
    @NonNullValue LogLevel2 getLevel();
    /**
     * The error may be null, but the message must not be.
     */
    void logError(@NonNullValue final String message, @NullableValue final Throwable error);
}
