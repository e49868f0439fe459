/*
 * Forwards group and group-membership requests to the GroupEventPublisher singleton after stamping
 * each one with this device's credentials. Each method reads the installation id, resolves the
 * stored platform info to a server URL through DomainFacade, and sets these as the request's
 * authentication token and action. It then passes the same, now modified request on. Three methods
 * return a possibly null result from the publisher, and the rest return nothing. No state is kept
 * between calls.
 */
package app.client;

import android.content.Context;

import app.build.PrefsStore;
import app.group.data.GroupIdsRequest;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.request.AddContactsRequest2;
import app.request.AddGroupRequest;
import app.request.ListGroupsRequest;
import app.request.ListMembersRequest;
import app.request.RemoveContactsFromGroupRequest;
import app.request.RemoveGroupRequest;
import app.session.DomainFacade;
import assignment.UpdateGroupRequest;
import groupinfo.GroupEventPublisher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CrashGateway {
    public static final String TAG = "l";
    public static CrashGateway instance;

    /**
     * Creates the instance on the first call only and hands back that same object afterwards.
     */
    public static CrashGateway getInstance() {
        if (instance == null) {
            instance = new CrashGateway();
        }
        return instance;
    }

    /**
     * Creates a group through GroupEventPublisher.onGroupAdded; the GroupMembership may be null,
     * so callers must check.
     */
    @Nullable
    public GroupMembership addGroup(@NonNull Context context, @NonNull AddGroupRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        // The platform info is read and resolved in one expression; the URL it yields becomes the
        // request's action.
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        // The token and action must be set before forwarding, because the publisher gets the same
        // request instance.
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return GroupEventPublisher.getInstance().onGroupAdded(request);
    }

    /**
     * Adds contacts to a group through onContactAdded and returns a possibly null MemberIdsRecord.
     */
    @Nullable
    public MemberIdsRecord addContact(@NonNull Context context, @NonNull AddContactsRequest2 request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return GroupEventPublisher.getInstance().onContactAdded(request);
    }

    /**
     * Asks for a group's member list through onContactListReceived; no value is returned here.
     */
    public void contactListReceived(@NonNull Context context, @NonNull ListMembersRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        GroupEventPublisher.getInstance().onContactListReceived(request);
    }

    /**
     * Asks for the group list through onGroupListReceived; no value is returned here.
     */
    public void groupListReceived(@NonNull Context context, @NonNull ListGroupsRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        GroupEventPublisher.getInstance().onGroupListReceived(request);
    }

    /**
     * Removes a group through onGroupRemoved and returns nothing.
     */
    public void removeGroup(@NonNull Context context, @NonNull RemoveGroupRequest removeGroupRequest) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        removeGroupRequest.setAuthenticationToken(installationId);
        removeGroupRequest.setAction(domainUrlByName);
        GroupEventPublisher.getInstance().onGroupRemoved(removeGroupRequest);
    }

    /**
     * Removes contacts from a group through onContactRemoved; the return is a GroupIdsRequest and
     * may be null.
     */
    @Nullable
    public GroupIdsRequest removeContact(@NonNull Context context, @NonNull RemoveContactsFromGroupRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return GroupEventPublisher.getInstance().onContactRemoved(request);
    }

    /**
     * Updates group details through onGroupDetailsUpdated using an assignment.UpdateGroupRequest;
     * no value is returned.
     */
    public void updateGroup(@NonNull Context context, @NonNull UpdateGroupRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        GroupEventPublisher.getInstance().onGroupDetailsUpdated(request);
    }
}
