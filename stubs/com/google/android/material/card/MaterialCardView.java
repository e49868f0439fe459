// Stand-in for Material's MaterialCardView: a CardView whose corners follow its ShapeAppearanceModel.
package com.google.android.material.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.google.android.material.shape.ShapeAppearanceModel;

public class MaterialCardView extends CardView {
    private ShapeAppearanceModel shapeAppearanceModel;

    public MaterialCardView(Context context) {
        this(context, null);
    }

    public MaterialCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius = getRadius();
        shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(0, radius).build();
    }

    public ShapeAppearanceModel getShapeAppearanceModel() {
        return shapeAppearanceModel;
    }

    public void setShapeAppearanceModel(ShapeAppearanceModel model) {
        shapeAppearanceModel = model;
        Drawable background = getBackground();
        // Material reshapes its own background with the model; this stub applies the corners only
        // when the background is a GradientDrawable.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadii(model.cornerRadii());
        }
        setClipToOutline(true);
        invalidate();
    }
}
