// Stand-in for Material's TextInputLayout: a vertical LinearLayout around an EditText that passes its hint to the EditText and shows, below it, an error text and an optional "length / max" counter.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private final LinearLayout bottomRow;
    private final TextView errorView;
    private final TextView counterView;
    private CharSequence hint;
    private EditText editText;
    private boolean errorEnabled;
    private boolean counterEnabled;
    private int counterMaxLength = -1;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        hint = a.getText(0);
        a.recycle();
        bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(HORIZONTAL);
        errorView = new TextView(context);
        errorView.setTextColor(0xFFB00020);
        errorView.setVisibility(GONE);
        bottomRow.addView(errorView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        counterView = new TextView(context);
        counterView.setGravity(Gravity.END);
        counterView.setVisibility(GONE);
        bottomRow.addView(counterView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(bottomRow, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** An EditText goes above the error row and takes the layout's hint when it has none. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is just added as another child here, while Material's TextInputLayout
        // throws IllegalArgumentException when given a second one.
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            // Material moves the EditText's own hint into the layout's floating label; this stub
            // does the reverse, copying the layout's hint onto an EditText that has none, and
            // draws no label.
            if (hint != null && (editText.getHint() == null || editText.getHint().length() == 0)) {
                editText.setHint(hint);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateCounter();
                }
            });
        }
        int rowIndex = indexOfChild(bottomRow);
        super.addView(child, index < 0 || index > rowIndex ? rowIndex : index, params);
        updateCounter();
    }

    public EditText getEditText() {
        return editText;
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    /** A non-empty error turns the error on and shows it; null or empty hides it. */
    public void setError(CharSequence error) {
        if (error == null || error.length() == 0) {
            errorView.setText(null);
            errorView.setVisibility(GONE);
            return;
        }
        errorEnabled = true;
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
    }

    public CharSequence getError() {
        return errorEnabled && errorView.getVisibility() == VISIBLE ? errorView.getText() : null;
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            errorView.setText(null);
            errorView.setVisibility(GONE);
        }
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public void setCounterEnabled(boolean enabled) {
        counterEnabled = enabled;
        updateCounter();
    }

    public boolean isCounterEnabled() {
        return counterEnabled;
    }

    public void setCounterMaxLength(int maxLength) {
        counterMaxLength = maxLength;
        updateCounter();
    }

    public int getCounterMaxLength() {
        return counterMaxLength;
    }

    private void updateCounter() {
        counterView.setVisibility(counterEnabled ? VISIBLE : GONE);
        if (counterEnabled) {
            int length = editText == null ? 0 : editText.length();
            counterView.setText(counterMaxLength > 0 ? length + " / " + counterMaxLength : Integer.toString(length));
            counterView.setTextColor(counterMaxLength > 0 && length > counterMaxLength ? 0xFFB00020 : 0x8A000000);
        }
    }
}
