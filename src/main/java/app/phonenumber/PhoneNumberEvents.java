/*
 * Sits between callers and PhoneNumberService. Each method runs the matching blocking service
 * call, attaches the request object to the result it gets back, and posts that result through
 * PhoneNumberEventNotifier under a fixed event name. The block, unblock and list-blocked calls
 * pick either a success event or a _FAILURE event from the result's success flag. The other calls
 * post one event name whatever the outcome. Apart from the two void methods, the posted object is
 * also returned, so a caller can either read it directly or listen for the event. No state is kept
 * besides the lazily created shared instance.
 */
package app.phonenumber;

import app.events2.PhoneNumberEventNotifier;

import androidx.annotation.NonNull;

import app.phonenumber.model.AddNumberResult;
import app.phonenumber.model.BlockEvent;
import app.phonenumber.model.BlockedNumbersList;
import app.phonenumber.model.TordaTraNumberQuery;
import app.phonenumber.model.DeletePhoneNumberResponse;
import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;
import app.phonenumber.model.ProvisionedChannelRequest;
import app.phonenumber.model.ResultCallback;
import app.phonenumber.model.SimVerifyCodeResult;
import app.phonenumber.model.SimVerifyResult;
import app.phonenumber.model.UnblockPhoneNumberResult;

import api.phonenumber.params.AddSimOrLandlinePhoneNumberParam;
import api.phonenumber.params.BlockPhoneNumberParam;
import api.phonenumber.params.DeletePhoneNumberParam;
import api.phonenumber.params.DeletePhoneNumberRequest;
import api.phonenumber.params.ListBlockedNumbersRequest;
import api.phonenumber.params.ListPhoneNumbersRequest;
import api.phonenumber.params.ProvisionPhoneNumberRequest;
import api.phonenumber.params.SetRouteTypeParam;
import api.phonenumber.params.UnblockPhoneNumberParam;
import api.phonenumber.params.VerifySimPhoneNumberCodeParam;
import api.phonenumber.params.VerifySimPhoneNumberParam;

public class PhoneNumberEvents {

    /**
     * Shared instance, created on the first getInstance call. Because it is a public, non-final
     * field, any code that assigns it replaces the object that later getInstance calls return.
     */
    public static PhoneNumberEvents instance;

    /**
     * Creates the object only while the field is still null, then returns it, so repeated calls
     * hand back the same instance.
     */
    public static PhoneNumberEvents getInstance() {
        if (instance == null) {
            instance = new PhoneNumberEvents();
        }
        return instance;
    }

    /**
     * Holds the simple class name "PhoneNumberEvents", for use as a log tag.
     */
    public final String TAG = PhoneNumberEvents.class.getSimpleName();

    /**
     * Returns nothing, so listeners of EVENT_BLOCK_PHONE_NUMBER or
     * EVENT_BLOCK_PHONE_NUMBER_FAILURE are the only way to learn the outcome. The service always
     * hands back a non-null BlockEvent, so setting details cannot hit a missing result.
     */
    public void blockPhoneNumber(BlockPhoneNumberParam blockPhoneNumberParams) {
        BlockEvent blockEvent = PhoneNumberService.getInstance().blockPhoneNumber(blockPhoneNumberParams);
        // The request is attached before posting so that listeners can tell which number the event
        // concerns.
        blockEvent.details = blockPhoneNumberParams;
        if (blockEvent.success) {
            PhoneNumberEventNotifier.getInstance().postEvent("EVENT_BLOCK_PHONE_NUMBER", null, null, blockEvent);
        } else {
            PhoneNumberEventNotifier.getInstance().postEvent("EVENT_BLOCK_PHONE_NUMBER_FAILURE", null, null, blockEvent);
        }
    }

    /**
     * Like blockPhoneNumber, this reports only through events. The request, which carries the page
     * and member that were asked for, travels as details, so a listener can match a page to the
     * query that produced it.
     */
    public void listTordaTraNumbers(ListBlockedNumbersRequest request) {
        BlockedNumbersList list = PhoneNumberService.getInstance().listTordaTraNumbers(request);
        list.details = request;
        if (list.success) {
            PhoneNumberEventNotifier.getInstance().postEvent("EVENT_LIST_BLOCKED_PHONE_NUMBERS", null, null, list);
        } else {
            PhoneNumberEventNotifier.getInstance().postEvent("EVENT_LIST_BLOCKED_PHONE_NUMBERS_FAILURE", null, null, list);
        }
    }

    /**
     * Unlike the block calls, this posts one event name whether or not the call worked, so
     * listeners must inspect the response itself to tell success from failure.
     */
    @NonNull
    public ProvisionedChannelPhoneNumbersResponse listProvisionedChannelPhoneNumbers(ListPhoneNumbersRequest params) {
        ProvisionedChannelPhoneNumbersResponse response =
                PhoneNumberService.getInstance().listProvisionedChannelPhoneNumbers(params);
        response.setQuery(params);

        // Each returned channel number remembers which member requested it
        for (PhoneNumberProvisionedChannel tempChannelNumber : response.getChannelPage().getItems()) {
            // The id is read from the request, not from the server reply, so every item on the
            // page gets the same member id.
            tempChannelNumber.setCurrentMemberId(params.getMemberId());
        }
        // Posted only after the items are tagged, so listeners already see the member id on each
        // item.
        PhoneNumberEventNotifier.getInstance().postEvent("EVENT_LIST_PROVISIONED_CHANNEL_PHONE_NUMBER",
                null, null, response);
        return response;
    }

    /**
     * Posts and returns the same object. The request is stored through setDetails first, so both
     * the listener and the caller see it.
     */
    @NonNull
    public ProvisionedChannelRequest provisionChannelPhoneNumber(ProvisionPhoneNumberRequest params) {
        ProvisionedChannelRequest result = PhoneNumberService.getInstance().provisionChannelPhoneNumber(params);
        result.setDetails(params);
        PhoneNumberEventNotifier.getInstance().postEvent("EVENT_PROVISION_CHANNEL_PHONE_NUMBER",
                null, null, result);
        return result;
    }

    /**
     * A single event name is used for both success and failure. The request is attached with
     * setQuery before posting so listeners know which number the delete targeted.
     */
    @NonNull
    public TordaTraNumberQuery deleteProvisionedChannelPhoneNumber(DeletePhoneNumberRequest deletePhoneNumberRequest) {
        TordaTraNumberQuery query = PhoneNumberService.getInstance().deleteProvisionedChannelPhoneNumber(deletePhoneNumberRequest);
        query.setQuery(deletePhoneNumberRequest);
        PhoneNumberEventNotifier.getInstance().postEvent("EVENT_DELETE_PROVISIONED_CHANNEL_PHONE_NUMBER",
                null, null, query);
        return query;
    }

    /**
     * Combines both styles: it posts a success or a _FAILURE event chosen by result.success, and
     * it also returns the result to the caller.
     */
    @NonNull
    public UnblockPhoneNumberResult unblockPhoneNumber(UnblockPhoneNumberParam params) {
        UnblockPhoneNumberResult result = PhoneNumberService.getInstance().unblockPhoneNumber(params);
        result.details = params;
        if (result.success) {
            PhoneNumberEventNotifier.getInstance().postEvent("EVENT_UNBLOCK_PHONE_NUMBER", null, null, result);
        } else {
            PhoneNumberEventNotifier.getInstance().postEvent("EVENT_UNBLOCK_PHONE_NUMBER_FAILURE", null, null, result);
        }
        return result;
    }

    /**
     * Posts EVENT_ADD_SIM_OR_LANDLINE_NUMBER whatever the outcome, so listeners read success and
     * the error fields from the result.
     */
    @NonNull
    public AddNumberResult addSimOrLandlinePhoneNumber(@NonNull AddSimOrLandlinePhoneNumberParam addSimOrLandlinePhoneNumberParam) {
        AddNumberResult result = PhoneNumberService.getInstance().addSimOrLandlinePhoneNumber(addSimOrLandlinePhoneNumberParam);
        result.details = addSimOrLandlinePhoneNumberParam;
        PhoneNumberEventNotifier.getInstance().postEvent("EVENT_ADD_SIM_OR_LANDLINE_NUMBER", null, null, result);
        return result;
    }

    @NonNull
    public DeletePhoneNumberResponse deletePhoneNumber(@NonNull DeletePhoneNumberParam deletePhoneNumberParam) {
        DeletePhoneNumberResponse response = PhoneNumberService.getInstance().deletePhoneNumber(deletePhoneNumberParam);
        response.details = deletePhoneNumberParam;
        PhoneNumberEventNotifier.getInstance().postEvent("EVENT_DELETE_PHONE_NUMBER", null, null, response);
        return response;
    }

    /**
     * Same pattern as the add call. One event name is posted, and the outcome lives in the
     * returned object's success and error fields.
     */
    @NonNull
    public ResultCallback setRouteType(@NonNull SetRouteTypeParam params) {
        ResultCallback resultCallback = PhoneNumberService.getInstance().setRouteType(params);
        resultCallback.details = params;
        PhoneNumberEventNotifier.getInstance().postEvent("EVENT_SET_ROUTE_TYPE", null, null, resultCallback);
        return resultCallback;
    }

    /**
     * The service already stores params in details inside its finally block. This assignment
     * stores the same request object again before posting.
     */
    @NonNull
    public SimVerifyResult verifySimPhoneNumber(@NonNull VerifySimPhoneNumberParam params) {
        SimVerifyResult result = PhoneNumberService.getInstance().verifySimPhoneNumber(params);
        result.details = params;
        PhoneNumberEventNotifier.getInstance().postEvent("EVENT_VERIFY_SIM_PHONE_NUMBER", null, null, result);
        return result;
    }

    /**
     * Posts one event name for both outcomes. Callers decide what happened from the returned
     * result's success flag and error fields.
     */
    @NonNull
    public SimVerifyCodeResult verifySimPhoneNumberCode(@NonNull VerifySimPhoneNumberCodeParam params) {
        SimVerifyCodeResult result = PhoneNumberService.getInstance().verifySimPhoneNumberCode(params);
        result.details = params;
        PhoneNumberEventNotifier.getInstance().postEvent("EVENT_VERIFY_SIM_PHONE_NUMBER_CODE", null, null, result);
        return result;
    }
}
