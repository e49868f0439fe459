package views

import android.content.Context
import android.widget.Toast

/** Shows the text in a toast from this context. */
fun Context.showToastText(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}
