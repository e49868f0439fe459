package util;

/** Joins the parts of an SQL statement. */
public final class SqlFormat {
    private SqlFormat() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
