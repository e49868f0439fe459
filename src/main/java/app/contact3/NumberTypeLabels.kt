/*
 * Maps each PhoneNumberType value to a localized label read through the given Context's string
 * resources.
 */
package app.contact3

import android.content.Context
import com.dravenex.sl2_valritor.R

fun PhoneNumberType.numberTypeLabel(appContext: Context) : String = when (this) {
    PhoneNumberType.SIMNumber -> appContext.getString(R.string.simNumber)
    PhoneNumberType.Landline ->  appContext.getString(R.string.landline)
}
