/*
 * Extension wrappers that convert between HTML strings and Spanned text through Html, with legacy
 * mode as the default.
 */
package text.util

import android.text.Html
import android.text.Html.ImageGetter
import android.text.Html.TagHandler
import android.text.Spanned

/**
 * Null getter and handler leave images and unknown tags to Html's own default handling.
 */
fun String.fromHtml(
    flags: Int = Html.FROM_HTML_MODE_LEGACY,
    imageGetter: ImageGetter? = null,
    tagHandler: TagHandler? = null
): Spanned {
    return Html.fromHtml(this, flags, imageGetter, tagHandler)
}

fun Spanned.toHtml(option: Int = Html.FROM_HTML_MODE_LEGACY): String {
    return Html.toHtml(this, option)
}
