/*
 * Maps each RelayType value to its localized display name from the app's string resources.
 */
package app.contact3

import android.content.Context
import com.dravenex.sl2_valritor.R

fun RelayType.appTypeLabel(appContext: Context) : String = when (this) {
    RelayType.SL2 -> appContext.getString(R.string.sl2)
    RelayType.Teams ->  appContext.getString(R.string.msTeams)
}
