/*
 * Runs three MBN gateway operations: the session gateway's openSession, which yields a
 * PartnerRecord, the session gateway's closeSession, and the network component's setPrimaryMbn.
 * Each is wrapped so that an unavailable service or a thrown exception gives null or nothing
 * instead of an error. Public entry points either call these blocking methods on the caller's
 * thread, or check checkStatus and schedule them through executeNow or executeNetworkTask only on
 * SUCCESS. Only getMbnDetails hands back a result, posting the record or null to its callback
 * through postToMainThread.
 */
package app.service;

import app.client.ComponentRegistry;

import app.mbn2.MbnListRequest;
import app.mbn2.MbnRequest;

import app.paging.PartnerRecord;

import app.request.SetPrimaryMbnRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.model3.LogCategory;

import app.log.LogHelper;

import app.notify.ResultCallback;

import app.notify.SyncResult;

public class MbnTaskManager extends BaseService {
	/**
	 * Single shared instance, created on the first getInstance call; volatile so that a thread
	 * reading it as non-null sees the fully constructed object.
	 */
	public static volatile MbnTaskManager instance;

	public final String tag = MbnTaskManager.class.getSimpleName();

	public MbnTaskManager() {
		super(0);
	}

	public static MbnTaskManager getInstance() {
		// Double-checked locking: the local copy keeps the fast path to one volatile read, and the
		// re-read under the class lock stops two threads that both saw null from each creating an
		// instance.
		MbnTaskManager i = instance;
		if (i == null) {
			synchronized (MbnTaskManager.class) {
				i = instance;
				if (i == null) {
					instance = i = new MbnTaskManager();
				}
			}
		}
		return i;
	}

	public final void runMbnDetailsTask(MbnRequest params) {
		getMbnDetailsTask(params);
	}

	public final void runMbnDetailsAsync(MbnRequest params, ResultCallback resultCallback, SyncResult status) {

		// Blocks on the current thread; the status passed in reaches the callback unchanged, so
		// the callback can get SUCCESS together with a null record when the lookup was skipped or
		// threw.
		PartnerRecord response = getMbnDetailsTask(params);

		postToMainThread(new Runnable() {
			@Override
			public void run() {
				resultCallback.onResult(status, response);
			}
		});

	}

	public final void listMbnsTask(MbnListRequest params) {

		runListMbns(params);
	}

	public final void setPrimaryMbnTask(SetPrimaryMbnRequest params) {
		runSetPrimaryMbn(params);
	}

	@WorkerThread
	@Nullable
	public final PartnerRecord getMbnDetailsTask(
			@NonNull MbnRequest request) {
		if(!BaseService.isAvailable()) {
			return null;
		}
		PartnerRecord source = null;
		try {
			source = ComponentRegistry.getInstance().getSessionGateway().openSession(getContext(), request);
		}
		catch(Exception e) {
			LogHelper.logErrorWithException(tag, LogCategory.Network, "Get Mbn Details Task Exception", e);
		}

		return source;
	}


	@WorkerThread
	public final void runListMbns(
			@NonNull MbnListRequest request) {
		if(!BaseService.isAvailable()) {
			return;
		}
		try {
			ComponentRegistry.getInstance().getSessionGateway().closeSession(getContext(), request);
		}
		catch(Exception e) {
			LogHelper.logErrorWithException(tag, LogCategory.Network, "List Mbns Task Exception", e);
		}

	}

	@WorkerThread
	public final void runSetPrimaryMbn(
			@NonNull SetPrimaryMbnRequest request) {
		if(!BaseService.isAvailable()) {
			return;
		}
		try {
			ComponentRegistry.getInstance().getNetwork().setPrimaryMbn(getContext(), request);
		}
		catch(Exception e) {
			LogHelper.logErrorWithException(tag, LogCategory.Network, "Set MBN as primary Task Exception", e);
		}

	}

	@NonNull
	public SyncResult getMbnDetailsAsync(@NonNull final MbnRequest request) {
		// Only the status reaches the caller: the record looked up by the scheduled task is
		// dropped, and anything but SUCCESS means nothing was scheduled.
		SyncResult result = checkStatus();
		if (result == SyncResult.SUCCESS) {
			executeNetworkTask(new Runnable() {
				@Override
				public void run() {
					getMbnDetailsTask(request);
				}
			});
		}
		return result;
	}

	public void getMbnDetails(@NonNull final MbnRequest request, @NonNull final ResultCallback<PartnerRecord> resultCallback) {
		SyncResult result = checkStatus();
		if (result == SyncResult.SUCCESS) {
			executeNow(new Runnable() {
				@Override
				public void run() {
					runMbnDetailsAsync(request, resultCallback, result);
				}
			});
		}
		else {
			// The callback still fires on failure, with the failing status and a null record,
			// through the same postToMainThread path as a success.
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					resultCallback.onResult(result, null);
				}
			});
		}

	}

	@WorkerThread
	public void prefetchMbnDetails(@NonNull final MbnRequest params) {
		getMbnDetailsTask(params);
	}


	@NonNull
	public SyncResult listMbnsAsync(@NonNull final MbnListRequest request) {
		SyncResult result = checkStatus();
		if (result == SyncResult.SUCCESS) {
			executeNetworkTask(new Runnable() {
				@Override
				public void run() {
					runListMbns(request);
				}
			});
		}
		return result;
	}
	@NonNull
	public SyncResult setPrimaryMbnAsync(@NonNull final SetPrimaryMbnRequest setPrimaryMbnRequest) {
		SyncResult result = checkStatus();
		if (result == SyncResult.SUCCESS) {
			executeNow(new Runnable() {
				@Override
				public void run() {
					runSetPrimaryMbn(setPrimaryMbnRequest);
				}
			});
		}
		return result;
	}
}
