// Stand-in for Material's ShapeableImageView: an ImageView clipped to the rounded corners of its ShapeAppearanceModel.
package com.google.android.material.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.android.material.shape.ShapeAppearanceModel;

public class ShapeableImageView extends ImageView {
    private ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel();
    private final Path clip = new Path();

    public ShapeableImageView(Context context) {
        this(context, null);
    }

    public ShapeableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeAppearanceModel getShapeAppearanceModel() {
        return shapeAppearanceModel;
    }

    public void setShapeAppearanceModel(ShapeAppearanceModel model) {
        shapeAppearanceModel = model;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Every corner is clipped as a round arc here, even a cut one, where Material cuts it
        // diagonally.
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), shapeAppearanceModel.cornerRadii(), Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
