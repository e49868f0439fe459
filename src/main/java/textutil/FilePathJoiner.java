package textutil;

/** Appends the parts to a builder and returns the whole text. */
public final class FilePathJoiner {
    private FilePathJoiner() {
    }

    public static String appendAndBuild(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
