package app.auth.request

import com.microsoft.identity.nativeauth.AuthMethod

/**
 * The context for a certain authentication method.
 */
class AuthMethodContext(val authMethod: AuthMethod) {

    /**
     * Stays null until assigned; this class never fills it.
     */
    var challenge: String? = null
}
