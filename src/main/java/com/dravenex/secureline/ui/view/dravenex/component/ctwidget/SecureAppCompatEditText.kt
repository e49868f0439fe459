/*
 * AppCompatEditText whose every constructor turns on filterTouchesWhenObscured, so the view
 * discards touches delivered while another visible window covers it. The single-argument
 * constructor passes null attributes.
 */
package com.dravenex.secureline.ui.view.dravenex.component.ctwidget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class SecureAppCompatEditText : AppCompatEditText {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        filterTouchesWhenObscured = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        filterTouchesWhenObscured = true
    }

    constructor(context: Context) : super(context, null) {
        filterTouchesWhenObscured = true
    }
}
