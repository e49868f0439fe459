/*
 * Composite view showing an icon with a small text badge, announced to accessibility as a button.
 * Construction inflates one of two layouts, chosen by a boolean XML attribute. It then reads icon
 * size, margins, drawable, background, tint, initial badge value and description from the
 * BadgedImageView styleable. Each badge setter and the visibility toggle end in
 * updateContentDescription, which rebuilds the spoken description from the default description
 * plus the badge: a count, a generic new-notifications phrase, or nothing. The icon setters act on
 * iconView directly and request a layout where its size or margins change.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.log.LogHelper;

import xf.TouchFilteredFrameLayout;

public class BadgedImageView extends TouchFilteredFrameLayout {
    public ImageView iconView;
    public SecureTextView badgeView;
    /**
     * Spoken description used when no badge applies; it stays empty if the view is built without
     * attributes.
     */
    public String defaultContentDescription = "";
    /**
     * When true, a numeric badge of 0 is made invisible by setBadgeValue(int).
     */
    public boolean hideBadgeOnZero = true;

    public BadgedImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public BadgedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BadgedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The styled attributes are read twice: once before inflation to pick the layout, since
     * iconView and badgeView exist only afterwards, and again to configure them. Each array is
     * recycled after use. Without attributes the plain layout is used, a warning is logged, and no
     * sizing or description is applied.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        //Set the inner layout
        if (attrs != null) {
            TypedArray badgedArr = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.BadgedImageView,
                    0, 0);

            boolean buttonTint = badgedArr.getBoolean(9, false);

            if (buttonTint) {
                LayoutInflater.from(getContext()).inflate(R.layout.badged_tintable_image_view_root, this);
            } else {
                LayoutInflater.from(getContext()).inflate(R.layout.badged_image_view_root, this);
            }

            badgedArr.recycle();
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.badged_image_view_root, this);
        }

        // Find views
        iconView = findViewById(R.id.icon);
        badgeView = findViewById(R.id.badgeText);

        if (attrs != null) {
            TypedArray badgedArr = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.BadgedImageView,
                    0, 0);

            // Index 7 supplies both height and width, so the icon is square, and a missing value
            // gives 0. Left and bottom margins are always 0, with top and right taken from indexes
            // 2 and 1.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconView.getLayoutParams());
            params.height = (int) badgedArr.getDimension(7, 0f);
            params.width = (int) badgedArr.getDimension(7, 0f);
            params.setMargins(0, (int) badgedArr.getDimension(2, 0f),
                    (int) (badgedArr.getDimension(1, 0f)), 0);
            iconView.setLayoutParams(params);
            requestLayout();

            //Set image
            Drawable icon = badgedArr.getDrawable(5);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }

            //Set icon background
            Drawable badgedIconBackground = badgedArr.getDrawable(6);
            // When index 6 yields no drawable, the same index is read as a color, falling back to
            // transparent.
            if (badgedIconBackground != null) {
                iconView.setBackground(badgedIconBackground);
            } else {
                int badgedIconBackgroundResId = badgedArr.getColor(6, getContext().getColor(R.color.transparent));
                iconView.setBackgroundColor(badgedIconBackgroundResId);
            }

            int tintColor = badgedArr.getColor(8,-1);
            // -1 marks an unset tint; as an ARGB int, -1 is also opaque white, so that color
            // leaves the icon without a filter.
            if (tintColor != -1) {
                iconView.setColorFilter(tintColor);
            }

            // Read before setBadgeValue so the initial badge already obeys it; with the default
            // value of 0, the badge starts hidden unless hiding on zero is turned off.
            hideBadgeOnZero = badgedArr.getBoolean(0, true);
            setBadgeValue(badgedArr.getInteger(3, 0));

            defaultContentDescription = badgedArr.getString(4);

            // A missing or blank description falls back to the generic button string.
            if(defaultContentDescription == null || defaultContentDescription.isBlank()) {
                defaultContentDescription = context.getString(R.string.button);
            }

            // Run again here because setBadgeValue above built the description while
            // defaultContentDescription was still empty.
            updateContentDescription();

            badgedArr.recycle();
        } else {
            LogHelper.warnCategorized("BadgedImageView", null, "Attr are null. View displayed incorrect!");
        }
    }

    public void setIconMarginsFromResources(@DimenRes int topMarginResource, @DimenRes int rightMarginResource) {
        // Copies the current params and replaces all margins, so left and bottom become 0.
        MarginLayoutParams params = new FrameLayout.LayoutParams(iconView.getLayoutParams());
        params.setMargins(0, (int) getResources().getDimension(topMarginResource),
                (int) getResources().getDimension(rightMarginResource), 0);
        iconView.setLayoutParams(params);
        requestLayout();
    }

    public void setIconMargins(float topMargin, float rightMargin) {
        MarginLayoutParams params = new FrameLayout.LayoutParams(iconView.getLayoutParams());
        params.setMargins(0, (int) (topMargin),
                (int) (rightMargin), 0);
        iconView.setLayoutParams(params);
        requestLayout();
    }

    public void setIconSize(@DimenRes int iconSizeResource) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconView.getLayoutParams());
        params.height = (int) getResources().getDimension(iconSizeResource);
        params.width = (int) getResources().getDimension(iconSizeResource);
        iconView.setLayoutParams(params);
        requestLayout();
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void clearIconColorFilter() {
        iconView.clearColorFilter();
    }

    /**
     * The multiply tint is set on both the drawable and the ImageView; the icon must already have
     * a drawable.
     */
    public void setNotSelectedColor(Context context) {
        iconView.getDrawable().clearColorFilter();
        iconView.clearColorFilter();
        iconView.getDrawable().setColorFilter(context.getColor(R.color.iconsColorAvailableScreen), PorterDuff.Mode.MULTIPLY);
        iconView.setColorFilter(context.getColor(R.color.iconsColorAvailableScreen), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Unlike setNotSelectedColor, only the drawable is tinted; the view's own filter stays
     * cleared.
     */
    public void setSelectedColor(Context context) {
        iconView.getDrawable().clearColorFilter();
        iconView.clearColorFilter();
        iconView.getDrawable().setColorFilter(context.getColor(R.color.dialpadSecureColor), PorterDuff.Mode.MULTIPLY);
    }

    public void setBadgeValue(int value) {
        if (hideBadgeOnZero && value == 0) {
            badgeView.setVisibility(INVISIBLE);
        } else {
            badgeView.setVisibility(VISIBLE);
        }
        // The text is set even when the badge is hidden, which is why updateContentDescription
        // checks visibility before the text.
        badgeView.setText(String.valueOf(value));
        updateContentDescription();
    }

    public void showAsteriskBadge() {
        // The char overload is chosen, so the badge shows regardless of hideBadgeOnZero. Because
        // "*" does not parse as a number, the description uses the generic new-notifications
        // phrase.
        setBadgeValue('*');

        updateContentDescription();
    }

    public void setColorFilter(@ColorRes int color) {
        iconView.setColorFilter(getContext().getColor(color));
    }

    public void setIconColorFilter(@ColorRes int color, PorterDuff.Mode mode) {
        iconView.setColorFilter(getContext().getColor(color), mode);
    }

    public void clearDrawableColorFilter() {
        iconView.getDrawable().clearColorFilter();
    }

    public void setBadgeValue(char badgeChar) {
        badgeView.setVisibility(VISIBLE);
        badgeView.setText(String.valueOf(badgeChar));

        updateContentDescription();
    }

    public void setBadgeVisibility(boolean visible) {
        badgeView.setVisibility(visible ? VISIBLE : INVISIBLE);
        updateContentDescription();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    public void setHideBadgeOnZero(boolean hideBadgeOnZero) {
        // Only stores the flag; the current badge's visibility changes on the next
        // setBadgeValue(int).
        this.hideBadgeOnZero = hideBadgeOnZero;
    }

    public Drawable getIconDrawable() {
        return iconView.getDrawable();
    }

    public ImageView getImageView() {
        return iconView;
    }

    public void setIconBytes(byte[] bytes) {
        // Null bytes clear the icon; otherwise the decoded bitmap is wrapped using the
        // application's resources.
        if (bytes != null) {
            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            BitmapDrawable bd = new BitmapDrawable(CTAppExtension.getAppContext().getResources(), b);
            iconView.setImageDrawable(bd);
        } else {
            iconView.setImageDrawable(null);
        }
    }

    public void setIconBackground(Drawable drawable) {
        iconView.setBackground(drawable);
    }

    public void setIconBackground(@ColorRes int color) {
        var badgedIconBackgroundResId = getContext().getColor(color);
        iconView.setBackgroundColor(badgedIconBackgroundResId);
    }

    /**
     * Worked cases: a hidden badge gives the default. A visible "3" gives the default, ". " and
     * the plural phrase for 3. A visible "0" or a negative number gives just the default. A
     * visible "*" gives the default plus the generic phrase, and empty text gives the default.
     */
    public final void updateContentDescription() {

        if(badgeView.getVisibility() != VISIBLE) {
            setContentDescription(defaultContentDescription);
            return;
        }
        CharSequence text = badgeView.getText();
        if (text != null && text.length() > 0) {

            Integer number = null;
            try {
                number = Integer.parseInt(text.toString());
            } catch (Exception ignore) {
            }

            if (number != null) {
                if (number <= 0) {
                    setContentDescription(defaultContentDescription);
                } else {
                    setContentDescription(defaultContentDescription + ". " + getContext().getResources().getQuantityString(R.plurals.hasNewNotificationsParam, number, number));
                }
            } else {

                setContentDescription(defaultContentDescription + ". " + getContext().getString(R.string.hasNewNotifications));
            }
        } else {
            setContentDescription(defaultContentDescription);
        }
    }
}
