package paths;

/** Appends the path parts to a builder and returns the whole path. */
public final class FilePathJoiner {
    private FilePathJoiner() {
    }

    public static String join(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
