package app.net;

/**
 * Joins two strings: a server base URL and an action name ("https://host/api/" + "Login"), or any two
 * parts (a file name and "."). The callers reach it under several names (build, buildUrl, combine,
 * append, join, concat); all of them give the same plain concatenation, as "a + b" would.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String build(String base, String action) {
        return base + action;
    }

    public static String buildUrl(String base, String action) {
        return build(base, action);
    }

    public static String combine(String base, String action) {
        return build(base, action);
    }

    public static String append(String base, String action) {
        return build(base, action);
    }

    public static String join(String base, String action) {
        return build(base, action);
    }

    public static String concat(String base, String action) {
        return build(base, action);
    }
}
