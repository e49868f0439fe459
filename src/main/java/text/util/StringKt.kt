/*
 * Escapes HTML-special characters in a string through TextUtils.htmlEncode.
 */
package text.util

import android.text.TextUtils

fun String.htmlEncode() = TextUtils.htmlEncode(this)
