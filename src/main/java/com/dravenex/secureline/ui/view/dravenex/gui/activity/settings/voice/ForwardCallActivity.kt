/*
 * Shows the user's numbers and lets each one's relay type be changed from a spinner on its row. On
 * create it builds the layout, gets ForwardCallViewModel, wires click listeners and LiveData
 * observers, and asks the view model to load numbers from the database only if they were not
 * already fetched. Each mbnsList emission rebuilds the rows, and each row is tagged with its
 * MbnInfo. A spinner choice calls requestForwardCall, and the selectedMbnId observer then locks
 * the rows while that update runs. Errors, missing network and missing licence arrive as
 * ConsumableEvent values. A single hint popup is tracked in hintPopup and dismissed on destroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import dagger.hilt.android.AndroidEntryPoint

import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import com.microsoft.intune.mam.client.widget.MAMPopupWindow

import app.audio2.ForwardCallViewModel
import app.audio2.HiltBaseActivity
import app.contact3.MbnType
import app.contact3.RelayType
import app.contact3.appTypeLabel
import app.image.ConsumableEvent
import app.image.CountryUtils
import app.image.formatPhoneNumber
import app.model3.ContactNumber as MbnInfo
import app.net.tls.NetworkMonitor
import app.ui.binding.ActivityForwardCallBinding
import app.ui.binding.ForwardCallMbnItemBinding
import app.ui.binding.SimpleSpinnerDropdownItemBinding

import app.notify.SyncResult

import theme.ThemeUtils

import androidx.annotation.LayoutRes

@AndroidEntryPoint
class ForwardCallActivity : HiltBaseActivity() {
    private lateinit var binding: ActivityForwardCallBinding
    private lateinit var viewModel: ForwardCallViewModel
    /**
     * Holds the hint popup while it is shown, or null; it is cleared both by its own dismiss
     * callback and by dismissHintPopup.
     */
    private var hintPopup: PopupWindow? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        binding = ActivityForwardCallBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        applyEdgeToEdgeTo(binding.toolbar, false)
        applyEdgeToEdgeTo(binding.progressOverlay.root, false)
        viewModel = ViewModelProvider(this)[ForwardCallViewModel::class.java]
        bindListeners()
        observeViewModel()
        // The view model outlives the activity, so after recreation the list already sits in
        // mbnsList and is not loaded again; showMbns hides the progress bar.
        if (!viewModel.mbnsFetched) {
            binding.initializeProgressBar.isVisible = true
            viewModel.loadMbnsFromDb()
        }
    }

    private fun bindListeners() {
        binding.cancel.setOnClickListener(::closeActivity)
        binding.detailsHint.setOnClickListener(::onHintClicked)
    }

    private fun closeActivity(view: View) {
        finish()
    }

    private fun onHintClicked(view: View) {
        showHintPopup(view)
    }

    private fun observeViewModel() {
        // The overlay shows only for an explicit false, so a null connectivity value leaves it
        // hidden.
        NetworkMonitor.getInstance().connectedLiveData.observe(this) { isConnected ->
            binding.progressOverlay.root.isVisible = isConnected == false
        }
        viewModel.mbnsList.observe(this, ::showMbns)
        viewModel.errorMessage.observe(this, ::showErrorToast)
        viewModel.selectedMbnId.observe(this, ::onMbnInProgressChanged)
        viewModel.networkUnavailable.observe(this, ::showNoInternetError)
        viewModel.relayUnavailable.observe(this, ::showLicenseSnackbar)
    }

    private fun showMbns(mbns: List<MbnInfo>) {
        // Clearing first makes every emission rebuild the rows instead of appending duplicates.
        binding.voiceMbnsContainer.removeAllViews()
        binding.initializeProgressBar.isVisible = false
        binding.noItemsToDisplayBackText.isVisible = mbns.isEmpty()

        for (mbn in mbns) {
            val mbnItem = ForwardCallMbnItemBinding.inflate(layoutInflater, null, false)
            // The tag lets updateMbnProgress map each row back to its mbnId.
            mbnItem.root.tag = mbn
            mbnItem.mbnNumber.text = formatPhoneNumber(mbn.mbn)
            // The flag marks only a primary number whose primary type is Voice or
            // VoiceAndMessaging; INVISIBLE rather than GONE keeps the space, so the numbers stay
            // aligned.
            mbnItem.mbnPrimaryFlag.visibility = if (
                mbn.primary && (mbn.primaryType == MbnType.Voice.ordinal ||
                        mbn.primaryType == MbnType.VoiceAndMessaging.ordinal)
            ) View.VISIBLE else View.INVISIBLE
            mbnItem.mbnCountryFlag.setImageBitmap(CountryUtils.getFlagBitmap(this, mbn.countryCode))

            // A disabled number gets the error colour, and its spinner gets no adapter or
            // listener.
            if (mbn.disabled) {
                mbnItem.mbnNumber.setTextColor(
                    ThemeUtils.resolveColor(this, R.attr.colorError, getColor(R.color.errorColorDark))
                )
            } else {
                setupRelaySpinner(mbnItem.relayTypeSpinner, mbn)
            }

            // Index 0 puts each new row above the earlier ones, so the list [A, B, C] is shown as
            // C, B, A.
            binding.voiceMbnsContainer.addView(
                mbnItem.root,
                0,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * The labels follow RelayType.values() order, so setSelection by ordinal and
     * RelayType.fromInt(position) both depend on position matching the ordinal.
     */
    fun setupRelaySpinner(spinner: AppCompatSpinner, mbn: MbnInfo) {
        val adapter = RelayTypeAdapter(
            this,
            R.layout.simple_spinner_dropdown_item,
            RelayType.values().map {
                it.appTypeLabel(this)
            }.toTypedArray(),
        )
        // Availability is read once here; a later change to relayTypesAvailabilities reaches this
        // adapter only when the rows are rebuilt.
        viewModel.relayTypesAvailabilities.value?.let {
            adapter.itemStates = it
        }
        spinner.adapter = adapter
        spinner.setSelection(mbn.relayType.ordinal)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val relay = RelayType.fromInt(position) ?: return
                // A Spinner also reports its initial selection, so comparing with the stored
                // relayType keeps that first callback, and a re-pick of the current value, from
                // sending a request.
                if (mbn.relayType != relay) {
                    viewModel.requestForwardCall(mbn.mbnId, relay)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    fun showHintPopup(anchorView: View) {
        // Dropping any earlier popup first keeps repeated taps from stacking popups.
        dismissHintPopup()
        val root = layoutInflater.inflate(R.layout.ct_hint_popup, null)
        val popup = MAMPopupWindow(
            root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // Outside touches and focus let a tap elsewhere or Back close the popup, which then clears
        // hintPopup through onHintDismissed.
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.elevation = 20f
        root.findViewById<TextView>(R.id.text1).text = getString(R.string.forwardCallHint)
        popup.setOnDismissListener(::onHintDismissed)
        hintPopup = popup
        popup.showAsDropDown(anchorView)
    }

    fun dismissHintPopup() {
        // The dismiss listener is removed before dismissing, so onHintDismissed does not run
        // during an explicit teardown; hintPopup is cleared below in either case.
        hintPopup?.let { popup ->
            popup.setOnDismissListener(null)
            if (popup.isShowing) {
                popup.dismiss()
            }
        }
        hintPopup = null
    }

    private fun onHintDismissed() {
        hintPopup = null
    }

    private fun onMbnInProgressChanged(mbnId: Long?) {
        updateMbnProgress(mbnId)
    }

    private fun showErrorToast(errorMessage: ConsumableEvent<String>) {
        // The toast appears only when consume() yields a message.
        errorMessage.consume()?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showLicenseSnackbar(featureRequested: ConsumableEvent<Unit>) {
        featureRequested.consume()?.let {
            Snackbar.make(binding.cancel, R.string.featureRequiresLicense, Snackbar.LENGTH_LONG).apply {
                // The OK action does nothing itself; tapping a Snackbar action dismisses the
                // Snackbar.
                setAction(R.string.ok, ::onEmptyClick)
                setActionTextColor(getColor(R.color.mainBlueColor))
            }.show()
        }
    }

    private fun showNoInternetError(unit: ConsumableEvent<Unit>) {
        unit.consume()?.let {
            handleConnectionResult(this, SyncResult.NO_INTERNET_CONNECTION)
        }
    }

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onEmptyClick(v: View) {

        }
    }

    override fun onMAMDestroy() {
        // Closing the popup before the window goes away keeps it from outliving the activity.
        dismissHintPopup()
        super.onMAMDestroy()
    }

    class RelayTypeAdapter(
        context: Context,
        @LayoutRes resource: Int,
        items: Array<String>
    ) : ArrayAdapter<String>(context, resource, items){

        /**
         * Availability per relay type. True gives the primary text colour; false or a missing
         * entry gives the secondary colour.
         */
        var itemStates: Map<RelayType, Boolean> = emptyMap()

        /**
         * A fresh view is inflated on every call, and convertView is ignored.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView = SimpleSpinnerDropdownItemBinding.inflate(LayoutInflater.from(context), null, false)
            RelayType.fromInt(position)?.let {
                itemView.text.text = it.appTypeLabel(context)
                if (itemStates[it] == true) {
                    itemView.text.setTextColor(
                        ThemeUtils.resolveColor(context, android.R.attr.textColorPrimary, context.getColor(R.color.mainLightGrayColor)))
                } else {
                    itemView.text.setTextColor(
                        ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary, context.getColor(R.color.mainLightGrayColor)))
                }
            }
            return itemView.root
        }
    }

    /**
     * A null id means no update is running, so every spinner is enabled and visible and every
     * indicator is hidden. With rows 5 and 7 and id 7, both spinners are disabled, and row 7 swaps
     * its spinner for the progress indicator.
     */
    fun updateMbnProgress(mbn: Long?) {
        binding.voiceMbnsContainer.children.forEach {
            // This return leaves updateMbnProgress itself, so a child without an MbnInfo tag stops
            // the pass over the rows after it.
            val mbnInfo = it.tag as? MbnInfo ?: return
            val itemInProgress = it.findViewById<View>(R.id.itemInProgress)
            val spinner = it.findViewById<View>(R.id.relayTypeSpinner)
            // While an MBN is being updated, all spinners are locked and its own is replaced by a progress indicator
            spinner.isEnabled = mbn == null
            // Only the row whose mbnId matches hides its spinner and shows the indicator on the
            // next line.
            spinner.visibility = if (mbn != null && mbnInfo.mbnId == mbn) View.INVISIBLE else View.VISIBLE
            itemInProgress.isVisible = mbn != null && mbnInfo.mbnId == mbn
        }
    }
}
