/*
 * Text input whose emoji handling follows both a security policy and a per-view XML attribute.
 * Each constructor records the policy flag and the filters the superclass already set.
 * applyEmojiFilter then keeps those filters when emoji are both allowed and enabled, or otherwise
 * adds an input filter through NetComMigration.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.sl2_valritor.R;

import app.image.NetComMigration;

import app.security.SecurePolicyHolder;

public class EditTextEmoji extends SecureEditText {

    public boolean allowEmojis;
    public boolean emojiEnabled;
    /**
     * Snapshot of the filters present after superclass construction, restored when emoji are
     * permitted.
     */
    public InputFilter[] defaultFilters;

    public EditTextEmoji(Context context) {
        super(context);
        allowEmojis = SecurePolicyHolder.getInstance().getPolicy().isEmojiAllowed();
        // Without attributes, emoji are enabled on the view's side and only the policy decides.
        emojiEnabled = true;
        defaultFilters = getFilters();
        applyEmojiFilter(context);
    }

    public EditTextEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowEmojis = SecurePolicyHolder.getInstance().getPolicy().isEmojiAllowed();
        defaultFilters = getFilters();
        readAttributes(context, attrs, 0);
        applyEmojiFilter(context);
    }

    public EditTextEmoji(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        allowEmojis = SecurePolicyHolder.getInstance().getPolicy().isEmojiAllowed();
        defaultFilters = getFilters();
        readAttributes(context, attrs, defStyle);
        applyEmojiFilter(context);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditTextEmoji, defStyle, 0);

        // Defaults to true when the attribute is absent.
        emojiEnabled = array.getBoolean(0, true);

        array.recycle();
    }

    public final void applyEmojiFilter(Context context) {

        if (allowEmojis && emojiEnabled) {
            setFilters(new InputFilter[0]);
            setFilters(defaultFilters);
        } else {
            NetComMigration.addInputFilter(this, context, false);
        }
    }

    public boolean isEmojiEnabled() {
        return emojiEnabled;
    }

    public boolean isAllowEmojis() {
        return allowEmojis;
    }

    public void setAllowEmojisPolicy(boolean emojiAllowed) {
        // Only updates the flag; the filters change only when applyEmojiFilter runs again.
        allowEmojis = emojiAllowed;
    }
}
