/*
 * Shows the user's numbers as rows, each with a SIM-calling toggle and a picker for the preferred
 * SIM number, and passes the user's choices to CallViaSimViewModel. onMAMCreate binds the layout
 * and inits the view model first, then wires click listeners, LiveData observers and fragment
 * result listeners, so viewBinding and viewModel are set before any callback can touch them. Each
 * mbnList emission rebuilds every row from scratch. Toggles call setSimCallingState, and the
 * picker opens a bottom dialog whose result returns through a fragment result listener to
 * selectDevicePreferred. One-shot SimCallingResult events become navigation, toasts, snackbars,
 * toggle resets or a SIM binding dialog.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.sim_calling

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.PopupWindow
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView
import com.dravenex.sl2_valritor.R
import com.google.android.material.snackbar.Snackbar
import com.microsoft.intune.mam.client.widget.MAMPopupWindow
import dagger.hilt.android.AndroidEntryPoint
import base.BaseActivity
import theme.ThemeUtils
import androidx.annotation.StringRes
import app.clicks.SelectSimNumberOfDeviceBottomDialog
import app.contact3.MbnType
import app.contact3.RouteType
import app.image.CountryUtils
import app.image.ConsumableEvent
import privacy.showDialog
import app.model3.ContactNumber
import app.navigation.IntentFactory
import app.ui.binding.CallViaSimMbnActivityBinding
import app.ui.binding.CallViaSimScreenItemBinding
import app.ui.binding.CtHintPopupBinding
import dialogs.GenericOptionsBottomDialog
import ellelia.MbnRelatedNumber
import app.phone.formatForDisplay
import privacy.isProgrammaticChange
import privacy.setToggleState
import privacy.showToast

@AndroidEntryPoint
class CallViaSimActivity : BaseActivity() {

    private lateinit var viewModel: CallViaSimViewModel
    private lateinit var viewBinding: CallViaSimMbnActivityBinding
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds only the snackbar created for the adding-SIM-number-required event, so dismissSnackbar
     * can clear it on destroy; the deprecated-error snackbar is not kept here.
     */
    private var snackbar: Snackbar? = null
    /**
     * Holds the hint popup while it is showing; the popup's own dismiss listener sets this back to
     * null.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Lazy so the theme is read only once the activity context is ready; falls back to the fixed
     * color when the theme does not define the attribute.
     */
    private val errorColor: Int by lazy {
        ThemeUtils.getThemeColor(this, R.attr.colorError, getColor(R.color.errorColorDark))
    }
    private val dividerColor: Int by lazy {
        ThemeUtils.getThemeColor(this, R.attr.dividerBackgroundColor, getColor(R.color.mainGrayColor))
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = CallViaSimMbnActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // init runs before observers attach; LiveData hands each new observer its latest value, so
        // data loaded by init still reaches renderMbns.
        viewModel = ViewModelProvider(this)[CallViaSimViewModel::class.java]
        viewModel.init()

        setupClickListeners()
        observeViewModel()
        registerFragmentResultListeners()
    }

    /**
     * A dialog, popup or snackbar left showing after the activity is destroyed would outlive its
     * window, so all three are closed here.
     */
    override fun onMAMDestroy() {
        super.onMAMDestroy()
        dismissPopup()
        dismissProgressDialog()
        dismissSnackbar()
    }

    fun dismissSnackbar() {
        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
            snackbar = null
        }
    }
    // --- Observers & Listeners ---

    private fun registerFragmentResultListeners() {
        // Result of the SIM binding dialog shown for
        // ErrorSwitchingSimCallingBindingSimNumberRequired; the list is refreshed only when a
        // bound number came back, and SIM calling is enabled only if the bundle also carries the
        // enable flag.
        supportFragmentManager.setFragmentResultListener(
            "SelectSimNumberOfDeviceBottomDialog_REQUEST_KEY",
            this
        ) { requestKey: String, bundle: Bundle ->

            if (requestKey != "SelectSimNumberOfDeviceBottomDialog_REQUEST_KEY") return@setFragmentResultListener

            val result = SelectSimNumberOfDeviceBottomDialog.extractBoundNumberResult(bundle)
            if (result != null) {
                viewModel.refreshMbnsList()
                if (bundle.getBoolean("ENABLE_SIM_CALLING_PARAM")) {
                    viewModel.onEnableSimCallingIfNotEnabled(result.mbnId)
                }
            }
        }

        // Result of the picker opened by showGenericOptions: the option data is the chosen SIM
        // number, or null for the leading "All" entry, and the dialog data is the row's
        // ContactNumber. Nothing happens when no option was selected or the ContactNumber is
        // missing.
        supportFragmentManager.setFragmentResultListener(
            "GENERIC_OPTIONS_REQUEST_KEY",
            this
        ) { requestKey: String, bundle: Bundle ->
            if (requestKey != "GENERIC_OPTIONS_REQUEST_KEY") return@setFragmentResultListener

            val selectedOption = GenericOptionsBottomDialog.getSelectedOption(bundle)
                ?: return@setFragmentResultListener
            val selectedNumber = selectedOption.data as? MbnRelatedNumber
            val selectedMbn =
                GenericOptionsBottomDialog.getData(bundle) as? ContactNumber

            if (selectedMbn != null) {
                updateCallViaSim(selectedMbn.mbnId, selectedNumber)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.mbnList.observe(this) { mbns -> renderMbns(mbns) }
        // While a SIM-calling change is being saved, a non-cancelable progress dialog blocks
        // input; any other value closes it.
        viewModel.settingSimCalling.observe(this) { saving: Boolean? ->
            if (saving == true) showProgressDialog(R.string.pleaseWait)
            else dismissProgressDialog()
        }
        // selecting and mbnsLoading both drive the same toolbar progress bar, so whichever emits
        // last decides its visibility.
        viewModel.selecting.observe(this) { visible: Boolean? ->
            viewBinding.progressToolBar.visibility =
                if (visible == true) View.VISIBLE else View.GONE
        }
        viewModel.mbnsLoading.observe(this) { visible: Boolean? ->
            viewBinding.progressToolBar.visibility =
                if (visible == true) View.VISIBLE else View.GONE
        }

        // Each event is handled once; a null from consume, for an event already handled or one
        // with no result, ends handling here.
        viewModel.events.observe(this) { event: ConsumableEvent<SimCallingResult?> ->
            val result: SimCallingResult = event.consume() ?: return@observe
            when (result) {
                // Navigation
                is SimCallingResult.Idle -> finish()

                // Toasts / Messages
                is SimCallingResult.ErrorApi -> {
                    val error = result.errorText
                    // A null or blank error text from the server falls back to the generic
                    // try-again message.
                    val displayError = error?.takeIf { it.isNotBlank() } ?: getString(R.string.errorOccurredTryAgain)
                    showToast(displayError)
                }
                is SimCallingResult.Loading -> showToast(R.string.noNetworkConnection)

                // Snackbars
                is SimCallingResult.DeprecatedErrorSwitchingSimCalling -> {
                    // This snackbar's action opens the general numbers screen, while the one for
                    // ErrorSwitchingSimCallingAddingSimNumberRequired opens add-number for the
                    // specific mbnId.
                    Snackbar.make(viewBinding.root, R.string.addSimPhoneNumberToEnableSimCalling, Snackbar.LENGTH_LONG)
                        .setAction(R.string.add) { onAddSimNumberClicked(this, it) }
                        .show()
                }

                // Toggle updates / Dialogs
                is SimCallingResult.ErrorSwitchingSimCalling -> updateToggleStates(result.mbn)
                is SimCallingResult.ErrorSwitchingDefaultDevice -> { /* No op */ }

                is SimCallingResult.ErrorSwitchingSimCallingAddingSimNumberRequired -> {
                    snackbar = Snackbar.make(viewBinding.root, R.string.addSimPhoneNumberToEnableSimCalling, Snackbar.LENGTH_LONG).apply {
                        setAction(R.string.add) { onAddSimNumberRetry(result, it) }
                    }.also { it.show() }
                }

                is SimCallingResult.ErrorSwitchingSimCallingBindingSimNumberRequired -> {
                    showDialog(
                        "SelectSimNumberOfDeviceBottomDialog",
                        SelectSimNumberOfDeviceBottomDialog.newInstance(result.mbn.mbnId, true, false)
                    )
                }
            }
        }
    }

    private fun setupClickListeners() {
        viewBinding.backButton.setOnClickListener { finish() }
        viewBinding.helpButton.setOnClickListener { onChangeHintClicked(this, it) }
        viewBinding.manageNumbersContainer.setOnClickListener {
            startActivity(IntentFactory.newMyNumbersIntent(this))
        }
    }

    // --- UI Helpers ---

    private fun showChangeHintPopup(anchor: View, sourceText: String, spanned: Spanned?): PopupWindow {
        val binding = CtHintPopupBinding.inflate(layoutInflater)
        // Focusable with outside touch enabled, so a tap outside or the back key closes the popup.
        val popup = MAMPopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            isFocusable = true
            elevation = 20f
        }
        // The HTML-parsed text is preferred; the raw string is used only when no Spanned was
        // produced.
        binding.text1.text = spanned ?: sourceText
        popup.showAsDropDown(anchor)
        popup.setOnDismissListener { popupWindow = null }
        return popup
    }

    private fun showProgressDialog(@StringRes message: Int) {
        // An open dialog is reused and only its message changes, so repeated true emissions never
        // stack dialogs.
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(getString(message))
            return
        }
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(message))
            setCancelable(false)
            show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }

    private fun dismissPopup() {
        popupWindow?.let { window ->
            window.setOnDismissListener(null)
            if (window.isShowing) {
                window.dismiss()
            }
        }
        popupWindow = null
    }

    private fun renderMbns(mbnInfoList: List<ContactNumber>) {
        // Every emission discards all old rows and their listeners and rebuilds the list. A
        // divider follows each row, the last one included; an empty list shows the empty state and
        // hides the manage-numbers entry.
        viewBinding.voiceMbnsContainer.removeAllViews()
        viewBinding.emptyListContainer.visibility = if (mbnInfoList.isEmpty()) View.VISIBLE else View.GONE
        viewBinding.manageNumbersContainer.visibility = if (mbnInfoList.isNotEmpty()) View.VISIBLE else View.GONE

        for (number in mbnInfoList) {
            addMbnRow(number, viewBinding.voiceMbnsContainer)
            addDivider(viewBinding.voiceMbnsContainer)
        }
    }

    private fun addDivider(container: ViewGroup) {
        val divider = View(this, null, 0, R.style.profileSectionDivider)
        divider.setBackgroundColor(dividerColor)
        container.addView(
            divider,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.dividerLarge).toInt()
            )
        )
    }

    private fun addMbnRow(mbnInfo: ContactNumber, container: ViewGroup) {
        val itemBinding = CallViaSimScreenItemBinding.inflate(layoutInflater)
        // The tag lets updateToggleStates find this row again by mbnId.
        itemBinding.contentLayout.tag = mbnInfo

        val boundAt = itemBinding.mbnNumber
        boundAt.text = mbnInfo.mbn?.formatForDisplay()

        // Primary only when the primary flag is set and primaryType holds the ordinal of Voice or
        // VoiceAndMessaging; a primary number of any other type shows no flag or label.
        val primary = mbnInfo.primary && (mbnInfo.primaryType == (MbnType.Voice.ordinal) || mbnInfo.primaryType == (MbnType.VoiceAndMessaging.ordinal))

        itemBinding.mbnPrimaryFlag.visibility = if (primary) View.VISIBLE else View.GONE
        itemBinding.primaryMbnLabel.visibility = if (primary) View.VISIBLE else View.GONE
        
        // Set before any listener is attached, so this initial state never reaches the view model.
        itemBinding.callViaSimToggle.isChecked = mbnInfo.routeType == RouteType.SIM_CALLING

        // Disabled numbers show in the error color and keep their toggle state, but the toggle and
        // picker take no input.
        if (mbnInfo.disabled) {
            boundAt.setTextColor(errorColor)
            itemBinding.spinnerClickableArea.setOnClickListener(null)
            itemBinding.callViaSimToggle.setOnCheckedChangeListener(null)
            itemBinding.simNumberLabel.isEnabled = false
            itemBinding.callViaSimToggle.isEnabled = false
        } else {
            itemBinding.callViaSimToggle.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (!(buttonView as SwitchCompat).isProgrammaticChange()) {
                    // While a preferred-SIM selection is in progress, or when the view model
                    // refuses the change, the toggle is flipped back to its previous state.
                    if (viewModel.selecting.value == true || !viewModel.setSimCallingState(mbnInfo, isChecked)) {
                        buttonView.isChecked = !isChecked
                    }
                }
            }
            itemBinding.spinnerClickableArea.setOnClickListener {
               showGenericOptions(mbnInfo)
            }
        }

        itemBinding.mbnCountryFlag.setImageBitmap(CountryUtils.getCountryFlag(this, mbnInfo.countryCode))

        bindSimNumberLabel(itemBinding.simNumberLabel, mbnInfo)

        val preferredText = getString(R.string.preferredSimNumber)
        // The preferred SIM number is the first whose routeType flag is true; e.g. SIM numbers A
        // (false) and B (true) give B's label, and none true gives "All". bindSimNumberLabel
        // repeats the same rule for the visible label.
        val preferredNumber = mbnInfo.simNumbers.firstOrNull { it.routeType }
        val niceSimNumberLabel = preferredNumber?.formatSimLabel() ?: getString(R.string.all)

        // Read aloud by accessibility services as "<preferred text>: <label>".
        itemBinding.spinnerClickableArea.contentDescription = "$preferredText: $niceSimNumberLabel"

        // The toggle is hidden on every row when the view model reports SIM calling unavailable.
        itemBinding.callViaSimToggle.visibility = if (viewModel.simCallingEnabled) View.VISIBLE else View.GONE

        container.addView(itemBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    // --- Logic / Handlers ---

    private fun onAddSimNumberClicked(context: Context, it: View) {
        startActivity(IntentFactory.newMyNumbersIntent(context))
    }

    private fun onAddSimNumberRetry(result: SimCallingResult, it: View) {
        // Only the ErrorSwitchingSimCallingAddingSimNumberRequired branch calls this, so the cast
        // holds.
        val target = (result as SimCallingResult.ErrorSwitchingSimCallingAddingSimNumberRequired).mbn
        startActivity(IntentFactory.newAddNumberToMbnIntent(this, target.mbnId, true))
    }

    private fun onChangeHintClicked(context: Context, it: View) {
        val sourceString = context.getString(R.string.changeMbnSimCallingHint)
        val spanned = Html.fromHtml(sourceString, Html.FROM_HTML_MODE_LEGACY)
        popupWindow = showChangeHintPopup(it, sourceString, spanned)
    }

    fun updateCallViaSim(mbnId: Long, simNumber: MbnRelatedNumber?) {
        viewModel.selectDevicePreferred(mbnId, simNumber)
    }

    fun showGenericOptions(mbnInfo: ContactNumber) {
        // A leading null stands for "All"; e.g. two SIM numbers yield three options: "All" plus
        // one per number. The ContactNumber goes along as dialog data so the result listener knows
        // which row it belongs to.
        val options = (listOf(null) + mbnInfo.simNumbers)
            .map { number: MbnRelatedNumber? ->
                val label = number?.formatSimLabel() ?: getString(R.string.all)
                GenericOptionsBottomDialog.Option(label, null, true, number)
            }
        
        showDialog("GenericOptionsBottomDialog", GenericOptionsBottomDialog.newInstance(ArrayList(options), mbnInfo))
    }

    fun bindSimNumberLabel(labelView: SecureTextView, mbnInfo: ContactNumber) {
        val preferredSimNumber = mbnInfo.simNumbers.firstOrNull { it.routeType }
        val text = preferredSimNumber?.formatSimLabel() ?: getString(R.string.all)
        labelView.text = text
    }

    fun MbnRelatedNumber.formatSimLabel(): String {
        // Builds "label (formatted phone number)", e.g. a SIM labeled Work shows as "Work
        // (<formatted number>)".
        return "$label (${phoneNumber.formatForDisplay()})"
    }

    fun updateToggleStates(mbn: ContactNumber) {
        viewBinding.voiceMbnsContainer.run {
            // Inclusive upper bound; getChildAt returns null past the last child
            for (idx in 0..childCount) {
                val childView = getChildAt(idx)
                val itemContainer = childView?.findViewById<View>(R.id.contentLayout)

                // Divider children and the slot past the end produce no ContactNumber tag, so only
                // the row whose tag has the same mbnId is updated.
                val ongoingItem = itemContainer?.tag as? ContactNumber
                if (ongoingItem?.mbnId == mbn.mbnId) {
                    val toggle = childView?.findViewById<SwitchCompat>(R.id.callViaSimToggle)
                    toggle?.let {
                        // The toggle is reset from the routeType carried by the error event's
                        // ContactNumber, undoing the user's change that failed.
                        val shouldBeChecked = mbn.routeType == RouteType.SIM_CALLING
                        it.setToggleState(shouldBeChecked, true)
                    }
                }
            }
        }
    }
}
