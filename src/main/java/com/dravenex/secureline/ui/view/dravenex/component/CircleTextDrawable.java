package com.dravenex.secureline.ui.view.dravenex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

/**
 * Drawable that draws some text inside a colored circle filling the drawable bounds.
 */
public class CircleTextDrawable extends ColorDrawable {
    public String text;

    public Paint paint = new Paint();

    public Rect textBounds = new Rect();

    public Resources resources;

    public RectF circleBounds = new RectF();

    public int color;

    public int textSize = 0;

    public float textWidth;

    public int textHeight;

    public float density = 0;

    public int padding;

    /**
     * sizeDp becomes pixel padding; for example, 8 dp at density 3.0 gives 24 px. The
     * ColorDrawable colour is 0, so only the circle and the text paint anything.
     */
    public CircleTextDrawable(final Context context, final int color, final String text, final int sizeDp) {
        super(0);
        this.text = text;

        resources = context.getResources();
        density = 1.0f * resources.getDisplayMetrics().density;

        padding = Math.round(sizeDp * density);

        this.color = color;

        circleBounds = new RectF();
    }

    @Override
    @SuppressLint("CanvasSize")
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        paint.setAntiAlias(true);

        // draw the "circle"
        paint.setColor(color);
        canvas.drawOval(circleBounds, paint);

        // grow the text size until the text reaches the available height or width.
        // note that a padding is left inside the "circle".
        textSize = 0;
        // Grows the text size by one pixel per step. The loop stops at the first size whose height
        // or width reaches the canvas size minus padding, and that size is kept.
        do {
            textSize++;
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);
        } while (!text.isEmpty() && textBounds.height() < (canvas.getHeight() - padding) && paint.measureText(text) < (canvas.getWidth() - padding));

        paint.setTextSize(textSize);

        // measure the text so that we can center it inside canvas bounds.
        textWidth = paint.measureText(text);
        textHeight = textBounds.height();

        float x = (canvas.getWidth() - textWidth) / 2f;
        // Places the baseline so the text height is centred, using integer division. Example:
        // canvas height 100 and text height 31 give 34 + 31 = 65.
        float y = ((canvas.getHeight() - textHeight) / 2) + textHeight;

        // draw the text
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        // The circle always follows the drawable bounds.
        circleBounds.set(bounds);
    }
}
