package app.image

/**
 * Both flags default to false, and both may be true at once.
 */
data class IncomingCallCallerLookupResult(
        /**
         * GUID was not known
         */
        @JvmField var unknownGuid: Boolean = false,
        /**
         * Phone Number was not known
         */
        @JvmField var unknownPhoneNumber: Boolean = false)
