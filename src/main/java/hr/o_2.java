package hr;

import android.content.Context;
import com.google.android.material.color.MaterialColors;

/** Theme colour lookups under the app's short name for MaterialColors. */
public final class o_2 {
    private o_2() {
    }

    /** The colour the theme gives the attribute, or defaultColor when it gives none. */
    public static int b(Context context, int colorAttr, int defaultColor) {
        return MaterialColors.getColor(context, colorAttr, defaultColor);
    }
}
