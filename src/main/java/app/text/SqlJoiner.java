package app.text;

/** Appends fields, in order, to a builder. */
public final class SqlJoiner {
    private SqlJoiner() {
    }

    public static StringBuilder appendFields(StringBuilder sb, Object... fields) {
        for (Object field : fields) sb.append(field);
        return sb;
    }
}
