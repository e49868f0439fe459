package app.phone

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes

// Extension forms of the ViewUtils helpers, as the Kotlin screens call them.

/** Pads the view by the system bars on the given sides. */
fun View.applySystemBarPadding(left: Boolean = false, top: Boolean = false, right: Boolean = false, bottom: Boolean = false) =
    ViewUtils.applyWindowInsets(this, left, top, right, bottom)

/** Goes back as the back button does. */
fun ComponentActivity.goBack() = ViewUtils.navigateBack(this)

/** Shows the error message [resId] as a long toast. */
fun Activity.showError(@StringRes resId: Int) = ViewUtils.showToast(this, resId, Toast.LENGTH_LONG)

/** Focuses the field and opens the keyboard for it. */
fun EditText.showKeyboard() = ViewUtils.focusInput(this)

/** Scrolls to the end of the content, once it is laid out. */
fun ScrollView.scrollToBottom() {
    post { fullScroll(View.FOCUS_DOWN) }
}

/** Spins the view (a sync icon) around its centre while [active]; stops it otherwise. */
fun View.setViewState(active: Boolean) {
    if (!active) {
        clearAnimation()
        return
    }
    if (animation != null) return
    startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 1000
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    })
}
