package androidx.activity

import android.view.View
import androidx.annotation.RequiresApi

@RequiresApi(19)
internal object b_2 {
    /**
     * Wrapped under RequiresApi(19), the level View.isAttachedToWindow needs.
     */
    fun a(view: View): Boolean {
        return view.isAttachedToWindow
    }
}
