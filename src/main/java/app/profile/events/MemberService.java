/*
 * Sends member-profile requests to a server and turns each reply into a result object for the
 * caller. Most methods follow one sequence: hash the request with a timestamp, log it, post its
 * JSON through the shared NetworkClient to the request's action, parse the text reply with a
 * parser chosen for that call, and log the outcome under the same hash so the request and response
 * lines can be paired. Most methods start from a default result and replace or fill it from the
 * parsed reply, so the caller gets an object even when the server is silent or parsing fails. Four
 * methods instead return null on some of those paths. Two methods download an image by key, and
 * one uploads a file.
 */
package app.profile.events;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.bitmap.MediaFile;
import app.contacts7.MemberProfileParser;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.mbn2.UpdateMbnRelayParam;
import app.model.ApiResult;
import app.model.DomainSyncResponse;
import app.model.MemberPresence;
import app.model3.LogCategory;
import app.model4.AccountDetails;
import app.model4.ContactResult;
import app.model4.DetailedResponse;
import app.model4.FileUploadResult;
import app.model4.ProfilePicture;
import app.model4.ProfileResponse;
import app.paging.StateHolder;
import app.profile.AddMemberContactAddressResponseParser;
import app.profile.AddMemberContactInternetResponseParser;
import app.profile.UserProfileParser;
import app.request.ChangePresenceStatusRequest;
import app.request.DeleteMemberAvatarRequest;
import app.request.DeleteMemberDisclaimerTextRequest;
import app.request.GetMemberDetailsRequest;
import app.request.GetMyProfileRequest;
import app.request.GetPresenceStatusRequest;
import app.request.KeyValueRequest;
import app.request.SetPrimaryMbnRequest;
import app.request.UpdateMbnSimCallingRequest;
import app.request.UpdateMemberAutomaticRepliesRequest;
import app.request.UpdateMemberAvatarRequest;
import app.request.UpdateMemberDisclaimerRequest;
import api.profile.AddMemberContactAddressParam;
import api.profile.AddMemberContactInternetParam;
import api.profile.GetUserDetailsParam;
import api.profile.RemoveMemberContactAddressParam;
import api.profile.RemoveMemberContactInternetParam;

import replies.UpdateAutomaticReplyResponseParser;

import util.PathUtil;

import org.json.JSONObject;

import parsing.DeviceResponseParser;
import parsing.LoginResponseParser;
import parsing.PresenceParser;
import parsing.StatusResponseParser;

import response.ConfigResponse;
import response.TimedResponse;
import response.EmptyDataResponse;
import response.ParamChallengeResponse;
import response.ParamSessionResponse;
import response.SettingsResponse;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static app.http.HttpMethod.GET;
import static app.http.HttpMethod.POST;

/**
 * Holds no instance fields. Each method builds its own parser and result object, so the one shared
 * instance keeps nothing between calls.
 */
public class MemberService   {

    /**
     * Log tag passed to almost every LogHelper call here. The two debug lines in getPresenceStatus
     * use the simple class name instead.
     */
    public static final String TAG = "b";

    /**
     * Stays null until the first getInstance call fills it.
     */
    public static MemberService instance = null;

    /**
     * Builds the instance on the first call and returns that same object after that. The class
     * carries no per-instance state, so any instance behaves the same.
     */
    public static MemberService getInstance() {
        if(instance == null)
            instance  = new MemberService();
        return instance;
    }

    /**
     * Returns a session response that always carries the given param. The default response,
     * holding only that param, is returned in three cases: the server gives no answer, the parser
     * returns null, or an exception is thrown. In the exception case the response also holds the
     * exception text as its error message. When the reply parses, the parsed object replaces the
     * default and the param is attached to it again, so callers can always read back what they
     * sent.
     */
    @NonNull
    public ParamSessionResponse addMemberContactAddress(@NonNull AddMemberContactAddressParam paramAddMemberContactAddress) {
        // The param's action names the endpoint and is passed as the URL argument.
        String urlParam = paramAddMemberContactAddress.action;

        ParamSessionResponse response = new ParamSessionResponse();
        response.param = paramAddMemberContactAddress;
        // The same hash goes to logRequest and to logResponseHandler in the finally block, which
        // ties the two log lines to this one call.
        int requestHash = LogHelper.hashWithTimestamp(paramAddMemberContactAddress);
        LogHelper.logRequest(TAG, LogCategory.Network ,"AddMemberContactAddress", POST,paramAddMemberContactAddress,requestHash);
        try {

            // A null answer is treated below as no response. An exception thrown here or while
            // parsing is handled by the catch, which keeps the default response.
            String answer = NetworkClient.getInstance().getResponseFromServer(urlParam, paramAddMemberContactAddress.buildJson(false), POST.name());

            if (answer != null) {
                AddMemberContactAddressResponseParser parser = new AddMemberContactAddressResponseParser();
                ParamSessionResponse parsed = parser.parse(answer);
                if (parsed == null) {
                    // This return still passes through the finally block, so the response log is
                    // written with the default response that carries the param.
                    LogHelper.errorCategorized(TAG, null, "addMemberContactAddress: AddMemberContactAddressResponseParser return null");
                    return response;
                }

                response = parsed;
                // The parsed object is a new instance, so the param is set on it again here.
                response.param = paramAddMemberContactAddress;
            }
            else
                LogHelper.errorCategorized(TAG, null, "addMemberContactAddress: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "addMemberContactAddress", e);
            // Only the default response can be reached here, because the parsed one is assigned
            // last in the try. The caller therefore sees the param plus this error text.
            response.setErrorMessage(e.toString());
        } finally {
            // Runs on every exit path, including the early return and the catch, so each logged
            // request gets exactly one response line.
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"AddMemberContactAddress", paramAddMemberContactAddress.action, requestHash, response);
        }

        return response;
    }

    /**
     * Works like addMemberContactAddress, but parses the reply into a challenge response. The
     * param is attached both to the default response and again to the parsed one, so the result
     * always carries what was sent.
     */
    @NonNull
    public ParamChallengeResponse addMemberContactInternet(@NonNull AddMemberContactInternetParam paramAddMemberContactInternet) {
        String urlParam = paramAddMemberContactInternet.action;

        ParamChallengeResponse response = new ParamChallengeResponse();
        response.param = paramAddMemberContactInternet;
        int requestHash = LogHelper.hashWithTimestamp(paramAddMemberContactInternet);
        LogHelper.logRequest(TAG, LogCategory.Network ,"AddMemberContactInternet", POST,paramAddMemberContactInternet,requestHash);
        try {

            String answer = NetworkClient.getInstance().getResponseFromServer(urlParam, paramAddMemberContactInternet.buildJson(false), POST.name());

            if (answer != null) {
                AddMemberContactInternetResponseParser parser = new AddMemberContactInternetResponseParser();
                ParamChallengeResponse parsed = parser.parse(answer);
                if (parsed == null) {
                    LogHelper.errorCategorized(TAG, null, "addMemberContactInternet: AddMemberContactInternetResponseParser return null");
                    return response;
                }

                response = parsed;
                response.param = paramAddMemberContactInternet;
            }
            else
                LogHelper.errorCategorized(TAG, null, "addMemberContactInternet: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "addMemberContactInternet", e);
            response.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"AddMemberContactInternet", paramAddMemberContactInternet.action, requestHash, response);
        }

        return response;
    }

    /**
     * Returns null in two cases: building the JSON body gives null, or the server returns no
     * answer. The result is whatever DeviceResponseParser returns, which may itself be null. No
     * try block surrounds the network call, so its exceptions reach the caller, and no response
     * line is logged then.
     */
    public ApiResult changePresenceStatus(ChangePresenceStatusRequest request) {
        String urlMethod = request.getAction();
        JSONObject body = request.toJson();
        int requestHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG, LogCategory.Network, "ChangePresenceStatus", POST, request, requestHash);
        // This return happens after the request was logged but before any response log, so this
        // path leaves an unpaired request line.
        if (body == null)
            return null;

        ApiResult result = null;
        String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, body, POST.name());

        if (answer != null) {
            DeviceResponseParser parser = new DeviceResponseParser();
            result = parser.parse(answer);
        }

        // Logged even when the result is null, so a missing answer shows up as a null response.
        LogHelper.logResponseHandler(TAG, LogCategory.Network, "ChangePresenceStatus", request.getAction(), requestHash, result);
        return result;
    }

    /**
     * The default is a TimedResponse wrapping an empty ContactResult, so callers never get null.
     * When the status parses, a new wrapper is built around it instead of copying fields into the
     * default. The early return on a null parse still passes through the finally block and logs
     * the default.
     */
    @NonNull
    public TimedResponse deleteMemberDisclaimerText(@NonNull DeleteMemberDisclaimerTextRequest request) {
        TimedResponse response = new TimedResponse(new ContactResult());
        int requestHash = LogHelper.hashWithTimestamp(request);
        String urlParam = request.getAction();
        LogHelper.logRequest(TAG, LogCategory.Network ,"DeleteMemberDisclaimerText", POST,request,requestHash);
        try {

            String answer = NetworkClient.getInstance().getResponseFromServer(urlParam, request.toJson(), POST.name());

            if (answer != null) {
                StatusResponseParser parser = new StatusResponseParser();
                ContactResult status = parser.parse(answer);
                if (status == null) {
                    LogHelper.errorCategorized(TAG, LogCategory.Network, "DeleteMemberDisclaimerText: BaseResponseParser return null");
                    return response;
                }
                // The reference is replaced, not the object mutated, so the finally log and the
                // return both see this new wrapper.
                response = new TimedResponse(status);
            }
            else
                LogHelper.errorCategorized(TAG, LogCategory.Network, "DeleteMemberDisclaimerText: No response from server");

        } catch (Exception e) {
            // The exception text is added to the message and the exception is also passed
            // separately, so it appears twice in the log.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "DeleteMemberDisclaimerText" + e, e);
            response.setErrorMessage(e.toString());
        }
        finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"DeleteMemberDisclaimerText", request.getAction(), requestHash, response);
        }

        return response;
    }

    /**
     * Follows the same null-returning flow as changePresenceStatus. It returns null when the body
     * is null or the answer is missing, and exceptions from the network call reach the caller.
     */
    @Nullable
    public ApiResult deleteMemberAvatar(DeleteMemberAvatarRequest request) {
        String urlMethod = request.getAction();
        JSONObject body = request.toJson();
        int requestHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG, LogCategory.Network, "DeleteMemberAvatar", POST, request, requestHash);
        if (body == null)
            return null;

        ApiResult result = null;
        String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, body, POST.name());

        if (answer != null) {
            DeviceResponseParser parser = new DeviceResponseParser();
            result = parser.parse(answer);
        }

        LogHelper.logResponseHandler(TAG, LogCategory.Network, "DeleteMemberAvatar", request.getAction(), requestHash, result);

        return result;
    }

    /**
     * Returns null on three paths: no answer, a parser that returns null, or any exception. Here
     * the body is built inside the try, so a failure in toJson is caught as well, unlike in
     * changePresenceStatus. The finally block logs the result on every path, and it is null on all
     * of the failure paths.
     */
    @Nullable
    public MemberPresence getPresenceStatus(GetPresenceStatusRequest request) {
        String urlMethod = request.getAction();
        MemberPresence result = null;
        int requestHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG, LogCategory.Network, "GetPresenceStatus", POST, request, requestHash);
        try {
            JSONObject body = request.toJson();
            String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, body, POST.name());

            if (answer == null) {
                // Missing answers are logged at debug level under the class's simple name, not at
                // error level under TAG as in the other methods.
                LogHelper.debugCategorized(getClass().getSimpleName(), LogCategory.Network , "No response from server");
                return null;
            }
            PresenceParser presenceParser = new PresenceParser();
            result = presenceParser.parse(answer);
            if (result == null) {
                LogHelper.debugCategorized(getClass().getSimpleName(), LogCategory.Network , "Presence Status ResponseParser return null");
                return null;
            }
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.toString(), e);
            // Returning from the catch still runs the finally block, so the null result is logged
            // against this request's hash.
            return null;
        }
        finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network, "GetPresenceStatus", request.getAction(), requestHash, result);
        }

        return result;
    }

    /**
     * Returns the parsed account details, or an empty AccountDetails when the answer is missing,
     * the parse fails or an exception occurs. Before a parsed object is returned, its auto-reply
     * settings are stamped with the profile's member id and last-update time. If profile is null
     * while autoReplies is not, the dereference throws, and the catch returns the default with the
     * error text.
     */
    @NonNull
    public AccountDetails getMyProfile(GetMyProfileRequest request) {
        AccountDetails response = new AccountDetails();
        String urlMethod = request.getAction();
        int requestHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG, LogCategory.Network ,"GetMyProfile", POST,request,requestHash);
        try {
            JSONObject body = request.toJson();
            String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, body, POST.name());

            if (answer != null) {
                UserProfileParser parser = new UserProfileParser();
                AccountDetails parsed = parser.parse(answer);
                if (parsed == null) {
                    LogHelper.errorCategorized(TAG, LogCategory.Network, "getProfile: ContactProfileResponseParser return null");
                    return response;
                }

                // The stamping applies only when auto-reply settings came back. The member id is
                // always copied, but the time is copied only when the profile has one, so an
                // existing time is kept when the profile's is null.
                if(parsed.autoReplies != null) {
                    parsed.autoReplies.setCurrentMemberId(parsed.profile.getMemberId());
                    if (parsed.profile.getLastUpdate() != null) {
                        parsed.autoReplies.setLastUpdateTime(parsed.profile.getLastUpdate());
                    }
                }
                // Assigned only after stamping, so an exception during stamping leaves the default
                // in place for the catch and the finally log.
                response = parsed;
            } else
                LogHelper.errorCategorized(TAG, LogCategory.Network, "getProfile: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "getProfile" +  e.toString(), e);
            response.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"GetMyProfile", request.getAction(), requestHash, response);
        }
        return response;
    }

    /**
     * Downloads an image for the request's key and reports the outcome through the synced flag and
     * the error message, never through null. Two checks run before any network work: the key must
     * be non-empty and must yield a non-empty extension. Unlike the JSON calls, this method writes
     * a request log but no response log on any path.
     */
    public ProfilePicture getProfileAvatar(KeyValueRequest request) {
        ProfilePicture image = new ProfilePicture();
        int requestHash = LogHelper.hashWithTimestamp(request);
        // The request's string form is what gets passed to the download call as the URL. The key
        // is used only for the validation checks.
        String thumbnailUrl = request.toString();
        LogHelper.logRequest(TAG, LogCategory.Network ,"GetFile (Profile Avatar)", GET,request,requestHash);
        String fileKey = request.getKey();
        // Covers both a null key and an empty one. Either stops the call before the download with
        // synced set to false.
        if (fileKey == null || fileKey.length() <= 0) {
            image.synced = false;
            image.setErrorMessage("Empty thumbnail provided");
            return image;
        }

        String extension = PathUtil.getExtension(fileKey);
        // A key from which PathUtil yields an empty extension is rejected before the download.
        if (extension.equals("")) {
            image.synced = false;
            image.setErrorMessage("Invalid thumbnail extension");
            return image;
        }

        // Serves as an out parameter for the download. It starts at -1 and its value is copied
        // into the image whatever happens, so the caller sees -1 whenever the download leaves it
        // unset, including when no bitmap comes back.
        AtomicInteger orientation = new AtomicInteger(-1);
        Bitmap bitmap = NetworkClient.getInstance().getBitmapForBB(thumbnailUrl, null, orientation, requestHash);
        image.orientation = orientation.get();

        // Orientation has already been copied at this point, so a failed image still carries
        // whatever orientation value the download left.
        if (bitmap == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, "getProfileAvatar: Bitmap is null");
            image.synced = false;
            image.setErrorMessage("Bitmap is null");
            return image;
        }

        image.avatar = bitmap;
        image.synced = true;
        return image;
    }

    /**
     * Returns the parsed profile, or an empty ProfileResponse when there is no answer, the parse
     * returns null, or an exception occurs. The catch puts the exception text on the default
     * response.
     */
    public ProfileResponse getMemberDetails(GetMemberDetailsRequest request) {
        ProfileResponse response = new ProfileResponse();
        int requestHash = LogHelper.hashWithTimestamp(request);
        String urlMethod =  request.getAction();
        LogHelper.logRequest(TAG, LogCategory.Network ,"GetMemberDetails", POST, request, requestHash);
        try{


            JSONObject body = request.toJson();
            String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, body, POST.name());
            if(answer != null){
                MemberProfileParser profileDetailResponseParser = new MemberProfileParser();
                ProfileResponse parsed = profileDetailResponseParser.parse(answer);
                if(parsed == null){
                    LogHelper.errorCategorized(TAG, LogCategory.Network, "getProfileDetails: MemberDetailsResponseParser return null");
                    return response;
                }
                response = parsed;
            }else{
                LogHelper.errorCategorized(TAG, LogCategory.Network, "getProfileDetails: No response from server");
            }
        }catch(Exception e){
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "getProfileDetails: ", e);
            response.setErrorMessage(e.toString());
        }finally{
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"GetMemberDetails", request.getAction(), requestHash, response);
        }
        return response;
    }

    /**
     * Same flow as getProfileAvatar: the key checks, then the download, then the -1 orientation
     * holder. Only the log labels and error text differ. No response log is written.
     */
    public ProfilePicture getProfileLogo(KeyValueRequest request) {
        ProfilePicture image = new ProfilePicture();
        int requestHash = LogHelper.hashWithTimestamp(request);
        String thumbnailUrl = request.toString();
        LogHelper.logRequest(TAG, LogCategory.Network ,"GetFile (Profile Logo)", GET,request,requestHash);
        String fileKey = request.getKey();
        if (fileKey == null || fileKey.length() <= 0) {
            image.synced = false;
            image.setErrorMessage("Empty thumbnail provided");
            return image;
        }

        String extension = PathUtil.getExtension(fileKey);
        if (extension.equals("")) {
            image.synced = false;
            image.setErrorMessage("Invalid thumbnail extension");
            return image;
        }

        AtomicInteger orientation = new AtomicInteger(-1);
        Bitmap bitmap = NetworkClient.getInstance().getBitmapForBB(thumbnailUrl, null, orientation, requestHash);
        image.orientation = orientation.get();

        if (bitmap == null) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, "getProfileLogo: Bitmap is null");
            image.synced = false;
            image.setErrorMessage("Bitmap is null");
            return image;
        }

        image.avatar = bitmap;
        image.synced = true;

        return image;
    }

    /**
     * Starts from a DomainSyncResponse built with null fields and a false flag, and replaces it
     * with the LoginResponseParser result when one comes back. The error lines pass a null log
     * category, while the request and response lines use Network.
     */
    @NonNull
    public DomainSyncResponse getUserDetails(@NonNull GetUserDetailsParam param) {
        String urlMethod = param.action;
        DomainSyncResponse response = new DomainSyncResponse(null, null, null, false, null, null, null);
        int requestHash = LogHelper.hashWithTimestamp(param);
        LogHelper.logRequest(TAG, LogCategory.Network ,"GetUserDetails", POST,param,requestHash);
        try {
            String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, param.buildJson(false), POST.name());

            if (answer != null) {
                LoginResponseParser parser = new LoginResponseParser();
                DomainSyncResponse parsed = parser.parse(answer);
                if (parsed == null) {
                    LogHelper.errorCategorized(TAG, null, "getUserDetails: BaseResponseParser return null");
                    return response;
                }
                response = parsed;
            }
            else
                LogHelper.errorCategorized(TAG, null, "GetUserDetails: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "GetUserDetails", e);
            response.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"GetUserDetails", param.action, requestHash, response);
        }
        return response;
    }

    /**
     * Builds the response around the param, then copies the success flag, timestamp, error code
     * and error message from the parsed status into it, rather than replacing it. This way the
     * param stays on the result whatever happens. A missing answer, a null parse or an exception
     * leaves the default, and the exception case also adds the error text.
     */
    @NonNull
    public ConfigResponse removeMemberContactAddress(@NonNull RemoveMemberContactAddressParam paramRemoveMemberContactAddress) {
        String urlParam = paramRemoveMemberContactAddress.action;

        ConfigResponse response = new ConfigResponse(paramRemoveMemberContactAddress);
        int requestHash = LogHelper.hashWithTimestamp(paramRemoveMemberContactAddress);
        LogHelper.logRequest(TAG, LogCategory.Network ,"RemoveMemberContactAddress", POST,paramRemoveMemberContactAddress,requestHash);
        try {

            String answer = NetworkClient.getInstance().getResponseFromServer(urlParam, paramRemoveMemberContactAddress.buildJson(false), POST.name());

            if (answer != null) {
                StatusResponseParser parser = new StatusResponseParser();
                ContactResult status = parser.parse(answer);
                if (status == null) {
                    LogHelper.errorCategorized(TAG, null, "removeMemberContactAddress: BaseResponseParser return null");
                    return response;
                }
                // For example, a status with success false and an error code copies both across,
                // and the response still carries the param. The status object itself is then
                // dropped.
                response.success = status.success;
                response.setTimestamp(status.timestamp);
                response.setErrorCode(status.errorCode);
                response.setErrorMessage(status.errorMessage);
            }
            else
                LogHelper.errorCategorized(TAG, null, "removeMemberContactAddress: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "removeMemberContactAddress", e);
            response.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"RemoveMemberContactAddress", paramRemoveMemberContactAddress.action, requestHash, response);
        }

        return response;
    }

    /**
     * Same field-copying flow as removeMemberContactAddress, but the param is wrapped in a
     * SettingsResponse, so the result always carries the removed entry's param.
     */
    @NonNull
    public SettingsResponse removeMemberContactInternet(@NonNull RemoveMemberContactInternetParam paramRemoveMemberContactInternet) {
        String urlParam = paramRemoveMemberContactInternet.action;

        SettingsResponse response = new SettingsResponse(paramRemoveMemberContactInternet);
        int requestHash = LogHelper.hashWithTimestamp(paramRemoveMemberContactInternet);
        LogHelper.logRequest(TAG, LogCategory.Network ,"RemoveMemberContactInternet", POST,paramRemoveMemberContactInternet,requestHash);
        try {

            String answer = NetworkClient.getInstance().getResponseFromServer(urlParam, paramRemoveMemberContactInternet.buildJson(false), POST.name());

            if (answer != null) {
                StatusResponseParser parser = new StatusResponseParser();
                ContactResult status = parser.parse(answer);
                if (status == null) {
                    LogHelper.errorCategorized(TAG, null, "removeMemberContactInternet: BaseResponseParser return null");
                    return response;
                }
                response.success = status.success;
                response.setTimestamp(status.timestamp);
                response.setErrorCode(status.errorCode);
                response.setErrorMessage(status.errorMessage);
            }
            else
                LogHelper.errorCategorized(TAG, null, "removeMemberContactInternet: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "removeMemberContactInternet", e);
            response.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"RemoveMemberContactInternet", paramRemoveMemberContactInternet.action, requestHash, response);
        }

        return response;
    }


    /**
     * Uses the same null-returning flow as changePresenceStatus, parsed with StatusResponseParser.
     * It returns null when the body is null, the answer is missing, or the parser returns null.
     * Network exceptions reach the caller.
     */
    @Nullable
    public ContactResult setMbnAsPrimary(SetPrimaryMbnRequest request) {
        String urlMethod = request.getAction();
        JSONObject body = request.toJson();
        int requestHash = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG, LogCategory.Network, "SetMbnAsPrimary", POST, request, requestHash);
        if (body == null)
            return null;

        ContactResult result = null;
        String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, body, POST.name());

        if (answer != null) {
            StatusResponseParser parser = new StatusResponseParser();
            result = parser.parse(answer);
        }

        LogHelper.logResponseHandler(TAG, LogCategory.Network, "SetMbnAsPrimary", request.getAction(), requestHash, result);

        return result;
    }

    /**
     * Returns the parsed reply with the original request attached as its details, or an empty
     * DetailedResponse on a missing answer, a null parse or an exception. The catch returns
     * directly, but the finally block still logs the response for each path.
     */
    public DetailedResponse updateMemberAutomaticReplies(UpdateMemberAutomaticRepliesRequest request) {
        DetailedResponse result = new DetailedResponse();
        int requestHash = LogHelper.hashWithTimestamp(request);
        String urlMethod = request.getAction();
        LogHelper.logRequest(TAG, LogCategory.Network, "UpdateMemberAutomaticReplies", POST, request, requestHash);
        try{
            JSONObject body = request.toJson();
            String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, body, POST.name());
            if (answer != null) {
                UpdateAutomaticReplyResponseParser parser = new UpdateAutomaticReplyResponseParser();
                DetailedResponse parsed = parser.parse(answer);
                if(parsed == null){
                    LogHelper.errorCategorized(TAG, LogCategory.Network, "updateMemberAutomaticReplies: UpdateAutomaticReplyResponseParser return null");
                    return result;
                }
                result = parsed;
                // The request is attached only to a parsed reply. A default returned on failure
                // carries no details.
                result.details = request;
            }else{
                LogHelper.errorCategorized(TAG, LogCategory.Network, "updateMemberAutomaticReplies: No response from server");
            }
        }catch(Exception e){
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "updateMemberAutomaticReplies" +  e.toString(), e);
            result.setErrorMessage(e.toString());
            return result;
        }
        finally{
            LogHelper.logResponseHandler(TAG, LogCategory.Network, "UpdateMemberAutomaticReplies", request.getAction(), requestHash, result);
        }
        return result;
    }

    /**
     * The param is named paramUpdateMbnSimCalling, but the request and response are logged as
     * UpdateMbnRelay. The error lines say updateMbnSimCalling, so log searches for this call need
     * both labels. The StateHolder wraps the param, and status fields are copied into it as in
     * removeMemberContactAddress.
     */
    @NonNull
    public StateHolder updateMbnRelay(@NonNull UpdateMbnRelayParam paramUpdateMbnSimCalling) {
        String urlParam = paramUpdateMbnSimCalling.action;

        StateHolder response = new StateHolder(paramUpdateMbnSimCalling);
        int requestHash = LogHelper.hashWithTimestamp(paramUpdateMbnSimCalling);
        LogHelper.logRequest(TAG, LogCategory.Network ,"UpdateMbnRelay", POST,paramUpdateMbnSimCalling,requestHash);
        try {

            String answer = NetworkClient.getInstance().getResponseFromServer(urlParam, paramUpdateMbnSimCalling.buildJson(false), POST.name());

            if (answer != null) {
                StatusResponseParser parser = new StatusResponseParser();
                ContactResult status = parser.parse(answer);
                if (status == null) {
                    LogHelper.errorCategorized(TAG, null, "updateMbnSimCalling: BaseResponseParser return null");
                    return response;
                }
                // The copied fields overwrite the defaults, so a server error message replaces
                // anything set earlier, and a parsed success resets any earlier error state.
                response.success = status.success;
                response.setTimestamp(status.timestamp);
                response.setErrorCode(status.errorCode);
                response.setErrorMessage(status.errorMessage);
            }
            else
                LogHelper.errorCategorized(TAG, null, "updateMbnSimCalling: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "updateMbnSimCalling", e);
            response.setErrorMessage(e.toString());
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"UpdateMbnRelay", paramUpdateMbnSimCalling.action, requestHash, response);
        }

        return response;
    }


    /**
     * Returns the parsed status directly, or an empty ContactResult when there is no answer, a
     * null parse or an exception. Each return inside the try and catch still runs the finally
     * block.
     */
    @NonNull
    public ContactResult updateMbnSimCalling(UpdateMbnSimCallingRequest request) {

        ContactResult result = new ContactResult();
        int requestHash = LogHelper.hashWithTimestamp(request);
        String urlMethod = request.getAction();

        LogHelper.logRequest(TAG, LogCategory.Network ,"UpdateMbnSimCalling", POST,request,requestHash);
        try {
            JSONObject body = request.toJson();
            String answer = NetworkClient.getInstance().getResponseFromServer(urlMethod, body, POST.name());
            if (answer != null) {

                StatusResponseParser parser = new StatusResponseParser();
                ContactResult parsed = parser.parse(answer);
                if (parsed == null) {
                    LogHelper.errorCategorized(TAG, null, "updateMbnSimCalling: BaseResponseParser return null");
                    return result;
                }
                // The variable is set before returning, so the finally block sees and logs the
                // parsed status, not the default.
                result = parsed;
                return result;
            } else
                LogHelper.errorCategorized(TAG, null, "updateMbnSimCalling: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "updateMbnSimCalling", e);
            result.setErrorMessage(e.toString());
            // The finally block runs after this return is chosen, so the logged result is the
            // default carrying the error text.
            return result;
        } finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"UpdateMbnSimCalling", request.getAction(), requestHash, result);
        }
        return result;
    }

    /**
     * Mirrors deleteMemberDisclaimerText. The default EmptyDataResponse wraps an empty
     * ContactResult, and a parsed status is wrapped in a new EmptyDataResponse, not copied into
     * the default.
     */
    @NonNull
    public EmptyDataResponse updateMemberDisclaimerText(@NonNull UpdateMemberDisclaimerRequest request) {
        EmptyDataResponse response = new EmptyDataResponse(new ContactResult());
        int requestHash = LogHelper.hashWithTimestamp(request);
        String urlParam = request.getAction();
        LogHelper.logRequest(TAG, LogCategory.Network ,"UpdateMemberDisclaimerText", POST,request,requestHash);
        try {

            String answer = NetworkClient.getInstance().getResponseFromServer(urlParam, request.toJson(), POST.name());

            if (answer != null) {
                StatusResponseParser parser = new StatusResponseParser();
                ContactResult status = parser.parse(answer);
                if (status == null) {
                    LogHelper.errorCategorized(TAG, LogCategory.Network, "UpdateMemberDisclaimerText: BaseResponseParser return null");
                    return response;
                }
                response = new EmptyDataResponse(status);
            }
            else
                LogHelper.errorCategorized(TAG, LogCategory.Network, "UpdateMemberDisclaimerText: No response from server");

        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "UpdateMemberDisclaimerText" + e, e);
            response.setErrorMessage(e.toString());
        }
        finally {
            LogHelper.logResponseHandler(TAG, LogCategory.Network ,"UpdateMemberDisclaimerText", request.getAction(), requestHash, response);
        }

        return response;
    }

    /**
     * Uploads the member's file together with a JSON body and parses the server's text reply into
     * a FileUploadResult. It returns null only when the body cannot be built. No try block
     * surrounds the upload, so its exceptions reach the caller without a response log. The
     * WorkerThread annotation marks this call for a background thread.
     */
    @WorkerThread
    @Nullable
    public FileUploadResult updateMemberAvatar(UpdateMemberAvatarRequest request) {
        int requestHash = LogHelper.hashWithTimestamp(request);
        String urlMethod = request.getAction();
        // The file is read from the request before the body check, so a null body still costs this
        // lookup but triggers no upload.
        File mFile = request.getMember().getFile();
        LogHelper.logRequest(TAG, LogCategory.Network ,"UpdateMemberAvatar", POST,request,requestHash);
        JSONObject fileBody = request.toJson();
        if (fileBody == null) {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "File Body is null");
            return null;
        }

        // The upload is flagged as encrypted only when the media file's storage access is SECURE.
        // Every other access value sends the file unencrypted.
        boolean mEncrypted = request.getMember().getAccess().equals(MediaFile.StorageAccess.SECURE);
        String responseMessage = NetworkClient.getInstance().sendFile(urlMethod, mFile, fileBody, mEncrypted, requestHash);
        // Parsing happens whatever the upload returned, so the result depends on how parseJson
        // handles the raw message, including a missing one.
        FileUploadResult fileUploadResult = FileUploadResult.parseJson(responseMessage);

        LogHelper.logResponseHandler(TAG, LogCategory.Network, "UpdateMemberAvatar", request.getAction(), requestHash, fileUploadResult);
        return fileUploadResult;
    }

}
