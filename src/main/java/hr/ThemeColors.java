package hr;

import android.view.View;

import theme.ThemeUtils;

/** Colours the current theme gives for attributes. */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The colour the context's theme gives the attribute, or defaultColor when it gives none. */
    public static int resolveColor(android.content.Context context, int attr, int defaultColor) {
        return ThemeUtils.resolveColor(context, attr, defaultColor);
    }

    /** The same, with the theme of the view's context. */
    public static int resolveColorForView(View view, int attr, int defaultColor) {
        return ThemeUtils.resolveColor(view.getContext(), attr, defaultColor);
    }
}
