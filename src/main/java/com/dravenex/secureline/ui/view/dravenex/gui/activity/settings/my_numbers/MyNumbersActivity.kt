/*
 * Shows the user's MBNs, each with its SIM and landline numbers, and lets the user add numbers,
 * label them and remove them. onMAMCreate inflates the layout, gets MyNumbersViewModel and calls
 * init, then wires the listeners and observers. Each mbnsLiveData emission rebuilds the whole list
 * through renderMbns, which calls addMbnHeader, addPhoneNumberRow and addDivider for every MBN.
 * Removal goes through showRemoveNumberDialog, which packs the phone and MBN ids into a
 * ConfirmDialog2 bundle; onDialogPositiveClick reads them back and calls viewModel.deleteNumber.
 * The view model's deleting, syncing and view-state data drive a blocking progress dialog, a
 * progress bar, the swipe spinner and toasts, while helpPopup and progressDialog are kept in
 * fields so onMAMDestroy can close them.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import androidx.annotation.StringRes
import app.mynumbers.di.MyNumbersBaseActivity
import app.ui.binding.ChangeMbnScreenItemBinding
import app.ui.binding.CtHintPopupBinding as HelpPopupBinding
import app.ui.binding.MyNumbersBinding
import app.ui.binding.RelatedNumberItemBinding
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import com.microsoft.intune.mam.client.widget.MAMPopupWindow
import app.contact3.MbnType
import app.contact3.PhoneNumberType
import app.contact3.RouteType
import app.dialog.AddMbnRelatedNumberLabelDialogFragment
import dialogs.ConfirmDialog2
import app.phone.formatForDisplay
import privacy.showToast
import privacy.showToastRes
import app.image.CountryUtils
import app.image.UiHelper
import dagger.hilt.android.AndroidEntryPoint
import ellelia.MbnRelatedNumber
import app.model3.ContactNumber
import app.navigation.IntentFactory
import theme.ThemeUtils

@AndroidEntryPoint
class MyNumbersActivity : MyNumbersBaseActivity(), ConfirmDialog2.Listener {

    companion object {
        /** The label dialog's result needs no handling here (the listener's body is empty). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun forwardFragmentResult(requestKey: String, bundle: Bundle) {
        }

        /** The snackbar's OK action only dismisses it. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onNoOpClick(view: View) {
        }
    }

    private lateinit var viewBinding: MyNumbersBinding
    private lateinit var viewModel: MyNumbersViewModel
    /**
     * Computed on first access and then reused, so the theme is read once per activity rather than
     * once per disabled header; it falls back to errorColorDark when colorError cannot be
     * resolved.
     */
    val errorColor: Int by lazy {
        ThemeUtils.resolveColor(this, R.attr.colorError, getColor(R.color.errorColorDark))
    }
    /**
     * Also lazy, and shared by addDivider and addMbnHeader, so the large and small dividers get
     * the same colour.
     */
    val dividerColor: Int by lazy {
        ThemeUtils.resolveColor(this, R.attr.dividerBackgroundColor, getColor(R.color.mainGrayColor))
    }
    /**
     * Non-null only between showProgressDialog and hideProgressDialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the open help popup; the popup's dismiss listener or dismissHelpPopup sets it back to
     * null.
     */
    private var helpPopup: PopupWindow? = null

    /**
     * This request code and the two bundle keys below are written by showRemoveNumberDialog and
     * read by onDialogPositiveClick. If one side is renamed without the other, Bundle.getLong
     * returns 0 for the missing key, so every removal ends in the error toast.
     */
    private val removeNumberRequestCode = 1
    private val removeNumberIdExtra = "REMOVE_NUMBER_ID_EXTRA"
    private val mbnIdExtra = "MBN_ID_EXTRA"

    override fun onDialogNegativeClick() = Unit

    /**
     * viewBinding and viewModel are lateinit, so they must be assigned before setupClickListeners,
     * observeViewModel and setupSwipeRefresh run. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onMAMCreate(bundle: Bundle?) {
        super.onMAMCreate(bundle)
        viewBinding = MyNumbersBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)

        applyEdgeToEdgeTo(viewBinding.nestedScrollView, false)

        viewModel = ViewModelProvider(this)[MyNumbersViewModel::class.java]
        viewModel.init()

        setupClickListeners()
        observeViewModel()
        setupSwipeRefresh()
        registerFragmentResultListener()
    }

    override fun onMAMDestroy() {
        super.onMAMDestroy()
        // Closes the popup and the dialog so that neither window is left attached to a destroyed
        // activity.
        dismissHelpPopup()
        hideProgressDialog()
    }

    /**
     * Only the remove-number request is handled here. A null bundle gives null ids, and a missing
     * key gives 0; both fail the check below and show the error toast instead of deleting
     * anything.
     */
    override fun onDialogPositiveClick(requestCode: Int, extras: Bundle?) {
        if (requestCode == removeNumberRequestCode) {
            val phoneId = extras?.getLong(removeNumberIdExtra)
            val mbnId = extras?.getLong(mbnIdExtra)
            if (phoneId != null && phoneId > 0 && mbnId != null && mbnId > 0) {
                viewModel.deleteNumber(phoneId, mbnId)
            } else {
                showToastRes(R.string.errorOccurredTryAgain)
            }
        }
    }

    private fun setupSwipeRefresh() {
        viewBinding.swipeToRefresh.setColorSchemeResources(R.color.mainBlueColor)
        // A pull-down starts a profile sync. The spinner is turned off later through the
        // PullDownSync state's isSyncing value.
        viewBinding.swipeToRefresh.setOnRefreshListener {
            viewModel.startProfileSync()
        }
    }

    private fun observeViewModel() {
        viewModel.mbnsLiveData.observe(this) { mbns ->
            renderMbns(mbns)
        }
        // isLoading is nullable, so a null value counts as false and hides the dialog.
        viewModel.deletingState.observe(this) { isLoading: Boolean? ->
            if (isLoading == true) showProgressDialog(R.string.pleaseWait) else hideProgressDialog()
        }
        viewModel.profileSyncing.observe(this) { isSyncing ->
            viewBinding.progressBar.visibility = if (isSyncing == true) View.VISIBLE else View.GONE
        }
        // Each event is consumed as it is handled, and a null result from consume() changes
        // nothing on screen. For ErrorApi, a null or blank text such as "  " falls back to
        // errorOccurredTryAgain.
        viewModel.viewState.observe(this) { event ->
            when (val state = event.consume()) {
                null -> Unit
                is MyNumbersState.Loading -> finish()
                is MyNumbersState.ErrorApi -> showToast(
                    state.errorText.takeUnless(String?::isNullOrBlank) ?: getString(R.string.errorOccurredTryAgain)
                )
                is MyNumbersState.Idle -> showToastRes(R.string.noNetworkConnection)
                is MyNumbersState.PullDownSync -> viewBinding.swipeToRefresh.isRefreshing = state.isSyncing
            }
        }
    }

    private fun setupClickListeners() {
        viewBinding.backButton.setOnClickListener { finish() }
        // Each click creates a new popup anchored below the help button.
        viewBinding.helpButton.setOnClickListener { anchor ->
            val text = getString(R.string.myNumbersHelpPopupDescription)
            // The help string is parsed as legacy HTML; createHelpPopup shows the raw text if the
            // parsed result is null.
            helpPopup = createHelpPopup(anchor, text, Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
        }
    }

    /**
     * Because the popup is focusable and outside-touchable, a tap outside it or the back key
     * closes it. The caller stores the returned window in helpPopup.
     */
    private fun createHelpPopup(anchor: View, rawText: String, html: Spanned?): PopupWindow {
        val itemBinding = HelpPopupBinding.inflate(layoutInflater, null, false)
        val popupWindow = MAMPopupWindow(itemBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.elevation = 20f
        itemBinding.text1.text = html ?: rawText
        popupWindow.showAsDropDown(anchor)
        // When the popup closes, this listener clears helpPopup so the field does not keep a
        // closed window.
        popupWindow.setOnDismissListener { helpPopup = null }
        return popupWindow
    }

    /**
     * If a dialog is already showing, only its message changes, so repeated true emissions do not
     * stack dialogs. The dialog cannot be cancelled, so the user cannot close it while a deletion
     * is running; only hideProgressDialog closes it.
     */
    private fun showProgressDialog(@StringRes resId: Int) {
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(getString(resId))
            return
        }
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(getString(resId))
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    /**
     * Works whether or not a dialog exists. The field is cleared either way, so the next
     * showProgressDialog builds a new dialog.
     */
    private fun hideProgressDialog() {
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
        progressDialog = null
    }

    private fun dismissHelpPopup() {
        // The dismiss listener is removed before dismissing, and the field is then cleared
        // directly.
        helpPopup?.let { popup ->
            popup.setOnDismissListener(null)
            if (popup.isShowing) popup.dismiss()
        }
        helpPopup = null
    }

    /**
     * Clears the container on every emission and rebuilds it, so rows are not duplicated across
     * refreshes. An empty list only shows emptyListContainer.
     */
    fun renderMbns(mbns: List<ContactNumber>) {
        viewBinding.numbersList.removeAllViews()

        if (mbns.isEmpty()) {
            viewBinding.emptyListContainer.visibility = View.VISIBLE
            return
        }
        viewBinding.emptyListContainer.visibility = View.GONE

        mbns.forEachIndexed { index, mbnMetadata ->
            val totalPhoneNumbers = mbnMetadata.simNumbers.size + mbnMetadata.landlineNumbers.size
            // SIM and landline numbers count against one shared limit. For example, 2 SIM plus 1
            // landline gives 3, and with maxPhoneNumbers at 3 the add row is blocked because 3 >=
            // 3.
            val isAddOptionDisabled = totalPhoneNumbers >= viewModel.maxPhoneNumbers

            addMbnHeader(mbnMetadata, viewBinding.numbersList)

            // isSinglePhoneNumberInMbn is counted per number type. One SIM next to two landlines
            // still marks that SIM as single, which affects the wording of the remove dialog.
            mbnMetadata.simNumbers.forEach { number ->
                addPhoneNumberRow(
                    number,
                    mbnMetadata.mbnId,
                    mbnMetadata.routeType,
                    mbnMetadata.simNumbers.size <= 1,
                    isAddOptionDisabled,
                    viewBinding.numbersList
                )
            }
            mbnMetadata.landlineNumbers.forEach { number ->
                addPhoneNumberRow(
                    number,
                    mbnMetadata.mbnId,
                    mbnMetadata.routeType,
                    mbnMetadata.landlineNumbers.size <= 1,
                    isAddOptionDisabled,
                    viewBinding.numbersList
                )
            }

            // row for adding a number to this MBN
            if (viewModel.simCallingActive) {
                // Passing null makes addPhoneNumberRow draw the add row instead of a number row.
                addPhoneNumberRow(
                    null,
                    mbnMetadata.mbnId,
                    mbnMetadata.routeType,
                    false,
                    isAddOptionDisabled,
                    viewBinding.numbersList
                )
            }

            // Dividers go only between MBN blocks, so three MBNs get two dividers.
            if (index < mbns.size - 1) {
                addDivider(viewBinding.numbersList)
            }
        }
    }

    /**
     * The height comes from the dividerLarge dimension, truncated to whole pixels by toInt().
     */
    fun addDivider(insertPoint: ViewGroup) {
        val divider = View(this, null, 0, R.style.profileSectionDivider)
        divider.setBackgroundColor(dividerColor)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimension(R.dimen.dividerLarge).toInt(),
        )
        insertPoint.addView(divider, params)
    }

    fun addMbnHeader(mbnMetadataBean: ContactNumber, insertPoint: ViewGroup) {
        val itemBinding = ChangeMbnScreenItemBinding.inflate(layoutInflater, null, false)
        // The badge needs both the primary flag and a primaryType equal to the VoiceAndMessaging
        // or Voice ordinal. Because these are Int ordinals, reordering MbnType changes which MBNs
        // count as primary.
        val isPrimary = mbnMetadataBean.primary && (
                mbnMetadataBean.primaryType == MbnType.VoiceAndMessaging.ordinal ||
                        mbnMetadataBean.primaryType == MbnType.Voice.ordinal
                )
        itemBinding.mbnPrimaryFlag.visibility = if (isPrimary) View.VISIBLE else View.GONE
        itemBinding.mbnMessageIcon.visibility = View.GONE
        itemBinding.mbnCallIcon.visibility = View.GONE
        itemBinding.mbnNumber.text = mbnMetadataBean.mbn.formatForDisplay()
        itemBinding.mbnPhoneProvisionedChannels.visibility = View.VISIBLE
        // A missing bound SIM is shown as the literal "none" inside the boundSimNumberParam text.
        val comment = (mbnMetadataBean.boundSimNumber?.formatForDisplay() ?: "none").let {
            getString(R.string.boundSimNumberParam, it)
        }
        // A primary MBN gets the primaryMbn text on its own line above the bound-SIM line.
        itemBinding.mbnPhoneProvisionedChannels.text = if (isPrimary) "${getString(R.string.primaryMbn)}\n$comment" else comment
        itemBinding.mbnCountryFlag.setImageBitmap(CountryUtils.getCountryFlag(this, mbnMetadataBean.countryCode))
        // No reset branch is needed, because headers are freshly inflated on each render.
        if (mbnMetadataBean.disabled) itemBinding.mbnNumber.setTextColor(errorColor)
        itemBinding.root.contentDescription = "${if (isPrimary) getString(R.string.primaryMbn) else getString(R.string.mbn)}: ${itemBinding.mbnNumber.text}"
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        insertPoint.addView(itemBinding.root, params)

        // Every header gets a thin dividerSmall line below it, separate from the large dividers
        // between MBN blocks.
        val divider = View(this, null, 0, R.style.profileSectionDivider).apply {
            setBackgroundColor(dividerColor)
        }
        val dividerParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimension(R.dimen.dividerSmall).toInt(),
        )
        insertPoint.addView(divider, dividerParams)
    }

    /**
     * A null related draws the add row, and any other value draws a number row. addOptionBlocked
     * matters only for the add row, and isSinglePhoneNumberInMbn is only passed on to
     * showRemoveNumberDialog.
     */
    fun addPhoneNumberRow(
        related: MbnRelatedNumber?,
        relatedMbnId: Long,
        relatedMbnRouteType: RouteType,
        isSinglePhoneNumberInMbn: Boolean,
        addOptionBlocked: Boolean,
        insertPoint: ViewGroup
    ) {
        val rowBinding = RelatedNumberItemBinding.inflate(layoutInflater, null, false)
        if (related == null) {
            rowBinding.phoneTypeIcon.setImageResource(R.drawable.add_circle_48px)
            rowBinding.label.text = getString(R.string.addNumber)
            rowBinding.number.visibility = View.GONE
            rowBinding.editLabelButton.visibility = View.GONE
            rowBinding.addButton.visibility = View.GONE
            rowBinding.deleteButton.visibility = View.GONE
            rowBinding.preferred.visibility = View.GONE

            // if add blocked, show tip, but ignore click
            if (addOptionBlocked) {
                // The colour is resolved from the row container's context, with mainGrayColor as
                // the fallback.
                val secondaryColor = ThemeUtils.resolveColor(insertPoint.context, android.R.attr.textColorSecondary, insertPoint.context.getColor(R.color.mainGrayColor))
                rowBinding.phoneTypeIcon.setColorFilter(secondaryColor)
                rowBinding.label.setTextColor(secondaryColor)
                rowBinding.root.setOnClickListener {
                    // LENGTH_INDEFINITE keeps the hint on screen until the OK action, whose click
                    // dismisses the snackbar.
                    Snackbar.make(
                        viewBinding.root,
                        getString(R.string.maxNumberOfMbnNumbersIsX, viewModel.maxPhoneNumbers.toString()),
                        Snackbar.LENGTH_INDEFINITE
                    ).setAction(R.string.ok) { }.show()
                }
            } else {
                rowBinding.root.contentDescription = getString(R.string.addNumber)

                rowBinding.root.setOnClickListener {
                    // Opens the add-number screen for this row's MBN id.
                    startActivity(IntentFactory.newAddNumberToMbnIntent(this, relatedMbnId, false))
                }
            }
        } else {
            // Landline numbers get the desk-phone icon; every other type gets the SIM icon.
            rowBinding.phoneTypeIcon.setImageResource(if (related.numberType == PhoneNumberType.Landline) R.drawable.deskphone_outline_24px else R.drawable.sim_card_outline_24px)
            rowBinding.number.text = related.phoneNumber.formatForDisplay()
            // Here routeType is a Boolean on the number. It shows the preferred badge and is
            // passed as isPreferred to the remove dialog.
            rowBinding.preferred.visibility = if (related.routeType) View.VISIBLE else View.GONE

            // edit mode
            if (viewModel.simCallingActive) {
                // if label missing, show add label button
                if (related.label.isBlank()) {
                    // With a blank label, the add button stays visible and the edit button is
                    // hidden.
                    rowBinding.label.text = ""
                    rowBinding.editLabelButton.visibility = View.GONE
                    rowBinding.addButton.setOnClickListener { showAddLabelDialog(related) }
                } else {
                    // if label present, show edit label button
                    rowBinding.label.text = related.label
                    rowBinding.addButton.visibility = View.GONE
                    rowBinding.editLabelButton.setOnClickListener { showAddLabelDialog(related) }
                }

                // The MBN's RouteType and the number's own routeType flag both go to the dialog,
                // which uses them to pick the message.
                rowBinding.deleteButton.setOnClickListener {
                    showRemoveNumberDialog(
                        related.id,
                        relatedMbnId,
                        relatedMbnRouteType,
                        related.routeType,
                        isSinglePhoneNumberInMbn,
                        related.numberType
                    )
                }
            } else {
                // Without SIM calling the row is read-only, and all three buttons are hidden.
                rowBinding.editLabelButton.visibility = View.GONE
                rowBinding.addButton.visibility = View.GONE
                rowBinding.deleteButton.visibility = View.GONE
                rowBinding.label.text = if (related.label.isBlank()) "" else related.label
            }

            // These descriptions read the label and number texts, so they must stay after the
            // branches above that set those texts.
            rowBinding.addButton.contentDescription = "${getString(R.string.add)} ${getString(R.string.phone_number)}: ${rowBinding.label.text}, ${rowBinding.number.text}"
            rowBinding.editLabelButton.contentDescription = "${getString(R.string.editLabel)} ${getString(R.string.phone_number)}: ${rowBinding.label.text}, ${rowBinding.number.text}"
            rowBinding.deleteButton.contentDescription = "${getString(R.string.delete)} ${getString(R.string.phone_number)}: ${rowBinding.label.text}, ${rowBinding.number.text}"
            rowBinding.root.contentDescription = "${if (related.numberType == PhoneNumberType.Landline) getString(R.string.landline) else getString(R.string.simNumber)}: ${rowBinding.label.text}, ${rowBinding.number.text}"
        }

        // Both kinds of row are added full width with wrap-content height.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        insertPoint.addView(rowBinding.root, params)
    }

    fun showRemoveNumberDialog(
        phoneId: Long,
        mbnId: Long,
        mbnRouteType: RouteType,
        isPreferred: Boolean,
        isSinglePhoneNumberInMbn: Boolean,
        type: PhoneNumberType,
    ) {
        val isSimCalling = mbnRouteType == RouteType.SIM_CALLING
        // The first matching case wins. Any landline gets the generic message. A SIM-calling MBN
        // whose only SIM number is preferred gets the preferred-unique text, and if that number is
        // not preferred it gets the unique text. A preferred number that is single in a
        // non-SIM-calling MBN falls through to the generic text.
        val messageId = when {
            type == PhoneNumberType.Landline ->  R.string.doYouWantToRemoveMbnRelatedPhoneNumber
            isSimCalling && isPreferred && isSinglePhoneNumberInMbn -> R.string.doYouWantToRemoveMbnRelatedPhoneNumberIsPreferredUniqueSimCalling
            isSimCalling && isSinglePhoneNumberInMbn -> R.string.doYouWantToRemoveMbnRelatedPhoneNumberIsUniqueSimCalling
            isPreferred && !isSinglePhoneNumberInMbn -> R.string.doYouWantToRemoveMbnRelatedPhoneNumberIsPreferred
            else -> R.string.doYouWantToRemoveMbnRelatedPhoneNumber
        }
        val message = getString(messageId)

        val dialogConfig = ConfirmDialog2.Config().apply {
            this.message = message
            this.requestCode = removeNumberRequestCode
        }
        // These are the ids that onDialogPositiveClick reads back and requires to be greater than
        // 0.
        val arguments = Bundle().apply {
            putLong(removeNumberIdExtra, phoneId)
            putLong(mbnIdExtra, mbnId)
        }
        UiHelper.showDialog(this, ConfirmDialog2.DIALOG_TAG, ConfirmDialog2.newInstance(dialogConfig, arguments))
    }

    fun showAddLabelDialog(number: MbnRelatedNumber) {
        // The dialog receives the number and the view model's userId and is shown under a fixed
        // tag.
        UiHelper.showDialog(
            this,
            "AddMbnRelatedNumberLabelDialogFragment",
            AddMbnRelatedNumberLabelDialogFragment.newInstance(number, viewModel.userId),
        )
    }

    fun registerFragmentResultListener() {
        // With this activity as the lifecycle owner, the fragment manager removes the listener
        // when the activity is destroyed.
        supportFragmentManager.setFragmentResultListener(
            "AddMbnRelatedNumberLabelDialogFragment_RESULT_REQUEST_KEY",
            this,
        ) { _, _ -> }
    }
}
