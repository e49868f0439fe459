package app.util;

/** Checks a file path taken from outside before a file is made from it. */
public final class PathValidator {
    private PathValidator() {
    }

    /** Refuses an empty path and one that climbs out of its folder with "..". */
    public static void validate(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Empty file path");
        }
        for (String part : path.split("[/\\\\]")) {
            if (part.equals("..")) {
                throw new IllegalArgumentException("File path leaves its folder: " + path);
            }
        }
    }
}
