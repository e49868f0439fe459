/*
 * Fills a settings hub screen for the member whose id comes from PrefsStore.getSyncStateTime: it
 * loads that member's account record off the main thread, shows avatar, name, email, presence and
 * up to two primary numbers, and links each row to an activity built by IntentFactory. Data flows
 * from loadCurrentMemberInfo through getMemberAccountInfo on the IO dispatcher into showMbns,
 * which picks rows with selectPrimaryMbns on the default dispatcher. EventBus listeners are added
 * in onAttach and removed in onDetach, so they outlive the view. Every event handler is moved to
 * the main thread, checks isAdded and the current memberId, and does nothing to the UI once the
 * binding is null.
 */
package app.contacts.ui

import android.content.Context
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import app.background.BackgroundManager
import app.build.PrefsStore
import app.client.VoiceManager as CoreService
import app.client.PermissionsManager
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import app.contact3.MbnInfo
import app.contact3.MbnType
import app.contact3.MbnType2
import app.contact3.MemberInfo
import app.contact3.MemberRecord
import app.contacts.ImageSize
import app.contacts.NameFormat
import app.conversation2.ConversationSettingsCache
import app.data2.ContactDao
import app.data2.SecureDataStore
import app.image.ClipboardHelper
import app.image.DeviceInfo
import app.image.StringUtils
import app.image.UiHelper
import app.model.MemberPresence
import app.model3.MetadataType
import app.model4.ProfilePicture
import app.model4.ResultPair
import app.navigation.IntentFactory
import app.notification2.NotificationHelper
import app.presence.PresenceStatus
import app.request.ChangePresenceStatusRequest
import app.ui.binding.FragmentMoreMainBinding
import avatar.AvatarLoader2
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.ShapeAppearanceModel
import androidx.annotation.UiThread
import privacy.showToast
import v20.a6
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoreMainFragment : BaseGroupFragment(0), UiEventHandler {
    /**
     * Stays 0 until loadCurrentMemberInfo stores the id read from PrefsStore. Every event handler
     * compares incoming ids against this value, so events that arrive before the first load only
     * match an id of 0.
     */
    var memberId = 0L
    /**
     * Set in onCreateView and cleared in onDestroyView. Coroutines and event callbacks that run
     * after the view is gone see null here and skip their UI work.
     */
    private var binding: FragmentMoreMainBinding? = null

    /**
     * A list refresh reloads the whole member section rather than only the numbers.
     */
    override fun refreshList() {
        loadCurrentMemberInfo()
    }

    @UiThread
    private fun handlePresenceEvent(data: Any?) {
        // The EventBus subscription lasts from attach to detach, so events can arrive while the
        // fragment is not added. Without this guard, requireActivity in updateStatusView could
        // throw.
        if (!isAdded) return

        // Any payload that is not a MemberPresence, or that belongs to another member, is dropped.
        // The raw presenceStatus value is passed to PresenceStatus.fromValue as it is.
        val presence = data.takeIf { it is MemberPresence && it.memberId == memberId } as? MemberPresence ?: return
        updateStatusView(PresenceStatus.fromValue(presence.presenceStatus))
    }

    @UiThread
    private fun handleStatusEvent(data: Any?) {
        if (!isAdded) return

        // In this path the status is an enum, so its ordinal is what PresenceStatus.fromValue
        // receives.
        val statusRequest = data.takeIf { it is ChangePresenceStatusRequest && it.memberId == memberId } as? ChangePresenceStatusRequest ?: return
        updateStatusView(PresenceStatus.fromValue(statusRequest.presenceStatus.ordinal))
    }

    @UiThread
    private fun handleAvatarEvent(data: Any?) {
        if (!isAdded) return

        // Only the member id is checked against the picture id. The avatar is then reloaded from
        // AvatarLoader2 for memberId rather than from the event payload.
        val updatedId = data.takeIf { it is ProfilePicture && it.pictureId == memberId } as? ProfilePicture ?: return
        binding?.let { AvatarLoader2.getInstance().loadContact(it.userProfileAvatar, memberId, true, ImageSize.USER_PROFILE) }
    }

    private fun refreshMbnsList() {
        // viewLifecycleOwner can only be read while a view exists, so callers arriving before
        // onCreateView or after onDestroyView return here.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            // A positive memberId from an earlier load is reused. At 0 the id is read again from
            // PrefsStore, so this also works before loadCurrentMemberInfo has finished.
            val myMemberId = if (memberId > 0L) memberId else PrefsStore.getSyncStateTime(requireActivity())
            // A missing account record leaves the number rows exactly as they were.
            val memberInfo = getMemberAccountInfo(myMemberId) ?: return@launch
            showMbns(memberInfo.mbnInfos)
        }
    }

    private fun bindClickListeners() {
        // Called from onViewCreated after inflation; with no binding there are no views to attach
        // listeners to.
        val b = binding ?: return
        // The avatar and the profile row build the same profile intent, with memberId passed for
        // both id arguments and the final flag set to true.
        b.userProfileAvatar.setOnClickListener { openMemberDetails(it) }
        b.myStatus.setOnClickListener { openHelpScreen(it) }
        b.background.setOnClickListener { openAboutScreen(it) }
        b.profilePage.setOnClickListener { openMemberProfileEditor(it) }
        b.accountPage.setOnClickListener { openDialerScreen(it) }
        b.serverSettingsPage.setOnClickListener { openBlockedList(it) }
        b.primaryMbn.setOnClickListener { openTermsScreen(it) }
        b.voiceChannels.setOnClickListener { openRoamingScreen(it) }
        b.licenses.setOnClickListener { openMessagingSettings(it) }
        b.blockedNumbers.setOnClickListener { openCallHistory(it) }
        b.scheduledMessages.setOnClickListener { openCallSettings(it) }
        b.messagingTemplates.setOnClickListener { openEmergencySettings(it) }
        b.contactsPage.setOnClickListener { openNotifications(it) }
        b.voiceSettingsPage.setOnClickListener { openSecurityScreen(it) }
        b.preferencesContainer.setOnClickListener { openDeviceList(it) }
        b.deviceContainer.setOnClickListener { openLegalScreen(it) }
        b.helpPage.setOnClickListener { openAppSettings(it) }
        b.notificationSettingsPage.setOnClickListener { openSubscriptionScreen(it) }
    }

    private fun openMemberDetails(view: View) {
        // requireActivity throws if the fragment is detached. The handlers that pass the nullable
        // activity hand that null on to IntentFactory instead.
        val intent = IntentFactory.newProfileIntent(requireActivity(), memberId, memberId, true)
        startActivity(intent)
    }

    private fun openHelpScreen(view: View) {
        val intent = IntentFactory.newMyStatusSettingsIntent(activity)
        startActivity(intent)
    }

    private fun openAboutScreen(view: View) {
        val intent = IntentFactory.newBackgroundSettingsIntent(activity)
        startActivity(intent)
    }

    private fun openMemberProfileEditor(view: View) {
        val intent = IntentFactory.newProfileIntent(requireActivity(), memberId, memberId, true)
        startActivity(intent)
    }

    private fun openDialerScreen(view: View) {
        val intent = IntentFactory.newAccountSettingsIntent(activity)
        startActivity(intent)
    }

    private fun openBlockedList(view: View) {
        val intent = IntentFactory.newServerSettingsIntent(activity)
        startActivity(intent)
    }

    private fun openTermsScreen(view: View) {
        val intent = IntentFactory.newChangePrimaryMbnIntent(requireContext())
        startActivity(intent)
    }

    private fun openRoamingScreen(view: View) {
        val intent = IntentFactory.newVoiceChannelIntent(requireContext())
        startActivity(intent)
    }

    private fun openMessagingSettings(view: View) {
        val intent = IntentFactory.newLicensesListIntent(requireActivity())
        startActivity(intent)
    }

    private fun openCallHistory(view: View) {
        val intent = IntentFactory.newBlockedNumbersIntent(requireActivity())
        startActivity(intent)
    }

    private fun openCallSettings(view: View) {
        val intent = IntentFactory.newScheduledMessagesListIntent(requireActivity())
        startActivity(intent)
    }

    private fun openEmergencySettings(view: View) {
        val intent = IntentFactory.newMessagingTemplatesIntent(requireActivity())
        startActivity(intent)
    }

    private fun openNotifications(view: View) {
        val intent = IntentFactory.newContactsSettingsIntent(activity)
        startActivity(intent)
    }

    private fun openSecurityScreen(view: View) {
        val intent = IntentFactory.newVoiceSettingsIntent(activity)
        startActivity(intent)
    }

    private fun openDeviceList(view: View) {
        val intent = IntentFactory.newPreferencesSettingsIntent(activity)
        startActivity(intent)
    }

    private fun openLegalScreen(view: View) {
        val intent = IntentFactory.newDeviceSettingsIntent(activity)
        startActivity(intent)
    }

    private fun openAppSettings(view: View) {
        val intent = IntentFactory.newAboutAndHelpIntent(activity)
        startActivity(intent)
    }

    private fun openSubscriptionScreen(view: View) {
        val intent = IntentFactory.newNotificationSettingsIntent(activity)
        startActivity(intent)
    }

    private fun applyRoundedCorners() {
        val b = binding ?: return
        // The radius comes from the message bubble dimension, so this image's corners match chat
        // bubbles.
        val radius = resources.getDimension(R.dimen.messageBubbleRadius)
        // Two corners stay square, the other two get the bubble radius
        val builder = b.companyImageContainer.shapeAppearanceModel.toBuilder()
        builder.setBottomRightCorner(0, 0.0f)
        builder.setBottomLeftCorner(0, 0.0f)
        builder.setTopLeftCorner(0, radius)
        builder.setTopRightCorner(0, radius)
        val model = ShapeAppearanceModel(builder)

        b.companyImageContainer.shapeAppearanceModel = model
    }

    private fun setEventSubscription(subscribe: Boolean) {
        // These names must match the strings dispatched in onUiEvent; a name that is only in one
        // place is either never delivered or never handled.
        val events = arrayOf(
            "EVENT_PROFILE_AVATAR_UPDATE",
            "EVENT_MEMBER_STATUS_UPDATED",
            "EVENT_PRESENCE_STATUS_CHANGED",
            "EVENT_SET_MBN_AS_PRIMARY",
            "EVENT_PROFILE_DETAILS_RECEIVED"
        )

        if (subscribe) {
            EventBus.getInstance().addListeners(events, this)
            return
        }

        // Removal uses the same array and listener, so it undoes exactly the registration made in
        // onAttach.
        EventBus.getInstance().removeListenersFor(events, this)
    }

    fun checkPermissionsWarning() {
        // Uses the fragment's lifecycleScope rather than the view's, so the update may finish
        // after the view is destroyed; the binding?. chain then skips it.
        lifecycleScope.launch {
            val ctx = requireContext()
            // The warning shows when notification permission is missing or notifications are
            // disabled. When call permissions are granted, no warning shows. Otherwise, the
            // warning shows only if CoreService.hasCall reports true for the stored member id.
            val notificationWarning = when {
                !PermissionsManager.hasNotificationPermissions(ctx) -> true
                !NotificationHelper.areNotificationsEnabledCompat(ctx) -> true
                PermissionsManager.isCallPermissionsGranted(ctx) -> false
                else -> withContext(Dispatchers.IO) {
                    // hasCall runs on the IO dispatcher, so it is kept off the main thread.
                    CoreService.getInstance().hasCall(PrefsStore.getSyncStateTime(ctx))
                }
            }

            binding?.deviceWarningIcon?.visibility = if (notificationWarning) View.VISIBLE else View.GONE
        }
    }

    fun bindMbnRow(mbn: MbnInfo, icon: ImageView, mbnValue: SecureTextView, copyButton: ImageView) {
        val mbnType = mbn.primaryType
        // Only Voice and Messaging have icons. A VoiceAndMessaging number therefore hides the icon
        // but still gets a description label.
        val iconId =
            if (mbnType == MbnType.Voice.ordinal) {
                R.drawable.call_gray_icon
            } else if (mbnType == MbnType.Messaging.ordinal) {
                R.drawable.chat_gray_icon
            } else {
                null
            }

        val mbnTypeName =
            if (mbnType == MbnType.Voice.ordinal) {
                getString(R.string.myPrimaryVoiceMbn)
            } else if (mbnType == MbnType.Messaging.ordinal) {
                getString(R.string.myPrimaryMessagingMbn)
            } else if (mbnType == MbnType.VoiceAndMessaging.ordinal) {
                getString(R.string.myPrimaryVoiceMessagingMbn)
            } else {
                null
            }

        // The visibility is set on every bind because rows are reused: a row that earlier showed
        // an icon must hide it when the new number has none.
        icon.visibility = if (iconId != null) View.VISIBLE else View.GONE
        iconId?.let { icon.setImageResource(it) }

        // The row displays the formatted number, but the copy listeners below copy the raw mbn.mbn
        // string.
        mbnValue.text = StringUtils.formatPhoneNumber(mbn.mbn)
        // Screen readers hear the type label followed by the formatted number.
        mbnValue.contentDescription = "$mbnTypeName ${mbnValue.text}"
        copyButton.isHapticFeedbackEnabled = true
        mbnValue.isHapticFeedbackEnabled = true
        copyButton.setOnClickListener { copyMbnToClipboard(mbn, it) }
        mbnValue.setOnLongClickListener {
            copyMbnToClipboard(mbn, it)
            // Returning false leaves the long click unconsumed after the copy.
            false
        }
    }

    private fun copyMbnToClipboard(mbn: MbnInfo, view: View) {
        // Tagging the value as Phone makes copyToClipboard show the number-copied toast.
        copyToClipboard(view, mbn.mbn, MetadataType.Phone)
    }

    /**
     * The returned record is changed in place: its mbnInfos list is replaced with the filtered
     * numbers from ContactDao.
     */
    suspend fun getMemberAccountInfo(memberId: Long): MemberRecord? =
        withContext(Dispatchers.IO) {
            // The hide setting is read before the record loads, so it is fetched even when the
            // record turns out to be missing.
            val isHideVoiceOnlyMbns = ConversationSettingsCache.getInstance().isHideVoiceOnlyMbns(memberId)
            // With no stored record the result is null, and callers leave their views untouched.
            val memberRecord = SecureDataStore.getInstance().loadAccountRecord(memberId) ?: return@withContext null
            val mbnNumbers = ContactDao.getInstance().getContactNumbers(memberId).map { mbn ->
                MbnInfo(mbn)
            }
            // When hiding is on, numbers whose type is VoiceOnly are dropped before a6 runs. For
            // example, numbers of types VoiceOnly and MessagingOnly reduce to the MessagingOnly
            // one.
            memberRecord.mbnInfos = ArrayList(
                mbnNumbers.let { info ->
                    if (isHideVoiceOnlyMbns) info.filter { it.type != MbnType2.VoiceOnly.ordinal } else info
                }.a6()
            )

            memberRecord
        }

    fun loadCurrentMemberInfo() {
        // Launched in the view's lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // memberId is refreshed on every load, so later events are matched against the latest
            // stored id.
            memberId = PrefsStore.getSyncStateTime(requireActivity())
            // The header wallpaper is only applied in dark mode.
            if (isDarkMode()) {
                binding?.let { BackgroundManager.getInstance().setBackgroundForFragment(this@MoreMainFragment, it.headerWallpaperBackground, memberId, null) }
            }
            val memberInfo = getMemberAccountInfo(memberId) ?: return@launch
            val b = binding ?: return@launch
            // INVISIBLE hides the company image but keeps its layout space, unlike GONE.
            if (memberInfo.avatarData?.isNotEmpty() == true) {
                AvatarLoader2.getInstance().setAvatarId(b.companyImage, memberId)
                b.companyImageContainer.visibility = View.VISIBLE
            } else {
                b.companyImageContainer.visibility = View.INVISIBLE
            }

            AvatarLoader2.getInstance().loadContact(b.userProfileAvatar, memberId, true, ImageSize.USER_PROFILE)
            updateStatusView(PresenceStatus.fromValue(memberInfo.presenceStatus))

            // A missing name format preference falls back to first then last. LAST_FIRST swaps the
            // order of the two arguments in the same string resource.
            val displayName = when (NameFormat.fromContext(activity)) {
                null, NameFormat.FIRST_LAST -> getString(R.string.textWithTwoStringArgSpaceDelimiter, memberInfo.firstName, memberInfo.lastName)
                NameFormat.LAST_FIRST -> getString(R.string.textWithTwoStringArgSpaceDelimiter, memberInfo.lastName, memberInfo.firstName)
            }
            b.userProfileName.text = displayName
            b.userProfileEmail.text = memberInfo.email
            // Screen readers hear the email label followed by the address.
            b.userProfileEmail.contentDescription = "${getString(R.string.myEmail)} ${memberInfo.email}"
            b.copyEmailButton.isHapticFeedbackEnabled = true
            b.userProfileEmail.isHapticFeedbackEnabled = true
            b.copyEmailButton.setOnClickListener {
                copyToClipboard(it, memberInfo.email, MetadataType.Internet)
            }
            b.userProfileEmail.setOnLongClickListener {
                copyToClipboard(it, memberInfo.email, MetadataType.Internet)
                false
            }
            // showMbns is a suspend function, so it runs in this same coroutine after the record
            // has loaded.
            showMbns(memberInfo.mbnInfos)
            b.versionName.text = DeviceInfo.getAppVersionName()

            // The scheduled messages row is shown only when this member has scheduled messaging
            // enabled.
            val scheduledMessagesEnabled = ConversationSettingsCache.getInstance().isScheduledMessagingEnabled(memberId)
            b.scheduledMessages.visibility = if (scheduledMessagesEnabled) View.VISIBLE else View.GONE
        }
    }

    @UiThread
    fun handleMbnPrimaryChanged(data: Any?) {
        if (!isAdded) return

        (data as? ResultPair)?.takeIf { it.result.isSuccessful() }?.error?.takeIf { it.memberId == memberId }
            ?: return
        refreshMbnsList()
    }

    @UiThread
    fun handleMbnStatusChanged(data: Any?) {
        if (!isAdded) return

        val memberInfo = data as? MemberInfo ?: return
        // Profile details for other members are ignored.
        if (memberInfo.currentMemberId != memberId) return

        refreshMbnsList()
    }

    override fun onUiEvent(name: String, data: Any?) {
        // The bus may deliver on any thread. Each known event is moved to the main thread because
        // every handler touches views, and unknown names fall through with no effect.
        when (name) {
            "EVENT_PRESENCE_STATUS_CHANGED" -> runOnMainThread { this.handleStatusEvent(data) }
            "EVENT_SET_MBN_AS_PRIMARY" -> runOnMainThread { this.handleMbnPrimaryChanged(data) }
            "EVENT_MEMBER_STATUS_UPDATED" -> runOnMainThread { this.handlePresenceEvent(data) }
            "EVENT_PROFILE_DETAILS_RECEIVED" -> runOnMainThread { this.handleMbnStatusChanged(data) }
            "EVENT_PROFILE_AVATAR_UPDATE" -> runOnMainThread { this.handleAvatarEvent(data) }
        }
    }

    fun copyToClipboard(v: View, value: String, type: MetadataType) {
        // FLAG_IGNORE_GLOBAL_SETTING asks for the long press vibration even when system haptics
        // are turned off.
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        // The application context is used for the clipboard, so the copy does not depend on this
        // fragment's activity.
        ClipboardHelper.copyText(CTAppExtension.getAppContext(), value)
        // Internet marks an email and Phone marks a number; any other type gets the generic copied
        // message.
        val messageId = when (type) {
            MetadataType.Internet -> R.string.emailCopiedToClipboard
            MetadataType.Phone -> R.string.mbnCopiedToClipboard
            else -> R.string.textCopiedToClipboard
        }
        showToast(messageId)
    }

    fun updateStatusView(status: PresenceStatus) {
        // Returns when not added because requireActivity below would throw on a detached fragment.
        if (!isAdded) return

        val b = binding ?: return
        when (status) {
            PresenceStatus.Busy -> {
                b.statusTxt.setText(R.string.textBusy)
                b.statusTxt.setTextColor(
                    MaterialColors.getColor(
                        requireActivity(),
                        R.attr.colorError,
                        requireActivity().getColor(R.color.errorColorDark)
                    )
                )
            }

            PresenceStatus.Available -> {
                b.statusTxt.setText(R.string.textAvailable)

                b.statusTxt.setTextColor(
                    MaterialColors.getColor(
                        requireActivity(),
                        R.attr.greenColorOnBackground,
                        requireActivity().getColor(R.color.green_toggle_on)
                    )
                )
            }

            PresenceStatus.Offline -> {
                b.statusTxt.setText(R.string.textOffline)
                b.statusTxt.setTextColor(
                    MaterialColors.getColor(
                        requireActivity(),
                        R.attr.colorOnBackground,
                        requireActivity().getColor(R.color.mainGrayColor)
                    )
                )
            }

            PresenceStatus.LastSeenAt -> {
                b.statusTxt.setText(R.string.textLastSeenShort)
                b.statusTxt.setTextColor(
                    MaterialColors.getColor(
                        requireActivity(),
                        R.attr.colorOnBackground,
                        requireActivity().getColor(R.color.mainGrayColor)
                    )
                )
            }
        }

        // The icon is chosen by the enum ordinal, so reordering PresenceStatus changes which icon
        // each status gets.
        UiHelper.setIconFromId(b.presenceStatus, status.ordinal)
    }

    suspend fun showMbns(mbns: List<MbnInfo>?) {
        // A null list becomes a new empty list and an empty list is used as it is; only a
        // non-empty list goes through selectPrimaryMbns.
        val selectedMbns = if (mbns.isNullOrEmpty()) {
            mbns ?: ArrayList()
        } else {
            withContext(Dispatchers.Default) { selectPrimaryMbns(mbns) }
        }

        val b = binding
        // Both rows are hidden first, so a shorter list than before leaves no stale row on screen.
        b?.mbn1Container?.visibility = View.GONE
        b?.mbn2Container?.visibility = View.GONE

        // Only the first two selected numbers can be shown; selectPrimaryMbns never returns more
        // than two.
        val mbn1 = selectedMbns.getOrNull(0)
        if (mbn1 != null && b != null) {
            b.mbn1Container.visibility = View.VISIBLE
            bindMbnRow(mbn1, b.mbn1Icon, b.mbn1Value, b.copyMbn1Button)
        }

        val mbn2 = selectedMbns.getOrNull(1)
        if (mbn2 != null && b != null) {
            b.mbn2Container.visibility = View.VISIBLE
            bindMbnRow(mbn2, b.mbn2Icon, b.mbn2Value, b.copyMbn2Button)
        }
    }

    /**
     * Only primary numbers are chosen. A dual number that is both VoiceAndMessaging in type and in
     * primary role is returned alone. Otherwise the result holds the first matching voice primary,
     * then the first matching messaging primary, each if present.
     */
    private fun selectPrimaryMbns(mbns: List<MbnInfo>): ArrayList<MbnInfo> {
        val orderedMbns = ArrayList<MbnInfo>()
        val dual = mbns.firstOrNull {
            it.isPrimary &&
                    it.type == MbnType2.VoiceAndMessaging.ordinal &&
                    it.primaryType == MbnType.VoiceAndMessaging.ordinal
        }
        // For example, a primary VoiceOnly number whose primaryType is Voice and a primary
        // MessagingOnly number whose primaryType is Messaging give a list of two, voice first. If
        // a dual number is present, the result is that one number.
        if (dual != null) {
            orderedMbns.add(dual)
            return orderedMbns
        }

        val voice = mbns.firstOrNull {
            it.isPrimary &&
                    (it.type == MbnType2.VoiceAndMessaging.ordinal || it.type == MbnType2.VoiceOnly.ordinal) &&
                    it.primaryType == MbnType.Voice.ordinal
        }
        if (voice != null) {
            orderedMbns.add(voice)
        }

        val messaging = mbns.firstOrNull {
            it.isPrimary &&
                    (it.type == MbnType2.VoiceAndMessaging.ordinal || it.type == MbnType2.MessagingOnly.ordinal) &&
                    it.primaryType == MbnType.Messaging.ordinal
        }
        if (messaging != null) {
            orderedMbns.add(messaging)
        }

        return orderedMbns
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering at attach time means events are received even while no view exists; the
        // handlers' isAdded and binding checks cover that gap.
        setEventSubscription(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dataBinding = FragmentMoreMainBinding.inflate(inflater, container, false)
        binding = dataBinding
        // The inflated rootScroll becomes the fragment's root view.
        return dataBinding.rootScroll
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets pending callbacks detect the lost view instead of writing
        // to detached widgets.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Paired with onAttach so the bus keeps no reference to a detached fragment.
        setEventSubscription(false)
    }

    override fun onResume() {
        super.onResume()
        // The warning is checked on every resume, so changes made in system settings show up when
        // the user returns.
        checkPermissionsWarning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When redirectToLauncherIfNeeded returns false, none of the setup below runs, and the
        // views stay without listeners or data.
        if (!redirectToLauncherIfNeeded()) return

        applyRoundedCorners()
        bindClickListeners()
        // Click listeners are bound before the async load, so the rows respond even while member
        // data is still loading.
        loadCurrentMemberInfo()
        UiHelper.refreshAndNotify()
    }
}
