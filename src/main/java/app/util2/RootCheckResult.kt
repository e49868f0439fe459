/*
 * Holds an overall rooted verdict plus four per-method flags, all false by default.
 */
package app.util2

data class RootCheckResult(
    var deviceIsRooted: Boolean = false,
    var rootedByMethod1: Boolean = false,
    var rootedByMethod2: Boolean = false,
    var rootedByMethod3: Boolean = false,
    var rootedByMethod4: Boolean = false
)
