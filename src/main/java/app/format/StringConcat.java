/*
 * Joins prefix, decimal value and suffix, so concat("id=", 5, ";") returns "id=5;".
 */
package app.format;

public final class StringConcat {
    public static String concat(String prefix, long value, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
