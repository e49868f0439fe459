package app.http;

/**
 * HTTP request methods. name() gives the method as sent on the wire.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
