package app.image

import lookup.LookupRequest

object CallerLookupFactory {

    /**
     * @return - a new [LookupRequest] for caller-lookups.
     */
    @Suppress("unused")
    fun createDefaultRequest(): LookupRequest {
        // Every call builds a new request with argument 0; nothing is shared between calls.
        return LookupRequest(0)
    }
}
