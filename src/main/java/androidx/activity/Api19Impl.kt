/*
 * Wraps View.isAttachedToWindow for callers running on API level 19 and above.
 */
package androidx.activity

import android.view.View
import androidx.annotation.RequiresApi

@RequiresApi(19)
internal object Api19Impl {
    fun isAttachedToWindow(view: View): Boolean {
        return view.isAttachedToWindow
    }
}
