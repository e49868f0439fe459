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

import j.o0_2;
import androidx.annotation.Nullable;

/**
 * Sends group requests to GroupEventPublisher. Each request is stamped with the installation id as
 * token and the platform's domain URL as action.
 */
public class CrashGateway {
    public static final String TAG = "l";
    public static CrashGateway instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static CrashGateway getInstance() {
        if (instance == null) {
            instance = new CrashGateway();
        }
        return instance;
    }

    /**
     * Forwards to onGroupAdded and returns its GroupMembership.
     */
    @Nullable
    public GroupMembership addGroup(@o0_2 Context context, @o0_2 AddGroupRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return GroupEventPublisher.getInstance().onGroupAdded(request);
    }

    /**
     * Forwards to onContactAdded and returns the MemberIdsRecord.
     */
    @Nullable
    public MemberIdsRecord addContact(@o0_2 Context context, @o0_2 AddContactsRequest2 request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return GroupEventPublisher.getInstance().onContactAdded(request);
    }

    /**
     * Forwards to onContactListReceived and returns nothing.
     */
    public void contactListReceived(@o0_2 Context context, @o0_2 ListMembersRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        GroupEventPublisher.getInstance().onContactListReceived(request);
    }

    /**
     * Forwards to onGroupListReceived and returns nothing.
     */
    public void groupListReceived(@o0_2 Context context, @o0_2 ListGroupsRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        GroupEventPublisher.getInstance().onGroupListReceived(request);
    }

    /**
     * Forwards to onGroupRemoved and returns nothing.
     */
    public void removeGroup(@o0_2 Context context, @o0_2 RemoveGroupRequest removeGroupRequest) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        removeGroupRequest.setAuthenticationToken(installationId);
        removeGroupRequest.setAction(domainUrlByName);
        GroupEventPublisher.getInstance().onGroupRemoved(removeGroupRequest);
    }

    /**
     * Forwards to onContactRemoved and returns its GroupIdsRequest.
     */
    @Nullable
    public GroupIdsRequest removeContact(@o0_2 Context context, @o0_2 RemoveContactsFromGroupRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        return GroupEventPublisher.getInstance().onContactRemoved(request);
    }

    /**
     * Forwards to onGroupDetailsUpdated and returns nothing.
     */
    public void updateGroup(@o0_2 Context context, @o0_2 UpdateGroupRequest request) {
        String installationId = PrefsStore.getInstallationId(context);
        String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.setAuthenticationToken(installationId);
        request.setAction(domainUrlByName);
        GroupEventPublisher.getInstance().onGroupDetailsUpdated(request);
    }
}
