/*
 * Declares the callbacks for profile, presence, disclaimer, automatic-reply, avatar, logo and
 * number events in two layers. Abstract methods are the handlers an implementer writes. Each
 * default method carries another event name and forwards its argument unchanged to one handler.
 * Handlers without an alias, such as onProfileReceived, onProfileDetailsReceived or
 * onMbnStatusUpdated, can only be reached by their own names.
 */
package app.events;

import app.model.DomainSyncResponse;
import app.model.MemberPresence;
import app.model4.AccountDetails;
import app.model4.DetailedResponse;
import app.model4.FileUploadResult;
import app.model4.ProfilePicture;
import app.model4.ProfileResponse;
import app.model4.ResponseWrapper;
import app.model4.ResultPair;
import app.model4.TimeRange;
import app.paging.StateHolder;
import app.presence.PresenceStatus;
import app.request.ChangePresenceStatusRequest;
import response.ConfigResponse;
import response.EmptyDataResponse;
import response.ParamChallengeResponse;
import response.ParamSessionResponse;
import response.SettingsResponse;
import response.TimedResponse;

/** Told of profile, presence, disclaimer, automatic-reply and number events. The observer calls the event-named methods, which pass each event to the handler method it implements. */
public interface AfMessageListener {
    /**
     * Success and failure both receive AccountDetails; failure is also reached through
     * onProfileReceivedFailure.
     */
    void onProfileReceived(AccountDetails accountDetails);
    void onProfileFailure(AccountDetails accountDetails);
    void onProfileAvatarReceived(ProfilePicture event);
    void onProfileLogoReceived(ProfilePicture event);
    void onProfileLogoFailure(ProfilePicture event);
    void onPresenceStatusChanged(ChangePresenceStatusRequest event);
    void onPresenceStatusChangeFailure(PresenceStatus event);
    void onMemberStatusReceived(MemberPresence event);
    void onProfileDetailsReceived(ProfileResponse event);
    void onProfileDetailsFailure(ProfileResponse event);
    void onPresenceStatusFailure(MemberPresence event);
    /**
     * Takes a TimeRange and has no forwarding alias.
     */
    void onMbnStatusUpdated(TimeRange timeRange);
    void onSetMbnAsPrimary(ResultPair event);
    void onGetMemberDisclaimerFailure(AccountDetails accountDetails);
    void onGetAutomaticReplyFailure(AccountDetails accountDetails);
    /**
     * These four failures carry only a message text, and each is also reached from one of the
     * onProfile aliases below.
     */
    void onUpdateMemberDisclaimerFailure(String msg);
    void onAutomaticReplyFailure(String msg);
    void onSetMbnAsPrimaryFailure(String msg);
    void onDeleteDisclaimerFailure(String msg);
    void onAutomaticReplyUpdated(DetailedResponse event);
    void onGetMemberDisclaimerText(AccountDetails event);
    void onUpdateMemberDisclaimerSuccess(EmptyDataResponse event);
    void onDeleteMemberDisclaimerSuccess(TimedResponse event);
    void onGetAutomaticReplyReceived(AccountDetails accountDetails);
    /**
     * The contact address handlers and onAddMemberContactInternet have no alias, unlike
     * onRemoveStandardContact, which onRemoveMemberContactInternet also feeds.
     */
    void onAddMemberContactAddress(ParamSessionResponse event);
    void onRemoveMemberContactAddress(ConfigResponse event);
    void onAvatarFailure(ProfilePicture event);
    void onAvatarDeleted(ProfilePicture event);
    void onAvatarUpdated(FileUploadResult event);
    void onAvatarUpdateFailure(FileUploadResult event);
    void onMbnRelayTypeUpdated(StateHolder state);
    void onUserDetailsReceived(DomainSyncResponse response);
    void onUpdateMbnSimCalling(ResponseWrapper event);
    void onUpdateMbnSimCallingFailure(ResponseWrapper event);
    void onAddMemberContactInternet(ParamChallengeResponse event);
    void onRemoveStandardContact(SettingsResponse event);

    /**
     * Every default below only forwards. An implementer that overrides one stops its event from
     * reaching the handler it names, so behaviour belongs in the handlers.
     */
    default void onProfileAvatarUpdated(FileUploadResult event) {
        onAvatarUpdated(event);
    }

    default void onPresenceStatusChangedFailure(PresenceStatus event) {
        onPresenceStatusChangeFailure(event);
    }

    default void onProfileSetMbnAsPrimary(ResultPair event) {
        onSetMbnAsPrimary(event);
    }

    /**
     * A failed disclaimer text load goes to the get-disclaimer handler, not to the update or
     * delete failure handlers.
     */
    default void onProfileMemberDisclaimerTextReceivedFailure(AccountDetails event) {
        onGetMemberDisclaimerFailure(event);
    }

    default void onProfileReceivedFailure(AccountDetails event) {
        onProfileFailure(event);
    }

    default void onProfileUpdateAutomaticReplyFailure(String msg) {
        onAutomaticReplyFailure(msg);
    }

    default void onProfileDeleteMemberDisclaimerTextSuccess(TimedResponse event) {
        onDeleteMemberDisclaimerSuccess(event);
    }

    /**
     * A failed automatic replies load arrives with AccountDetails, while a failed automatic reply
     * update goes to onAutomaticReplyFailure with a message text.
     */
    default void onAutomaticRepliesReceivedFailure(AccountDetails event) {
        onGetAutomaticReplyFailure(event);
    }

    default void onProfileMemberDisclaimerTextReceived(AccountDetails event) {
        onGetMemberDisclaimerText(event);
    }

    /**
     * Internet contact removal lands in the same handler as standard contact removal, and both
     * arrive with a SettingsResponse.
     */
    default void onRemoveMemberContactInternet(SettingsResponse event) {
        onRemoveStandardContact(event);
    }

    default void onProfileAvatarUpdatedFailure(FileUploadResult event) {
        onAvatarUpdateFailure(event);
    }

    default void onProfileUpdateMbnSimCalling(ResponseWrapper event) {
        onUpdateMbnSimCalling(event);
    }

    default void onProfileDeleteMemberDisclaimerTextFailure(String msg) {
        onDeleteDisclaimerFailure(msg);
    }

    /**
     * User details land in onUserDetailsReceived as a DomainSyncResponse.
     */
    default void onProfileGetUserDetails(DomainSyncResponse response) {
        onUserDetailsReceived(response);
    }

    default void onProfileUpdateMemberDisclaimerTextSuccess(EmptyDataResponse event) {
        onUpdateMemberDisclaimerSuccess(event);
    }

    /**
     * The relay update arrives as a StateHolder, not a response object.
     */
    default void onProfileUpdateMbnRelay(StateHolder state) {
        onMbnRelayTypeUpdated(state);
    }

    default void onAutomaticRepliesReceived(AccountDetails event) {
        onGetAutomaticReplyReceived(event);
    }

    default void onProfileAvatarReceivedFailure(ProfilePicture event) {
        onAvatarFailure(event);
    }

    default void onProfilePresenceStatusReceivedFailure(MemberPresence event) {
        onPresenceStatusFailure(event);
    }

    default void onProfileLogoReceivedFailure(ProfilePicture event) {
        onProfileLogoFailure(event);
    }

    default void onProfilePresenceStatusChanged(ChangePresenceStatusRequest event) {
        onPresenceStatusChanged(event);
    }

    default void onProfileSetMbnAsPrimaryFailure(String msg) {
        onSetMbnAsPrimaryFailure(msg);
    }

    /**
     * A delete-status event reaches onAvatarDeleted with the ProfilePicture, while a finished
     * upload goes to onAvatarUpdated through onProfileAvatarUpdated.
     */
    default void onProfileAvatarDeleteStatusUpdated(ProfilePicture event) {
        onAvatarDeleted(event);
    }

    /**
     * Received presence goes to onMemberStatusReceived, and its failure goes to
     * onPresenceStatusFailure; both take MemberPresence.
     */
    default void onProfilePresenceStatusReceived(MemberPresence event) {
        onMemberStatusReceived(event);
    }

    default void onProfileUpdateMemberDisclaimerTextFailure(String msg) {
        onUpdateMemberDisclaimerFailure(msg);
    }

    default void onProfileUpdateMbnSimCallingFailure(ResponseWrapper event) {
        onUpdateMbnSimCallingFailure(event);
    }

    /**
     * Details success has no alias, but failure does, and both take ProfileResponse.
     */
    default void onProfileDetailsReceivedFailure(ProfileResponse event) {
        onProfileDetailsFailure(event);
    }

    default void onProfileUpdateAutomaticReplySuccess(DetailedResponse event) {
        onAutomaticReplyUpdated(event);
    }
}
