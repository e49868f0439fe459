package app.strings;

/** Appends the parts, in order, to a new StringBuilder that the caller may go on appending to. */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static StringBuilder formatter(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb;
    }
}
