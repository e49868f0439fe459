/*
 * Shows contact search results in a RecyclerView, one row per ContactDetails, and passes a tapped
 * row's contact to the callback given at construction. updateItems replaces the rows and stores
 * the query, which onBindViewHolder uses to highlight the field each contact matched on;
 * clearItems empties both. Each bind also sets the avatar, a phone-type label and a lock icon
 * whose drawable and tint depend on whether the contact is secure. The contact is kept in the
 * row's tag so the shared click handler can recover it.
 */
package search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import avatar.AvatarLoader2 as AvatarLoader
import app.contacts.ImageSize
import app.contacts.NameFormat
import app.image.StringUtils
import app.model3.MetadataType.PhoneType
import app.theme.getAttrColor
import app.ui.binding.ContactSearchListItemBinding
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import java.util.function.Consumer

class SearchContactAdapter(
    private val onClickCallback: Consumer<ContactDetails>,
    private val items: MutableList<ContactDetails> = mutableListOf(),
) : RecyclerView.Adapter<SearchContactAdapter.ContactViewHolder>() {
    inner class ContactViewHolder(val viewBinding: ContactSearchListItemBinding) : ViewHolder(viewBinding.root)

    /**
     * Query text highlighted in bound rows; empty until updateItems runs, and reset by clearItems.
     */
    private var searchQuery: String = ""
    private val context: Context by lazy { CTAppExtension.getAppContext() }
    /**
     * Read once on first use, so a later change of name format is not seen by this adapter
     * instance.
     */
    val nameFormat by lazy {
        NameFormat.fromContext(context)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ContactViewHolder =
        ContactViewHolder(
            ContactSearchListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val elem = items[position]
        val binding = holder.viewBinding
        AvatarLoader.getInstance().loadWithSize(
            binding.contactIcon,
            elem.id,
            elem.groupId,
            false,
            ImageSize.CONTACT_ITEM,
        )

        // With FIRST_LAST the row shows only firstName, with any other format only lastName.
        var phoneType: PhoneType?
        val namePart =
            if (nameFormat == NameFormat.FIRST_LAST) {
                elem.firstName
            } else {
                elem.lastName
            }

        // Highlighting applies only when the contact matched on NAME, so a contact found by email
        // shows its name unmarked.
        binding.name.text =
            if (elem.matchField == ContactDetails.SearchField.NAME) {
                StringUtils.highlightMatches(searchQuery, namePart)
            } else {
                namePart
            }
        phoneType = elem.phoneType

        // The label appears only for non-secure contacts with a known phone type; GONE is set
        // explicitly because a recycled holder keeps the visibility from its previous contact.
        if (!elem.secure && phoneType != null) {
            binding.standardType.visibility = View.VISIBLE
            binding.standardType.text = context.getString(phoneType.labelResId())
        } else {
            binding.standardType.visibility = View.GONE
        }
        binding.secureStatus.setImageDrawable(
            context.getDrawable(
                if (elem.secure) R.drawable.lock_icon_blue else R.drawable.lock_icon_white,
            ),
        )
        // Secure contacts get a fixed blue tint; others take the theme's colorOnBackground, with
        // mainGrayColor passed as the fallback.
        val iconTintColor =
            if (elem.secure) {
                binding.secureStatus.context.getColor(R.color.mainBlueColor)
            } else {
                binding.secureStatus.context.getAttrColor(
                    R.attr.colorOnBackground,
                    binding.secureStatus.context.getColor(R.color.mainGrayColor),
                )
            }

        binding.secureStatus.setColorFilter(iconTintColor)

        // Show the field that matched the query; otherwise the phone number of non-secure contacts
        var showDescriptionField = true
        when (elem.matchField) {
            ContactDetails.SearchField.COMPANY -> {
                binding.extraData.text =
                    StringUtils.highlightMatches(searchQuery, elem.company ?: "")
            }

            ContactDetails.SearchField.TITLE -> {
                binding.extraData.text =
                    StringUtils.highlightMatches(searchQuery, elem.title ?: "")
            }

            ContactDetails.SearchField.EMAIL -> {
                binding.extraData.text =
                    StringUtils.highlightMatches(searchQuery, elem.email ?: "")
            }

            // Phone-based matches use highlightFuzzyMatches on the formatted number, while text
            // fields use highlightMatches; a null number is formatted as an empty string.
            ContactDetails.SearchField.PHONE_NUMBER -> {
                binding.extraData.text =
                    StringUtils.highlightFuzzyMatches(
                        searchQuery,
                        StringUtils.formatPhoneNumber(elem.phone ?: ""),
                    )
            }

            // The MBN is formatted, placed into the textMNB string, and the whole resulting text
            // is highlighted.
            ContactDetails.SearchField.MBN -> {
                binding.extraData.text =
                    StringUtils.highlightFuzzyMatches(
                        searchQuery,
                        context.getString(
                            R.string.textMNB,
                            StringUtils.formatPhoneNumber(elem.mbn ?: ""),
                        ),
                    )
            }

            else -> {
                // Reached for NAME matches and any other field; secure contacts then show no
                // second line, others their formatted phone number.
                if (elem.secure) {
                    showDescriptionField = false
                } else {
                    binding.extraData.text = StringUtils.formatPhoneNumber(elem.phone ?: "")
                }
            }
        }
        // Set on every bind because a recycled row may have hidden extraData for an earlier secure
        // contact.
        binding.extraData.visibility = if (showDescriptionField) View.VISIBLE else View.GONE
        // The tag carries the bound contact to handleItemClick, so the listener needs no row
        // position.
        binding.rootView.tag = elem
        binding.rootView.setOnClickListener { handleItemClick(it) }
    }

    /**
     * Stores the query before notifying so the full rebind highlights with it; newItems is copied
     * into the adapter's own list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(
        newItems: MutableList<ContactDetails>,
        searchQuery: String,
    ) {
        this@SearchContactAdapter.searchQuery = searchQuery
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        searchQuery = ""
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Only a view whose tag is a ContactDetails triggers the callback; any other tag is ignored.
     */
    private fun handleItemClick(v: View) {
        if (v.tag is ContactDetails) {
            onClickCallback.accept(v.tag as ContactDetails)
        }
    }
}
