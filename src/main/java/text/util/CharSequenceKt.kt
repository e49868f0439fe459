/*
 * Extension shorthands that delegate digit-only checks and trimmed-length counting to TextUtils.
 */
package text.util

import android.text.TextUtils

fun CharSequence.isDigitsOnly(): Boolean {
    return TextUtils.isDigitsOnly(this)
}

fun CharSequence.getTrimmedLength(): Int {
    return TextUtils.getTrimmedLength(this)
}
