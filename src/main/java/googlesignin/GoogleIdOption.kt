/*
 * Wraps a server client ID, an optional hosted-domain filter and a nonce into a credential request
 * for a Google ID token. The constructor builds identical requestData and candidateQueryData
 * bundles through createBundle and passes them to CredentialOption with the system-provider and
 * auto-select flags set. Builder collects the optional fields before construction, and parseBundle
 * reverses createBundle by reading the same keys back. Construction rejects an empty client ID.
 */
package googlesignin

import android.os.Bundle
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws
import credentials.CredentialOption

/**
 * Credential option requesting a Google ID token credential.
 */
class GoogleIdOption(
    val serverClientId: String,
    val hostedDomainFilter: String?,
    val nonce: String?
) : CredentialOption(
    type = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL",
    requestData = createBundle(
        serverClientId, hostedDomainFilter, nonce, autoSelectEnabled = true
    ),
    candidateQueryData = createBundle(
        serverClientId, hostedDomainFilter, nonce, autoSelectEnabled = true
    ),
    isSystemProviderRequired = true,
    isAutoSelectAllowed = true,
) {
    /**
     * Builder for [GoogleIdOption].
     *
     * @property serverClientId the server's client ID
     *
     */
    class Builder(private val serverClientId: String) {
        /**
         * Both optional fields stay null unless a setter is called, and build passes those nulls
         * straight through to the constructor.
         */
        private var hostedDomainFilter: String? = null
        private var nonce: String? = null

        /**
         * Sets the optional hosted domain filter.
         */
        fun setHostedDomainFilter(hostedDomainFilter: String): Builder {
            this.hostedDomainFilter = hostedDomainFilter
            return this
        }

        /**
         * Sets the optional nonce.
         *
         */
        fun setNonce(nonce: String?): Builder {
            this.nonce = nonce
            return this
        }

        /**
         * Builds and returns an instance of [GoogleIdOption].
         *
         */
        fun build(): GoogleIdOption {
            return GoogleIdOption(
                serverClientId,
                hostedDomainFilter,
                nonce,
            )
        }
    }

    init {
        // This runs after the superclass constructor, so the bundles are already built when an
        // empty ID throws IllegalArgumentException; parseBundle turns that exception into a
        // GoogleIdTokenParsingException.
        require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
    }

    companion object {
        /**
         * Parses and returns a valid option object from the given request parameter.
         *
         *
         * Throws [GoogleIdTokenParsingException] otherwise.
         */
        @Throws(GoogleIdTokenParsingException::class)
        @JvmStatic
        fun fromBundle(bundle: Bundle): GoogleIdOption {
            // Same result as parseBundle, exposed to Java callers as a static method through
            // @JvmStatic.
            return parseBundle(bundle)
        }

        /**
         * Utility method to create a [Bundle] from the given params.
         *
         */
        @JvmStatic
        private fun createBundle(
            serverClientId: String,
            hostedDomainFilter: String?,
            nonce: String?,
            autoSelectEnabled: Boolean
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId)
            // A null nonce or filter is stored as a null entry under its key, which getString in
            // parseBundle reads back as null.
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", nonce)
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", hostedDomainFilter)
            bundle.putBoolean("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED", true)
            // Subtype of the requested credential
            bundle.putString(
                "com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE",
                "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL"
            )
            return bundle
        }

        /**
         * Parses and returns a valid request object from the given request parameters.
         *
         *
         * Throws error otherwise.
         */
        @Throws(GoogleIdTokenParsingException::class)
        @JvmStatic
        fun parseBundle(data: Bundle): GoogleIdOption {
            try {
                // A missing client-ID key makes !! throw NullPointerException, and an empty one
                // fails the init check; both reach the catch below. For example, a bundle holding
                // only a nonce ends in GoogleIdTokenParsingException rather than an option.
                val serverClientId = data.getString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID")!!
                val nonce = data.getString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE")

                val hostedDomainFilter =
                    data.getString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER")

                return GoogleIdOption(
                    serverClientId,
                    hostedDomainFilter,
                    nonce,
                )
            } catch (e: Exception) {
                // Every exception is wrapped, so callers only see GoogleIdTokenParsingException
                // with the cause attached.
                throw GoogleIdTokenParsingException(e)
            }
        }
    }
}
