/*
 * Exposes a locale's left-to-right or right-to-left layout direction as an extension property.
 */
package text.util

import android.text.TextUtils
import java.util.Locale

val Locale.layoutDirection: Int
    get() = TextUtils.getLayoutDirectionFromLocale(this)
