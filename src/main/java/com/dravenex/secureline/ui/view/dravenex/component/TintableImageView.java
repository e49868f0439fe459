/*
 * Image widget that recolours itself from a colour state list. The list comes from the
 * TintableImageView styleable or from setColorFilter(ColorStateList). On each drawable-state
 * change, the colour matching the current state is applied as a colour filter, with 0 used when no
 * state matches.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dravenex.sl2_valritor.R;

import xf.TouchFilteredAppCompatWidget;

public class TintableImageView extends TouchFilteredAppCompatWidget {
    public ColorStateList tintList;

    public TintableImageView(Context context) {
        // The one-argument constructor reads no attributes, so tintList stays null until
        // setColorFilter(ColorStateList) is called.
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    public final void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr){
        final TypedArray a =
                context.obtainStyledAttributes(
                        attrs, R.styleable.TintableImageView, defStyleAttr, 0);

        tintList = a.getColorStateList(0);
        a.recycle();
    }

    public final void applyTint(){
         int color = tintList.getColorForState(getDrawableState(),0);
        setColorFilter(color);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // A stateless list resolves to the same colour in every state, so reapplying it on each
        // state change is skipped.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    public void setColorFilter(ColorStateList filter){
        tintList = filter;
        int color = tintList.getColorForState(getDrawableState(),0);
        super.setColorFilter(color);

    }
}
