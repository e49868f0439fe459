/*
 * Telemetry event for the blind transfer screen being shown, logged with an empty parameter
 * bundle.
 */
package app.format

import android.os.Bundle

//blind transfer screen loaded log event
data class BlindTransferScreenShownEvent(
    val memberId: Long,
) : TelemetryEvent {
    override fun toBundle() = Bundle()
    override val eventName = "ctev_blind_transfer_screen_shown"

    override fun toString(): String = "$eventName:${Bundle()}"
}
