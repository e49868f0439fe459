package app.db

/**
 * Gate for runtime log database writes.
 */
object LogGate {

    /** True when [SecureLineLogDao] reports DB-backed logging is on. */
    val isEnabled: Boolean
        get() = SecureLineLogDao.getInstance().isEnabled

    /** Deletes every stored log and event log; false when that fails. */
    fun clearLogs(): Boolean = SecureLineLogDao.getInstance().deleteAllLogs()
}
