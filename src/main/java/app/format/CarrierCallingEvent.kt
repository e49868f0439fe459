package app.format

import android.os.Bundle

// Carrier calling enabled event; member ids are sent as a comma-separated list, "0" when there are none
data class CarrierCallingEvent(
    val memberIds: List<Long>
) : TelemetryEvent {
    override fun toBundle(): Bundle = Bundle().apply {
        // An empty memberIds list joins to "", which is sent as "0"; [5, 7] gives "5,7".
        putString(enabledBundleKey, memberIds.joinToString(separator = ",") { it.toString() }
            .let { memberId -> if (memberId.isNullOrBlank()) "0" else memberId })
    }

    override val eventName = "ctev_carrier_calling_enabled"

    private val enabledBundleKey = "ctep_carrier_calling_enabled"

    override fun toString(): String = "$eventName:${toBundle()}"
}
