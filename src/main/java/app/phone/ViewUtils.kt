/*
 * Collects the view helpers the screens share: toasts, edge-to-edge padding from window insets,
 * back-press callbacks, keyboard control and small view set-ups. Many public methods are aliases
 * that forward their arguments unchanged to one core helper per group (showToast,
 * applyWindowInsets, addOnBackPressedCallback, setSecureFlag, applyRipple), so changing a core
 * helper changes every alias of it. The object keeps no state of its own; the inset and back
 * helpers instead register listeners on the view or activity, which keep acting after the call
 * returns.
 */
package app.phone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/**
 * Small view helpers shared by the screens: toasts, edge-to-edge padding by the system bar and
 * keyboard insets, back handling, keyboard control and a few view set-ups.
 */
object ViewUtils {

    // ---- Toasts and messages. A fragment that is not attached shows nothing.

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        // With a resource id, makeText looks the string up in this context; duration is normally
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, resId, duration).show()
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        // A null text shows an empty toast instead of handing null to makeText.
        Toast.makeText(context, text ?: "", duration).show()
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(fragment: Fragment, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        // Hands off to the context overload, so the same lookup and defaults apply once the
        // fragment has a context.
        fragment.context?.let { showToast(it, resId, duration) }
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(fragment: Fragment, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        fragment.context?.let { showToast(it, text, duration) }
    }

    /**
     * From here on, each showToastRes, showMessage, showMessageRes and showText overload forwards
     * to the showToast overload with the same argument types.
     */
    @JvmStatic
    @JvmOverloads
    fun showToastRes(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) = showToast(context, resId, duration)

    @JvmStatic
    @JvmOverloads
    fun showToastRes(fragment: Fragment, resId: Int, duration: Int = Toast.LENGTH_SHORT) = showToast(fragment, resId, duration)

    @JvmStatic
    @JvmOverloads
    fun showMessage(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) = showToast(context, resId, duration)

    @JvmStatic
    @JvmOverloads
    fun showMessage(context: Context, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = showToast(context, text, duration)

    @JvmStatic
    @JvmOverloads
    fun showMessage(fragment: Fragment, resId: Int, duration: Int = Toast.LENGTH_SHORT) = showToast(fragment, resId, duration)

    @JvmStatic
    @JvmOverloads
    fun showMessage(fragment: Fragment, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = showToast(fragment, text, duration)

    @JvmStatic
    @JvmOverloads
    fun showMessageRes(fragment: Fragment, resId: Int, duration: Int = Toast.LENGTH_SHORT) = showToast(fragment, resId, duration)

    @JvmStatic
    @JvmOverloads
    fun showText(fragment: Fragment, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = showToast(fragment, text, duration)

    // ---- Edge to edge: pads a view by the system bar insets on the chosen sides (and by the
    // keyboard at the bottom with ime), keeping its own padding underneath.

    @JvmStatic
    @JvmOverloads
    fun applyWindowInsets(
        view: View,
        left: Boolean = false,
        top: Boolean = false,
        right: Boolean = false,
        bottom: Boolean = false,
        ime: Boolean = false,
        topInsets: Boolean = false,
        topPadding: Boolean = false,
        bottomInsets: Boolean = false,
        bottomPadding: Boolean = false
    ) {
        // The view's own padding is read once, when the listener is installed, so each insets pass
        // adds the bars to this base instead of to the padding the previous pass set. Padding that
        // other code sets later is replaced on the next pass.
        val padLeft = view.paddingLeft
        val padTop = view.paddingTop
        val padRight = view.paddingRight
        val padBottom = view.paddingBottom
        // topInsets and topPadding, like bottomInsets and bottomPadding, are further switches for
        // the same side: any one of them being true pads that side.
        val useTop = top || topInsets || topPadding
        val useBottom = bottom || bottomInsets || bottomPadding
        // A view holds one such listener, so a later call on the same view replaces this one, and
        // only the last call's sides apply.
        view.setOnApplyWindowInsetsListener { v, insets ->
            val types = WindowInsets.Type.systemBars() or (if (ime) WindowInsets.Type.ime() else 0)
            // With ime, the keyboard type is added to the mask, and getInsets then gives each side
            // the larger of the bar and keyboard insets. For example, a 48 px navigation bar with
            // an 800 px open keyboard gives a bottom of 800.
            val bars = insets.getInsets(types)
            // Example: with left and bottom requested, own padding of 16 on every side and bars of
            // left 0, top 24, bottom 48, the view gets 16, 16, 16, 64. The top stays 16 because it
            // was not requested. Setting ime alone also pads the bottom.
            v.setPadding(
                padLeft + if (left) bars.left else 0,
                padTop + if (useTop) bars.top else 0,
                padRight + if (right) bars.right else 0,
                padBottom + if (useBottom || ime) bars.bottom else 0
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Asks for a fresh insets pass, so the padding applies now instead of waiting for the next
        // time the system sends insets.
        view.requestApplyInsets()
    }

    /**
     * Forwards to applyWindowInsets without the extra top and bottom switches. Each applying or
     * configuring method below does the same, WebView ones included.
     */
    @JvmStatic
    @JvmOverloads
    fun applyInsets(view: View, left: Boolean = false, top: Boolean = false, right: Boolean = false,
                    bottom: Boolean = false, ime: Boolean = false) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    @JvmStatic
    @JvmOverloads
    fun applyWindowInsetsPadding(view: View, left: Boolean = false, top: Boolean = false, right: Boolean = false,
                                 bottom: Boolean = false, ime: Boolean = false) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    @JvmStatic
    fun applyLayoutFlags(view: View, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, ime: Boolean) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    @JvmStatic
    fun applyPrivacy(view: View, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, ime: Boolean) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    @JvmStatic
    fun applyPrivacyFlags(view: View, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, ime: Boolean) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    @JvmStatic
    fun configureFab(view: View, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, ime: Boolean) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    @JvmStatic
    fun configureView(view: View, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, ime: Boolean) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    @JvmStatic
    fun configureWebView(view: WebView, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, ime: Boolean) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    @JvmStatic
    fun configureWebViewSettings(view: WebView, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, ime: Boolean) =
        applyWindowInsets(view, left, top, right, bottom, ime)

    // ---- Back handling: onBack runs when Back is pressed while the callback is enabled.

    @JvmStatic
    fun addOnBackPressedCallback(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) {
        // Registered with the activity as its lifecycle owner, the callback only acts while the
        // activity is started and is removed when it is destroyed. A callback added later is asked
        // before earlier ones.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(enabled) {
            // No reference to the callback is kept, so its enabled state cannot change later. With
            // enabled false it never runs. With true it takes every Back press while active,
            // replacing the default back action.
            override fun handleOnBackPressed() {
                // The value onBack returns is discarded.
                onBack()
            }
        })
    }

    /**
     * This alias and those down to configureActivity register a back callback with the same three
     * arguments.
     */
    @JvmStatic
    fun registerBackHandler(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, enabled, onBack)

    @JvmStatic
    fun registerBackCallback(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, enabled, onBack)

    @JvmStatic
    fun setBackHandler(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, enabled, onBack)

    @JvmStatic
    fun guardBackPress(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, enabled, onBack)

    @JvmStatic
    fun setOnDismissAction(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, enabled, onBack)

    @JvmStatic
    fun runWhenInsetsReady(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, enabled, onBack)

    @JvmStatic
    fun runWhenReady(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, enabled, onBack)

    @JvmStatic
    fun configureActivity(activity: ComponentActivity, enabled: Boolean, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, enabled, onBack)

    /**
     * Passes true, so the callback takes Back presses from the moment it is added.
     */
    @JvmStatic
    fun showAlert(activity: ComponentActivity, onBack: () -> Any?) =
        addOnBackPressedCallback(activity, true, onBack)

    /** Goes back as if Back was pressed. */
    @JvmStatic
    fun navigateBack(activity: ComponentActivity) {
        // Goes through the dispatcher, so an enabled callback registered above handles the press
        // first. Only when no callback is enabled does the activity's default back action run.
        activity.onBackPressedDispatcher.onBackPressed()
    }

    @JvmStatic
    fun finishActivity(activity: Activity) {
        activity.finish()
    }

    /** A tap outside a dialog-styled screen closes it. */
    @JvmStatic
    fun handleOutsideTap(activity: Activity) {
        activity.finish()
    }

    /** Brings the system bars back, e.g. when a full-screen player shows its controls. */
    @JvmStatic
    fun handleSwipe(activity: Activity) {
        // insetsController exists from API 30 and may be null, and then nothing happens.
        activity.window.insetsController?.show(WindowInsets.Type.systemBars())
    }

    // ---- Keyboard.

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so hideSoftInputFromWindow still
        // gets a window token.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun dismissKeyboard(activity: Activity) = hideKeyboard(activity)

    @JvmStatic
    fun focusInput(editText: EditText) {
        // Focus comes first so that the field is the one the keyboard serves when showSoftInput
        // runs.
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    // ---- Field and view set-up.

    /** A secure field drops touches under other windows and is kept out of autofill. */
    @JvmStatic
    fun setSecureFlag(view: View, secure: Boolean) {
        view.filterTouchesWhenObscured = secure
        // NO_EXCLUDE_DESCENDANTS keeps the view's whole subtree out of autofill. Passing false
        // sets AUTO, not whatever value the view had before.
        view.importantForAutofill =
            if (secure) View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS else View.IMPORTANT_FOR_AUTOFILL_AUTO
    }

    @JvmStatic
    fun setPrivacyEnabled(view: View, secure: Boolean) = setSecureFlag(view, secure)

    @JvmStatic
    fun configureInput(view: View, secure: Boolean) = setSecureFlag(view, secure)

    @JvmStatic
    fun configureEditText(view: View, secure: Boolean) = setSecureFlag(view, secure)

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // A hidden view is GONE and takes no layout space; this method never sets INVISIBLE.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows a progress view and runs its animation, or stops and hides it. */
    @JvmStatic
    fun setAnimating(view: View, animating: Boolean) {
        // Visibility is set before the drawable is handled, so it changes even when the view has
        // no animatable drawable.
        view.visibility = if (animating) View.VISIBLE else View.GONE
        // The animated drawable is the image of an ImageView, the indeterminate drawable of a
        // ProgressBar, and the background of any other view.
        val drawable = when (view) {
            is ImageView -> view.drawable
            is ProgressBar -> view.indeterminateDrawable
            else -> view.background
        }
        // A null drawable, or one that is not Animatable, is left alone, and only the visibility
        // changes.
        if (drawable is Animatable) {
            if (animating) drawable.start() else drawable.stop()
        }
    }

    /** Gives a clickable view the theme's touch feedback. */
    @JvmStatic
    fun applyRipple(view: View) {
        val value = TypedValue()
        // The attribute is resolved against the view's theme. When it does not resolve, the
        // foreground is left as it was, but the view is still made clickable and focusable.
        if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            // Set as the foreground, so the view's existing background stays in place.
            view.foreground = view.context.getDrawable(value.resourceId)
        }
        view.isClickable = true
        view.isFocusable = true
    }

    /**
     * These four aliases all call applyRipple.
     */
    @JvmStatic
    fun setupButton(view: View) = applyRipple(view)

    @JvmStatic
    fun prepareButton(view: View) = applyRipple(view)

    @JvmStatic
    fun setupClickableView(view: View) = applyRipple(view)

    @JvmStatic
    fun setupDeleteButton(view: View) = applyRipple(view)

    /** Opens the system settings page of this app, where permissions are granted. */
    @JvmStatic
    fun openPermissionSettings(activity: Activity) {
        // The package URI selects this app's details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        // Started from the activity, so the settings screen opens on top of it without an extra
        // task flag.
        activity.startActivity(intent)
    }

    @JvmStatic
    fun isAppInForeground(activity: Activity): Boolean {
        // A system service that is not an ActivityManager gives false.
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager ?: return false
        // A null process list also gives false. Otherwise a process must carry this app's package
        // name and have foreground importance.
        return am.runningAppProcesses?.any {
            it.processName == activity.packageName &&
                it.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }
}
