package privacy

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.Collections
import java.util.WeakHashMap

// Small helpers for screens: toasts, back handling, dialogs shown once, window insets and
// switches changed by code.

fun Context.showToast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resId, duration).show()
}

fun Context.showToast(message: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message ?: "", duration).show()
}

fun showToast(context: Context, message: String?) = context.showToast(message)

fun Context.showToastRes(resId: Int) = showToast(resId)

fun Context.showToastResource(resId: Int) = showToast(resId)

fun Fragment.showToast(resId: Int, duration: Int = Toast.LENGTH_SHORT) = requireContext().showToast(resId, duration)

fun Fragment.showToast(message: CharSequence?, duration: Int = Toast.LENGTH_SHORT) =
    requireContext().showToast(message, duration)

fun Fragment.showToastRes(resId: Int) = requireContext().showToast(resId)

fun Fragment.showToastResource(resId: Int) = requireContext().showToast(resId)

/** Closes the top fragment of the activity's back stack. */
fun Activity.popFragment() {
    (this as FragmentActivity).supportFragmentManager.popBackStackImmediate()
}

/** Runs [onBack] instead of the default when the user goes back. */
fun ComponentActivity.setBackHandler(onBack: () -> Unit) {
    onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBack()
    })
}

/** Goes back as the back button would. */
fun ComponentActivity.navigateBack() = onBackPressedDispatcher.onBackPressed()

/** Shows the dialog under [tag] unless one with that tag is already shown. */
fun FragmentActivity.showIfNotShowing(tag: String, dialog: DialogFragment) {
    if (supportFragmentManager.findFragmentByTag(tag) == null) {
        dialog.show(supportFragmentManager, tag)
    }
}

fun FragmentActivity.showDialogFragment(tag: String, dialog: DialogFragment) = showIfNotShowing(tag, dialog)

fun FragmentActivity.showDialog(tag: String, dialog: DialogFragment) = showIfNotShowing(tag, dialog)

/** Ignores touches while another window covers this view. */
fun View.secureView() {
    filterTouchesWhenObscured = true
}

/**
 * Pads the view by the system bars on the chosen sides, keeping its own padding; with
 * [scrollUnder] a scrolling view draws its content under that padding.
 */
fun View.applyInsets(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    scrollUnder: Boolean = false,
    insetBottom: Boolean = false,
    paddingTop: Boolean = false,
) {
    val padTop = top || paddingTop
    val padBottom = bottom || insetBottom
    val start = intArrayOf(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom)
    if (scrollUnder && this is ViewGroup) {
        clipToPadding = false
    }
    setOnApplyWindowInsetsListener { view, insets ->
        val bars = insets.getInsets(android.view.WindowInsets.Type.systemBars())
        view.setPadding(
            start[0] + if (left) bars.left else 0,
            start[1] + if (padTop) bars.top else 0,
            start[2] + if (right) bars.right else 0,
            start[3] + if (padBottom) bars.bottom else 0,
        )
        insets
    }
    requestApplyInsets()
}

fun View.setEdgeSpacing(left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, scrollUnder: Boolean) =
    applyInsets(left, top, right, bottom, scrollUnder)

fun WebView.configureWebView(bottom: Boolean = false) = applyInsets(bottom = bottom)

fun View.setDefaultTypeStyle(bottom: Boolean = false) = applyInsets(bottom = bottom)

private val programmaticChanges: MutableSet<CompoundButton> = Collections.newSetFromMap(WeakHashMap())

/** Sets the checked state; with [programmatic] the change listener can tell it came from code. */
fun CompoundButton.setToggleState(checked: Boolean, programmatic: Boolean) {
    if (programmatic) programmaticChanges.add(this)
    try {
        isChecked = checked
    } finally {
        programmaticChanges.remove(this)
    }
}

/** True while [setToggleState] changes this button from code. */
fun CompoundButton.isProgrammaticChange(): Boolean = this in programmaticChanges
