// Stand-in for Material's Chip: a compact rounded label with an optional icon before the text and a close icon after it.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

public class Chip extends CheckBox {
    private Drawable chipIcon;
    private Drawable closeIcon;
    private boolean chipIconVisible = true;
    private boolean closeIconVisible;
    private View.OnClickListener closeIconClickListener;

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setButtonDrawable(null);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE0E0E0);
        background.setCornerRadius(16 * density);
        setBackground(background);
        int padH = Math.round(12 * density);
        setPadding(padH, 0, padH, 0);
        // Material keeps a chip's touch target at least 48dp by default; here the minimum height
        // starts at 32dp until setEnsureMinTouchTargetSize(true).
        setMinHeight(Math.round(32 * density));
        setCompoundDrawablePadding(Math.round(8 * density));
        closeIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        updateIcons();
    }

    public void setEnsureMinTouchTargetSize(boolean flag) {
        // Material reaches 48dp with transparent insets and keeps the drawn chip at its size; this
        // stub makes the whole chip, background included, that tall.
        setMinHeight(Math.round((flag ? 48 : 32) * getResources().getDisplayMetrics().density));
    }

    public void setChipIcon(Drawable icon) {
        chipIcon = icon;
        updateIcons();
    }

    public Drawable getChipIcon() {
        return chipIcon;
    }

    public void setChipIconResource(int resId) {
        setChipIcon(getContext().getDrawable(resId));
    }

    public void setChipIconVisible(boolean visible) {
        chipIconVisible = visible;
        updateIcons();
    }

    public boolean isChipIconVisible() {
        return chipIconVisible;
    }

    public void setCloseIconVisible(boolean visible) {
        closeIconVisible = visible;
        updateIcons();
    }

    public boolean isCloseIconVisible() {
        return closeIconVisible;
    }

    public void setOnCloseIconClickListener(View.OnClickListener listener) {
        closeIconClickListener = listener;
    }

    /** These chips are not checkable: a tap only clicks. */
    @Override
    public void toggle() {
    }

    private void updateIcons() {
        int size = Math.round(18 * getResources().getDisplayMetrics().density);
        Drawable start = chipIconVisible ? chipIcon : null;
        Drawable end = closeIconVisible ? closeIcon : null;
        if (start != null) {
            start.setBounds(0, 0, size, size);
        }
        if (end != null) {
            end.setBounds(0, 0, size, size);
        }
        setCompoundDrawablesRelative(start, null, end, null);
    }

    /** A tap on the close icon (the end of the chip) goes to the close icon listener instead of a click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeIconVisible && closeIcon != null && closeIconClickListener != null) {
            float iconStart = getWidth() - getPaddingEnd() - closeIcon.getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= iconStart) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    closeIconClickListener.onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
