package app.auth.token

/**
 * An authentication token as the server issued it.
 */
class AuthToken(val value: String)
