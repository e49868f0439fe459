/*
 * Builds RootCheckResult instances; createDefault returns one with every flag false, which matches
 * the no-argument constructor.
 */
package app.util2

class RootUtil {
    companion object {
        const val TAG = "RootUtil"

        @JvmStatic
        fun createDefault(): RootCheckResult {
            return RootCheckResult(
                deviceIsRooted = false,
                rootedByMethod1 = false,
                rootedByMethod2 = false,
                rootedByMethod3 = false,
                rootedByMethod4 = false
            )
        }
    }
}
