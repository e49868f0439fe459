/*
 * Runs each profile service call synchronously through MemberService and then tells
 * ProfileObserverCore listeners about the outcome under a named event string. Some methods pick a
 * success or a failure event from the result's synced or success flag. Others send one event
 * whatever the outcome and hand the same result back to the caller. Several attach request data to
 * the response before notifying, so listeners can tell which request a reply belongs to. The only
 * shared state is the lazily created singleton.
 */
package app.profile.events;

import android.text.TextUtils;

import app.events2.ProfileObserverCore;

import app.request.GetMemberDetailsRequest;
import app.request.GetMyProfileRequest;
import app.request.GetPresenceStatusRequest;
import app.request.UpdateMemberAvatarRequest;
import app.request.PlainRequest;
import app.request.UpdateMbnSimCallingRequest;
import app.request.KeyedRequest;
import app.request.SetPrimaryMbnRequest;
import app.request.UpdateMemberAutomaticRepliesRequest;
import app.request.UpdateMemberDisclaimerRequest;
import app.request.ChangePresenceStatusRequest;
import app.request.DeleteMemberDisclaimerTextRequest;
import app.request.DeleteMemberAvatarRequest;
import app.request.KeyValueRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import response.ParamSessionResponse;
import response.ParamChallengeResponse;
import response.TimedResponse;
import response.ConfigResponse;
import response.SettingsResponse;
import response.EmptyDataResponse;

import app.model.ApiResult;
import app.model.DomainSyncResponse;

import app.model4.ContactResult;
import app.model4.DetailedResponse;
import app.model4.ProfileResponse;
import app.model4.ProfilePicture;
import app.model4.AccountDetails;
import app.model4.ResponseWrapper;
import app.model4.ResultPair;
import app.model4.FileUploadResult;

import app.paging.StateHolder;
import app.errors.ServerErrorCode;

import api.profile.AddMemberContactAddressParam;
import api.profile.AddMemberContactInternetParam;
import api.profile.GetUserDetailsParam;
import api.profile.RemoveMemberContactAddressParam;
import api.profile.RemoveMemberContactInternetParam;

import app.mbn2.UpdateMbnRelayParam;

/**
 * Class that handles publishing of events for all of profile domain's service
 * requests
 *
 */
public class ProfileEventPublisher {

  public static final String TAG = "a";

  /**
   * Created by getInstance on the first call; the class has no instance fields, so every instance
   * behaves the same.
   */
  public static ProfileEventPublisher instance = null;

  public static ProfileEventPublisher getInstance() {
    if (instance == null) {
      instance = new ProfileEventPublisher();
    }
    return instance;
  }

  /**
   * Listeners get the service result whether or not the call worked, so they must inspect the
   * payload themselves; the caller receives the same object. The same pattern holds for the other
   * one-event methods that return their result.
   */
  @NonNull public ParamSessionResponse addMemberContactAddress(@NonNull AddMemberContactAddressParam addMemberContactAddressParam) {
    ParamSessionResponse result = null;
    // add the address
    result = MemberService.getInstance().addMemberContactAddress(addMemberContactAddressParam);

    ProfileObserverCore.getInstance().notifyListeners("EVENT_ADD_MEMBER_CONTACT_ADDRESS", null, null, result);

    return result;
  }

  @NonNull public ParamChallengeResponse addMemberContactInternet(@NonNull AddMemberContactInternetParam addMemberContactInternetParam) {
    ParamChallengeResponse result = null;
    // add the internet contact
    result = MemberService.getInstance().addMemberContactInternet(addMemberContactInternetParam);

    ProfileObserverCore.getInstance().notifyListeners("EVENT_ADD_MEMBER_CONTACT_INTERNET", null, null, result);

    return result;
  }
  /**
   * The success event carries the original request rather than the result. A null result counts as
   * a failure and is returned as null.
   */
  @Nullable public ApiResult updatePresenceStatus(ChangePresenceStatusRequest request) {

    ApiResult result = MemberService.getInstance().changePresenceStatus(request);

    if ((result != null) && (result.isSuccess())) {
      ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_PRESENCE_STATUS_CHANGED", null, null, request);
      return result;
    }

    // Failure listeners get the status rebuilt from the request, converted through its ordinal
    // into app.presence.PresenceStatus, not the service result.
    ProfileObserverCore.getInstance()
        .notifyListeners("EVENT_PRESENCE_STATUS_CHANGED_FAILURE", null, null, app.presence.PresenceStatus.fromValue(request.getPresenceStatus().ordinal()));

    return result;
  }

  public void deleteMemberDisclaimerText(@NonNull DeleteMemberDisclaimerTextRequest mRequestParam) {

    // The response is used without a null check, so the service must return an object here.
    TimedResponse response = MemberService.getInstance().deleteMemberDisclaimerText(mRequestParam);

    // Stamps the response with the request before branching, so success listeners see which
    // request it answers.
    response.setTimestamp(mRequestParam);

    if (response.success) {
      ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS", null, null, response);
    } else {
      // Failure listeners receive only errorDetail, not the whole response.
      ProfileObserverCore.getInstance()
          .notifyListeners("EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE", null, null, response.errorDetail);
    }
  }

    /**
     * Only success is announced; a null or failed result sends no event at all.
     */
    public void updateAvatarDeleteStatus(DeleteMemberAvatarRequest requestParam) {

        ApiResult response = MemberService.getInstance().deleteMemberAvatar(requestParam);

        if ((response != null) && (response.isSuccess())) {

            ProfilePicture profilePicture = new ProfilePicture();

            // The payload is a fresh ProfilePicture whose picture holds just the member id,
            // telling listeners whose avatar was removed.
            KeyValueRequest keyValueRequest = new KeyValueRequest();

            keyValueRequest.memberId = requestParam.getMemberId();
            profilePicture.picture = keyValueRequest;
            ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_AVATAR_DELETE_STATUS_UPDATED", null, null, profilePicture);

        }
    }

  /**
   * Fetches through getMyProfile with a plain request; the synced flag chooses the event, and both
   * events carry the full result.
   */
  public void receiveAutomaticReplies(PlainRequest requestParam) {

    AccountDetails result = MemberService.getInstance().getMyProfile(requestParam);

    // Attaches the request before branching, so both the success and the failure payloads carry
    // it.
    result.setAccount(requestParam);

    if (result.synced) {
      ProfileObserverCore.getInstance().notifyListeners("EVENT_AUTOMATIC_REPLIES_RECEIVED", null, null, result);
      return;
    }

    ProfileObserverCore.getInstance()
        .notifyListeners("EVENT_AUTOMATIC_REPLIES_RECEIVED_FAILURE", null, null, result);
  }

    /**
     * Follows the same flow as receiveAutomaticReplies, but with a keyed request and disclaimer
     * event names.
     */
    public void receiveMemberDisclaimerText(KeyedRequest mRequestParam) {

        AccountDetails result = MemberService.getInstance().getMyProfile(mRequestParam);

        result.setAccount(mRequestParam);

        if (result.synced) {

            ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_MEMBER_DISCLAIMER_TEXT_RECEIVED", null, null, result);
        } else {
            ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_MEMBER_DISCLAIMER_TEXT_RECEIVED_FAILURE", null, null, result);
        }
    }

    public void receivePresenceStatus(GetPresenceStatusRequest request) {

    ContactResult response = MemberService.getInstance().getPresenceStatus(request);

    // A null response goes to the failure event with a null payload.
    if ((response != null) && (response.isSuccess())) {

      ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_PRESENCE_STATUS_RECEIVED", null, null, response);

    } else {
      ProfileObserverCore.getInstance()
          .notifyListeners("EVENT_PROFILE_PRESENCE_STATUS_RECEIVED_FAILURE", null, null, response);
    }
  }

  /**
   * Returns the result on both branches, so callers get the profile even when listeners were told
   * it failed.
   */
  @NonNull
  public AccountDetails receiveProfile(@NonNull GetMyProfileRequest mRequestParam) {

    MemberService memberService = MemberService.getInstance();
    AccountDetails result = memberService.getMyProfile(mRequestParam);

    result.setAccount(mRequestParam);

    if (result.synced) {

      ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_RECEIVED", null, null, result);
    } else {
      ProfileObserverCore.getInstance()
          .notifyListeners("EVENT_PROFILE_RECEIVED_FAILURE", null, null, result);
    }

    return result;
  }

    public void receiveAvatar(KeyValueRequest profileRequestParam) {

        MemberService memberService = MemberService.getInstance();

        ProfilePicture result = memberService.getProfileAvatar(profileRequestParam);

        // Replaces picture with the request so listeners can match the reply to the avatar that
        // was asked for.
        result.picture = profileRequestParam;

        if (result.synced) {

            ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_AVATAR_RECEIVED", null, null, result);
        } else {
            ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_AVATAR_RECEEIVED_FAILURE", null, null, result);
        }
    }

  public void receiveProfileDetails(GetMemberDetailsRequest request) {

    MemberService memberService = MemberService.getInstance();
    ProfileResponse response = memberService.getMemberDetails(request);

    // Sets the user id from the request's member id before dispatch, so both events identify the
    // member.
    response.setUserId(request.getMemberId());

    if (response.synced) {

      ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_DETAILS_RECEIVED", null, null, response);
    } else {
      ProfileObserverCore.getInstance()
          .notifyListeners("EVENT_PROFILE_DETAILS_RECEIVED_FAILURE", null, null, response);
    }
  }

    /**
     * Mirrors receiveAvatar, using the logo endpoint and logo event names.
     */
    public void receiveLogo(KeyValueRequest profileRequestParam) {

        MemberService memberService = MemberService.getInstance();

        ProfilePicture result = memberService.getProfileLogo(profileRequestParam);

        result.picture = profileRequestParam;

        if (result.synced) {

            ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_LOGO_RECEIVED", null, null, result);
        } else {
            ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_LOGO_RECEIVED_FAILURE", null, null, result);
        }
    }

  @NonNull     public DomainSyncResponse getUserDetails(@NonNull GetUserDetailsParam userDetailsParam) {

    DomainSyncResponse returnValue = MemberService.getInstance().getUserDetails(userDetailsParam);

    ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_GET_USER_DETAILS", null, null, returnValue);

    return returnValue;
  }

  @NonNull public ConfigResponse removeMemberContactAddress(@NonNull RemoveMemberContactAddressParam removeMemberContactAddressParam) {
    ConfigResponse result = null;
    // delete the contact
    result = MemberService.getInstance().removeMemberContactAddress(removeMemberContactAddressParam);

    ProfileObserverCore.getInstance().notifyListeners("EVENT_REMOVE_MEMBER_CONTACT_ADDRESS", null, null, result);

    return result;
  }

  @NonNull public SettingsResponse removeMemberContactInternet(@NonNull RemoveMemberContactInternetParam removeMemberContactInternetParam) {

    SettingsResponse result =
      null;
    // delete the contact
    result = MemberService.getInstance().removeMemberContactInternet(removeMemberContactInternetParam);

    ProfileObserverCore.getInstance().notifyListeners("EVENT_REMOVE_MEMBER_CONTACT_INTERNET", null, null, result);

    return result;
  }

    public void setMbnAsPrimary(SetPrimaryMbnRequest request) {

        ContactResult result = MemberService.getInstance().setMbnAsPrimary(request);

        // The success payload pairs the result with the request, which is stored in the error
        // field.
        ResultPair resultPair = new ResultPair();
        resultPair.result = result;
        resultPair.error = request;

        if ((result != null) && (result.isSuccess())) {
            ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_SET_MBN_AS_PRIMARY", null, null,
                            resultPair);
        } else {
            // The failure payload is a string: the localized SYS_UNKNOWN text when the result is
            // null, otherwise the result's error detail.
            ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_SET_MBN_AS_PRIMARY_FAILURE", null, null,
                            (result == null) ? ServerErrorCode.SYS_UNKNOWN.getLocalizedText() :
                                    result.getErrorDetail());
        }
    }

    public void updateAutomaticReply(UpdateMemberAutomaticRepliesRequest requestParam) {

        // The result is used without a null check. Success listeners get the whole result, failure
        // listeners only its errorMessage.
        DetailedResponse result = MemberService.getInstance().updateMemberAutomaticReplies(requestParam);

        if (result.synced) {
            ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS", null, null, result);
            return;
        }

        ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE", null, null, result.errorMessage);
    }

  @NonNull     public StateHolder updateMbnRelay(@NonNull UpdateMbnRelayParam updateMbnRelayParam) {

    StateHolder result = MemberService.getInstance().updateMbnRelay(updateMbnRelayParam);

    ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_RELAY", null, null, result);

    return result;
  }

  @NonNull public ContactResult updateMbnSimCalling(UpdateMbnSimCallingRequest request) {

    ContactResult result = MemberService.getInstance().updateMbnSimCalling(request);

    // Both events get a wrapper that copies the result and carries the request as payload, while
    // the caller gets the unwrapped result.
    ResponseWrapper resultPair = new ResponseWrapper();
    resultPair.copyFrom(result);
    resultPair.payload = request;

    if (result.success) {
      ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING", null, null, resultPair);
      return result;
    }

    ProfileObserverCore.getInstance()
        .notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE", null, null, resultPair);

    return result;
  }

  public void updateMemberDisclaimerText(@NonNull UpdateMemberDisclaimerRequest requestParam) {

    EmptyDataResponse response = MemberService.getInstance().updateMemberDisclaimerText(requestParam);

    // Stores the request on the response before branching; failure listeners still receive only
    // errorDetail.
    response.setData(requestParam);

    if (response.success) {
      ProfileObserverCore.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS", null, null, response);
    } else {
      ProfileObserverCore.getInstance()
          .notifyListeners("EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE", null, null, response.errorDetail);
    }
  }

  public void updateAvatar(UpdateMemberAvatarRequest requestParam) {

        FileUploadResult uploadResult = MemberService.getInstance().updateMemberAvatar(requestParam);

        // A null upload result is reported as failure with a null payload.
        if (uploadResult == null) {
            ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_AVATAR_UPDATED_FAILURE", null, null,
                            uploadResult);
            return;
        }

        // Success needs both synced and a non-empty fileName, and TextUtils.isEmpty counts null as
        // empty. For example, synced true with fileName "" takes the failure branch.
        if ((uploadResult.synced) && (!TextUtils.isEmpty(uploadResult.fileName))) {
            // The member id and member are filled in only on the success path, so failure payloads
            // lack them.
            uploadResult.fileId = requestParam.getMemberId();
            uploadResult.file = requestParam.getMember();
            ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_AVATAR_UPDATED", null, null,
                            uploadResult);
        } else {
          ProfileObserverCore.getInstance()
                    .notifyListeners("EVENT_PROFILE_AVATAR_UPDATED_FAILURE", null, null,
                            uploadResult);
        }
    }
}
