package com.dravenex.secureline.ui.view.dravenex.util;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;

/**
 * A text view over at most two lines that, when the text doesn't fit, cuts it in the middle
 * ("start…end"), so both the start and the end (such as a file's extension) stay visible.
 */
public class MiddleMultilineTextView extends SecureTextView {
    private static final int MAX_LINES = 2;
    private static final String ELLIPSIS = "\u2026";

    private CharSequence fullText = "";
    private boolean shortening;

    public MiddleMultilineTextView(Context context) {
        this(context, null);
    }

    public MiddleMultilineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(MAX_LINES);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!shortening) fullText = text != null ? text : "";
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) return;
        String text = fullText.toString();
        String shown = text;
        if (lineCount(text, width) > MAX_LINES) {
            int low = 0;
            int high = text.length();
            while (low < high) {
                int keep = (low + high + 1) / 2;
                if (lineCount(cut(text, keep), width) <= MAX_LINES) low = keep; else high = keep - 1;
            }
            shown = cut(text, low);
        }
        if (!shown.contentEquals(getText())) {
            shortening = true;
            setText(shown);
            shortening = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The first and last characters of the text, keep in all, around an ellipsis. */
    private static String cut(String text, int keep) {
        int head = (keep + 1) / 2;
        int tail = keep - head;
        return text.substring(0, head) + ELLIPSIS + text.substring(text.length() - tail);
    }

    private int lineCount(String text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build()
                .getLineCount();
    }
}
