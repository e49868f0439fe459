/*
 * Lets the user choose which of their numbers is primary for voice and which for messaging.
 * onMAMCreate loads the numbers through ContactDao and splits them into a voice list and a
 * messaging list; a combined number appears in both. It then looks up provisioned channels for
 * each number and shows them on the messaging rows. Tapping an enabled row calls changePrimary,
 * which works out the new primary type, moves the flag and shows a spinner, then sends an async
 * request. Results come back as EventBus events that run on the main thread, and
 * primaryChangeInProgress blocks a second request until a failure event or a profile-details event
 * clears it.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import app.request.SetPrimaryMbnRequest;

import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.stream.Collectors;

import app.image.CountryUtils;
import app.image.StringUtils;
import app.image.UiHelper;

import app.model3.ContactNumber;

import app.service.MbnTaskManager;
import app.service.PhoneNumberService;

import app.data2.ContactDao;
import app.data2.ProvisionChannelPhoneNumberDao;

import app.model4.ResultPair;

import app.notify.SyncResult;

import app.contact3.MbnType2;
import app.contact3.MbnType;

import app.ui.binding.CtChangeMbnActivityBinding;
import app.ui.binding.ChangeMbnScreenItemBinding;

import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;

import api.phonenumber.params.ListPhoneNumbersRequest;

import app.conversation2.ConversationSettingsCache;

import app.log.LogHelper;

import app.build.NetworkUtils;
import app.build.PrefsStore;

import theme.ThemeUtils;

public class CTChangePrimaryMbnScreen extends BaseActivity implements UiEventHandler {

	public static final String TAG = "CTChangePrimaryMbnScreen";

	/**
	 * Set in onMAMCreate before any other method touches the views; every view helper below
	 * dereferences it without a null check.
	 */
	public CtChangeMbnActivityBinding binding;
	/**
	 * Read from PrefsStore.getSyncStateTime in onMAMCreate and passed as the member id to every
	 * DAO lookup and request, so it must be set before loadProfiles runs.
	 */
	public long subscriptionId;
	/**
	 * Set to true only after a request has been sent in changePrimary; cleared by
	 * applyPrimaryState and onSetPrimaryFailure unless the screen is finishing.
	 */
	public boolean primaryChangeInProgress;
	/**
	 * The last primary type reported by EVENT_SET_MBN_AS_PRIMARY; stays null until that event
	 * arrives, and while it is null applyPrimaryState clears no spinners.
	 */
	public MbnType primaryType;

	/**
	 * Filter used when voice-only numbers are hidden: it keeps MessagingOnly, VoiceAndMessaging
	 * and any other type, and drops only VoiceOnly.
	 */
	public static boolean accept(ContactNumber contactNumber) {
		return contactNumber.getType() != MbnType2.VoiceOnly.ordinal();
	}

	/**
	 * Rebuilds both lists from scratch on every call. A number whose type matches none of the
	 * three known values is skipped. A section title shows only if its list got a row, and the
	 * empty-state text shows only when both lists are empty.
	 */
	private void applyProfiles(@NonNull List<ContactNumber> contactNumbers) {
		binding.voiceMbnsContainer.removeAllViews();
		binding.messagesMbnsContainer.removeAllViews();

		boolean hasVoiceMbn = false;
		boolean hasMessagingMbn = false;
		for (ContactNumber contactNumber : contactNumbers) {
			int type = contactNumber.getType();
			if (type == MbnType2.VoiceOnly.ordinal()) {
				addMbnItem(contactNumber, MbnType2.VoiceOnly, binding.voiceMbnsContainer);
				hasVoiceMbn = true;
			} else if (type == MbnType2.MessagingOnly.ordinal()) {
				addMbnItem(contactNumber, MbnType2.MessagingOnly, binding.messagesMbnsContainer);
				hasMessagingMbn = true;
			} else if (type == MbnType2.VoiceAndMessaging.ordinal()) {
				// Each row gets its own copy because addMbnItem calls setServiceType and stores
				// the object as the row tag; one shared object would make both rows report the
				// service type set last.
				addMbnItem(contactNumber.copy(), MbnType2.VoiceOnly, binding.voiceMbnsContainer);
				addMbnItem(contactNumber.copy(), MbnType2.MessagingOnly, binding.messagesMbnsContainer);
				hasVoiceMbn = true;
				hasMessagingMbn = true;
			}
		}

		binding.voiceTitle.setVisibility(hasVoiceMbn ? View.VISIBLE : View.GONE);
		binding.messagesTitle.setVisibility(hasMessagingMbn ? View.VISIBLE : View.GONE);
		binding.noItemsToDisplayBackText.setVisibility((hasVoiceMbn || hasMessagingMbn) ? View.GONE : View.VISIBLE);
	}

	private void onCancelClick(View view) {
		finish();
	}

	/**
	 * Clicks on views without a ContactNumber tag are ignored.
	 */
	private void onItemClick(View view) {
		if (!(view.getTag() instanceof ContactNumber)) return;

		changePrimary((ContactNumber) view.getTag());
	}

	/**
	 * Only records the primary type carried in result.getError(); the spinners are cleared later
	 * by applyPrimaryState.
	 */
	@MainThread
	private void onPrimaryEvent(@Nullable Object data) {
		if (isFinishing() || !(data instanceof ResultPair)) return;

		ResultPair result = (ResultPair) data;
		switch (result.getError().getPrimaryType()) {
		case Voice:
			primaryType = MbnType.Voice;
			break;
		case Messaging:
			primaryType = MbnType.Messaging;
			break;
		case VoiceAndMessaging:
			primaryType = MbnType.VoiceAndMessaging;
			break;
		case None:
			primaryType = MbnType.None;
			break;
		}
	}

	/**
	 * Clears the spinners in the list or lists that match the recorded type: VoiceAndMessaging and
	 * None clear both. The data argument is not used. The in-progress flag is reset even when no
	 * type has been recorded.
	 */
	@MainThread
	private void applyPrimaryState(@Nullable Object data) {
		if (isFinishing()) return;

		if (primaryType != null) {
			switch (primaryType) {
			case Voice:
				clearProgress(MbnType2.VoiceOnly);
				break;
			case Messaging:
				clearProgress(MbnType2.MessagingOnly);
				break;
			case VoiceAndMessaging:
			case None:
				clearProgress(MbnType2.MessagingOnly);
				clearProgress(MbnType2.VoiceOnly);
				break;
			}
		}

		primaryChangeInProgress = false;
	}

	private void setupListeners() {
		binding.backButton.setOnClickListener(this::onCancelClick);
	}

	/**
	 * The same three event names must appear in unregisterEvents and in the switch in onUiEvent.
	 */
	private void registerEvents() {
		EventBus.getInstance().addListeners(new String[] {
			"EVENT_SET_MBN_AS_PRIMARY",
			"EVENT_SET_MBN_AS_PRIMARY_FAILURE",
			"EVENT_PROFILE_DETAILS_RECEIVED",
		}, this);
	}

	private void unregisterEvents() {
		EventBus.getInstance().removeListenersFor(new String[] {
			"EVENT_SET_MBN_AS_PRIMARY",
			"EVENT_SET_MBN_AS_PRIMARY_FAILURE",
			"EVENT_PROFILE_DETAILS_RECEIVED",
		}, this);
	}

	/**
	 * Searches only the messaging list and stops at the first row whose mbn equals phoneNumber.
	 * For example, two channels A and B are joined as "A, B" and passed to the plural resource
	 * with quantity 2. An empty list hides the channels text instead.
	 */
	public final void updateProvisionedChannels(@NonNull String phoneNumber, @NonNull List<PhoneNumberProvisionedChannel> channelList) {
		String formattedChannels = "";

		boolean isChannelListEmpty = channelList.isEmpty();
		if (!isChannelListEmpty) {
			final String channels = TextUtils.join(", ", channelList.stream().map(this::formatChannel)
				.collect(Collectors.toList()));
			formattedChannels = getResources().getQuantityString(R.plurals.provisionedChannelsEnumeration, channelList.size(), channels);
		}

		ViewGroup container = binding.messagesMbnsContainer;
		int count = container.getChildCount();
		for (int i = 0; i < count; ++i) {
			// Skips rows that have no clickable area.
			View child = container.getChildAt(i).findViewById(R.id.mbnItemClickableArea);

			if (child == null) {
				continue;
			}

			TextView channelsView = child.findViewById(R.id.mbnPhoneProvisionedChannels);
			if (((ContactNumber) child.getTag()).getMbn().equals(phoneNumber)) {
				if (isChannelListEmpty) {
					channelsView.setVisibility(View.GONE);
				} else {
					channelsView.setVisibility(View.VISIBLE);
					channelsView.setText(formattedChannels);
				}
				break;
			}
		}
	}

	/**
	 * Any type other than VoiceOnly picks the messaging list. Spinners are set to INVISIBLE, so
	 * they keep their space, whereas updatePrimaryFlags uses GONE.
	 */
	public final void clearProgress(MbnType2 type) {
		ViewGroup container = type.equals(MbnType2.VoiceOnly) ? binding.voiceMbnsContainer : binding.messagesMbnsContainer;
		int count = container.getChildCount();
		for (int i = 0; i < count; ++i) {
			container.getChildAt(i).findViewById(R.id.mbnItemClickableArea).findViewById(R.id.itemInProgress).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each row is inserted at index 0, so rows appear in reverse order of the calls: a sorted list
	 * a, b, c shows as c, b, a. Disabled numbers get no click listener and are drawn in the error
	 * color.
	 */
	public final void addMbnItem(ContactNumber contactNumber, MbnType2 type, ViewGroup container) {
		ChangeMbnScreenItemBinding itemBinding = ChangeMbnScreenItemBinding.inflate(getLayoutInflater(), null, false);

		contactNumber.setServiceType(type);

		itemBinding.mbnItemClickableArea.setTag(contactNumber);
		if (!contactNumber.getDisabled()) {
			itemBinding.mbnItemClickableArea.setOnClickListener(this::onItemClick);
		}

		// The flag shows when the number is primary and its stored primary type equals this row
		// type's ordinal, or equals VoiceAndMessaging's ordinal.
		boolean isMbnPrimary = contactNumber.getPrimary()
			&& (type.ordinal() == contactNumber.getPrimaryType() || contactNumber.getPrimaryType() == MbnType.VoiceAndMessaging.ordinal());
		itemBinding.mbnPrimaryFlag.setVisibility(isMbnPrimary ? View.VISIBLE : View.INVISIBLE);

		switch (type) {
		case VoiceOnly:
			itemBinding.mbnMessageIcon.setVisibility(View.GONE);
			itemBinding.mbnCallIcon.setVisibility(View.VISIBLE);
			break;
		case MessagingOnly:
			itemBinding.mbnMessageIcon.setVisibility(View.VISIBLE);
			itemBinding.mbnCallIcon.setVisibility(View.GONE);
			break;
		case VoiceAndMessaging:
			itemBinding.mbnMessageIcon.setVisibility(View.VISIBLE);
			itemBinding.mbnCallIcon.setVisibility(View.VISIBLE);
			break;
		default:
			itemBinding.mbnMessageIcon.setVisibility(View.GONE);
			itemBinding.mbnCallIcon.setVisibility(View.GONE);
			break;
		}

		itemBinding.mbnNumber.setText(StringUtils.formatPhoneNumber(contactNumber.getMbn()));

		if (contactNumber.getDisabled()) {
			int disabledColor = ThemeUtils.resolveColor(this, R.attr.colorError, getColor(R.color.errorColorDark));
			itemBinding.mbnNumber.setTextColor(disabledColor);
		}

		itemBinding.mbnCountryFlag.setImageBitmap(CountryUtils.getCountryFlag(this, contactNumber.getCountryCode()));

		container.addView(itemBinding.getRoot(), 0, new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Callback from ContactDao. The progress bar is hidden even when the list is null. Only the
	 * first load passes providePrimary as true, so a reload after a failure does not fetch
	 * channels again.
	 */
	public final void onProfilesLoaded(boolean hideVoiceTransport, boolean providePrimary, List<ContactNumber> contactNumberList) {
		if (isFinishing()) return;

		binding.initializeProgressBar.setVisibility(View.GONE);

		if (contactNumberList == null) return;

		if (hideVoiceTransport) {
			contactNumberList = contactNumberList.stream().filter(CTChangePrimaryMbnScreen::accept).collect(Collectors.toList());
		}
		UiHelper.sortDescriptors(contactNumberList);
		applyProfiles(contactNumberList);

		if (providePrimary) {
			loadPrimaryForList(contactNumberList);
		}
	}

	@Override
	public void onUiEvent(String event, Object data) {
		switch (event) {
			case "EVENT_SET_MBN_AS_PRIMARY": {
				runOnMainThreadWith(this::onPrimaryEvent, data);
				break;
			}
			case "EVENT_PROFILE_DETAILS_RECEIVED": {
				runOnMainThreadWith(this::applyPrimaryState, data);
				break;
			}
			case "EVENT_SET_MBN_AS_PRIMARY_FAILURE": {
				runOnMainThreadWith(this::onSetPrimaryFailure, data);
				break;
			}
		}
	}

	/**
	 * Callback for the async channel lookup; it does nothing if the list is null or the screen is
	 * finishing.
	 */
	public final void updateChannelsIfAlive(String phoneNumber, List<PhoneNumberProvisionedChannel> channelList) {
		if (channelList == null || isFinishing()) return;

		updateProvisionedChannels(phoneNumber, channelList);
	}

	public final String formatChannel(PhoneNumberProvisionedChannel channel) {
		return PhoneNumberProvisionedChannel.getChannelDisplayName(
			this, channel.getChannel(), channel.getProvider());
	}

	/**
	 * Receives the unsplit list, so a combined number is looked up once, not once per row.
	 */
	public final void loadPrimaryForList(@NonNull List<ContactNumber> contactNumbers) {
		contactNumbers
			.stream()
			.map(ContactNumber::getMbn)
			.forEach(this::requestProfile);
	}

	/**
	 * Reads the hide-voice-only setting each time it is called, so a reload picks up any change to
	 * it.
	 */
	public final void loadProfiles(boolean providePrimary) {
		boolean hideVoiceTransport = ConversationSettingsCache.getInstance().isHideVoiceOnlyMbns(subscriptionId);
		ContactDao.getInstance().requestContactNumbers(subscriptionId,
			lst -> onProfilesLoaded(hideVoiceTransport, providePrimary, lst));
	}

	/**
	 * The binding has to be inflated before setupListeners, and subscriptionId has to be read
	 * before loadProfiles uses it. Events are registered after the load has started.
	 */
	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);

		binding = CtChangeMbnActivityBinding.inflate(getLayoutInflater(), null, false);
		setContentView(binding.getRoot());
		applyEdgeToEdgeTo(binding.scrollView, false);

		setupListeners();

		subscriptionId = PrefsStore.getSyncStateTime(this);
		primaryChangeInProgress = false;

		loadProfiles(true);
		registerEvents();
	}

	/**
	 * Removes the listeners so the bus stops calling a destroyed screen.
	 */
	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();

		unregisterEvents();
	}

	/**
	 * Only a successful response that has a channel page updates the UI; the phone number is taken
	 * from the query the response carries.
	 */
	public final void onProvisionedChannelsResult(@NonNull SyncResult result, @Nullable ProvisionedChannelPhoneNumbersResponse response) {
		if (result != SyncResult.SUCCESS || response == null || response.getChannelPage() == null) return;

		updateProvisionedChannels(response.getQuery().getPhoneNumber(), response.getChannelPage().getItems());
	}

	/**
	 * Reloads the rows from ContactDao without any channel lookups. This rebuild removes the flag
	 * and spinner that changePrimary set in advance. The toast uses the app context and adds the
	 * string form of data.
	 */
	@MainThread
	public final void onSetPrimaryFailure(@Nullable Object data) {
		if (isFinishing()) return;

		loadProfiles(false);

		LogHelper.debugCategorized(TAG, null, "Mbn changing failure");
		String message = getString(R.string.changeMbnsFailure) + ". " + data;
		Toast.makeText(CTAppExtension.getAppContext(), message, Toast.LENGTH_SHORT).show();

		primaryChangeInProgress = false;
	}

	/**
	 * For a messaging row, the two local variables swap their roles. oldPrimaryVoice then holds
	 * the primary of the row's own service and oldPrimaryMessaging the primary of the other
	 * service. The checks below can then treat both row kinds the same way.
	 */
	public final void changePrimary(ContactNumber contactNumber) {
		if (primaryChangeInProgress) {
			Toast.makeText(this, R.string.changeMbnsSettingInProgress, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!NetworkUtils.Companion.isConnected(this)) {
			Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_LONG).show();
			return;
		}

		MbnType primaryType;
		ContactNumber oldPrimaryVoice;
		ContactNumber oldPrimaryMessaging;

		if (contactNumber.getServiceType().equals(MbnType2.VoiceOnly)) {
			oldPrimaryVoice = ContactDao.getInstance().getPrimaryVoiceMbn(subscriptionId);
			oldPrimaryMessaging = ContactDao.getInstance().getPrimaryMessagingMbn(subscriptionId);
		}
		else {
			oldPrimaryVoice = ContactDao.getInstance().getPrimaryMessagingMbn(subscriptionId);
			oldPrimaryMessaging = ContactDao.getInstance().getPrimaryVoiceMbn(subscriptionId);
		}

		// If either primary is unknown, the new type comes from the item's own stored primary
		// type: if it is already primary for the other service, it becomes VoiceAndMessaging.
		if (oldPrimaryVoice == null || oldPrimaryMessaging == null) {
			// Current primaries are unknown: derive the type from the item's own primary type.
			if (contactNumber.getServiceType().equals(MbnType2.VoiceOnly)) {
				if (contactNumber.getPrimaryType() == MbnType.Messaging.ordinal())
					primaryType = MbnType.VoiceAndMessaging;
				else
					primaryType = MbnType.Voice;
			}
			else {
				if (contactNumber.getPrimaryType() == MbnType.Voice.ordinal())
					primaryType = MbnType.VoiceAndMessaging;
				else
					primaryType = MbnType.Messaging;
			}
		}
		else {
			// Both current primaries are known.
			if (oldPrimaryVoice.getMbnId() == contactNumber.getMbnId()) {
				Toast.makeText(this, R.string.changeMbnsAlreadyPrimary, Toast.LENGTH_SHORT).show();
				return;
			}

			// If the item is already primary for the other service, the new type combines both.
			// For example, on a voice row for number 7, when 7 is the messaging primary and 3 the
			// voice primary, the result is VoiceAndMessaging.
			if (contactNumber.getServiceType().equals(MbnType2.VoiceOnly)) {
				if (contactNumber.getMbnId() == oldPrimaryMessaging.getMbnId())
					primaryType = MbnType.VoiceAndMessaging;
				else
					primaryType = MbnType.Voice;
			}
			else {
				if (contactNumber.getMbnId() == oldPrimaryMessaging.getMbnId())
					primaryType = MbnType.VoiceAndMessaging;
				else
					primaryType = MbnType.Messaging;
			}
		}

		// The flag moves and the spinner shows before the server replies; the outcome arrives
		// later through the bus events.
		updatePrimaryFlags(contactNumber.getMbnId(), contactNumber.getServiceType(), true);
		contactNumber.setPrimaryType(primaryType.ordinal());
		primaryChangeInProgress = true;

		SetPrimaryMbnRequest request = new SetPrimaryMbnRequest();
		request.mbnId = contactNumber.getMbnId();
		request.memberId = subscriptionId;
		request.setMemberId(subscriptionId);
		request.primaryType = primaryType;

		MbnTaskManager.getInstance().setPrimaryMbnAsync(request);
	}

	/**
	 * Asks two sources for the channels: the local DAO and the network service. Both end in
	 * updateProvisionedChannels, so the reply that arrives last sets the text.
	 */
	public final void requestProfile(@NonNull String phoneNumber) {
		ProvisionChannelPhoneNumberDao.INSTANCE.getChannelsAsync(
			subscriptionId, phoneNumber, (channels) -> updateChannelsIfAlive(phoneNumber, channels));

		ListPhoneNumbersRequest request = new ListPhoneNumbersRequest(subscriptionId);
		request.phoneNumber = phoneNumber;
		request.type = PhoneNumberProvisionedChannel.PhoneNumberType.MemberMbn;

		PhoneNumberService.getInstance().provisionChannelPhoneNumberWithCallback(request, this::onProvisionedChannelsResult);
	}

	/**
	 * Updates only the list for mbnType, so a combined change marks one list only. Rows that don't
	 * match lose their flag but keep their spinner state.
	 */
	public final void updatePrimaryFlags(long primaryId, MbnType2 mbnType, boolean setInProgress) {
		ViewGroup container = mbnType.equals(MbnType2.VoiceOnly) ? binding.voiceMbnsContainer : binding.messagesMbnsContainer;

		int count = container.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = container.getChildAt(i).findViewById(R.id.mbnItemClickableArea);

			if (child == null) {
				continue;
			}

			View primaryFlag = child.findViewById(R.id.mbnPrimaryFlag);

			if (((ContactNumber) child.getTag()).getMbnId() == primaryId) {
				primaryFlag.setVisibility(View.VISIBLE);

				View progress = child.findViewById(R.id.itemInProgress);
				progress.setVisibility(setInProgress ? View.VISIBLE : View.GONE);
			}
			else {
				primaryFlag.setVisibility(View.INVISIBLE);
			}
		}
	}
}
