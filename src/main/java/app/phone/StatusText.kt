/*
 * Maps a nullable ContactStatus to a localized label from the app's string resources. A null
 * status yields the caller's default, or the "none" string when no default is given.
 */
package app.phone

import android.content.Context
import app.contact3.ContactStatus
import com.dravenex.sl2_valritor.R

internal fun ContactStatus?.statusText(appContext: Context, defaultValue: String? = null): String {
    // This when has no else branch, so it compiles only while it covers every ContactStatus case;
    // a new case needs a label here.
    return when (this) {
        null -> defaultValue ?: appContext.getString(R.string.none)
        ContactStatus.Pending -> appContext.getString(R.string.pending)
        ContactStatus.OptedIn -> appContext.getString(R.string.optedIn)
        ContactStatus.Blocked -> appContext.getString(R.string.blocked)
        ContactStatus.OptedOut -> appContext.getString(R.string.optedOut)
    }
}
