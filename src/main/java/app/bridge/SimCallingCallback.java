/*
 * Reacts to SIM-calling provisioning events for a SipAccount2, logging each one under the Voice
 * category and reporting outcomes on the event bus. When a provision is delivered, it copies the
 * account's random seed into the MbnRouteData user data and places a secure call to 810 on the
 * main thread. When a profile is delivered, it dials the account's number with the seed as an
 * extension through a system call intent. A successful provision call marks the route as SIM
 * calling in the contact database, unless the route is primary. The not-delivered, failed and
 * completed handlers reset the register status to 0.
 */
package app.bridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.audio.VoiceUtils;
import app.client.ComponentRegistry;
import app.codec.SipAccount2;
import app.conversation.delete.EventBus;
import app.contact3.RouteType;
import app.data2.ContactDao;
import app.events.AbstractEventAdapter;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.navigation.IntentFactory;
import app.phone.PhoneNumberStringExtKt;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import k0.a_2;

public class SimCallingCallback extends AbstractEventAdapter {
  public static final String TAG = "y2";

  @Override
  public void onSimProvisionDelivered(SipAccount2 account) {
    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onSIMProvisionDelivered");
    // CallUserData is an inner class, so a CallEventHandler is created only to own it.
    CallEventHandler.CallUserData callUserData = new CallEventHandler().new CallUserData();
    callUserData.createMethod = "onSIMProvisionDelivered";
    callUserData.placeCallMethod = "onSIMProvisionDelivered";
    callUserData.phoneNumber = "810";
    callUserData.isGuid = false;
    callUserData.isFromContactList = false;
    callUserData.isSecure = true;
    callUserData.simProvisioning = true;
    // Set before the user-data check, so it applies to both branches below.
    account.setRegisterStatus(4);

    Object userData = account.getUserData();
    if (userData != null) {
      // The user data must be MbnRouteData; any other type throws ClassCastException here.
      ProfileEventHandler.MbnRouteData routeData = (ProfileEventHandler.MbnRouteData) userData;
      // The seed is copied into retryCount so that listeners of the random-seed event receive it
      // along with the route.
      routeData.retryCount = account.randomSeed;
      EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED", routeData);
      // The call is posted to the main thread; the lambda captures account and callUserData, so
      // the member id and MBN are read when it runs, not now.
      VoiceUtils.postOnMainThread(() -> ComponentRegistry.getInstance().getWorkQueue().placeCall(account.memberId, "810", account.getMbn(), callUserData));
    } else {
      LogHelper.errorCategorized(TAG, LogCategory.Voice, "onSIMProvisionDelivered: UserData is null");
      EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE", null);
    }
  }

  @Override
  public void onSimProfileNotDelivered(SipAccount2 account) {
    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onSIMProfileNotDelivered");
    account.setRegisterStatus(0);
    Toast.makeText(CTAppExtension.getAppContext(), R.string.simCallFailure, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSimProfileDelivered(SipAccount2 account) {
    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onSIMProfileDelivered");
    String phoneNumber = account.getMbn();
    String extension = Integer.toString(account.randomSeed);
    phoneNumber = PhoneNumberStringExtKt.ensurePlusPrefix(phoneNumber);
    phoneNumber = a_2.a(phoneNumber, ",,", extension);
    LogHelper.debugFormatted(TAG, LogCategory.Voice, "onSIMProfileDelivered: SIM Calling extension = " + phoneNumber);

    Intent intent = IntentFactory.newCallIntent(phoneNumber);
    // A missing activity for the dial intent is only logged; the status reset below still runs.
    try {
      CTAppExtension.getAppContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      LogHelper.logErrorWithException(TAG, null, "Activity not found to execute ACTION_DIAL: ", e);
    }
    account.setRegisterStatus(0);
  }

  @Override
  public void onSimProvisionCallCompleted(SipAccount2 account) {
    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onSIMProvisionCallCompleted");
    account.setUserData2(null);
    account.setRegisterStatus(0);
  }

  @Override
  public void onSimProvisionCallOk(SipAccount2 account) {
    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onSIMProvisionCallSuccess");
    Object userData = account.getUserData();
    // Without route data nothing can be updated, so failure is reported and the register status is
    // left unchanged.
    if (userData == null) {
      LogHelper.errorCategorized(TAG, LogCategory.Voice, "onSIMProvisionCallSuccess: UserData is null");
      EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE", null);
      return;
    }

    ProfileEventHandler.MbnRouteData routeData = (ProfileEventHandler.MbnRouteData) userData;
    // For a primary route the database is not touched and success is reported at once.
    if (routeData.primary) {
      EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING", null);
    } else {
      String phone = routeData.number;
      // Sets the route type of this profile's entry for the given number to SIM_CALLING; a false
      // result leads to the failure event instead of success.
      boolean databaseUpdated = ContactDao.getInstance().updateMbnRouteTypeWithNumber(routeData.profileId, RouteType.SIM_CALLING, phone);

      if (databaseUpdated) {
        // The SIM number is marked verified only after the route update succeeds, so a failed
        // update leaves it unchanged.
        ContactDao.getInstance().setSimPhoneNumberVerified(routeData.profileId, true);
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING", null);
      } else {
        LogHelper.warnCategorized(TAG, LogCategory.Voice, "onSIMProvisionCallSuccess: Unable to update database");
        EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE", null);
      }
    }
  }

  @Override
  public void onSimProvisionNotDelivered(SipAccount2 account) {
    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onSIMProvisionNotDelivered");
    account.setRegisterStatus(0);
    EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE", null);
  }

  @Override
  public void onSimProvisionCallFailed(final SipAccount2 account) {
    LogHelper.debugCategorized(TAG, LogCategory.Voice, "onSIMProvisionCallFailure");
    // Unlike the not-delivered handler, a failed call also clears the user data through
    // setUserData2 before failure is reported.
    account.setUserData2(null);
    account.setRegisterStatus(0);
    EventBus.getInstance().notifyListeners("EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE", null);
  }
}
