/*
 * Draws an arc whose sweep shows playback progress as a percentage of a full circle. Stroke width,
 * start angle and colour are read from the styleable in the constructor and configure a single
 * stroke Paint. onSizeChanged centres the circle and fits its radius to the smaller side.
 * setProgress stores the percentage and invalidates, so onDraw redraws the arc.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dravenex.sl2_valritor.R;

import xf.TouchFilteredView;

public class VoiceMemoPlayBackProgressWidget extends TouchFilteredView {

    public float radius;
    public float centerX;
    public float centerY;
    public float strokeWidth;
    public int progress;
    public Paint paint;
    public int color;
    public float startAngle;

    public VoiceMemoPlayBackProgressWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        readAttributes(context, attributeSet);

        // The Paint is built after readAttributes so that strokeWidth and color already hold the
        // styled or default values.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
    }


    public final float dpToPx(int dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void drawProgress(Canvas canvas){
        RectF rectF = new RectF();
        rectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // Maps 0–100 onto 0–360 degrees; 25 gives 360 * 25 * 0.01 = 90 degrees.
        float progressAngle = ((float)(360*progress))*0.01f;

        canvas.drawArc(rectF, startAngle, progressAngle, false, paint );
    }

    public final void readAttributes(Context context, AttributeSet attributeSet){

        final TypedArray a =
                context.obtainStyledAttributes(
                        attributeSet, R.styleable.VoiceMemoPlayBackProgressWidget);

        strokeWidth = a.getDimension(2, dpToPx(1));
        // Canvas arc angles start at 3 o'clock and run clockwise, so the default of 270 starts the
        // arc at 12 o'clock.
        startAngle = a.getFloat(1, 270);
        color = a.getColor(0, Color.WHITE);

        a.recycle();

    }

    public void setProgress(int percentage){
        progress = percentage;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division: a width of 101 gives centerX 50.
        centerX = w/2;
        centerY = h/2;

        // The radius is half the smaller side less 2 dp; for a 100 x 60 px view it is 30 px minus
        // 2 dp, which keeps the stroke inside the bounds.
        if(w>h){
            //height
            radius = centerY - dpToPx(2);
        }
        else{
            //width
            radius = centerX - dpToPx(2);
        }
    }
}
