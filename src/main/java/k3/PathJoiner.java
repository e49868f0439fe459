package k3;

/** Appends the parts to a builder and returns the whole text. */
public final class PathJoiner {
    private PathJoiner() {
    }

    public static String join(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
