/*
 * Holds one BEMS server's host, port, priority and optional label.
 */
package bems

/**
 * BEMS server model
 */
internal data class BemsServer (var server: String, var port: Int, var priority: Int) {
    var label: String? = null

    /**
     * Built on first read and then fixed, so later changes to server or port do not show here.
     */
    val address: String by lazy {
        "$server:$port"
    }

}
