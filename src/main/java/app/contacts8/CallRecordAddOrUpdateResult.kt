/*
 * Mutable pair of required flags; @JvmField exposes them to Java as plain fields.
 */
package app.contacts8

data class CallRecordAddOrUpdateResult(
        @JvmField var callRecordExists: Boolean,
        @JvmField var updateServerWithIsViewedStatus: Boolean
)
