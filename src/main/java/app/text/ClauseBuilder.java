/*
 * Concatenates the parts in order with StringBuilder.append, so a null part appears as "null".
 */
package app.text;

/** Joins parts into one text. */
public final class ClauseBuilder {
    private ClauseBuilder() {
    }

    public static String build(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }
}
