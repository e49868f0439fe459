/*
 * Carries a session id, timestamp and optional custom string keys; @JvmOverloads lets Java callers
 * omit the map.
 */
package analytics.events

data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = mapOf()
)
