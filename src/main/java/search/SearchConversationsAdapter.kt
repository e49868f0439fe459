/*
 * Shows conversation or message search results in a RecyclerView, one row per
 * SearchConversationMessageBean. The forConversations flag switches the same row layout between
 * two modes. Conversation mode highlights query matches in the name and shows a participant count
 * or phone type label. Message mode highlights matches in the body and allows up to four lines.
 * updateItems stores the query before replacing the list and notifying, so every rebind highlights
 * against the current query. onBindViewHolder runs the avatar, presence and text binders and then
 * picks the status icon; a row click passes the bean in the row's tag to onClickCallback.
 */
package search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ConversationChannel
import app.contacts.ImageSize
import app.contacts.NameFormat
import app.image.StringUtils
import app.image.TimeFormatter
import app.image.UiHelper
import app.ui.binding.ConversationMessageSearchListItemBinding
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import java.util.function.Consumer
import na.ConversationType
import theme.ThemeUtils

class SearchConversationsAdapter(
    private val forConversations: Boolean,
    private val onClickCallback: Consumer<SearchConversationMessageBean>,
    private val items: MutableList<SearchConversationMessageBean> = mutableListOf(),
) : RecyclerView.Adapter<SearchConversationsAdapter.SearchViewHolder>() {

    companion object {
        private fun getAppContext() = CTAppExtension.getAppContext()
    }

    /**
     * Strings, drawables and plurals come from the application context, while the status icon
     * tints are resolved from the icon view's own context so they follow its theme.
     */
    private val context by lazy { getAppContext() }
    val unknownText by lazy { context.getString(R.string.unknown) }
    private val nameFormatter by lazy { NameFormat.forContext(context) }
    /**
     * Query used for highlighting matches; it is set by updateItems and cleared to an empty string
     * by resetItems.
     */
    private var searchQuery = ""

    //region RecyclerView.Adapter methods

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val binding = ConversationMessageSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val item = items[position]

        val binding = holder.binding
        bindAvatar(binding.conversationIcon, item)
        bindPresence(binding.presenceStatus, item)
        bindText(binding, item)

        // Three status icon cases: a secure conversation gets the tinted blue lock, WhatsApp gets
        // its colored icon with no tint, and any other channel gets the SMS outline tinted with
        // colorOnBackground, falling back to mainGrayColor.
        val tint: Int?
        val iconRes: Int
        if (item.secureConversation) {
            tint = binding.messageSecureStatus.context.getColor(R.color.mainBlueColor)
            iconRes = R.drawable.lock_icon_blue
        } else {
            if (item.conversationChannel == ConversationChannel.Whatsapp) {
                tint = null
                iconRes = R.drawable.ic_whatsapp_icon_color
            } else {
                tint = ThemeUtils.resolveColor(
                    binding.messageSecureStatus.context,
                    R.attr.colorOnBackground,
                    binding.messageSecureStatus.context.getColor(R.color.mainGrayColor)
                )
                iconRes = R.drawable.outline_sms_24
            }
        }
        // The filter is cleared for an untinted icon because a recycled view may still carry the
        // tint from an earlier lock or SMS row.
        if (tint == null) {
            binding.messageSecureStatus.clearColorFilter()
        } else {
            binding.messageSecureStatus.setColorFilter(tint)
        }
        binding.messageSecureStatus.setImageDrawable(context.getDrawable(iconRes))
    }

    //endregion

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<SearchConversationMessageBean>, searchQuery: String) {
        this.searchQuery = searchQuery
        // items is this adapter's own list, so clearing it before addAll replaces the results
        // instead of appending to them.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetItems() {
        this.searchQuery = ""
        items.clear()
        notifyDataSetChanged()
    }

    private fun onItemClicked(v: View) {
        // Only rows that bindText has bound carry a bean tag; a click on any other view is
        // ignored.
        if (v.tag is SearchConversationMessageBean) {
            onClickCallback.accept(v.tag as SearchConversationMessageBean)
        }
    }

    fun bindAvatar(avatarView: ImageView, item: SearchConversationMessageBean) {
        when (item.conversationType) {
            ConversationType.Group -> {
                // A linkedGroupId of -1 gets the plain group avatar, and every other value gets
                // the distribution avatar.
                if (item.linkedGroupId == -1L) {
                    avatarView.setImageResource(R.drawable.ct_group_avatar)
                } else {
                    avatarView.setImageResource(R.drawable.ct_distro_avatar)
                }
            }

            ConversationType.OneToOne -> {
                val memberId = item.memberId
                val standardId = item.standardId
                // The loader needs both ids, so if either one is null the row falls back to the
                // default user avatar.
                if (memberId == null || standardId == null) {
                    avatarView.setImageDrawable(context.getDrawable(R.drawable.user_default_avatar))
                } else {
                    AvatarLoader2.getInstance()
                        .loadWithSize(avatarView, memberId, standardId, false, ImageSize.CONTACT_ITEM)
                }
            }

            ConversationType.ConferenceGroup -> {
                avatarView.setImageResource(R.drawable.ct_conference_avatar_128)
            }

            ConversationType.Dispatch -> {
                if (item.conversationBroadcasting) {
                    avatarView.setImageResource(R.drawable.ct_broadcast_avatar_128)
                } else {
                    avatarView.setImageResource(R.drawable.ct_dispatch_avatar)
                }
            }

        }
    }

    fun bindText(binding: ConversationMessageSearchListItemBinding, item: SearchConversationMessageBean) {
        val conversationName: String? = when (item.conversationType) {
            ConversationType.Group -> item.conversationSubject
            // One-to-one names follow the user's name format: FIRST_LAST uses displayName, and any
            // other format uses displayNameAlternative.
            ConversationType.OneToOne -> if (nameFormatter == NameFormat.FIRST_LAST) item.displayName else item.displayNameAlternative
            ConversationType.ConferenceGroup -> item.conversationSubject
            ConversationType.Dispatch -> item.conversationSubject
        }

        // A null or blank name shows unknownText in both modes; only conversation mode highlights
        // the query inside the name.
        if (forConversations) {
            binding.conversationName.text = if (conversationName?.isNotBlank() == true) {
                StringUtils.highlightMatches(searchQuery, conversationName)
            } else {
                unknownText
            }
        } else {
            binding.conversationName.text = if (conversationName.isNullOrBlank()) unknownText else conversationName
        }

        //region Configure views for participants count or standard contact phone type label
        if (forConversations) {
            // recipientsCount serves as both the plural selector and the format argument, so a
            // count of 1 picks the singular form and 5 picks the plural form with 5 inserted.
            when (item.conversationType) {
                ConversationType.Group -> {
                    binding.participantsCount.visibility = View.VISIBLE
                    binding.standardContactType.visibility = View.GONE
                    binding.participantsCount.text =
                        context.resources.getQuantityString(R.plurals.participantsCount, item.recipientsCount, item.recipientsCount)
                }

                ConversationType.OneToOne -> {
                    val standardPhoneType = item.standardPhoneType
                    // The phone type label appears only for non-secure one-to-one chats that have
                    // a phone type.
                    if (!item.secureConversation && standardPhoneType != null) {
                        binding.standardContactType.visibility = View.VISIBLE
                        binding.standardContactType.text = context.getString(standardPhoneType.getLabelRes())
                    } else {
                        binding.standardContactType.visibility = View.GONE
                    }
                    binding.participantsCount.visibility = View.GONE
                }

                ConversationType.ConferenceGroup -> {
                    binding.participantsCount.visibility = View.VISIBLE
                    binding.standardContactType.visibility = View.GONE
                    binding.participantsCount.text =
                        context.resources.getQuantityString(R.plurals.participantsCount, item.recipientsCount, item.recipientsCount)
                }

                ConversationType.Dispatch -> {
                    binding.participantsCount.visibility = View.GONE
                    binding.standardContactType.visibility = View.GONE
                }

            }
        } else {
            binding.participantsCount.visibility = View.GONE
            binding.standardContactType.visibility = View.GONE
        }
        //endregion

        //region Configure message section
        val body = item.messageBody
        // Conversation mode shows the body as plain text, with null shown as empty. Message mode
        // highlights matches unless the body is null or blank.
        val messageBody = if (forConversations) {
            body ?: ""
        } else {
            if (body.isNullOrBlank()) "" else StringUtils.highlightMatches(searchQuery, body)
        }
        binding.messageBody.text = messageBody

        binding.messageBody.setMaxLines(if (forConversations) 1 else 4)
        // urgentMessage is a nullable Boolean, so null counts as not urgent.
        binding.urgentStatusIcon.visibility = if (item.urgentMessage == true) View.VISIBLE else View.GONE
        //endregion

        val messageTime = item.messageTime
        // A null or non-positive timestamp shows an empty date; for example, 0 gives "" rather
        // than a formatted epoch time.
        binding.messageDate.text = if (messageTime == null || messageTime <= 0) {
            ""
        } else {
            TimeFormatter.formatTimestamp(context, messageTime, 2)
        }

        // The tag and listener are set again on every bind so that a recycled row reports the item
        // it now shows, not an earlier one.
        binding.rootContainer.tag = item
        binding.rootContainer.setOnClickListener(this::onItemClicked)
    }

    fun bindPresence(presenceView: ImageView, item: SearchConversationMessageBean) {
        // Presence is shown only for secure one-to-one conversations. INVISIBLE keeps the view's
        // space so the row layout does not shift between cases.
        if (item.conversationType == ConversationType.OneToOne && item.secureConversation) {
            // The ordinal is null when no presence status is known, and UiHelper receives that
            // null as is.
            UiHelper.setIconFromId(presenceView, item.presenceStatus?.ordinal)
            presenceView.visibility = View.VISIBLE
        } else {
            presenceView.visibility = View.INVISIBLE
        }
    }

    /**
     * Holds the inflated binding so the bind methods reach each row view directly.
     */
    inner class SearchViewHolder(val binding: ConversationMessageSearchListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
