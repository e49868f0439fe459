package textutil;

/** Appends the parts to a builder, in order. */
public final class SqlJoiner {
    private SqlJoiner() {
    }

    public static StringBuilder append(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }
}
