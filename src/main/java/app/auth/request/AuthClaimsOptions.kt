package app.auth.request

import com.microsoft.identity.client.claims.ClaimsRequest

/**
 * Options for a claims request.
 */
internal class AuthClaimsOptions {
    /**
     * The scopes for which the claims will be requested.
     */
    var scopes: List<String?>? = null

    /**
     * The additional claims to be requested.
     */
    var claimsRequest: ClaimsRequest? = null

    /**
     * Whether to force retrieving claims. Defaults to false.
     */
    var forceRefresh: Boolean = false
}
