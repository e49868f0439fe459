/*
 * Drives the scheduled-message list screen: view requests become controller calls, and controller
 * event-bus results become view updates. start records lastSyncTime and subscribes to ten event
 * names; onDestroy unsubscribes the same names and drops the view, after which all view calls are
 * skipped. A sync started by loadMessages ends in a list success or failure event, and success
 * reloads the list through setLoading, whose result comes back to onLoadedList. Enable, disable
 * and delete results either change a row's status or remove it, depending on statusFilter. The
 * view is called only when it is non-null and its check() returns true.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.list_scheduled_msg;

import controller.ScheduledMessagesController;
import app.dialogs.PickItemDialog;
import app.conversation.delete.UiEventHandler;
import app.scheduled.ScheduledItemsRequest;
import app.scheduled.ScheduledRecipientRequest;
import app.scheduled.ScheduledSettingsRequest;
import app.scheduled.ScheduledTargetRequest;
import app.schedule.ScheduledMessage;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ScheduledMessagePresenter implements ListScheduledMessagesContract.ListScheduledMessagesPresenter
		, UiEventHandler {

	@Nullable
	public ListScheduledMessagesContract.ListScheduledMessagesView view;
	public ScheduledMessagesController controller;
	/**
	 * Set when loadMessages starts a sync and cleared by either list result event, so calls made
	 * in between start no second sync.
	 */
	public boolean isLoading;
	/**
	 * Captured once in start and passed to every sync and list load; enable, disable and delete
	 * calls read the controller's value afresh instead.
	 */
	public long lastSyncTime;
	@Nullable
	public ScheduledMessage.Status statusFilter;

	public ScheduledMessagePresenter(@NonNull ListScheduledMessagesContract.ListScheduledMessagesView view,
									 @NonNull ScheduledMessagesController controller) {
		this.view = view;
		this.controller = controller;
		this.isLoading = false;
	}

	private void subscribeEvents(boolean subscribe) {
		// The same array is used to subscribe and to unsubscribe, so both calls cover the ten
		// names that onUiEvent handles.
		String[] eventNames = {
				"EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS",
				"EVENT_LIST_SCHEDULED_MESSAGES_FAILURE",
				"EVENT_DISABLE_SCHEDULED_MESSAGE_SUCCESS",
				"EVENT_DISABLE_SCHEDULED_MESSAGE_FAILURE",
				"EVENT_ENABLE_SCHEDULED_MESSAGE_SUCCESS",
				"EVENT_ENABLE_SCHEDULED_MESSAGE_FAILURE",
				"EVENT_DELETE_SCHEDULED_MESSAGE_SUCCESS",
				"EVENT_DELETE_SCHEDULED_MESSAGE_FAILURE",
				"EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS",
				"EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS"
		};

		if (subscribe) {
			controller.getEventBus().subscribe(eventNames, this);

		} else {
			controller.getEventBus().unsubscribe(eventNames, this);
		}
	}

	@Override
	public PickItemDialog.PickItemConfig buildDetailsArgs(ScheduledMessage message) {
		PickItemDialog.PickItemConfig detailsConfig = new PickItemDialog.PickItemConfig();
		detailsConfig.itemId = message.getMessageId();
		// The flags follow the status: Active gives toggleable, disabled and editable true with
		// cloneable false; InActive gives only toggleable and editable true; Processed gives only
		// cloneable true.
		detailsConfig.toggleable = ScheduledMessage.Status.Active.ordinal() == message.getStatus() ||
				ScheduledMessage.Status.InActive.ordinal() == message.getStatus();
		detailsConfig.disabled = ScheduledMessage.Status.Active.ordinal() == message.getStatus();
		detailsConfig.editable = ScheduledMessage.Status.Processed.ordinal() != message.getStatus();
		detailsConfig.cloneable = ScheduledMessage.Status.Processed.ordinal() == message.getStatus();
		return detailsConfig;
	}
	
	@Override
	public void setSyncEnabled(boolean enabled) {
		// Passing false does nothing here; sync is only ever switched on.
		if (enabled) {
			controller.enableSync();
		}
	}

	@Override
	public void setLoading(boolean refresh) {
		if (view != null && view.check()) {
			// refresh only decides whether the spinner is shown; the load is requested either way,
			// and onLoadedList hides the spinner.
			if (refresh) {
				view.setLoadingVisible(true);
			}
			controller.loadScheduledMessages(lastSyncTime, statusFilter, this::onLoadedList);
		}
	}

	@Override
	public void setFilter(@Nullable ScheduledMessage.Status filter) {
		this.statusFilter = filter;
		setLoading(false);
	}

	@Override
	public void pauseMessage(long msgId) {
		setMessageStatus(msgId, ScheduledMessage.Status.Active);
	}

	@Override
	public void deleteMessage(long msgId) {
		// Offline requests are not queued; the view is told there is no network and nothing is
		// sent.
		if (this.controller.isOnline()) {
			this.controller.deleteScheduledMessage(this.controller.getLastSyncTime(), msgId);
		} else {
			if (view != null && view.check()) {
				view.onNoNetwork();
			}
		}
	}

	public final void setMessageStatus(long msgId, ScheduledMessage.Status targetStatus) {
		if (this.controller.isOnline()) {
			// Active routes to the enable call; any other status, InActive included, routes to the
			// disable call.
			if (ScheduledMessage.Status.Active.equals(targetStatus)) {
				this.controller.enableScheduledMessage(this.controller.getLastSyncTime(), msgId);
			} else {
				this.controller.disableScheduledMessage(this.controller.getLastSyncTime(), msgId);
			}
		} else {
			if (view != null && view.check()) {
				view.onNoNetwork();
			}
		}
	}

	@Override
	public void activateMessage(long msgId) {
		setMessageStatus(msgId, ScheduledMessage.Status.InActive);
	}

	/**
	 * Callback for the controller's list load: the view gets a non-null list together with the
	 * current statusFilter, then the loading indicator is hidden.
	 */
	public final void onLoadedList(List<ScheduledMessage> list) {
		if (list == null) {
			list = new ArrayList<>(); // avoids a NPE
		}
		if (view != null && view.check()) {
			view.onMessagesLoaded(list, statusFilter);
			view.setLoadingVisible(false);
		}
	}

	@Override
	public void onDestroy() {
		subscribeEvents(false);
		// With the view null, any handler that still runs afterwards skips all view work.
		view = null;
	}

	@Override
	public void start() {
		lastSyncTime = controller.getLastSyncTime();
		subscribeEvents(true);
		if (controller.isFirstLoad()) {
			if (view != null && view.check()) {
				view.showDisclaimer();
			}
		}
	}

	@Override
	public void loadMessages() {
		if (!isLoading) {
			if (view != null && view.check()) {
				// isLoading is set only once the sync call is really made; when offline the
				// syncing indicator is cleared instead, so the guard cannot stay stuck.
				if (controller.isOnline()) {
					view.setSyncing(true);
					isLoading = true;
					controller.syncScheduledMessages(lastSyncTime);
				} else {
					view.onNoNetwork();
					view.setSyncing(false);
				}
			}
		}
	}

	@Override
	public void onUiEvent(String type, Object eventData) {
		// Each known event goes to its handler through controller.runOnMainThread, matching the
		// handlers' @MainThread annotation; unknown types fall through and are ignored.
		switch (type) {
			case "EVENT_LIST_SCHEDULED_MESSAGES_FAILURE":
				controller.runOnMainThread(this::onListFailure, eventData);
				break;
			case "EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS":
				controller.runOnMainThread(this::onListSuccess, eventData);
				break;
			case "EVENT_DISABLE_SCHEDULED_MESSAGE_FAILURE":
				controller.runOnMainThread(this::onDisableFailure, eventData);
				break;
			case "EVENT_DISABLE_SCHEDULED_MESSAGE_SUCCESS":
				controller.runOnMainThread(this::onDisableSuccess, eventData);
				break;
			case "EVENT_ENABLE_SCHEDULED_MESSAGE_FAILURE":
				controller.runOnMainThread(this::onEnableFailure, eventData);
				break;
			case "EVENT_ENABLE_SCHEDULED_MESSAGE_SUCCESS":
				controller.runOnMainThread(this::onEnableSuccess, eventData);
				break;
			case "EVENT_DELETE_SCHEDULED_MESSAGE_FAILURE":
				controller.runOnMainThread(this::onDeleteFailure, eventData);
				break;
			case "EVENT_DELETE_SCHEDULED_MESSAGE_SUCCESS":
				controller.runOnMainThread(this::onDeleteSuccess, eventData);
				break;
			case "EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS":
				controller.runOnMainThread(this::onAddSuccess, eventData);
				break;
			case "EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS":
				controller.runOnMainThread(this::onUpdateSuccess, eventData);
				break;
		}
	}

	@MainThread
	public final void onAddSuccess(@Nullable Object eventData) {
		if (view != null && view.check()) {
			// Adds are not applied row by row; the whole list is reloaded from the controller
			// without the spinner, as onUpdateSuccess does for updates.
			setLoading(false);
		}
	}

	@MainThread
	public final void onDeleteSuccess(@Nullable Object eventData) {
		if (view != null && view.check()) {
			// Payloads of any other type are ignored; the id of the removed row comes from the
			// request's settings.
			if (eventData instanceof ScheduledSettingsRequest) {
				ScheduledSettingsRequest request = (ScheduledSettingsRequest) eventData;
				view.onMessageRemoved(request.getSettings().messageId, statusFilter);
			}
		}
	}

	@MainThread
	public final void onUpdateSuccess(@Nullable Object eventData) {
		if (view != null && view.check()) {
			setLoading(false);
		}
	}

	@MainThread
	public final void onDeleteFailure(@Nullable Object eventData) {
		if (view != null && view.check()) {
			if (eventData instanceof ScheduledSettingsRequest) {
				ScheduledSettingsRequest request = (ScheduledSettingsRequest) eventData;
				view.showToast(request.getErrorMessage());
			}
		}
	}

	@MainThread
	public final void onDisableFailure(@Nullable Object eventData) {
		if (view != null && view.check()) {
			if (eventData instanceof ScheduledTargetRequest) {
				ScheduledTargetRequest request = (ScheduledTargetRequest) eventData;
				view.showToast(request.getErrorMessage());
			}
		}
	}

	@MainThread
	public final void onDisableSuccess(@Nullable Object eventData) {
		if (view != null && view.check()) {
			// For example, with filter Active a disable success means the message no longer
			// matches, so the row is removed; with no filter or InActive it is updated in place.
			if (eventData instanceof ScheduledTargetRequest) {
				if (statusFilter == null || statusFilter.equals(ScheduledMessage.Status.InActive)) { // change status of item only if the message is visible in that filter
					view.updateMessageStatus(((ScheduledTargetRequest) eventData).getTarget().messageId, ScheduledMessage.Status.InActive);
					return;
				}
				view.onMessageRemoved(((ScheduledTargetRequest) eventData).getTarget().messageId, statusFilter); // remove message if status is changed
			}
		}
	}

	@MainThread
	public final void onEnableFailure(@Nullable Object eventData) {
		if (view != null && view.check()) {
			if (eventData instanceof ScheduledRecipientRequest) {
				ScheduledRecipientRequest request = (ScheduledRecipientRequest) eventData;
				view.showToast(request.getErrorMessage());
			}
		}
	}

	@MainThread
	public final void onEnableSuccess(@Nullable Object eventData) {
		if (view != null && view.check()) {
			// Mirrors onDisableSuccess with Active as the matching filter, so enabling under an
			// InActive filter removes the row.
			if (eventData instanceof ScheduledRecipientRequest) {
				if (statusFilter == null || statusFilter.equals(ScheduledMessage.Status.Active)) { // change status of item only if the message is visible in that filter
					view.updateMessageStatus(((ScheduledRecipientRequest) eventData).getRecipient().messageId, ScheduledMessage.Status.Active);
					return;
				}
				view.onMessageRemoved(((ScheduledRecipientRequest) eventData).getRecipient().messageId, statusFilter); // remove message if status is changed
			}
		}
	}

	@MainThread
	public final void onListFailure(@Nullable Object eventData) {
		// Cleared before the view check so a later sync can start even if the view is already
		// gone.
		isLoading = false;
		if (view != null && view.check()) {
			view.setSyncing(false);
			if (eventData instanceof ScheduledItemsRequest) {
				ScheduledItemsRequest request = (ScheduledItemsRequest) eventData;
				view.showToast(request.getErrorMessage());
			}
		}
	}

	@MainThread
	public final void onListSuccess(@Nullable Object eventData) {
		isLoading = false;
		if (view != null && view.check()) {
			view.setSyncing(false);
			// After a successful sync the list is read again through setLoading, and its result
			// arrives in onLoadedList.
			setLoading(false);
		}
	}
}
