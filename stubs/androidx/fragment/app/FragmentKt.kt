// Stand-in for androidx.fragment's Fragment.setFragmentResult extension: sets the result on the parent FragmentManager.
@file:JvmName("FragmentKt")

package androidx.fragment.app

import android.os.Bundle

fun Fragment.setFragmentResult(requestKey: String, result: Bundle) {
    parentFragmentManager.setFragmentResult(requestKey, result)
}
