/*
 * Lists the built-in backgrounds, each bound to a drawable resource that display code assigns to a
 * view. Constant names are what Background.toJson stores and setTypeByName reads back, so renaming
 * one breaks stored choices.
 */
package app.background;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

public enum BackgroundType {
    SKY(R.drawable.ct_bg_sky),
    SKY_BLUR(R.drawable.ct_bg_sky_blur),
    SPACE(R.drawable.ct_bg_space),
    MAP(R.drawable.ct_bg_map),
    SKY_DARK(R.drawable.ct_bg_sky_dark);

    @DrawableRes
    public final int drawableRes;

    private BackgroundType(@DrawableRes int drawableRes2) {
        this.drawableRes = drawableRes2;
    }

    /**
     * Same constants in the same order as values(), in a new array on each call.
     */
    public static BackgroundType[] getAll() {
        return new BackgroundType[]{SKY, SKY_BLUR, SPACE, MAP, SKY_DARK};
    }

    @NonNull
    public static BackgroundType getDefault() {
        return SPACE;
    }

    @DrawableRes
    public int getDrawableRes() {
        return this.drawableRes;
    }
}
