package utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** Shows the dialog as a child of the fragment under the tag, unless one is already shown. */
fun showChildDialog(parent: Fragment, tag: String, dialog: DialogFragment) {
    val manager = parent.childFragmentManager
    if (manager.findFragmentByTag(tag) == null) {
        dialog.show(manager, tag)
    }
}

/**
 * Shows the dialog beside the fragment under the tag, with the fragment as the target that gets
 * the dialog's result for [requestCode].
 */
@Suppress("DEPRECATION")
fun showTargetDialog(target: Fragment, tag: String, dialog: DialogFragment, requestCode: Int) {
    val manager = target.parentFragmentManager
    if (manager.findFragmentByTag(tag) == null) {
        dialog.setTargetFragment(target, requestCode)
        dialog.show(manager, tag)
    }
}
