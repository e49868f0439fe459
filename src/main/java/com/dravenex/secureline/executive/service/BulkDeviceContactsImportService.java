/*
 * Foreground service that imports a list of device contact ids into the app's contacts, page by
 * page. startImport packs the ids and a member id into an intent. onMAMStartCommand enters the
 * foreground with a progress notification and runs handleImportIntent on a fresh single-thread
 * executor. That worker removes duplicate ids and splits them into pages. For each page it builds
 * a StandardContactsRequest from the raw device rows, passes it to ContactManager and updates
 * progress, then shows a summary toast and stops the service. Event-bus callbacks add per-event
 * added, invalid and duplicate counts to shared fields, and can ask for a stop that is checked
 * between pages.
 */
package com.dravenex.secureline.executive.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import app.async.ThreadManager;
import app.contacts.history.DeviceContact;
import app.devicecontacts.DeviceContactsManager;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.log.LogHelper;
import app.service.ContactManager;
import app.image.NetComMigration;
import app.model4.StandardContact;
import app.notification2.NotificationHelper;
import app.request.StandardContactsRequest;
import app.request.StandardContactsRequest.ImportResult;
import app.build.FeatureFlags;
import app.data2.SecureDataStore;
import toast.ToastUtils;
import app.util2.Pair2;

import com.dravenex.secureline.ui.controller.manager.receivers.BulkImportBroadcastReceiver;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.client.app.MAMService;

import androidx.core.app.ServiceCompat;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class BulkDeviceContactsImportService extends MAMService 
                                          implements UiEventHandler
{
	public static final String TAG = BulkDeviceContactsImportService.class.getSimpleName();
    public static final String MEMBER_ID_EXTRA_KEY = "CURR_MEMBER_ID_EXTRA";
    public final static String CONTACT_IDS_EXTRA_KEY = "DEVICE_CONTACT_IDS_EXTRA";
    public static final int BATCH_LIMIT  = 10;
    /**
     * Page size passed to the partition step. Each non-empty page becomes one request and one
     * progress update.
     */
    public static final int CONTACTS_PER_PAGE = 50;
    /**
     * Read from the intent on the worker thread. It may contain duplicate ids, which are removed
     * before paging.
     */
    public List<Long> deviceContactIds;
	/**
	 * Replaced on every start command. onDestroy calls shutdownNow on whichever executor the field
	 * holds last.
	 */
	public ExecutorService executor;
	
	/**
	 * Running totals written from event-bus callbacks and read by showCompletionToast. Nothing in
	 * this class resets them between imports.
	 */
	public int addedCount = 0;
	public int invalidCount = 0;
	public int duplicateCount = 0;
	/**
	 * Set when the worker starts and cleared in onDestroy. updateProgress posts notifications only
	 * while it is true.
	 */
	public boolean importRunning;
	/**
	 * Set by the stop event and checked before each page, so a page already in progress finishes
	 * before the loop breaks.
	 */
	public boolean stopRequested;

    public static Intent createOperationIntent(Context context) {
        Intent notificationIntent = new Intent(context, BulkImportBroadcastReceiver.class);
        // The target is the bulk-import broadcast receiver, which is what interprets
        // OPERATION_EXTRA.
        notificationIntent.putExtra("OPERATION_EXTRA", 0);

        return notificationIntent;
    }

	private int getNotificationFlags()
	{
		// The result is passed to ServiceCompat.startForeground as the foreground service type. It
		// is 1 only when the feature flag is on, otherwise 0.
		return FeatureFlags.foregroundServiceTypeEnabled ? 1 : 0;
	}

	public static boolean isServiceRunning(Context context) {

		// Scans every running service that ActivityManager reports for this class name. A null
		// manager counts as not running.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if (manager != null)
		{
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
			{
				if (BulkDeviceContactsImportService.class.getName().equals(service.service.getClassName()))
				{
					return true;
				}
			}
		}
		return false;
	}

    public static void startImport(@NonNull ArrayList<Long> contactIds, long currentMemberId, @NonNull Context context) {
        Intent intent = new Intent(context, BulkDeviceContactsImportService.class);
        intent.putExtra(MEMBER_ID_EXTRA_KEY, currentMemberId);
        intent.putExtra(CONTACT_IDS_EXTRA_KEY, contactIds);

        LogHelper.debugCategorized(TAG, null, "Starting Import Service");

        // Started as a foreground service, so the service must call startForeground soon after
        // starting. onMAMStartCommand does this as its first step.
        context.getApplicationContext().startForegroundService(intent);

    }

	public final void notifyResult(@NonNull ImportResult result) {
		// The toast must be shown on the main thread, so the worker posts the notice there.
		ThreadManager.getInstance().postToMain(() -> showCountryCodeNotice(result));
	}

	public final void showCountryCodeNotice(ImportResult result) {
		final String message = getResources().getString(R.string.countryCodeAppliedForImportedDeviceContact, result.message, result.count);

		ToastUtils.show(message, Toast.LENGTH_LONG, true);
	}

    public int computePercent(int processedPages, int totalPages) {
        // The multiplication is done in float before dividing, so early pages do not truncate to
        // 0. For example, 1 of 3 pages gives (int) 33.33 = 33, and 3 of 3 gives 100. importPages
        // calls this only inside its page loop, so totalPages is at least 1 there.
        return (int) (processedPages * 100.0F / totalPages);
    }

	public final void accumulateCounts(StandardContact contact) {
		// The sizes of the event's added, invalid and duplicate lists are added to the running
		// totals.
		addedCount += contact.getAddedContacts().size();
		invalidCount += contact.getInvalidContacts().size();
		duplicateCount += contact.getDuplicateContacts().size();
	}

	public static List<DeviceContact> getMemberContacts(Long deviceContactId) {
		// Returns the raw rows for one device contact id. importPages flattens the rows from all
		// ids on a page into one list.
		return DeviceContactsManager.INSTANCE.getRawContactData(CTAppExtension.getAppContext(), deviceContactId);
	}

	/**
	 * Build a user-friendly summary message for the completed import operation
	 * @param context  {@link Context} required to interrogate base plural and string resources
	 * @param totalAdded    total number of added contacts
	 * @param invalidCount   total number of invalid contacts
	 * @param duplicateCount   total number of duplicate contacts
	 * @return summary message string
	 */
	public static String buildResultMessage(Context context, int totalAdded,
											 int invalidCount, int duplicateCount) {
		// The first line is the plural added-count text, or a fixed message when nothing was
		// added. Invalid and duplicate lines are each appended on a new line only when their count
		// is positive. For example, 5 added, 0 invalid and 2 duplicate gives two lines.
		String msg = totalAdded > 0 ? context.getResources().getQuantityString(R.plurals.standardContactsImportedMessage, totalAdded, totalAdded)
		                            : context.getResources().getString(R.string.zeroStandardContactsImportedMessage);

		if (invalidCount > 0) {
			msg += "\n" + context.getResources().getQuantityString(R.plurals.invalidStandardContactsImportedMessage, invalidCount, invalidCount);
		}

		if (duplicateCount > 0) {
			msg += "\n" + context.getResources().getQuantityString(R.plurals.duplicateStandardContactsImportedMessage, duplicateCount, duplicateCount);
		}

		return msg;
	}

	@Override
    public void onCreate()
    {
        LogHelper.debugCategorized(TAG, null, "BulkDeviceContactsImportService onCreate.");

        super.onCreate();

		// Registered in onCreate so that counts and stop requests can arrive while the worker
		// runs. onDestroy removes both listeners.
		EventBus.getInstance().addListener("EVENT_ADD_BULK_STANDARD_CONTACT", this);
		EventBus.getInstance().addListener("EVENT_STOP_BULK_CONTACTS_IMPORT", this);
    }

	@Override
    public void onDestroy()
	{
        LogHelper.debugCategorized(TAG, null, "LogoutService onDestroy.");
        // Cleared first, so a worker that is still finishing posts no more progress notifications.
        importRunning = false;

		EventBus.getInstance().removeListenerFor("EVENT_ADD_BULK_STANDARD_CONTACT", this);
		EventBus.getInstance().removeListenerFor("EVENT_STOP_BULK_CONTACTS_IMPORT", this);

        super.onDestroy();
		
		// shutdownNow interrupts the worker thread. The page loop itself only checks
		// stopRequested.
		if(executor != null)
			executor.shutdownNow();
		
		// Removes the foreground notification along with the service.
		stopForeground(STOP_FOREGROUND_REMOVE);
    }

    @Nullable
	@Override
	public IBinder onMAMBind(Intent arg0)
	{
		// Started-only service, so binding returns no binder.
		return null;
	}

	@Override
    public int onMAMStartCommand(Intent intent, int flags, int startId)
	{
		LogHelper.debugCategorized(TAG, null, "BulkDeviceContactsImportService onStartCommand.");

		// Enters the foreground with the import notification at 0 percent before any work begins.
		ServiceCompat.startForeground(this, 1002, NotificationHelper.createBulkImportNotification(this, 0, true, true), getNotificationFlags());

		// Each start command gets its own executor and thread. A second start while an import is
		// running replaces the field.
		this.executor = Executors.newSingleThreadExecutor();
		this.executor.execute(() -> handleImportIntent(intent));
		
		// If the process is killed, the import is not restarted.
		return START_NOT_STICKY;
    }

	public final void updateProgress(final int percent) {
		// Values above 100 are clamped, so 120 shows as 100.
		int progress = percent > 100 ? 100 : percent;
		if (importRunning) {
			NotificationHelper.showBulkImportNotification(CTAppExtension.getAppContext(), progress, false, true);
		}
	}

	//region UiEventHandler implementation
	@Override
	public void onUiEvent(String eventName, Object data) {
		switch (eventName) {

			case "EVENT_ADD_BULK_STANDARD_CONTACT":
				if (data instanceof StandardContact) {
					accumulateCounts((StandardContact) data);
				}
				break;

			case "EVENT_STOP_BULK_CONTACTS_IMPORT":
				// stopSelf triggers onDestroy, and the flag makes the worker break out before its
				// next page.
				stopSelf();
				stopRequested = true;
				break;
		}
	}
	//endregion

	@WorkerThread
	public final void showCompletionToast() {
		// The totals come from the event-bus counts, not from the ImportResult objects.
		final String message = buildResultMessage(CTAppExtension.getAppContext(), addedCount, invalidCount, duplicateCount);
		ThreadManager.getInstance().postToMain(() -> Toast.makeText(CTAppExtension.getAppContext(), message, Toast.LENGTH_LONG).show());
	}

    public final void handleImportIntent(Intent intent) {
		importRunning = true;

		try {
			// A null intent or an extra that cannot be read is caught here. Either case falls
			// through to the null-or-empty check below.
			this.deviceContactIds = (List<Long>) intent.getSerializableExtra(CONTACT_IDS_EXTRA_KEY);
		} catch (Exception ignored) {}

		// Both abort paths remove only the add-contact listener, announce the end event and stop
		// the service. The stop listener stays registered until onDestroy.
		if (deviceContactIds == null || deviceContactIds.isEmpty()) {
			LogHelper.debugCategorized(TAG, null, "mContactAddStandardPagesHandler is NULL or empty. Aborting import.");

			EventBus.getInstance().removeListenerFor("EVENT_ADD_BULK_STANDARD_CONTACT", this);
			EventBus.getInstance().notifyListeners("EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_ENDED", null);

			stopSelf();
			return;
		}

		// A missing member id defaults to -1, which aborts the import.
		long currentMemberId = intent != null ? intent.getLongExtra(MEMBER_ID_EXTRA_KEY, -1) : -1;
		if (currentMemberId == -1) {
			LogHelper.debugCategorized(TAG, null, "CurrentMemberId is invalid. Aborting import.");

			EventBus.getInstance().removeListenerFor("EVENT_ADD_BULK_STANDARD_CONTACT", this);
			EventBus.getInstance().notifyListeners("EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_ENDED", null);

			stopSelf();
			return;
		}

		// STARTED is sent only here, after both inputs are valid. ENDED is sent on each of the
		// three return paths of this method.
		EventBus.getInstance().notifyListeners("EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_STARTED", null);
		// Drop duplicate ids before splitting into pages
		List<Long> uniqueIds = this.deviceContactIds.stream().distinct().collect(Collectors.toList());
		// Pages are produced by NetComMigration.partition with CONTACTS_PER_PAGE from the
		// de-duplicated ids.
		importPages(currentMemberId, NetComMigration.partition(uniqueIds, CONTACTS_PER_PAGE));

		// Runs even when the loop was stopped early, and reports whatever counts arrived up to
		// then.
		showCompletionToast();

		EventBus.getInstance().removeListenerFor("EVENT_ADD_BULK_STANDARD_CONTACT", this);
		EventBus.getInstance().notifyListeners("EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_ENDED", null);
		LogHelper.debugCategorized(TAG, null, "BulkDeviceContactsImportService stopself");
		stopSelf();
	}

	@WorkerThread
	@SuppressLint("MissingPermission")
	public final void importPages(long currentMemberId, @NonNull List<List<Long>> pages) {
		// Shows 0 percent before the first page.
		updateProgress(0);

		String regionCode = SecureDataStore.getInstance().loadTypeLabel(currentMemberId);
		// Falls back to "US" when no region is stored or the stored value is blank. The same
		// region is used for every page.
		if(regionCode == null || regionCode.isBlank()) regionCode = "US";


		// The first non-null page result is kept here, and later page counts are added into that
		// same object.
		ImportResult accImport = null;
		int processedPages = 0;

		for (List<Long> page : pages) {

			// The stop flag is checked once per page, before that page is built.
			if (stopRequested) {
				LogHelper.debugCategorized(TAG, null, "STOPPED FROM OUTSIDE");
				break;
			}

			Pair2<StandardContactsRequest, ImportResult> params = buildImportRequest(
					currentMemberId,
					regionCode,
					page.stream().map(BulkDeviceContactsImportService::getMemberContacts)
							.flatMap(List::stream)
							.collect(Collectors.toList())
			);

			StandardContactsRequest contactsParams = params.first;
			ImportResult importResult = params.second;
			// Pages are counted even when they yield no request. With 3 pages where the second is
			// empty, progress shows 33, then nothing, then 100.
			processedPages++;

			// A page without standard contacts is skipped, with no request sent and no progress
			// update.
			if (contactsParams == null) {
				LogHelper.debugCategorized(TAG, null, "API Param generated as NULL");
			} else if (contactsParams.getStandardContacts() == null || contactsParams.getStandardContacts().isEmpty()) {
				LogHelper.debugCategorized(TAG, null, "API Param generated as NULL");
			} else {

				if (importResult != null) {
					if (accImport == null) {
						accImport = importResult;
					} else {
						accImport.count += importResult.count;
					}

					// Each page with a positive count gets its own notice. A combined notice
					// follows after the loop.
					if (importResult.count > 0) {
						notifyResult(importResult);
					}

				}

				// Blocking call on this worker thread, so progress updates only after it returns.
				ContactManager.getInstance().addContactNow(contactsParams);
				updateProgress(computePercent(processedPages, pages.size()));
				LogHelper.debugCategorized(TAG, null, "Import Page=" + page + ".DONE");
			}
		}

		if (accImport != null && accImport.count > 0) {
			notifyResult(accImport);
		}


		LogHelper.debugCategorized(TAG, null, "Import finished!");
	}

	@WorkerThread
	public final Pair2<StandardContactsRequest, ImportResult> buildImportRequest(long currentMemberId, @NonNull String regionCode, @NonNull List<DeviceContact> contacts) {
		StandardContactsRequest currentRequest = new StandardContactsRequest(currentMemberId);
		// The request is built for the member. importContacts converts the raw rows using the
		// region code and returns the summary used for the notices.
		ImportResult importResult = currentRequest.importContacts(contacts, regionCode);
		currentRequest.flagged = true;

		return new Pair2<>(currentRequest, importResult);
	}
}
