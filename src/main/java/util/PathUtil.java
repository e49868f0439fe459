package util;

/** File name helpers. */
public final class PathUtil {
    private PathUtil() {
    }

    /** The text after the name's last dot, or "" when the name has no extension. */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }
}
