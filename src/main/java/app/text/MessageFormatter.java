package app.text;

/** Builds messages by appending parts in order. */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** Appends the parts to the builder and returns the whole text. */
    public static String format(StringBuilder sb, Object... parts) {
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }

    /** A new builder holding the parts, for the caller to go on appending to. */
    public static StringBuilder builderOf(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb;
    }
}
