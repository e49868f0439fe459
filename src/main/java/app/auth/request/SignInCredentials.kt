package app.auth.request

import com.microsoft.identity.client.claims.ClaimsRequest

/**
 * The credentials to be signed in.
 *
 * @property username
 *      The username of the account.
 * @property password
 *      The password of the account.
 * @property scopes
 *      The scopes for the access token request.
 * @property claimsRequest
 *      The claims request.
 */
class SignInCredentials(val username: String) {
    /**
     * A CharArray, unlike a String, can be zeroed in place after use; null until assigned.
     */
    var password: CharArray? = null
    var scopes: List<String>? = null
    var claimsRequest: ClaimsRequest? = null
}
