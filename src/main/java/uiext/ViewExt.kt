package uiext

import android.content.Context
import android.view.View
import android.widget.Toast
import app.contact3.ContactStatus
import com.dravenex.sl2_valritor.R

/** Shows the text in a short toast from this context. */
fun Context.showTextToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

/** Makes the view reachable by accessibility services and keyboard focus. */
fun View.ensureAccessible() {
    isFocusable = true
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}

/** The status as shown to the user; an empty text for no status. */
fun ContactStatus?.statusText(context: Context): String = when (this) {
    ContactStatus.Pending -> context.getString(R.string.pending)
    ContactStatus.OptedIn -> context.getString(R.string.optedIn)
    ContactStatus.Blocked -> context.getString(R.string.blocked)
    ContactStatus.OptedOut -> context.getString(R.string.optedOut)
    null -> ""
}
