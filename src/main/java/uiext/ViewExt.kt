package uiext

import android.content.Context
import android.view.View
import android.widget.Toast

/** Shows the text in a short toast from this context. */
fun Context.showTextToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

/** Makes the view reachable by accessibility services and keyboard focus. */
fun View.ensureAccessible() {
    isFocusable = true
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}
