/*
 * Shorthands for a reified span lookup that defaults to the text's end, and for
 * CharSequence-to-Spanned conversion.
 */
package text.util

import android.text.Spanned
import android.text.SpannedString

inline fun <reified T> Spanned.getSpans(start: Int, end: Int = length): Array<T> {
    return getSpans(start, end, T::class.java)
}

fun CharSequence.toSpanned(): Spanned {
    return SpannedString.valueOf(this)
}
