package app.idp;

/**
 * The back office's answer to a sign-in request: either a redirect to the identity provider's
 * page, or an error code.
 */
public class BoIdpUrlConfig {
    /** True when the sign-in continues at {@link #redirectUrl}. */
    public boolean redirect;
    public String redirectUrl;
    /** The server's error code name, or null when there is none. */
    public String errorCode;
}
