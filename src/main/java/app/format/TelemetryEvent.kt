package app.format

import android.os.Bundle

// Base interface for telemetry events: an event name and a bundle of its parameters
interface TelemetryEvent {
    /**
     * Each shown implementation builds a new Bundle on every call.
     */
    fun toBundle(): Bundle
    val eventName: String
}
