package theme

import android.content.Context

/** The colour the theme gives for the attribute, or the default colour. */
fun resolveColor(context: Context, attr: Int, defaultColor: Int): Int =
    ThemeUtils.resolveColor(context, attr, defaultColor)

/** The colour this context's theme gives for the attribute, or the default colour. */
fun Context.getColorByAttr(attr: Int, defaultColor: Int): Int =
    ThemeUtils.resolveColor(this, attr, defaultColor)
