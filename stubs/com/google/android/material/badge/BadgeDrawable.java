// Stand-in for Material's BadgeDrawable: a coloured dot, or a pill with a number, drawn over a navigation item.
package com.google.android.material.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {
    private static final int BADGE_NUMBER_NONE = -1;

    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int number = BADGE_NUMBER_NONE;
    private static final int MAX_CHARACTER_COUNT = 4;

    private BadgeDrawable(float density) {
        this.density = density;
        // These colours are fixed in this stub; Material's BadgeDrawable takes its default
        // background and text colours from the theme.
        background.setColor(0xFFB3261E);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(11 * density);
    }

    public static BadgeDrawable create(Context context) {
        return new BadgeDrawable(context.getResources().getDisplayMetrics().density);
    }

    public void setNumber(int number) {
        this.number = Math.max(0, number);
        invalidateSelf();
    }

    public boolean hasNumber() {
        return number != BADGE_NUMBER_NONE;
    }

    public void clearNumber() {
        number = BADGE_NUMBER_NONE;
        invalidateSelf();
    }

    public void setVisible(boolean visible) {
        setVisible(visible, false);
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidateSelf();
    }

    public void setBadgeTextColor(int color) {
        text.setColor(color);
        invalidateSelf();
    }

    /** The text the badge shows: the number, or "99+" style when it has more digits than allowed. */
    public String getBadgeText() {
        if (!hasNumber()) {
            return "";
        }
        int maxNumber = (int) Math.pow(10, MAX_CHARACTER_COUNT - 1) - 1;
        return number <= maxNumber ? Integer.toString(number) : maxNumber + "+";
    }

    /** Places the badge on the top-end corner of the given item bounds. */
    public void placeOn(Rect anchor) {
        String label = getBadgeText();
        float height = label.isEmpty() ? 6 * density : 16 * density;
        float width = label.isEmpty() ? height : Math.max(height, text.measureText(label) + 8 * density);
        int left = Math.round(anchor.centerX() + 8 * density);
        int top = Math.round(anchor.top + 4 * density);
        setBounds(left, top, Math.round(left + width), Math.round(top + height));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        Rect b = getBounds();
        float radius = b.height() / 2f;
        canvas.drawRoundRect(new RectF(b), radius, radius, background);
        String label = getBadgeText();
        if (!label.isEmpty()) {
            canvas.drawText(label, b.exactCenterX(), b.exactCenterY() - (text.descent() + text.ascent()) / 2, text);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
