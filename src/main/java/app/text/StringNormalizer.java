package app.text;

import androidx.annotation.Nullable;

/** Hides sensitive values before they are logged. */
public final class StringNormalizer {
    private static final String MASK = "...";

    private StringNormalizer() {
    }

    /**
     * Keeps the first visibleChars characters and masks the rest: null or empty stays as it is.
     * A null mask is "...", a null suffix is nothing.
     */
    @Nullable
    public static String withDefaults(@Nullable String field, @Nullable String mask, int visibleChars, @Nullable String suffix) {
        if (field == null || field.isEmpty()) return field;
        return field.substring(0, Math.min(Math.max(0, visibleChars), field.length()))
                + (mask != null ? mask : MASK) + (suffix != null ? suffix : "");
    }

    /** The value's hash code as text; null gives "NULL" when nullAsText is set, else null. */
    @Nullable
    public static String maskWithHash(@Nullable String field, boolean nullAsText) {
        if (field == null) return nullAsText ? "NULL" : null;
        return String.valueOf(field.hashCode());
    }

    /** The replacement for a non-empty value; null or empty stays as it is. */
    @Nullable
    public static String replaceIfNotEmpty(@Nullable String field, String replacement) {
        return field == null || field.isEmpty() ? field : replacement;
    }
}
