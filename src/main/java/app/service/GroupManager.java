/*
 * Exposes group operations of the API client's group service (add, update, list, list members, add
 * or remove contacts, remove) through a lazily created singleton. Public entry points gate on
 * checkStatus and schedule a worker, which checks isAvailable and logs and swallows exceptions
 * under the Network category. Member listing also keeps a member-active flag in SyncManager
 * consistent: it is set before the listing is queued and cleared again if the listing does not
 * complete.
 */
package app.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.api.ApiClient;

import app.group.data.GroupIdsRequest;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.notify.ResultCallback;
import app.notify.SyncManager;
import app.notify.SyncResult;

import app.request.AddContactsRequest2;
import app.request.AddGroupRequest;
import app.request.ListGroupsRequest;
import app.request.ListMembersRequest;
import app.request.RemoveContactsFromGroupRequest;
import app.request.RemoveGroupRequest;

import assignment.UpdateGroupRequest;

public class GroupManager extends BaseService {

    public final String tag;
    public static volatile GroupManager instance;

    public GroupManager() {
        super(0);
        tag = GroupManager.class.getSimpleName();
    }

    /**
     * Same double-checked, volatile-backed lazy singleton as the other managers, here locking on
     * the GroupManager class.
     */
    public static GroupManager getInstance() {
        GroupManager local = instance;
        if (local == null) {
            synchronized (GroupManager.class) {
                local = instance;
                if (local == null) {
                    instance = local = new GroupManager();
                }
            }
        }
        return local;
    }

    // Add Group
    @WorkerThread
    @Nullable
    public final GroupMembership addGroupTask(@NonNull AddGroupRequest param) {
        // Returns null without a request when isAvailable is false. The same null is returned when
        // addGroup throws, so callers cannot tell the two cases apart.
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getGroupService().addGroup(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Add Group Task Exception", ex);
        }
        return null;
    }


    // Update Group
    @WorkerThread
    public final void updateGroupDetailsTask(@NonNull UpdateGroupRequest param) {
        // Void worker: a failed update is visible only in the log.
        if (!isAvailable()) {
            return;
        }
        try {
            ApiClient.getInstance().getGroupService().updateGroupDetails(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Update Group Details Task Exception: ", ex);
        }
    }

    // List Groups
    @WorkerThread
    public final void listGroupsTask(@NonNull ListGroupsRequest param) {
        if (!isAvailable()) {
            return;
        }
        try {
            ApiClient.getInstance().getGroupService().listGroups(getContext(), param);
        } catch (Exception exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "List Groups Task Exception", exception);
        }
    }


    // List Group Members
    @WorkerThread
    public final boolean listGroupMembersTask(@NonNull ListMembersRequest param) {
        // Unlike the other workers, this reports success as a boolean, which
        // listGroupMembersAndSync uses to roll back the active flag.
        if (!isAvailable()) {
            return false;
        }
        try {
            ApiClient.getInstance().getGroupService().listGroupMembers(getContext(), param);
            // True means only that listGroupMembers returned without throwing. What it did with
            // the members is decided inside the service.
            return true;
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Group List Members Exception", ex);
        }
        return false;
    }


    @WorkerThread
    @Nullable
    public final MemberIdsRecord addContactToGroupTask(@NonNull AddContactsRequest2 param) {
        // Returns the service's MemberIdsRecord, or null when unavailable or on exception.
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getGroupService().addContactToGroup(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Add Contact To Group Task Exception", ex);
        }
        return null;
    }

    // Remove Contact From Group
    @WorkerThread
    @Nullable
    public final GroupIdsRequest removeContactsFromGroupTask(@NonNull RemoveContactsFromGroupRequest param) {
        if (!isAvailable()) {
            return null;
        }
        try {
            return ApiClient.getInstance().getGroupService().removeContactsFromGroup(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Remove Contacts From Group Task Exception", ex);
        }
        return null;
    }

    // Remove Group
    @WorkerThread
    public final void removeGroupTask(@NonNull RemoveGroupRequest param) {
        if (!isAvailable()) {
            return;
        }
        try {
            ApiClient.getInstance().getGroupService().removeGroup(getContext(), param);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "Remove Group Task Exception", ex);
        }
    }

    /**
     * Fire-and-forget add; the status reflects only the checkStatus gate.
     */
    @NonNull
    public SyncResult addContactToGroup(@NonNull AddContactsRequest2 param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                addContactToGroupTask(param);
            });
        }
        return status;
    }

    /**
     * The callback fires exactly once: (SUCCESS, record-or-null) after the request, or (failing
     * status, null) with no request sent.
     */
    public void addContactToGroupWithCallback(@NonNull AddContactsRequest2 param, @NonNull ResultCallback<MemberIdsRecord> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                addContactToGroupAndNotify(param, callback, status);
            });
        } else {
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    @NonNull
    public SyncResult addGroup(@NonNull AddGroupRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                addGroupTask(param);
            });
        }
        return status;
    }

    public void addGroupWithCallback(@NonNull AddGroupRequest param, @NonNull ResultCallback<GroupMembership> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                addGroupAndNotify(param, callback, status);
            });
        } else {
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    /**
     * Ordering matters. The active flag is set synchronously before the task is queued, and
     * listGroupMembersAndSync clears it if the task returns false. If checkStatus fails, neither
     * happens.
     */
    @NonNull
    public SyncResult listGroupMembersAsync(@NonNull ListMembersRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            // Only requests whose enabled flag is false touch the flag. For example, groupId G
            // with enabled false sets G active, and a failed listing later sets G back to
            // inactive.
            if (!param.isEnabled()) {
                SyncManager.getInstance().setMemberActive(param.getGroupId(), true);
            }
            executeNow(() -> {
                listGroupMembersAndSync(param);
            });
        }
        return status;
    }

    /**
     * Direct call on the calling thread. It neither checks checkStatus nor sets or clears the
     * member-active flag.
     */
    @WorkerThread
    public void listGroupMembersSync(@NonNull ListMembersRequest param) {
        listGroupMembersTask(param);
    }

    /**
     * Group listing uses executeNetworkTask, while the other group operations use executeNow.
     */
    @NonNull
    public SyncResult listGroupsAsync(@NonNull ListGroupsRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNetworkTask(() -> {
                listGroupsTask(param);
            });
        }
        return status;
    }

    @WorkerThread
    public void listGroupsSync(@NonNull ListGroupsRequest param) {
        listGroupsTask(param);
    }

    @NonNull
    public SyncResult removeContactsFromGroup(@NonNull RemoveContactsFromGroupRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                removeContactsFromGroupTask(param);
            });
        }
        return status;
    }

    public void removeContactsFromGroupWithCallback(@NonNull RemoveContactsFromGroupRequest param, @NonNull ResultCallback<GroupIdsRequest> callback) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                removeContactsFromGroupAndNotify(param, callback, status);
            });
        } else {
            postToMainThread(() -> {
                callback.onResult(status, null);
            });
        }
    }

    @NonNull
    public SyncResult removeGroupAsync(@NonNull RemoveGroupRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                removeGroupTask(param);
            });
        }
        return status;
    }

    @NonNull
    public SyncResult updateGroupDetailsAsync(@NonNull UpdateGroupRequest param) {
        SyncResult status = checkStatus();
        if (SyncResult.SUCCESS == status) {
            executeNow(() -> {
                updateGroupDetailsTask(param);
            });
        }
        return status;
    }

    public final void addContactToGroupInline(AddContactsRequest2 param) {
        addContactToGroupTask(param);
    }

    /**
     * Raw-typed callback. The status is the caller's captured value, so from
     * addContactToGroupWithCallback a null record arrives with SUCCESS.
     */
    public final void addContactToGroupAndNotify(AddContactsRequest2 param, ResultCallback callback, SyncResult status) {
        MemberIdsRecord record = addContactToGroupTask(param);
        postToMainThread(() -> {
            callback.onResult(status, record);
        });
    }

    public final void addGroupInline(AddGroupRequest param) {
        addGroupTask(param);
    }

    public final void addGroupAndNotify(AddGroupRequest param, ResultCallback callback, SyncResult status) {
        GroupMembership group = addGroupTask(param);
        postToMainThread(() -> {
            callback.onResult(status, group);
        });
    }


    /**
     * Pairs with listGroupMembersAsync. It must run after the flag was set there, otherwise the
     * rollback could clear a flag another path set.
     */
    public final void listGroupMembersAndSync(ListMembersRequest param) {
        boolean ok = listGroupMembersTask(param);
        // False covers both isAvailable being false and an exception from the service.
        if (!ok) {
            // Undo the active mark set before the request was queued
            if (!param.isEnabled()) {
                SyncManager.getInstance().setMemberActive(param.getGroupId(), false);
            }
        }
    }

    public final void listGroupsInline(ListGroupsRequest param) {
        listGroupsTask(param);
    }

    public final void removeContactsFromGroupInline(RemoveContactsFromGroupRequest param) {
        removeContactsFromGroupTask(param);
    }

    public final void removeContactsFromGroupAndNotify(RemoveContactsFromGroupRequest param, ResultCallback callback, SyncResult status) {
        GroupIdsRequest ids = removeContactsFromGroupTask(param);
        postToMainThread(() -> {
            callback.onResult(status, ids);
        });
    }

    public final void removeGroupInline(RemoveGroupRequest param) {
        removeGroupTask(param);
    }

    public final void updateGroupDetailsInline(UpdateGroupRequest param) {
        updateGroupDetailsTask(param);
    }

}
