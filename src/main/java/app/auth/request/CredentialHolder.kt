package app.auth.request

import app.auth.token.AuthToken

/**
 * A class to hold the username, password and token.
 */
class CredentialHolder(val username: String) {
    /**
     * Password and token stay null until assigned; only username is set at construction.
     */
    var password: CharArray? = null
    var token: AuthToken? = null
}
