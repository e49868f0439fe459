/*
 * Receives account-related results: user name, profile and picture, account details, presence,
 * session and challenge responses, settings, uploads, domain sync, and plain text, status and
 * error strings. Many kinds come with several sibling callbacks (loaded, updated, changed, saved,
 * removed). Implementers must supply all of them, since the interface declares no default bodies.
 */
package app.events;

import app.contact3.PresenceStatus;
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
import app.request.ChangePresenceStatusRequest;
import androidx.annotation.NonNull;
import response.ConfigResponse;
import response.EmptyDataResponse;
import response.ParamChallengeResponse;
import response.ParamSessionResponse;
import response.SettingsResponse;
import response.TimedResponse;

public interface AccountEventListener {
    void onUserName(String userName);

    void onProfile(ProfileResponse profile);

    void onConfig(@NonNull ConfigResponse response);

    void onPicture(ProfilePicture picture);

    void onSession(@NonNull ParamSessionResponse response);

    void onPictureRemoved(ProfilePicture picture);

    /**
     * Account details arrive through six callbacks (plain, updated, loaded, changed, removed,
     * saved) that all take the same AccountDetails type, so only the method name tells which
     * change happened.
     */
    void onAccount(AccountDetails details);

    void onProfileUpdated(ProfileResponse profile);

    void onAccountUpdated(AccountDetails details);

    void onPictureUpdated(ProfilePicture picture);

    void onMemberPresence(MemberPresence presence);

    void onAccountLoaded(AccountDetails details);

    void onAccountChanged(AccountDetails details);

    /**
     * Delivers the presence change request object, not a server response; onPresenceStatus below
     * carries a PresenceStatus instead.
     */
    void onPresenceStatusChange(@NonNull ChangePresenceStatusRequest req);

    void onResponse(ResponseWrapper wrapper);

    void onDetailed(DetailedResponse response);

    void onPictureLoaded(ProfilePicture picture);

    void onTimed(@NonNull TimedResponse response);

    void onAccountRemoved(AccountDetails details);

    void onTimeRange(TimeRange range);

    void onUploadResult(FileUploadResult result);

    void onResultPair(ResultPair pair);

    void onState(@NonNull StateHolder holder);

    void onDomainSync(@NonNull DomainSyncResponse response);

    void onText(String text);

    void onStatus(String status);

    void onMemberPresenceUpdated(MemberPresence presence);

    void onEmpty(@NonNull EmptyDataResponse response);

    void onSettings(@NonNull SettingsResponse response);

    void onPresenceStatus(PresenceStatus status);

    void onChallenge(@NonNull ParamChallengeResponse response);

    /**
     * Errors arrive as a bare String, with no code or response object.
     */
    void onError(String error);

    void onResponseUpdated(ResponseWrapper wrapper);

    void onUploadUpdated(FileUploadResult result);

    void onPictureChanged(ProfilePicture picture);

    void onAccountSaved(AccountDetails details);
}
