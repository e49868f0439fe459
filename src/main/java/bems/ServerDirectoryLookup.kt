/*
 * Keeps one process-wide cached list of BEMS servers, which outside callers can read but not
 * assign. getFirstServer takes the list's first entry, and invalidate drops the whole list so
 * later reads see null.
 */
package bems

import app.log.LogHelper

internal object ServerDirectoryLookup {

    private const val LOG_TAG = "SecureGDServiceDirectoryLookup"

    private const val DIRECTORY_PACKAGE = "com.good.gdservice.enterprise.directory"

    private const val DIRECTORY_VERSION = "1.0.0.0"

    /**
     * A null value means that no list is held.
     */
    var servers: List<BemsServer>? = null
        private set

    /**
     * Returns null both when no list is held and when the list is empty.
     */
    fun getFirstServer(): BemsServer? {
        return servers?.firstOrNull()
    }

    fun invalidate() {
        LogHelper.debugCategorized(LOG_TAG, null, "BEMS: Invalidate servers list")
        servers = null
    }

    /** Logs that the chosen server has no label, so requests go out without one. */
    fun serverLabelMissingWarning() {
        LogHelper.warn(LOG_TAG, null, "BEMS: Server label is missing")
    }

    fun release() {

    }

    fun handleServer(server: BemsServer) {

    }

}
