package app.auth.request

import com.microsoft.identity.client.claims.ClaimsRequest

/**
 * A class to hold the claims and scopes to be signed in.
 *
 * @property claimsRequest
 *      The claims request.
 * @property scopes
 *      The scopes for the access token request.
 */
class ClaimsRequestHolder(
    var claimsRequest: ClaimsRequest? = null,
    var scopes: List<String?>? = null
)
