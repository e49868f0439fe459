/*
 * Holds a device's push token and registration flag, with mutable fields, read from ContentValues
 * columns.
 */
package app.model3

import android.content.ContentValues
import app.contacts8.isPositive

data class PushTokenDetails(var deviceId: Long, var pushToken: String, var isRegistered: Boolean) {

    /**
     * IS_REGISTERED is stored as an integer and turned into a Boolean through isPositive.
     */
    constructor(s: ContentValues) : this(
        deviceId = s.getAsLong("DEVICE_ID"),
        pushToken = s.getAsString("PUSH_TOKEN"),
        isRegistered = s.getAsInteger("IS_REGISTERED").isPositive()
    )
}
