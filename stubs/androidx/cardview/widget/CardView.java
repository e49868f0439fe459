// Stand-in for androidx.cardview's CardView: a FrameLayout drawn on a rounded card background.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Reads no app:card* attributes and adds no elevation shadow, unlike the real CardView, which does
 * both.
 */
public class CardView extends FrameLayout {
    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        card.setColor(0xFFFFFFFF);
        card.setCornerRadius(2 * context.getResources().getDisplayMetrics().density);
        if (getBackground() == null) {
            setBackground(card);
        }
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
        setBackground(card);
    }

    public float getRadius() {
        return card.getCornerRadius();
    }

}
