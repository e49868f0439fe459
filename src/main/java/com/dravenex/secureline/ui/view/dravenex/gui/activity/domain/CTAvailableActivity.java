/*
 * Lets the user pick Available or Busy as their presence status. On create it reads the account
 * record, highlights the option matching the stored code and animates the dialog in. Tapping an
 * option schedules a ChangePresenceStatusRequest through MemberService, and only on success
 * reselects the option and dismisses. Close, the status header, an upward swipe and back all share
 * one exit animation before finish. While open it listens on EventBus for member and presence
 * events and redraws from a fresh read of the account record, so the subscribe in create must be
 * paired with the unsubscribe in destroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.domain;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.contact3.MemberRecord;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.SecureDataStore;
import app.image.UiHelper;
import app.request.ChangePresenceStatusRequest;
import app.ui.binding.ActivityAvailableBinding;

import com.dravenex.secureline.ui.view.dravenex.component.SwipeTouchListener;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.UiThread;
import androidx.annotation.Nullable;

import app.contact3.PresenceStatus;

import app.service.MemberService;

import app.phone.ViewUtils;

import kotlin.Unit;

public class CTAvailableActivity extends BaseActivity implements UiEventHandler {
	public ActivityAvailableBinding binding;
	/**
	 * Last known status code from the account record; 0 when no record is found, which matches no
	 * case in updatePresenceStatus.
	 */
	public int presenceStatus;

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		setBackgroundEnabled(false);
		super.onMAMCreate(savedInstanceState);

		binding = ActivityAvailableBinding.inflate(getLayoutInflater(), null, false);
		setContentView(binding.getRoot());
		if (FeatureFlags.SUPPORT_VALRITOR_3) ViewUtils.applyWindowInsets(this.binding.rootView, false, true, false, true, false);


		// The same PrefsStore.getSyncStateTime value keys this account lookup and is sent as the
		// member id in sendPresenceUpdate, so both refer to one member.
		MemberRecord selfMember = SecureDataStore.getInstance().loadAccountRecord(PrefsStore.getSyncStateTime(this));
		this.presenceStatus = selfMember != null ? selfMember.presenceStatus : 0;

		setupViews();
		setupClickListeners();
		subscribeToEvents();
		// Back is routed to onDismissRequested, the same exit path used by the close button and
		// the swipe.
		ViewUtils.registerBackHandler(this, true, this::onDismissRequested);
	}

	@Override
	public void onMAMDestroy() {
		super.onMAMDestroy();
		// Stops EventBus from calling onUiEvent on a destroyed activity; the event names must
		// match those given in subscribeToEvents.
		unsubscribeFromEvents();
	}


	/**
	 * Returns kotlin.Unit only because registerBackHandler takes a Kotlin function value.
	 */
	private kotlin.Unit onDismissRequested() {
		dismissWithAnimation();
		return Unit.INSTANCE;
	}

	private void setupViews() {
		binding.title.titleText.setText(R.string.textPresenceStatus);

		setupStatusOptions();
		// Runs after setupStatusOptions so the selection tints for codes 1 and 2 replace the
		// default tints set there.
		updatePresenceStatus(presenceStatus);
		startShowAnimation();
		setupSwipeListener();
	}

	private void setupClickListeners() {
		binding.availableButton.getRoot().setOnClickListener(this::onAvailableClick);
		binding.busyButton.getRoot().setOnClickListener(this::onBusyClick);
		binding.closeButton.setOnClickListener(this::onDismissClick);
		binding.presenceStatusButton.setOnClickListener(this::onDismissClick);
	}

	private void onDismissClick(View view) {
		dismissWithAnimation();
	}

	/**
	 * A code outside 1 to 3, such as the 0 used when no account record exists, matches no case, so
	 * the option tints and header text keep what they had.
	 */
	private void updatePresenceStatus(int presenceStatus) {
        // 1 = busy, 2 = available, 3 = away
        switch (presenceStatus) {
            case 2:
                selectAvailable();
                binding.presenceStatusText.setText(R.string.textAvailable);
                binding.presenceStatusIndicator.setImageDrawable(getDrawable(R.drawable.available));
                break;
            case 1:
                selectBusy();
                binding.presenceStatusText.setText(R.string.textBusy);
                binding.presenceStatusIndicator.setImageDrawable(getDrawable(R.drawable.do_not_disturb));
                break;
            case 3:
                deselectAll();
                binding.presenceStatusText.setText(R.string.textLastSeen);
                binding.presenceStatusIndicator.setImageDrawable(getDrawable(R.drawable.away));
                break;
        }
		// Runs for every code, matched or not, so the accessibility label wraps whatever header
		// text is currently shown.
		binding.presenceStatusText.setContentDescription(getString(R.string.currentPresenceStatusParam, binding.presenceStatusText.getText()));
	}

	public final void setupSwipeListener() {
		binding.contentContainer.setOnTouchListener(new SwipeTouchListener(SwipeTouchListener.Direction.BottomToTop) {
			@Override
			public void onSwipe() {
				dismissWithAnimation();
			}
		});
	}

	/**
	 * tintIconsDialpadSecure gives the chosen option its highlight and tintIconsAvailable the
	 * plain look; the ". selected" suffix lets screen readers announce which option is active.
	 */
	public final void selectAvailable() {
		UiHelper.tintIconsDialpadSecure(this, binding.availableButton.buttonAvailableImage, binding.availableButton.buttonAvailableText);
		UiHelper.tintIconsAvailable(this, binding.busyButton.buttonAvailableImage, binding.busyButton.buttonAvailableText);
        binding.availableButton.getRoot().setContentDescription(binding.availableButton.buttonAvailableText.getText() + ". " + getString(R.string.selected));
        binding.busyButton.getRoot().setContentDescription(binding.busyButton.buttonAvailableText.getText());
	}

	public final void selectBusy() {
		UiHelper.tintIconsDialpadSecure(this, binding.busyButton.buttonAvailableImage, binding.busyButton.buttonAvailableText);
		UiHelper.tintIconsAvailable(this, binding.availableButton.buttonAvailableImage, binding.availableButton.buttonAvailableText);
        binding.busyButton.getRoot().setContentDescription(binding.busyButton.buttonAvailableText.getText() + ". " + getString(R.string.selected));
        binding.availableButton.getRoot().setContentDescription(binding.availableButton.buttonAvailableText.getText());
	}

	/**
	 * Used for code 3: both options get the plain tint, but their content descriptions keep
	 * whatever earlier calls set.
	 */
	public final void deselectAll() {
		UiHelper.tintIconsAvailable(this, binding.busyButton.buttonAvailableImage, binding.busyButton.buttonAvailableText);
		UiHelper.tintIconsAvailable(this, binding.availableButton.buttonAvailableImage, binding.availableButton.buttonAvailableText);
	}

	/**
	 * Returns what checkConnectionResult reports for the scheduled request; the click handlers
	 * treat false as failure and leave the picker open.
	 */
	public final boolean sendPresenceUpdate(PresenceStatus status) {
		final long selfMemberId = PrefsStore.getSyncStateTime(CTAppExtension.getAppContext());
		ChangePresenceStatusRequest request = new ChangePresenceStatusRequest();
		request.setMemberId(selfMemberId);
		request.setStatusMessage("");
		request.setPresenceStatus(status);

		return checkConnectionResult(MemberService.getInstance().scheduleChangePresenceStatus(request));
	}

	public final void setupStatusOptions() {
		binding.availableButton.buttonAvailableImage.setImageResource(R.drawable.ct_sub_menu_available);
		binding.availableButton.buttonAvailableText.setText(R.string.textAvailable);
		UiHelper.tintIconsAvailable(this, binding.availableButton.buttonAvailableImage, binding.availableButton.buttonAvailableText);

		binding.busyButton.buttonAvailableImage.setImageResource(R.drawable.ct_sub_menu_busy);
		binding.busyButton.buttonAvailableText.setText(R.string.textBusy);
		binding.busyButton.buttonAvailableText.setTextColor(getColor(R.color.dialpadSecureColor));
		UiHelper.tintIconsDialpadSecure(this, binding.busyButton.buttonAvailableImage, binding.busyButton.buttonAvailableText);
	}

	public final void subscribeToEvents() {
		EventBus.getInstance().addListeners(new String[]{"EVENT_MEMBER_STATUS_UPDATED", "EVENT_PRESENCE_STATUS_CHANGED"}, this);
	}

	@Override
	public void onUiEvent(String event, Object data) {
		switch (event) {
			case "EVENT_MEMBER_STATUS_UPDATED":
			case "EVENT_PRESENCE_STATUS_CHANGED": {
				runOnMainThreadWith(this::handleStatusEvent, data);
				break;
			}
		}
	}

	public final void unsubscribeFromEvents() {
		EventBus.getInstance().removeListenersFor(new String[]{"EVENT_MEMBER_STATUS_UPDATED", "EVENT_PRESENCE_STATUS_CHANGED"}, this);
	}

	public final void startShowAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.status_dialog_appear);
		binding.dialogContainer.startAnimation(animation);
	}

	/**
	 * finish runs only after the disappear animation ends, and overridePendingTransition(0, 0)
	 * removes the window transition so the view animation is the only visible exit.
	 */
	public final void dismissWithAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.status_dialog_disappear);
		binding.dialogContainer.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
				overridePendingTransition(0, 0);
			}

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}

	public final void onAvailableClick(View ignored) {
		// On false nothing changes and the picker stays open; the header text is not set here but
		// when a status event leads to onPresenceLoaded.
		if (this.sendPresenceUpdate(PresenceStatus.Available)) {
			selectAvailable();
			dismissWithAnimation();
		}
	}

	public final void onBusyClick(View ignored) {
		if (this.sendPresenceUpdate(PresenceStatus.Busy)) {
			selectBusy();
			dismissWithAnimation();
		}
	}

	@UiThread
	public final void handleStatusEvent(@Nullable Object selfEventData) {
		if (isFinishing()) return;

		SecureDataStore.getInstance().requestAccountAsync(
			PrefsStore.getSyncStateTime(this),
			this::onPresenceLoaded
		);
	}

	/**
	 * Async callback that can arrive after dismissal, hence the isFinishing check; a null record
	 * leaves the display unchanged.
	 */
	public final void onPresenceLoaded(MemberRecord selfMember) {
		if (isFinishing()) return;
		if (selfMember == null) return;

		int newStatus = selfMember.getPresenceStatus();
		this.presenceStatus = newStatus;
		updatePresenceStatus(newStatus);
	}
}
