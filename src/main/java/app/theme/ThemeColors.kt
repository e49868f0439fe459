package app.theme

import android.content.Context
import theme.ThemeUtils as BaseThemeUtils

/** The colour this context's theme gives for the attribute, or the default colour. */
fun Context.getAttrColor(attr: Int, defaultColor: Int): Int =
    BaseThemeUtils.resolveColor(this, attr, defaultColor)
