package app.audio;

import androidx.annotation.NonNull;

/** Joins text and a number into one string, e.g. a prefix and a user id into a default name. */
public final class SqlWhereBuilder {
    private SqlWhereBuilder() {
    }

    @NonNull
    public static String concat(@NonNull String prefix, long value) {
        return prefix + value;
    }
}
