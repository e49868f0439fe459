/*
 * Shows a bottom sheet where the user picks which contact sources to show, then returns that
 * choice to the parent fragment. newInstance stores the current and allowed sources in the
 * arguments as int arrays of enum ordinals. onViewCreated ticks the matching checkboxes, hides
 * cloud and phone rows when they are not allowed, then wires the row taps. The apply button
 * collects the ticked boxes and, if there are any, posts them under REQUEST_KEY and dismisses the
 * sheet. The binding exists only between onCreateView and onDestroyView.
 */
package app.contact.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import app.contacts6.ContactSource
import app.ui.binding.FilterContactsBySourceDialogBinding
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FilterContactsBySourceBottomDialog :
    BottomSheetDialogFragment() {

    companion object {
        const val TAG = "FilterContactsBySourceBottomDialog"

        const val REQUEST_KEY = TAG + "_REQUEST_KEY"
        private const val SELECTED_SOURCES_PARAM = "SELECTED_SOURCES_PARAM"
        private const val ALLOWED_SOURCES_PARAM = "ALLOWED_SOURCES_PARAM"
        private const val SELECTED_SOURCES_RESULT = "SELECTED_SOURCES_RESULT"

        /**
         * All three readers decode an int array of ordinals back into ContactSource values through
         * ContactSource.fromOrdinal. A null bundle or a missing key gives an empty list.
         */
        private fun readSelectedSources(bundle: Bundle?): List<ContactSource> =
            bundle?.getIntArray(SELECTED_SOURCES_PARAM)?.map { ContactSource.fromOrdinal(it) }?.toMutableList() ?: arrayListOf()

        private fun readAllowedSources(bundle: Bundle?): List<ContactSource> =
            bundle?.getIntArray(ALLOWED_SOURCES_PARAM)?.map { ContactSource.fromOrdinal(it) }?.toMutableList() ?: arrayListOf()

        /**
         * This reader is public so that the listener registered for REQUEST_KEY can decode the
         * result bundle that createResultBundle builds.
         */
        fun readResultSources(bundle: Bundle?): List<ContactSource> =
            bundle?.getIntArray(SELECTED_SOURCES_RESULT)?.map { ContactSource.fromOrdinal(it) }?.toMutableList() ?: arrayListOf()

        fun newInstance(
            selectedSources: List<ContactSource>,
            allowedSources: List<ContactSource>
        ): FilterContactsBySourceBottomDialog {
            val dialog = FilterContactsBySourceBottomDialog()
            val bundle = Bundle().apply {
                // Each list is encoded in its own order with duplicates kept. For example,
                // [FAVOURITES, PHONE_CONTACTS] becomes a two-element array of those constants'
                // ordinals.
                putIntArray(SELECTED_SOURCES_PARAM, selectedSources.map { it.ordinal }.toIntArray())
                putIntArray(ALLOWED_SOURCES_PARAM, allowedSources.map { it.ordinal }.toIntArray())
            }
            dialog.arguments = bundle
            return dialog
        }

        private fun createResultBundle(selectedSources: List<ContactSource>): Bundle =
            Bundle().apply {
                putIntArray(SELECTED_SOURCES_RESULT, selectedSources.map { it.ordinal }.toIntArray())
            }


        // Event handlers
        private fun onFavouritesClicked(dialog: FilterContactsBySourceBottomDialog, view: View?) {
            dialog.run {
                binding?.favouritesCheckBox?.apply {
                    // Flips the row's checkbox, so a checked box becomes unchecked and an
                    // unchecked one becomes checked. When the binding is null, apply is skipped
                    // and nothing changes.
                    isChecked = !(binding?.favouritesCheckBox?.isChecked ?: false)
                }
            }
        }

        private fun onPhoneContactsClicked(dialog: FilterContactsBySourceBottomDialog, view: View?) {
            dialog.run {
                binding?.phoneContactsCheckBox?.apply {
                    isChecked = !(binding?.phoneContactsCheckBox?.isChecked ?: false)
                }
            }
        }

        private fun onSl2ContactsClicked(dialog: FilterContactsBySourceBottomDialog, view: View?) {
            dialog.run {
                binding?.sl2ContactsCheckBox?.apply {
                    isChecked = !(binding?.sl2ContactsCheckBox?.isChecked ?: false)
                }
            }
        }

        private fun onCompanyContactsClicked(dialog: FilterContactsBySourceBottomDialog, view: View?) {
            dialog.run {
                binding?.companyDirectoryCheckBox?.apply {
                    isChecked = !(binding?.companyDirectoryCheckBox?.isChecked ?: false)
                }
            }
        }

        private fun onCloudContactsClicked(dialog: FilterContactsBySourceBottomDialog, view: View?) {
            dialog.run {
                binding?.cloudO365CheckBox?.apply {
                    isChecked = !(binding?.cloudO365CheckBox?.isChecked ?: false)
                }
            }
        }

        private fun onConfirmClicked(dialog: FilterContactsBySourceBottomDialog, view: View?) {
            dialog.run {
                // Sources are added in checkbox order, not in the order the user tapped them. A
                // null binding leaves the list empty, which leads to the toast below.
                val selectedSources = mutableListOf<ContactSource>().apply {
                    binding?.run {
                        if (favouritesCheckBox.isChecked) {
                            add(ContactSource.FAVOURITES)
                        }
                        if (phoneContactsCheckBox.isChecked) {
                            add(ContactSource.PHONE_CONTACTS)
                        }
                        if (sl2ContactsCheckBox.isChecked) {
                            add(ContactSource.SL2_CONTACTS)
                        }
                        if (companyDirectoryCheckBox.isChecked) {
                            add(ContactSource.COMPANY_CONTACTS)
                        }
                        if (cloudO365CheckBox.isChecked) {
                            add(ContactSource.CLOUD_CONTACTS_O365)
                        }
                    }
                }
                // With nothing ticked, no result is sent and the sheet stays open, so the user has
                // to select at least one source.
                if (selectedSources.isEmpty()) {
                    Toast.makeText(requireContext(), R.string.pleaseSelectAtLeastOneContactsSource, Toast.LENGTH_LONG).show()
                } else {
                    returnSelectedSources(selectedSources)
                }
            }
        }
    }

    /**
     * This is set in onCreateView and cleared in onDestroyView, so every access goes through ?.
     * and becomes a no-op while no view exists.
     */
    var binding: FilterContactsBySourceDialogBinding? = null

    private fun bindClickListeners() {
        // Listeners go on the row containers, so a tap anywhere on a row toggles that row's
        // checkbox.
        binding?.favoritesContainer?.setOnClickListener {
            onFavouritesClicked(this, it)
        }
        binding?.phoneContactsContainer?.setOnClickListener {
            onPhoneContactsClicked(this, it)
        }
        binding?.sl2ContactsContainer?.setOnClickListener {
            onSl2ContactsClicked(this, it)
        }
        binding?.companyDirectoryContainer?.setOnClickListener {
            onCompanyContactsClicked(this, it)
        }
        binding?.cloudO365Container?.setOnClickListener {
            onCloudContactsClicked(this, it)
        }
        binding?.applyButton?.setOnClickListener {
            onConfirmClicked(this, it)
        }
    }

    fun returnSelectedSources(selectedSources: List<ContactSource>) {
        // The result goes to the parent fragment manager, so the caller must listen there with the
        // same REQUEST_KEY. The sheet is dismissed only after the result has been posted.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, createResultBundle(selectedSources))
        dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The layout is inflated without attaching it to the container, and the binding is stored
        // before root is returned so that onViewCreated can use it.
        return FilterContactsBySourceDialogBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The boxes are ticked from the arguments before the listeners are attached. Both steps
        // need the binding that onCreateView has already set.
        applySelectedSources()
        bindClickListeners()
    }

    fun applySelectedSources() {
        // If the dialog was built without newInstance, the arguments are null. Then no box is
        // ticked, no row is hidden, and only the cloud label below is set.
        val requestBundle = arguments

        // check the selected sources
        requestBundle?.run {
            readSelectedSources(requestBundle).forEach {
                when (it) {
                    ContactSource.FAVOURITES -> binding?.favouritesCheckBox?.apply { isChecked = true }
                    ContactSource.PHONE_CONTACTS -> binding?.phoneContactsCheckBox?.apply { isChecked = true }
                    ContactSource.SL2_CONTACTS -> binding?.sl2ContactsCheckBox?.apply { isChecked = true }
                    ContactSource.COMPANY_CONTACTS -> binding?.companyDirectoryCheckBox?.apply { isChecked = true }
                    ContactSource.CLOUD_CONTACTS_O365 -> binding?.cloudO365CheckBox?.apply { isChecked = true }
                }
            }

            // hide disallowed sources
            if (!readAllowedSources(requestBundle).contains(ContactSource.CLOUD_CONTACTS_O365)) {
                binding?.cloudO365Container?.apply {
                    isVisible = false
                }
                // The box is also unticked, because the loop above may have ticked it. For
                // example, with selected [CLOUD_CONTACTS_O365] and allowed [PHONE_CONTACTS], the
                // cloud box is ticked and then hidden and cleared, so confirming gives the toast.
                binding?.cloudO365CheckBox?.apply { isChecked = false }
            }

            if (!readAllowedSources(requestBundle).contains(ContactSource.PHONE_CONTACTS)) {
                binding?.phoneContactsContainer?.apply { isVisible = false }
                binding?.phoneContactsCheckBox?.apply { isChecked = false }
            }
        }

        // The visible label and the checkbox's content description come from the same string
        // resource, so accessibility services read the text that is shown. This runs even when the
        // arguments are null.
        binding?.cloudO365Text?.run {
            getString(R.string.cloudContactsExchange).let {
                text = it
                binding?.cloudO365CheckBox?.contentDescription = it
            }
        }
    }
}
