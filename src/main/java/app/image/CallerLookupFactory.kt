package app.image

import com.google.zxing.MultiFormatWriter
import com.google.zxing.Writer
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

    /** A new zxing writer that encodes text as a barcode matrix of any supported format. */
    fun createLookupProvider(): Writer = MultiFormatWriter()
}
