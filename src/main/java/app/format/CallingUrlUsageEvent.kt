/*
 * Turns three maps, each from a URL to the member ids that use it, into one telemetry event whose
 * bundle holds one string per map. Each string joins per-URL entries with ";", and each entry is
 * the URL, a colon, then its ids joined with ","; the three private formatters do the same work
 * against different maps.
 */
package app.format

import android.os.Bundle

// URL usage event: for each url, the member ids that use it
data class CallingUrlUsageEvent(
    val boBaseUrl: Map<String, List<Long>>,
    val boContentBaseUrl: Map<String, List<Long>>,
    val sipUrl: Map<String, List<Long>>,
) : TelemetryEvent {
    /**
     * Each formatter looks its key up again in the same map. Example: {"a":[1,2],"b":[3]} gives
     * "a:1,2;b:3", and an empty map puts an empty string under its bundle key.
     */
    override fun toBundle(): Bundle = Bundle().apply {
        putString(
            boBaseUrlKey,
            boBaseUrl.keys.joinToString(separator = ";") { key -> formatBoBaseUrlEntry(key) }
        )
        putString(
            boContentBaseUrlKey,
            boContentBaseUrl.keys.joinToString(separator = ";") { key -> formatBoContentBaseUrlEntry(key) }
        )
        putString(
            sipUrlKey,
            sipUrl.keys.joinToString(separator = ";") { key -> formatSipUrlEntry(key) }
        )
    }

    override val eventName = "ctev_url_usage"

    // "url:id1,id2,..."
    private fun formatBoBaseUrlEntry(key: String): CharSequence {
        // The key always comes from this map, and orEmpty turns a null lookup into ""; an empty id
        // list gives "url:".
        val values = boBaseUrl[key]?.let { value ->
            value.joinToString(separator = ",") { memberId ->
                memberId.toString()
            }
        }.orEmpty()
        return "$key:$values"
    }

    private fun formatBoContentBaseUrlEntry(key: String): CharSequence {
        val values = boContentBaseUrl[key]?.let { value ->
            value.joinToString(separator = ",") { memberId ->
                memberId.toString()
            }
        }.orEmpty()
        return "$key:$values"
    }

    private fun formatSipUrlEntry(key: String): CharSequence {
        val values = sipUrl[key]?.let { value ->
            value.joinToString(separator = ",") { memberId ->
                memberId.toString()
            }
        }.orEmpty()
        return "$key:$values"
    }

    /**
     * These bundle keys are declared in the class body, so they take no part in the data class's
     * equals, hashCode or copy.
     */
    private val boBaseUrlKey = "ctep_bo_base_url"

    private val boContentBaseUrlKey = "ctep_content_base_url"

    private val sipUrlKey = "ctep_sip_url"

    /**
     * Builds the bundle again on each call, so the printed parameters match what toBundle would
     * return.
     */
    override fun toString(): String = "$eventName:${toBundle()}"
}
