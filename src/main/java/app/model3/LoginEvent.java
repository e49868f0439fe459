/*
 * Defines the text labels for login, logout and push-token events.
 */
package app.model3;

public class LoginEvent {
    public static final String LOGIN = "LOGIN";
    public static final String LOGOUT = "LOGOUT";
    /**
     * The stored text uses spaces between words, so it differs from the constant names, which use
     * underscores.
     */
    public static final String LOGIN_FAILURE = "LOGIN FAILURE";
    public static final String PUSH_TOKEN_REGISTRATION = "PUSH TOKEN REGISTRATION";
    public static final String PUSH_TOKEN_UPDATE = "PUSH TOKEN UPDATE";
    public static final String PUSH_TOKEN_UPDATE_FAILED = "PUSH TOKEN UPDATE_FAILED";
}
