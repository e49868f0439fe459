package app.image

/**
 * Both flags default to false, and both may be true at once.
 */
data class IncomingCallCallerLookupResult(
        /**
         * GUID was not known
         */
        var unknownGuid: Boolean = false,
        /**
         * Phone Number was not known
         */
        var unknownPhoneNumber: Boolean = false)
