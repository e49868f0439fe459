/*
 * Builds the contact-details part of a profile screen. It inflates one row per phone number,
 * address, Internet contact or device number into the lists of a ContactDetailsBinding, and wires
 * each row's copy, remove, call and message buttons. bindMetadata clears the contact lists through
 * resetContactRows, then sends each Metadata entry by type to addAddressView, addPhoneView or
 * addInternetView. Device-number rows are added by addMbnCallRow or addMbnMessageRow, which both
 * finish in bindMbnView, and clearMbnRows empties them again. User actions come back through open
 * hooks that do nothing here, and the two spinner setups open a type picker whose first entry
 * SpinnerAdapterWithoutFirstItem hides.
 */
package sim.calling

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.text.util.Linkify
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.annotation.LayoutRes
import app.contact3.MbnInfo
import app.image.ClipboardHelper
import app.image.CountryUtils
import app.image.formatPhoneNumber
import app.model3.Metadata
import app.model3.MetadataType
import app.model3.MetadataType.AddressSubType
import app.model3.MetadataType.InternetSubType
import app.model3.MetadataType.PhoneType
import app.ui.binding.ContactDetailsBinding
import app.ui.binding.CtProfileMbnBinding
import app.ui.binding.ProfileContactItemBinding
import com.dravenex.secureline.ui.view.dravenex.component.setDebouncedClickListener
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import com.microsoft.intune.mam.client.widget.MAMTextView
import privacy.showToast

open class BaseProfileActivity : BaseActivity() {

    /**
     * Every copy handler follows one pattern. It forces long-press haptic feedback even when
     * haptics are turned off system-wide, copies the value through ClipboardHelper, then shows a
     * toast for that kind of value. This one copies the raw mbn.mbn, not the formatted text on
     * screen.
     */
    open fun copyMbn(v: View, mbn: MbnInfo) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        ClipboardHelper.copyText(this, mbn.mbn)
        showToast(R.string.mbnCopiedToClipboard)
    }

    /**
     * Called by a message row's chat icon with the raw number. It is empty here, so the tap has no
     * effect unless a subclass overrides it.
     */
    open fun onMbnMessageNumber(mbnNumber: String?) {

    }

    /**
     * Called by a row's remove button with MetadataType.Address or MetadataType.Internet. Phone
     * rows never call it, because their remove button stays hidden.
     */
    open fun onRemoveMetadata(metadataId: Long, type: MetadataType) {

    }

    /**
     * Called by both spinners with the spinner position minus one, which is an index into the
     * subtype enum's values() order.
     */
    open fun onMetadataTypeSelected(metadataType: MetadataType, subType: Int) {

    }

    open fun copyPhone(v: View, phone: String) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        ClipboardHelper.copyText(this, phone)
        showToast(R.string.phoneCopiedToClipboard)
    }

    open fun copyText(v: View, value: String) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        ClipboardHelper.copyText(this, value)
        showToast(R.string.textCopiedToClipboard)
    }

    /**
     * Bind device number [mbn] to a view.
     */
    fun bindMbnView(mbnView: CtProfileMbnBinding, mbn: MbnInfo) {
        // The formatted number is only for display; both copy actions below still use the
        // unformatted mbn.mbn.
        val text = mbn.mbn.formatPhoneNumber()
        val ss1: Spannable = SpannableString(text)
        // The underline covers the whole formatted string, from 0 to its length, with no span
        // flags.
        ss1.setSpan(UnderlineSpan(), 0, text.length, 0)
        mbnView.mbnNumber.text = ss1
        // A disabled number is drawn in R.color.errorColorDark; any other number is drawn in
        // R.color.holo_blue_dark.
        mbnView.mbnNumber.setTextColor(
            getColor(
                if (mbn.isDisabled) R.color.errorColorDark else R.color.holo_blue_dark
            )
        )
        mbnView.mbnCountryName.text = CountryUtils.getCountryName(mbn.countryId)
        mbnView.mbnCountryFlag.setImageBitmap(CountryUtils.getCountryFlag(this, mbn.countryCode))
        // copyMbn's haptic call ignores only the global setting, not the view's own setting, so
        // both views need haptics enabled to give feedback.
        mbnView.copyMbnButton.isHapticFeedbackEnabled = true
        mbnView.mbnNumberContainer.isHapticFeedbackEnabled = true
        mbnView.copyMbnButton.setOnClickListener { view -> copyMbn(view!!, mbn) }
        // A long press anywhere on the number copies it, the same as tapping the copy button.
        mbnView.mbnNumberContainer.setOnLongClickListener { view: View? ->
            copyMbn(view!!, mbn)
            // Returning false leaves the long press unconsumed by this listener.
            false
        }
    }

    /**
     * Called by a call row's icon with the raw number. It is empty here, so the tap has no effect
     * unless a subclass overrides it.
     */
    open fun onMbnCallNumber(mbnNumber: String?) {
    }

    /**
     * Add address to a profile view.
     */
    fun addAddressView(
        v:ContactDetailsBinding,
        type: MetadataType.AddressSubType,
        typeAlias: String?,
        value: String,
        metadataId: Long,
        editable: Boolean
    ) {
        // The section title appears once a row exists, because resetContactRows may have hidden
        // it.
        v.addressTitle.visibility = View.VISIBLE
        // The row is inflated without a parent, so the addView call below supplies its layout
        // params.
        val pi= ProfileContactItemBinding.inflate(layoutInflater,null,false)
        // The label depends on the alias. A null or blank alias gives the subtype label. An alias
        // equal to the value, ignoring case, also gives the label alone. Otherwise the alias is
        // appended: an alias "Cottage" with value "1 Main St" shows the label followed by ":
        // Cottage".
        pi.itemType.text = if (typeAlias != null && !typeAlias.isBlank()) if (typeAlias.equals(value, true)) getString(type.labelRes) else getString(type.labelRes) + ": " + typeAlias else getString(type.labelRes)
        pi.itemValue.text = value
        pi.removeButton.visibility =
            if (editable) View.VISIBLE else View.GONE
        // The id handed to the remove hook is metadataId, which bindMetadata fills from
        // md.memberId.
        if (editable) pi.removeButton.setOnClickListener { view: View? ->
            onRemoveMetadata(
                metadataId,
                MetadataType.Address
            )
        } else pi.removeButton.setOnClickListener(null)
        pi.copyButton.setOnClickListener { view: View? -> copyText(view!!, value) }
        val itemView = pi.root
        // Inserting at index 0 puts each new row on top, so rows appear in reverse order of the
        // calls. If addresses A then B are added, B shows above A.
        v.addressList.addView(
            itemView,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Add one Internet contact to a profile view.
     */
    fun addInternetView(
        v:ContactDetailsBinding,
        type: MetadataType.InternetSubType,
        typeAlias: String?,
        value: String,
        metadataId: Long,
        editable: Boolean
    ) {
        v.internetTitle.visibility = View.VISIBLE
        val pi= ProfileContactItemBinding.inflate(layoutInflater,null,false)

        // Unlike addresses, a non-blank alias switches to aliasLabelRes, both when the alias is
        // shown alone and when it is appended. A null or blank alias falls back to labelRes.
        pi.itemType.text =
            if (typeAlias != null && !typeAlias.isBlank()) if (typeAlias.equals(value, true)) getString(type.aliasLabelRes) else getString(type.aliasLabelRes) + ": " + typeAlias else getString(type.labelRes)
        pi.itemValue.text = value
        pi.removeButton.visibility =
            if (editable) View.VISIBLE else View.GONE
        if (editable) pi.removeButton.setOnClickListener { view: View? ->
            onRemoveMetadata(
                metadataId,
                MetadataType.Internet
            )
        } else pi.removeButton.setOnClickListener(null)
        pi.copyButton.setOnClickListener { view: View? -> copyText(view!!, value) }
        // Add links to URLs, e-mail and map addresses
        when (type) {
            // Only the two web-page and three e-mail subtypes become tappable links. The mask also
            // allows map addresses to be linked within those values.
            MetadataType.InternetSubType.WorkWebPage, MetadataType.InternetSubType.HomeWebPage, MetadataType.InternetSubType.WorkEmail, MetadataType.InternetSubType.HomeEmail, MetadataType.InternetSubType.OtherEmail -> Linkify.addLinks(
                pi.itemValue,
                Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.MAP_ADDRESSES
            )
            else -> {}
        }
        val itemView = pi.root
        v.internetList.addView(
            itemView,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Follows the same pattern as copyPhone, but shows the e-mail toast.
     */
    open fun copyEmail(v: View, value: String) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        ClipboardHelper.copyText(this, value)
        showToast(R.string.emailCopiedToClipboard)
    }

    /**
     * Add one device number to profile view with possibility to message that number.
     */
    fun addMbnMessageRow(
        v:ContactDetailsBinding,
        mbn: MbnInfo,
        allowMessagingAction: Boolean,
        showPrimaryIcon: Boolean
    ) {
        // Both the title and the container must be shown, because clearMbnRows hides both.
        v.mbnMessageTitle.visibility = View.VISIBLE
        v.mbnMessageContainer.visibility = View.VISIBLE
        val item = CtProfileMbnBinding.inflate(layoutInflater,null,false)
        // INVISIBLE rather than GONE keeps the call icon's layout space while only the chat icon
        // is shown.
        item.mbnCallIcon.visibility = View.INVISIBLE
        item.mbnChatIcon.visibility = View.VISIBLE
        // Without messaging, the icon stays visible but does nothing. It has no listener, is not
        // clickable and has no background, so no pressed-state drawable appears.
        if (allowMessagingAction) {
            item.mbnChatIcon.setOnClickListener {
                onMbnMessageNumber(mbn.mbn)
            }

            item.mbnChatIcon.contentDescription = getString(R.string.messageMbnNumber)
        } else {
            item.mbnChatIcon.setOnClickListener(null)
            item.mbnChatIcon.isClickable = false
            item.mbnChatIcon.background = null
        }
        // INVISIBLE keeps the flag's space, so the number sits in the same place whether or not
        // the flag is shown.
        item.mbnPrimaryFlag.visibility =
            if (showPrimaryIcon) View.VISIBLE else View.INVISIBLE
        // This runs after the icon setup and fills the number, colour, country and copy actions
        // shared with call rows.
        bindMbnView(item, mbn)
        v.mbnMessageContainer.addView(
            item.root,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Add one phone number to a profile view.
     */
    fun addPhoneView(
        v:ContactDetailsBinding,
        type: MetadataType.PhoneType,
        typeAlias: String?,
        value: String
    ) {
        v.phoneTitle.visibility = View.VISIBLE
        val pi = ProfileContactItemBinding.inflate(layoutInflater,null,false)
        // For phones, a non-blank alias swaps the subtype label for the generic R.string.phone
        // text. An alias "Desk" with value "555" shows that text followed by ": Desk"; a null or
        // blank alias uses type.labelRes.
        pi.itemType.text = if (typeAlias != null && !typeAlias.isBlank()) if (typeAlias.equals(value, true)) getString(R.string.phone) else getString(R.string.phone) + ": " + typeAlias else getString(type.labelRes)
        // Only the display is formatted; copyPhone receives the raw value.
        pi.itemValue.text = value.formatPhoneNumber()
        // Phone rows cannot be removed: the remove button is always hidden and gets no listener.
        pi.removeButton.visibility = View.GONE
        pi.copyButton.setOnClickListener { view: View? ->
            copyPhone(
                view!!,
                value
            )
        }
        val itemView = pi.root
        v.phoneList.addView(
            itemView,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Add one device number to a profile view with possibility to call that number.
     */
    fun addMbnCallRow(
        v:ContactDetailsBinding,
        mbn: MbnInfo,
        allowCallAction: Boolean,
        showPrimaryIcon: Boolean
    ) {
        v.mbnVoiceTitle.visibility = View.VISIBLE
        v.mbnVoiceContainer.visibility = View.VISIBLE
        val item = CtProfileMbnBinding.inflate(layoutInflater,null,false)
        item.mbnChatIcon.visibility = View.INVISIBLE
        item.mbnCallIcon.visibility = View.VISIBLE
        // An enabled call icon uses setDebouncedClickListener, while message rows use a plain
        // click listener.
        if (allowCallAction) {
            item.mbnCallIcon.setDebouncedClickListener {
                onMbnCallNumber(mbn.mbn)
            }
            item.mbnCallIcon.contentDescription = getString(R.string.callMbnNumber)
        } else {
            // A disabled call icon is made inert the same way as a disabled chat icon.
            item.mbnCallIcon.setOnClickListener(null)
            item.mbnCallIcon.isClickable = false
            item.mbnCallIcon.background = null
        }
        item.mbnPrimaryFlag.visibility =
            if (showPrimaryIcon) View.VISIBLE else View.INVISIBLE
        // This row shares its number, colour and copy wiring with message rows through
        // bindMbnView.
        bindMbnView(item, mbn)
        v.mbnVoiceContainer.addView(
            item.root,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Clear device numbers containers.
     */
    fun clearMbnRows(v:ContactDetailsBinding) {
        // The rows are removed and both sections hidden; the next addMbnCallRow or
        // addMbnMessageRow call shows its section again.
        v.mbnVoiceContainer.removeAllViews()
        v.mbnMessageContainer.removeAllViews()
        v.mbnVoiceTitle.visibility = View.GONE
        v.mbnVoiceContainer.visibility = View.GONE
        v.mbnMessageTitle.visibility = View.GONE
        v.mbnMessageContainer.visibility = View.GONE
    }

    /**
     * Reset phone numbers, addresses and Internet contacts from a profile.
     */
    fun resetContactRows(v:ContactDetailsBinding, editable: Boolean) {
        // The phone title and add-phone button are always hidden here. The Internet and address
        // titles and add buttons show only when editable, so empty sections can still take new
        // entries.
        v.phoneTitle.visibility = View.GONE
        v.internetTitle.visibility =
            if (editable) View.VISIBLE else View.GONE
        v.addressTitle.visibility =
            if (editable) View.VISIBLE else View.GONE
        v.addPhoneButton.visibility = View.GONE
        v.addInternetButton.visibility =
            if (editable) View.VISIBLE else View.GONE
        v.addAddressButton.visibility =
            if (editable) View.VISIBLE else View.GONE
        // Emptying the lists here prevents rows from repeating when bindMetadata runs again for
        // the same binding.
        v.phoneList.removeAllViews()
        v.internetList.removeAllViews()
        v.addressList.removeAllViews()
    }

    /**
     * Reset and bind contact metadata to profile view.
     */
    fun bindMetadata(v:ContactDetailsBinding, metadataList: List<Metadata>, editable: Boolean) {
        // The reset must come first, because each add call inserts into lists that may still hold
        // rows from an earlier bind.
        resetContactRows(v,editable)
        for (md in metadataList) {
            // Metadata of any type other than Address, Phone or Internet is skipped.
            when (MetadataType.fromType(md.type)) {
                MetadataType.Address -> {
                    val addrType = AddressSubType.fromCode(md.subType)
                    // md.memberId becomes the id that this row's remove button later passes to
                    // onRemoveMetadata.
                    addAddressView(v,addrType, md.alternateValue, md.value, md.memberId, editable)
                }
                MetadataType.Phone -> {
                    val phoneType = PhoneType.fromCode(md.subType)
                    // Phone rows get no id or editable flag, because they are never removable.
                    addPhoneView(v,phoneType, md.alternateValue, md.value)
                }
                MetadataType.Internet -> {
                    val itType = InternetSubType.fromCode(md.subType)
                    addInternetView(v,itType, md.alternateValue, md.value, md.memberId, editable)
                }
                else -> {}
            }
        }
    }

    /**
     * Setup address type dialog.
     */
    fun setupAddressSpinner(v:ContactDetailsBinding) {
        // The listener is detached while the adapter is replaced and the placeholder selected,
        // then attached again below.
        v.addressTypeSpinner.onItemSelectedListener = null
        // The leading blank entry is hidden by the adapter, hence the "pos - 1" below
        val addrAdapter: List<String> =
            listOf(" ") + AddressSubType.values().map { type ->
                getString(
                    type.labelRes
                )
            }
        v.addressTypeSpinner.adapter = SpinnerAdapterWithoutFirstItem(
            this,
            com.dravenex.sl2_valritor.R.layout.simple_spinner_dropdown_item, addrAdapter.toTypedArray()
        )
        v.addressTypeSpinner.isSelected = false
        // This selects the blank placeholder, so the spinner has no visible type chosen before the
        // list opens.
        v.addressTypeSpinner.setSelection(0, true)
        v.addressTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                onMetadataTypeSelected(
                    MetadataType.Address,
                    pos - 1
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // performClick opens the dropdown straight away, so calling this method shows the picker
        // at once.
        v.addressTypeSpinner.performClick()
    }

    /**
     * This adapter changes only the dropdown views. The closed spinner still shows items the usual
     * way, including the blank entry at position 0.
     */
    class SpinnerAdapterWithoutFirstItem(context: Context, @LayoutRes resource: Int, objects: Array<String>) : ArrayAdapter<String>(
        context, resource, objects
    ) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v: View
            // Hide the first item by giving it zero height and GONE visibility
            if (position == 0) {
                // Position 0 gets a new zero-height, GONE text view, so the placeholder takes no
                // space in the list.
                v = MAMTextView(context)
                v.setHeight(0)
                v.setVisibility(View.GONE)
            } else {
                // Passing null instead of convertView stops a recycled zero-height placeholder
                // from being reused for a real item.
                v = super.getDropDownView(position, null, parent) //Default for other items
            }
            // Scrollbars are turned off on the dropdown list each time a row view is built.
            parent.setVerticalScrollBarEnabled(false)
            return v
        }
    }

    /**
     * Setup internet type dialog.
     */
    fun setupInternetSpinner(v:ContactDetailsBinding) {
        // This mirrors setupAddressSpinner for Internet subtypes and reports
        // MetadataType.Internet.
        v.internetTypeSpinner.onItemSelectedListener = null
        // The leading blank entry is hidden by the adapter, hence the "pos - 1" below
        val internetAdapter: List<String> =
            listOf(" ") + InternetSubType.values().map { type ->
                getString(
                    type.labelRes
                )
            }
        v.internetTypeSpinner.adapter = SpinnerAdapterWithoutFirstItem(
            this,
            com.dravenex.sl2_valritor.R.layout.simple_spinner_dropdown_item, internetAdapter.toTypedArray()
        )
        v.internetTypeSpinner.isSelected = false
        // This selects the hidden blank entry while no listener is attached.
        v.internetTypeSpinner.setSelection(0, true)
        v.internetTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                onMetadataTypeSelected(
                    MetadataType.Internet,
                    pos - 1
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The Internet type dropdown opens as soon as setup finishes.
        v.internetTypeSpinner.performClick()
    }

}
