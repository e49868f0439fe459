/*
 * Queues member-list and member-detail lookups and runs them as blocking gateway calls.
 * listMembers goes through ApiGateway.fetchMedia, and fetchMemberDetails sends a
 * GetMemberDetailsRequest2 through the StorageGateway obtained from ComponentRegistry. Queue
 * methods call checkStatus() once and submit work only on SUCCESS. They return that status, or
 * hand it to a callback on the main thread with a null value. Worker methods log exceptions and
 * return null or nothing.
 */
package app.service;

import app.client.ApiGateway;
import app.client.ComponentRegistry;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model3.LogCategory;

import app.request.ContactSearchRequest;

import app.drafts.MembersResponse;

import app.log.LogHelper;

import app.notify.ResultCallback;
import app.notify.SyncResult;

import app.request.GetMemberDetailsRequest2;

public class MemberTaskService extends BaseService {
    public static volatile MemberTaskService instance;
    public final String tag = MemberTaskService.class.getSimpleName();

    public MemberTaskService() {
        super(0);
    }

    /**
     * Same double-checked locking as DeviceTaskService: the lock is taken only while instance is
     * null, and instance is checked again inside it.
     */
    public static MemberTaskService getInstance() {
        MemberTaskService memberTaskService = instance;
        if (memberTaskService == null) {
            synchronized (MemberTaskService.class) {
                memberTaskService = instance;
                if (memberTaskService == null) {
                    instance = memberTaskService = new MemberTaskService();
                }
            }
        }
        return memberTaskService;
    }

    @WorkerThread
    @Nullable
    public final MembersResponse listMembers(@NonNull ContactSearchRequest memberListRequest) {
        if (!isAvailable()) {
            return null;
        }

        try {
            return ApiGateway.getInstance().fetchMedia(getContext(), memberListRequest);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "List Members Exception", e);
        }

        return null;
    }

    @WorkerThread
    public final void fetchMemberDetails(long memberId3, long memberId2) {
        if (!isAvailable()) {
            return;
        }

        try {
            GetMemberDetailsRequest2 request2 = new GetMemberDetailsRequest2();
            request2.memberId3 = memberId3;
            // memberId2 is stored in the request's memberId field, and memberId3 in memberId3.
            request2.memberId = memberId2;
            ComponentRegistry.getInstance().getStorageGateway().sendReport(getContext(), request2);
        } catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Get Member Details Exception", e);
        }
    }

    @NonNull
    public SyncResult queueMemberDetails(long memberId3, long memberId2) {
        SyncResult syncResult = checkStatus();

        if (SyncResult.SUCCESS == syncResult) {
            executeNetworkTask(() -> queueFetchMemberDetails(memberId3, memberId2));
            return syncResult;
        }

        return syncResult;
    }

    @NonNull
    public SyncResult queueListMembers(@NonNull ContactSearchRequest memberListRequest) {
        SyncResult syncResult = checkStatus();

        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> queueMemberList(memberListRequest));
        }

        return syncResult;
    }

    /**
     * The callback receives (status, response); the response is also null on SUCCESS if
     * listMembers failed.
     */
    public void queueListMembersAsync(@NonNull ContactSearchRequest memberListRequest, @NonNull ResultCallback<MembersResponse> callback) {
        SyncResult syncResult = checkStatus();

        if (SyncResult.SUCCESS == syncResult) {
            executeNow(() -> listMembersWithCallback(memberListRequest, callback, syncResult));
        } else {
            postToMainThread(() -> callback.onResult(syncResult, null));
        }

    }

    public final void queueFetchMemberDetails(long memberId3, long memberId2) {
        fetchMemberDetails(memberId3, memberId2);
    }

    public final void queueMemberList(ContactSearchRequest memberListRequest) {
        listMembers(memberListRequest);
    }

    public final void listMembersWithCallback(ContactSearchRequest memberListRequest, ResultCallback<MembersResponse> callback, SyncResult syncResult) {
        final MembersResponse membersResponse = listMembers(memberListRequest);
        postToMainThread(() -> callback.onResult(syncResult, membersResponse));
    }
}
