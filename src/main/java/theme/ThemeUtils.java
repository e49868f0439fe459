/*
 * resolveColor looks up a colour attribute in a context's theme. The six other static methods pass
 * their arguments straight to it and add nothing. Each path ends in either a colour or
 * defaultColor, so callers never get an error back.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

/**
 * Reads colours from the current theme.
 */
public class ThemeUtils {

    /**
     * The colour the context's theme gives for the attribute, or the default colour when the
     * theme doesn't set it.
     */
    @ColorInt
    public static int resolveColor(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, references are followed to the final value; a false result
        // means the theme has no value for the attribute.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        // A literal colour from the theme is already stored in data as an ARGB int, so no resource
        // lookup is needed.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Otherwise the value names a resource, which getColor reads; a resource that can't be
        // read as a colour throws, and the default is used instead.
        if (value.resourceId != 0) {
            try {
                return context.getColor(value.resourceId);
            } catch (RuntimeException e) {
                return defaultColor;
            }
        }
        // Reached when the value is neither a colour nor a resource reference, for example a plain
        // dimension.
        return defaultColor;
    }

    @ColorInt
    public static int getThemeColor(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        return resolveColor(context, attr, defaultColor);
    }

    @ColorInt
    public static int getAttrColor(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        return resolveColor(context, attr, defaultColor);
    }

    @ColorInt
    public static int getColor(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        return resolveColor(context, attr, defaultColor);
    }

    @ColorInt
    public static int resolveAttrColor(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        return resolveColor(context, attr, defaultColor);
    }

    @ColorInt
    public static int resolveColorAttr(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        return resolveColor(context, attr, defaultColor);
    }

    @ColorInt
    public static int resolveThemeColor(Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        return resolveColor(context, attr, defaultColor);
    }
}
