/*
 * Receives the results of profile, avatar, logo, presence, MBN and contact-detail requests through
 * listener callbacks, writes what arrived into SecureDataStore, ContactDao or related stores, and
 * then broadcasts a named event on EventBus so screens can react. The largest path is
 * onProfileReceived: it builds a MemberAccount from the AccountDetails and keeps any locally
 * stored SIP URL over the server one. It then saves the account, optionally queues MBN
 * phone-number provisioning and profile-state sync, records auto-reply data, runs the SIM calling
 * migration and finally stamps the module's last sync time. Failure callbacks mostly log and
 * forward an error text. The helpers scheduleMemberMbn and syncProfileState are shared by the
 * profile path and the user-details path.
 */
package app.bridge;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.MessageLogger;
import avatar.AvatarLoader2;
import app.codec.SipAccount2;
import app.conversation.delete.EventBus;
import app.contact3.MbnInfo;
import app.contact3.MbnType2;
import app.contact3.MemberInfo;
import app.contact3.PhoneNumberType;
import app.contact3.RouteType;
import app.contact3.RelatedNumber;
import app.data2.AnalyticsSection;
import app.data2.ContactDao;
import app.data2.ModuleLastSyncDao;
import app.data2.SecureDataStore;
import app.device.DeviceUtils;
import app.errors.ServerErrorCode;
import app.events.AfMessageListener;
import app.image.CallHelper;
import app.image.CountryUtils;
import app.image.ImageUtils;
import app.image.NetComMigration;
import app.log.LogHelper;
import app.logging.ErrorLogger;
import app.logging.ServerErrorLogger;
import app.model3.AutoReply;
import app.model3.LogCategory;
import na.MemberType;
import app.model4.AccountDetails;
import app.model4.FileUploadResult;
import app.model4.ProfilePicture;
import app.model4.ProfileResponse;
import app.model4.ResponseWrapper;
import app.model4.ResultPair;
import app.model4.DetailedResponse;
import app.model4.TimeRange;
import app.model.DomainSyncResponse;
import app.model.MemberAccount;
import app.model.MemberPresence;
import app.notify.SyncManager;
import app.notify.SyncResult;
import app.paging.StateHolder;
import app.phonenumber.model.AddNumberResult;
import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.presence.PresenceStatus;
import app.request.ChangePresenceStatusRequest;
import app.request.GetMyProfileRequest;
import app.request.KeyValueRequest;
import app.request.UpdateMbnSimCallingRequest;
import app.service.AvatarSyncService;
import app.service.MemberService;
import app.service.PhoneNumberService;
import app.session.MemberAccountDao;
import app.session.MemberFacade;
import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam;
import api.phonenumber.params.ListPhoneNumbersRequest;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import app.phone.StringExtKt;
import response.ConfigResponse;
import response.EmptyDataResponse;
import response.ParamChallengeResponse;
import response.ParamSessionResponse;
import response.SettingsResponse;
import response.TimedResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Keeps no instance fields; the callbacks work only through static getInstance() singletons and
 * the objects they are passed, so what matters is the order of calls inside each callback.
 */
public class ProfileEventHandler implements AfMessageListener {

    /**
     * Log tag passed to every logging call in this class.
     */
    public static final String TAG = "u1";

    /**
     * Logs one SIM number the server lists for an MBN, passed through maskLeadingDigits first;
     * called from the stream in migrateSimCalling for each SIM compared.
     */
    public static void logServerSimNumber(String simNumber) {
        LogHelper.debugCategorized(TAG, null, "simCallingMigration: MBN related SIM Number from server=" + StringExtKt.maskLeadingDigits(simNumber));
    }

    /**
     * Stores the auto-reply and out-of-office settings only when they exist and carry a positive
     * current member id, and returns the store's result; for example, a member id of 0 skips
     * saving and returns false.
     */
    public final boolean saveDefaultContact(AccountDetails accountDetails) {
        if (accountDetails.getAutoReplies() != null && accountDetails.getAutoReplies().getCurrentMemberId() > 0) {
            //this is for automatic reply and out of office status
            return SecureDataStore.getInstance().saveDetails(accountDetails.getAutoReplies());
        }
        return false;
    }

    /**
     * Handles a successful profile fetch. The account is saved before MBN provisioning and state
     * sync are queued. The success flag from that save decides whether
     * EVENT_PROFILE_DETAILS_RECEIVED is broadcast or only a warning is logged, and the last-sync
     * update runs either way.
     */
    @Override
    public void onProfileReceived(AccountDetails accountDetails) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Received");

        // getProfile() and getDomainDetails() are dereferenced without null checks, so both must
        // be present for anything to be saved.
        MemberInfo item = accountDetails.getProfile();
        //save profile
        long orgId = accountDetails.getDomainDetails().getDomainId();

        ArrayList<MemberAccount> save = new ArrayList<>();
        String fn = accountDetails.getDomainDetails().getLogo();
        // Individual members take the square logo from the domain details; any other member type
        // uses the organization square logo carried in the profile. The comparison is against the
        // enum ordinal, so getType() must hold MemberType ordinals.
        String ln = item.getType() == MemberType.Individual.ordinal() ? accountDetails.getDomainDetails().getLogoSquare() : item.getOrganizationLogoSquare();
        // Arguments are positional, so their order must match the MemberAccount constructor
        // exactly or fields end up in the wrong columns.
        MemberAccount memberAccount = new MemberAccount(item.getMemberId(), item.getCreatedTimeString(), item.getType(), item.getGlobalId(), item.getFirstName(),
                item.getLastName(), item.getOrganizationId(), item.getOrganizationName(), fn, ln, item.getTitle(), item.getEmail(),
                item.getPhoneNumber(), item.getZipCode(), item.getLocationId(), item.getThumbnail(), item.getContactAddresses(), item.getContactPhones(),
                item.getContactInternets(), item.getMbns(), item.getMiddleName(), item.getLastUpdateString(), "", item.getSipUrl(),
                item.getSipPort(), item.getPresenceStatus(), item.getMbnCreatedString(), item.getStatusMessage(), item.getTimeZone(), orgId);

        // The disclaimer text comes from the settings block, not the profile, and is set before
        // saving so it is stored with the account.
        memberAccount.disclaimerText = accountDetails.getSettings().getDisclaimerText();

        // Fetch existing record (if any) to see if there's already a stored SIP URL value
        MemberAccount existingAccount = SecureDataStore.getInstance().loadEntry(item.getMemberId());

        // When the member is already stored, the local SIP URL, after passing through
        // NetComMigration, replaces the one from the server; a member seen for the first time
        // keeps the server's URL.
        if (existingAccount != null) {
            String migratedSipUrl = NetComMigration.migrateVoiceUrl("onProfileReceived", existingAccount.sipUrl);
            LogHelper.debugCategorized(TAG, null, "netComMigration[get profile]: SIP URL from server is overrode by initial local value. FromServer='" + memberAccount.sipUrl + "'. InitialFromDb='" + existingAccount.sipUrl + "'. Final='" + migratedSipUrl + "'");
            memberAccount.setSipUrl(migratedSipUrl);
        }

        //add member account
        save.add(memberAccount);
        // Saves a one-element list; the boolean result is held until the end, where it chooses
        // between the success broadcast and the warning.
        boolean success = SecureDataStore.getInstance().saveEntries(save);


        // For each MBN, only logs when loadFlag returns a value for that MBN id; nothing is
        // changed here.
        if (memberAccount.mbns != null && !memberAccount.mbns.isEmpty()) {
            for (MbnInfo mbnInfo : memberAccount.mbns) {
                Boolean isLock = SecureDataStore.getInstance().loadFlag(mbnInfo.getId());
                if (isLock != null) {
                    LogHelper.debugCategorized(TAG, null, "onProfileReceived: Bound SIM number is registered for MBN, but is missing in SIMs list for this MBN. Set Bound SIM as NULL finished successful: " + isLock);
                }
            }
        }

        // MBN phone-number provisioning is queued only when the account asks for included details.
        if (accountDetails.getAccount().isIncludeDetails()) {
            scheduleMemberMbn(memberAccount);
        }

        //add location
        CountryUtils.CountryCode l = CountryUtils.CountryCode.fromId(item.getLocationId());
        // Passes the location id and the matching country name, or null when fromId finds no
        // country for that id.
        CallHelper.updateVoiceMailContact(item.getLocationId(), l != null ? l.name : null);

        //add default acccount info (auto reply)
        saveDefaultContact(accountDetails);

        // Profile state sync runs only when the account asks for status.
        if (accountDetails.getAccount().isIncludeStatus()) {
            syncProfileState(memberAccount);
        }

        // for simCallingMigration
        migrateSimCalling(item);

        //post success update
        if (success) {
            LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: profile Received and updated");
            EventBus.getInstance().notifyListeners("EVENT_PROFILE_DETAILS_RECEIVED", item);
        } else {
            LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: Profile Received but unable to update");
        }
        //update sync status
        ModuleLastSyncDao.INSTANCE.updateLastSync(accountDetails.getAccountId(), AnalyticsSection.Profiles);
    }

    // requests the phone numbers of every enabled messaging MBN of the member
    public final void scheduleMemberMbn(@NonNull MemberAccount memberAccount) {
        // A null MBN list is a no-op; an empty list simply loops zero times.
        ArrayList<MbnInfo> mbns = memberAccount.getMbns();
        if (mbns == null) {
            return;
        }
        for (MbnInfo mbn : mbns) {
            // Deleted MBNs and types other than MessagingOnly and VoiceAndMessaging are skipped.
            // Each remaining MBN gets its own request, so an account with two messaging MBNs
            // queues two requests.
            if (!mbn.isDeleted() && (MbnType2.MessagingOnly.equals(mbn.getType()) || MbnType2.VoiceAndMessaging.equals(mbn.getType()))) {
                // A new MemberMbn-typed request carrying the MBN number is built and handed to the
                // queued async provisioning call; no result is awaited here.
                ListPhoneNumbersRequest request = new ListPhoneNumbersRequest(memberAccount.getMemberId());
                request.phoneNumber = mbn.getMbn();
                request.type = PhoneNumberProvisionedChannel.PhoneNumberType.MemberMbn;
                PhoneNumberService.getInstance().provisionChannelPhoneNumberAsyncQueued(request);
            }
        }
    }

    /**
     * Tolerates a null AccountDetails: the broadcast then carries the localized SYS_UNKNOWN text
     * and the log reads "Unknown server error". The broadcast payload is the error text, while the
     * log gets the error message.
     */
    @Override
    public void onProfileFailure(AccountDetails accountDetails) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: Profile Received");
        String msg = (accountDetails != null) ? accountDetails.getErrorText() : ServerErrorCode.SYS_UNKNOWN.getLocalizedText();
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Error caught in getting Profile: " + ((accountDetails != null) ? accountDetails.getErrorMessage() : "Unknown server error"));
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_DETAILS_RECEIVED_FAILURE", msg);
    }

    /**
     * Crops the received bitmap to a square, applies the EXIF orientation, encodes it as PNG and
     * stores the bytes under the picture id. It then invalidates the cached avatar before the GUI
     * is notified.
     */
    @Override
    public void onProfileAvatarReceived(ProfilePicture event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Avatar Received");
        long id = event.getPicture().getId();
        Bitmap bitmap = event.getAvatar();
        // The bitmap is detached from the event before the event is broadcast, so listeners
        // receive the event without the decoded image.
        event.setAvatar(null);
        Bitmap avatar = ImageUtils.applyExifRotation(ImageUtils.cropToSquare(bitmap), event.getOrientation());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            avatar.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            // A compress failure is only logged; whatever bytes the stream holds are still saved
            // below.
            LogHelper.errorCategorized(TAG, LogCategory.Network, "onProfileAvatarReceived: ", e);
        }
        byte[] data = stream.toByteArray();
        try {
            stream.close();
        } catch (IOException e) {
            ErrorLogger.logException(e, new StringBuilder("onProfileAvatarReceived stream.close() exception: "), TAG, LogCategory.Network);
        }
        // The source bitmap and the transformed bitmap are both recycled once encoded, so neither
        // may be used after this point.
        bitmap.recycle();
        if (avatar != null) {
            avatar.recycle();
        }
        // save avatar
        SecureDataStore.getInstance().saveAvatar(id, data);
        // Runs after saveAvatar, so any reload it causes can read the new bytes.
        AvatarLoader2.getInstance().invalidateAvatar(id, -1L, true);
        // Notify GUI
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_AVATAR_UPDATE", event);
    }

    /**
     * The picture's options decide where the image goes. A non-circular logo is rotated and stored
     * through savePhoto; a circular one is cropped square and stored through saveThumbnail. The
     * options must be a LogoOptions or the cast throws. A null bitmap stores nothing, but
     * EVENT_UPDATE_LOGO still fires with the id.
     */
    @Override
    public void onProfileLogoReceived(ProfilePicture event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Logo Received");
        long id = event.getPicture().getId();

        LogoOptions options = (LogoOptions) event.getPicture().getOptions();

        Bitmap bitmap = event.getAvatar();
        if (bitmap != null) {
            Bitmap rotated = ImageUtils.applyExifRotation(bitmap, event.getOrientation());

            if (!options.circular) {
                //we use the bitmap for logo
                event.setAvatar(null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                rotated.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] data = stream.toByteArray();
                try {
                    stream.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder("onProfileLogoReceived stream.close() exception: "), TAG, LogCategory.Network);
                }
                rotated.recycle();
                // save photo
                SecureDataStore.getInstance().savePhoto(id, data);
            } else {
                //we use the bitmap for thumbnail
                Bitmap thumbnail = ImageUtils.cropToSquare(event.getAvatar());
                //convert bitmap to bytes
                event.setAvatar(null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] data = stream.toByteArray();
                try {
                    stream.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e, new StringBuilder("onProfileLogoReceived stream.close() exception: "), TAG, LogCategory.Network);
                }
                thumbnail.recycle();
                // save photo
                SecureDataStore.getInstance().saveThumbnail(id, data);

            }
        }
        // Notify user interface
        EventBus.getInstance().notifyListeners("EVENT_UPDATE_LOGO", id);
    }

    /**
     * Passes the member id and thumbnail to SyncManager and queues domain logo work for that
     * member. Used both for the current profile and for each newly found member in
     * onUserDetailsReceived.
     */
    public final void syncProfileState(@NonNull MemberAccount account) {
        String thumbnail = account.getThumbnail();
        SyncManager.getInstance().updateAppVersion(account.getMemberId(), thumbnail);
        AvatarSyncService.getInstance().queueDomainLogo(account.getMemberId());
    }

    /**
     * For each MBN with a stored legacy SIM calling number, takes one of two paths. If the server
     * already lists the number among the MBN's SIMs, it marks the number locally. Otherwise it
     * asks the server to add it as a call-verified SIM number, and the async result arrives in
     * onSimCallingMigrated.
     */
    @Deprecated
    public final void migrateSimCalling(@NonNull MemberInfo item) {
        ArrayList<MbnInfo> mbns = item.getMbns(); // mbn elements

        if (mbns == null || mbns.isEmpty()) {
            return;
        }

        for (MbnInfo mbn : mbns) {
            String phoneNumber = SecureDataStore.getInstance().loadLegacyLabel(mbn.getId());

            // Missing or blank stored numbers are skipped, so MBNs without a legacy number are
            // left untouched.
            if (phoneNumber != null && !phoneNumber.isBlank()) {
                LogHelper.debugCategorized(TAG, null, "simCallingMigration: prev SIM Calling verified number=" + StringExtKt.maskLeadingDigits(phoneNumber));

                // Collects every server SIM number, logging each one masked, and checks for an
                // exact string match. A number stored in a different format therefore counts as
                // not added. getSims() must be non-null.
                boolean isAlreadyAdded = mbn.getSims().stream().map(RelatedNumber::getPhoneNumber).peek(num -> {
                    logServerSimNumber(num);
                }).collect(Collectors.toList()).contains(phoneNumber);

                if (isAlreadyAdded) {
                    LogHelper.debugCategorized(TAG, null, "simCallingMigration: sim phone number is already in SIMs list.");
                    SecureDataStore.getInstance().isLocked(mbn.getId());

                    // When loadNonBlankText returns null for this MBN, the number is written
                    // through renameRecord; an existing value is left alone.
                    if (SecureDataStore.getInstance().loadNonBlankText(mbn.getId()) == null) {
                        LogHelper.debugCategorized(TAG, null, "simCallingMigration: sim phone number is set as bound sim number.");
                        SecureDataStore.getInstance().renameRecord(mbn.getId(), phoneNumber);
                    }

                    // Numbers the server already knows skip the add request below.
                    continue;
                }

                // The label is the device manufacturer and model, falling back to a localized
                // string containing the number when that is null or blank.
                String label = DeviceUtils.getManufacturerModel();

                if (label == null || label.isBlank()) {
                    label = CTAppExtension.getAppContext().getString(R.string.myNumberParam, phoneNumber);
                }

                // Add verify number to BO
                AddSimOrLandlinePhoneNumberParam param = new AddSimOrLandlinePhoneNumberParam(item.getCurrentMemberId());
                param.setPhoneNumber(phoneNumber);
                param.setLabel(label);
                param.setMbnId(mbn.getId());
                param.setPhoneType(PhoneNumberType.SIMNumber);
                param.setCallVerification(true);
                // The callback captures this iteration's mbn, so each response is tied to the MBN
                // it was sent for.
                PhoneNumberService.getInstance().addSimOrLandlinePhoneNumberAsync(param, (i, response) -> {
                    onSimCallingMigrated(mbn, i, response);
                });
            }
        }
    }

    /**
     * On a successful add, calls isLocked for the MBN id and returns. A null result, or one
     * without success, is logged with its message, or "NULL" when the result is null. The
     * SyncResult argument is not read.
     */
    public static void onSimCallingMigrated(MbnInfo mbnInfo, SyncResult result, AddNumberResult numberResult) {
        if (numberResult != null && numberResult.success) {
            LogHelper.debugCategorized(TAG, null, "simCallingMigration: sim phone number is added to BO.");
            SecureDataStore.getInstance().isLocked(mbnInfo.getId());
            return;
        }
        MessageLogger.logError(new StringBuilder("simCallingMigration: error: "), numberResult != null ? numberResult.message : "NULL", TAG, null);
    }

    /**
     * Only logs the failure, with a fallback text for a null event; nothing is broadcast.
     */
    @Override
    public void onProfileLogoFailure(ProfilePicture event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: Profile Logo Received Failure");
        ServerErrorLogger.logMessage("Error caught in getting Profile Logo: ", (event != null) ? event.getErrorMessage() : "Unknown server error", TAG, LogCategory.Network);
    }

    /**
     * Converts the request's status to PresenceStatus through its ordinal and
     * PresenceStatus.fromValue. It stores the status under the member id before broadcasting the
     * request.
     */
    @Override
    public void onPresenceStatusChanged(@NonNull ChangePresenceStatusRequest event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Presence Status Changed");

        //save data
        SecureDataStore.getInstance().saveGroup(event.getMemberId(), PresenceStatus.fromValue(event.getPresenceStatus().ordinal()));

        //publish to pages or screens (broadcast)
        EventBus.getInstance().notifyListeners("EVENT_PRESENCE_STATUS_CHANGED", event);
    }

    /**
     * Forwards the failed status to screens without touching storage.
     */
    @Override
    public void onPresenceStatusChangeFailure(PresenceStatus event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: Profile Presence Status Changed");
        //publish to pages or screens (broadcast)
        EventBus.getInstance().notifyListeners("EVENT_PRESENCE_STATUS_CHANGE_FAILURE", event);
    }

    /**
     * The presence is stored in every case, but EVENT_MEMBER_STATUS_UPDATED is broadcast only when
     * updatePresenceStatus returns true.
     */
    @Override
    public void onMemberStatusReceived(MemberPresence event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Status Received");
        // save member status
        boolean isMemOnline = MemberFacade.getInstance().updatePresenceStatus(event);
        SecureDataStore.getInstance().saveEntity(event);
        if (isMemOnline) {
            EventBus.getInstance().notifyListeners("EVENT_MEMBER_STATUS_UPDATED",event);
        }
    }

    /**
     * Only logs; the received details are not stored or broadcast.
     */
    @Override
    public void onProfileDetailsReceived(ProfileResponse event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Details Received");
    }

    /**
     * Only logs the failure; nothing is broadcast.
     */
    @Override
    public void onProfileDetailsFailure(ProfileResponse event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: Profile Details Received");
    }

    /**
     * Logs the error message, or a fallback text for a null event; nothing is broadcast.
     */
    @Override
    public void onPresenceStatusFailure(MemberPresence event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Success: Profile Status Received Failure");
        ServerErrorLogger.logMessage("Error caught in getting Presence Status: ", (event != null) ? event.getErrorMessage() : "Unknown server error", TAG, LogCategory.Network);
    }

    /**
     * A non-zero result from setDisabled triggers EVENT_MBN_STATUS_UPDATED. A zero result is only
     * logged, so screens are not told of an update the database did not take.
     */
    @Override
    public void onMbnStatusUpdated(TimeRange timeRange) {
        int result = SecureDataStore.getInstance().setDisabled(timeRange.getEndTime(), timeRange.isEnabled());
        if (result != 0) {
            EventBus.getInstance().notifyListeners("EVENT_MBN_STATUS_UPDATED", timeRange);
        } else {
            LogHelper.debugCategorized(TAG, null, "MBN status update failed in database");
        }
    }

    /**
     * Schedules a fresh GetMyProfile request for the member id taken from getError(), which must
     * be non-null. The broadcast goes out only when that object's enabled flag is set.
     */
    @Override
    public void onSetMbnAsPrimary(ResultPair event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Set MBN as Primary");

        GetMyProfileRequest request = new GetMyProfileRequest();
        request.memberId = event.getError().getMemberId();

        MemberService.getInstance().scheduleGetMyProfile(request);

        if (event.getError().enabled) {
            EventBus.getInstance().notifyListeners("EVENT_SET_MBN_AS_PRIMARY", event);
        }
    }

    /**
     * Forwards the error text to screens; accountDetails must be non-null here, unlike in
     * onProfileFailure.
     */
    @Override
    public void onGetMemberDisclaimerFailure(AccountDetails accountDetails) {
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_GET_MEMBER_DISCLAIMER_TEXT_FAILURE", accountDetails.getErrorText());
    }

    @Override
    public void onGetAutomaticReplyFailure(AccountDetails accountDetails) {
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_GET_AUTOMATIC_REPLY_FAILURE", accountDetails.getErrorText());
    }

    /**
     * This and the other failure callbacks that take a String forward it unchanged as the event
     * payload.
     */
    @Override
    public void onUpdateMemberDisclaimerFailure(String msg) {
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE", msg);
    }

    @Override
    public void onAutomaticReplyFailure(String msg) {
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE", msg);
    }

    @Override
    public void onSetMbnAsPrimaryFailure(String msg) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: Set MBN as Primary");
        EventBus.getInstance().notifyListeners("EVENT_SET_MBN_AS_PRIMARY_FAILURE", msg);
    }

    @Override
    public void onDeleteDisclaimerFailure(String msg) {
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE", msg);
    }




    /**
     * Stores a new AutoReply built from the response details and last-updated time, without the
     * member-id check that saveDefaultContact applies, then broadcasts the response.
     */
    @Override
    public void onAutomaticReplyUpdated(DetailedResponse event) {
        AutoReply autoReply = new AutoReply(event.getDetails(), event.getLastUpdated());
        SecureDataStore.getInstance().saveDetails(autoReply);
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS", event);
    }



    /**
     * Writes the disclaimer text under the account id, then broadcasts only the settings block
     * rather than the whole response.
     */
    @Override
    public void onGetMemberDisclaimerText(AccountDetails event) {
        SecureDataStore.getInstance().updateLabel(event.getAccountId(), event.getSettings().getDisclaimerText());
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_GET_MEMBER_DISCLAIMER_TEXT", event.getSettings());
    }

    /**
     * Same store call as the get path, keyed by the member id in the response data.
     */
    @Override
    public void onUpdateMemberDisclaimerSuccess(EmptyDataResponse event) {
        SecureDataStore.getInstance().updateLabel(event.getData().getMemberId(), event.getData().getDisclaimerText());
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS", event);
    }


    /**
     * A delete stores a null disclaimer for the member.
     */
    @Override
    public void onDeleteMemberDisclaimerSuccess(TimedResponse event) {
        SecureDataStore.getInstance().updateLabel(event.getTimestamp().getMemberId(), null);
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS", event);
    }



    /**
     * Reuses saveDefaultContact, so auto replies without a positive member id are not stored. The
     * broadcast still happens and carries getAutoReplies(), which may be null.
     */
    @Override
    public void onGetAutomaticReplyReceived(AccountDetails accountDetails) {
        //save automatic reply and out of status
        saveDefaultContact(accountDetails);

        //publish success
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_GET_AUTOMATIC_REPLY", accountDetails.getAutoReplies());
    }



    /**
     * A success with a null token leaves storage untouched and is only logged, and a failed save
     * is also only logged. A failure logs the error code and message.
     */
    @Override
    public void onAddMemberContactAddress(@NonNull ParamSessionResponse event) {
        if (event.success) {
            //update Services DB
            if (event.getToken() != null) {
                LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onAddMemberContactAddress");
                if (!SecureDataStore.getInstance().saveRecord(event.getToken())) {
                    LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onAddMemberContactAddress. But DB is not updated.");
                }
            } else {
                LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onAddMemberContactAddress. But Address Value is NULL. DB is not updated.");
            }
        } else {
            MessageLogger.logError(new StringBuilder("Failure: onAddMemberContactAddress=").append((event.errorCode)).append(".msg="), event.message, TAG, LogCategory.Network);
        }
    }



    /**
     * Uses the member id and id from the response's config block, which must be non-null when
     * success is true; a failed database write is only logged.
     */
    @Override
    public void onRemoveMemberContactAddress(@NonNull ConfigResponse event) {
        if (event.success) {
            LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onRemoveMemberContactAddress");
            if(!SecureDataStore.getInstance().linkRecords(event.getConfig().memberId, event.getConfig().getId())) {
                LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onRemoveMemberContactAddress. But DB is not updated.");
            }
        } else {
            MessageLogger.logError(new StringBuilder("Failure: onRemoveMemberContactAddress=").append((event.errorCode)).append(".msg="), event.message, TAG, LogCategory.Network);
        }
    }

    @Override
    public void onAvatarFailure(ProfilePicture event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network, "Failure: Profile Avatar Received Failure");
        ServerErrorLogger.logMessage("Error caught in getting Profile Avatar:", (event != null) ? event.getErrorMessage() : "Unknown server error", TAG, LogCategory.Network);
    }

    /**
     * Calls isActive on the picture id, invalidates the cached avatar, and broadcasts the same
     * EVENT_PROFILE_AVATAR_UPDATE as a received avatar, so listeners handle both through one
     * event.
     */
    @Override
    public void onAvatarDeleted(ProfilePicture event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Avatar Delete Status Update Received");

        //remove from Image DB
        SecureDataStore.getInstance().isActive(event.getPictureId());
        AvatarLoader2.getInstance().invalidateAvatar(event.getPictureId(), -1L, true);
        // Notify GUI
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_AVATAR_UPDATE", event);
    }

    /**
     * The temp file is deleted and the avatar sync is queued only when updateField succeeds for
     * the file name and id. The success event is broadcast either way.
     */
    @Override
    public void onAvatarUpdated(FileUploadResult event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Avatar Updated");

        if (SecureDataStore.getInstance().updateField(event.getFileName(), event.getFileId())) {
            event.deleteTempFile();

            // The sync request carries the file id as id and the file name as key.
            KeyValueRequest keyValueRequest = new KeyValueRequest();
            keyValueRequest.id = event.getFileId();
            keyValueRequest.key = event.getFileName();
            AvatarSyncService.getInstance().queueProfileAvatar(keyValueRequest);

        }

        EventBus.getInstance().notifyListeners("EVENT_PROFILE_AVATAR_UPDATE_SUCCESSFUL", event);
    }

    /**
     * Screens get a failure event in both cases: the original result, whose temp file is then
     * deleted, or an empty FileUploadResult for a null event, so listeners never receive null from
     * this method.
     */
    @Override
    public void onAvatarUpdateFailure(FileUploadResult event) {
        LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: Profile Avatar Updated Failure");
        ServerErrorLogger.logMessage("Error caught in Profile Avatar Update: ", (event != null) ? event.getErrorMessage() : "Unknown server error", TAG, LogCategory.Network);
        if (event != null) {
            EventBus.getInstance().notifyListeners("EVENT_PROFILE_AVATAR_UPDATED_FAILURE", event);
            event.deleteTempFile();
            return;
        }
        FileUploadResult emptyResult = new FileUploadResult();
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_AVATAR_UPDATED_FAILURE", emptyResult);
    }



    /**
     * The relay type is stored only on success, but the state holder is broadcast in both cases,
     * carrying the success flag for listeners to check.
     */
    @Override
    public void onMbnRelayTypeUpdated(@NonNull StateHolder state) {
        String tag = TAG;
        LogHelper.debugCategorized(tag, LogCategory.Network,"Profile Update MBN Relay Type : " + state.success);
        if (state.success) {
            ContactDao contactRepo = ContactDao.getInstance();
            boolean isSaved = contactRepo.updateMbnRelayType(state.getState().getMbnId(), state.getState().getRelayType());
            dbmigration.MigrationLogger.logMigration("Profile Update MBN Relay Type updated in DB=",isSaved,tag, null);
        }
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_RELAY", state);
    }

    /**
     * Adds members that the server lists but the local store lacks. Local ids from getAllMembers
     * are compared with the response, and only unknown ids are added to MemberFacade and saved.
     * Each saved member then gets MBN provisioning and state sync. For example, local ids 1 and 2
     * with response ids 1, 2 and 3 save only member 3. No broadcast happens when the call failed,
     * the member list is null, or getAllMembers returns null.
     */
    @Override
    public void onUserDetailsReceived(@NonNull DomainSyncResponse response) {

        LogHelper.debugCategorized(TAG, LogCategory.Network, "Get User Details : " + response.isSuccess() + ".MembersCount=" + ((response.getMembers() != null) ? response.getMembers().size() : "NULL"));

        if (response.isSuccess()) {
            if (response.getMembers() != null) {
                //check if there is a difference between sessions and response, if so add new members
                Collection<MemberAccount> memberAccounts = MemberAccountDao.getInstance().getAllMembers();
                if (memberAccounts != null) {
                    //check if there are new members
                    List<Long> memAccountIDs = memberAccounts.stream().map(MemberAccount::getMemberId).collect(Collectors.toList());

                    //get new member accounts
                    ArrayList<MemberAccount> newMemberAccounts = response.getMembers().stream()
                            .filter(account -> !memAccountIDs.contains(account.getMemberId()))
                            .collect(Collectors.toCollection(ArrayList::new));

                    //if there are no new accounts then don't save this list and just send broadcasts
                    if (!newMemberAccounts.isEmpty()) {
                        //add to members facade
                        MemberFacade.getInstance().addOrUpdateMembers(newMemberAccounts);

                        //add new sessions to databases
                        boolean result = SecureDataStore.getInstance().saveEntries(newMemberAccounts);
                        // Follow-up work is queued only after a successful save, so members that
                        // failed to save get no provisioning or sync.
                        if (result) {
                            for (MemberAccount m : newMemberAccounts) {
                                scheduleMemberMbn(m);
                                syncProfileState(m);
                            }
                        } else {
                            LogHelper.debugCategorized(TAG, LogCategory.Network, "Get User Details : error saving new members");
                        }
                    }

                    EventBus.getInstance().notifyListeners("EVENT_PROFILE_GET_USER_DETAILS", response);
                }
            }
        }
    }

    /**
     * Options attached to a logo picture request; onProfileLogoReceived casts to this type, and
     * circular=true selects the square thumbnail path.
     */
    public static class LogoOptions {
        public boolean circular = false;
    }

    /**
     * Payload carried on an UpdateMbnSimCallingRequest; onUpdateMbnSimCalling casts to this type
     * and compares its simCalling flag with the request's.
     */
    public static class MbnRouteData {
        public boolean simCalling;
        public long profileId;

        @NonNull
        public String name;

        @Nullable
        public String number;

        public String label;
        public boolean primary;

        public int retryCount = 0;

        public MbnRouteData(boolean simCalling, long profileId, @NonNull String name, @Nullable String number, String label, boolean primary) {
            this.simCalling = simCalling;
            this.profileId = profileId;
            this.name = name;
            this.number = number;
            this.label = label;
            this.primary = primary;
        }

        /**
         * Short form for a route without SIM calling: empty number and label, and not primary.
         */
        public MbnRouteData(long profileId, @NonNull String name) {
            this.simCalling = false;
            this.profileId = profileId;
            this.name = name;
            this.number = "";
            this.label = "";
            this.primary = false;
        }
    }

    /**
     * Chooses the stored route type. A request without SIM calling sets NORMAL. A request with SIM
     * calling sets SIM_CALLING only when the payload's simCalling flag is false, so when both are
     * true the database is not written. The payload must be an MbnRouteData or the cast throws.
     */
    @Override
    public void onUpdateMbnSimCalling(ResponseWrapper event) {
        String tag = TAG;
        LogHelper.debugCategorized(tag, LogCategory.Network,"Success: Profile Update MBN SIM Calling");
        UpdateMbnSimCallingRequest request = event.getPayload();
        MbnRouteData data = (MbnRouteData) request.getPayload();
        ContactDao contactDao = ContactDao.getInstance();
        String phoneNumber = data.number;

        if (!request.isSimCalling()) {
            boolean isSaved = contactDao.updateRouteType(request.getMbnId(), RouteType.NORMAL);

            if (!isSaved) {
                LogHelper.warnCategorized(tag, LogCategory.Network,"onUpdateMbnSimCalling: Unable to update database");
            }
        } else if (!data.simCalling) {
            boolean isSaved = contactDao.updateRouteType(request.getMbnId(), RouteType.SIM_CALLING);

            if (!isSaved) {
                LogHelper.warnCategorized(tag, LogCategory.Network,"onUpdateMbnSimCalling: Unable to update database");
            }
        }
        //even though failed to update database, still update gui.
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_ROUTE_TYPE_UPDATED", request.getMbnId());
    }

    /**
     * Sets the register status of the member's SIP account to 0 when one exists, then broadcasts a
     * failure event with a null payload.
     */
    @Override
    public void onUpdateMbnSimCallingFailure(ResponseWrapper event) {
        LogHelper.warnCategorized(TAG, LogCategory.Network,"Failure: Profile Update MBN SIM Calling");
        SipAccount2 account = SipAccount2.findByMemberId(event.getPayload().getMemberId());
        if (account != null) {
            account.setRegisterStatus(0);
        }
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE", null);
    }


    /**
     * Mirrors onAddMemberContactAddress, but stores the token through saveLink instead of
     * saveRecord.
     */
    @Override
    public void onAddMemberContactInternet(@NonNull ParamChallengeResponse event) {
        if (event.success) {
            //update Services DB
            if (event.getToken() != null) {
                LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onAddMemberContactInternet");
                if (!SecureDataStore.getInstance().saveLink(event.getToken())) {
                    LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onAddMemberContactInternet. But DB is not updated.");
                }
            } else {
                LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onAddMemberContactInternet. But Address Value is NULL. DB is not updated.");
            }
        } else {
            MessageLogger.logError(new StringBuilder("Failure: onAddMemberContactInternet=").append((event.errorCode)).append(".msg="), event.message, TAG, LogCategory.Network);
        }
    }



    /**
     * Mirrors onRemoveMemberContactAddress, using the member id and id from the response's
     * settings block.
     */
    @Override
    public void onRemoveStandardContact(@NonNull SettingsResponse event) {
        if (event.success) {
            LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onRemoveStandardContactInternet");

            if(!SecureDataStore.getInstance().linkRecords(event.getSettings().memberId, event.getSettings().getId())) {
                LogHelper.debugCategorized(TAG, LogCategory.Network, "Success: onRemoveStandardContactInternet. But DB is not updated.");
            }

        } else {
            MessageLogger.logError(new StringBuilder("Failure: onRemoveStandardContactInternet=").append((event.errorCode)).append(".msg="), event.message, TAG, LogCategory.Network);
        }
    }



}
