/*
 * Telemetry event for a finished blind transfer, logged under its event name with an empty
 * parameter bundle.
 */
package app.format

import android.os.Bundle

//Blind transfer completed log event
data class BlindTransferFinalizedEvent(
    val memberId: Long
) : TelemetryEvent {
    override fun toBundle() = Bundle()
    override val eventName = "ctev_blind_transfer_finilized"

    override fun toString(): String = "$eventName:${Bundle()}"
}
