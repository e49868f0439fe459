/*
 * Stamps each phone number request with the installation id as its authentication token and with a
 * domain URL chosen by the stored platform info, then hands it to the PhoneNumberEvents singleton.
 * Where that call gives back a result, the method returns it unchanged. Both values are read again
 * through PrefsStore on every call, so a change to the stored installation id or platform info
 * applies from the next request onward. The caller's request object is changed in place, so
 * reusing one overwrites its token and action. The only state the methods share is the lazily
 * created singleton.
 */
package app.client;

import android.content.Context;

import androidx.annotation.NonNull;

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
import app.build.PrefsStore;
import app.phonenumber.PhoneNumberEvents;
import app.phonenumber.model.AddNumberResult;
import app.phonenumber.model.TordaTraNumberQuery;
import app.phonenumber.model.DeletePhoneNumberResponse;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;
import app.phonenumber.model.ProvisionedChannelRequest;
import app.phonenumber.model.ResultCallback;
import app.phonenumber.model.SimVerifyCodeResult;
import app.phonenumber.model.SimVerifyResult;
import app.phonenumber.model.UnblockPhoneNumberResult;
import app.session.DomainFacade;

/**
 * Fills in the installation id and domain URL on phone number requests
 * and passes them on to {@link PhoneNumberEvents}.
 */
public class FeedClient {
    /**
     * Instance field holding the simple class name, "FeedClient".
     */
    public final String tag = FeedClient.class.getSimpleName();
    /**
     * Public and non-final: getInstance only creates a client while this is null, so any value
     * assigned here is what every later getInstance call returns.
     */
    public static FeedClient instance;

    /**
     * Creates the shared client on the first call and returns that same object on every later
     * call.
     */
    public static FeedClient getInstance() {
        if(instance == null) {
            instance = new FeedClient();
        }
        return instance;
    }

    /**
     * Adds a SIM or landline number through addSimOrLandlinePhoneNumber. The token goes into the
     * public authenticationToken field rather than through a setter, and the action is set to the
     * resolved domain URL before the request is passed on.
     */
    @NonNull
    public AddNumberResult loadFeed(@NonNull final Context context, @NonNull final AddSimOrLandlinePhoneNumberParam request) {
        // The platform info stored in preferences is the key DomainFacade uses to pick the domain
        // URL. It is resolved before the token is read, but both are in place before dispatch, so
        // their order does not matter.
        final String processedUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(processedUrl);
        return PhoneNumberEvents.getInstance().addSimOrLandlinePhoneNumber(request);
    }

    /**
     * Blocks a number through blockPhoneNumber and returns nothing, so this method reports no
     * outcome to its caller.
     */
    public void saveFeed(@NonNull final Context context, @NonNull final BlockPhoneNumberParam request) {
        final String processedUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(processedUrl);
        PhoneNumberEvents.getInstance().blockPhoneNumber(request);
    }

    /**
     * Deletes a number through deletePhoneNumber and returns its DeletePhoneNumberResponse.
     */
    @NonNull
    public DeletePhoneNumberResponse loadSummary(@NonNull final Context context, @NonNull final DeletePhoneNumberParam request) {
        final String processedUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(processedUrl);
        return PhoneNumberEvents.getInstance().deletePhoneNumber(request);
    }

    /**
     * Takes a DeletePhoneNumberRequest, which uses setters instead of a public token field, and
     * routes it to deleteProvisionedChannelPhoneNumber rather than deletePhoneNumber. The result
     * comes back typed as TordaTraNumberQuery.
     */
    @NonNull
    public TordaTraNumberQuery loadDetail(@NonNull final Context context, @NonNull final DeletePhoneNumberRequest request) {
        final String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        final String authenticationToken = PrefsStore.getInstallationId(context);

        // Both values must be assigned before the dispatch below, because the downstream call
        // receives this same request object.
        request.setAuthenticationToken(authenticationToken);
        request.setAction(domainUrlByName);

        return PhoneNumberEvents.getInstance().deleteProvisionedChannelPhoneNumber(request);
    }

    /**
     * Takes a ListBlockedNumbersRequest but dispatches it to listTordaTraNumbers and returns
     * nothing, so the listed numbers do not come back through this method.
     */
    public void saveDetail(@NonNull final Context context, @NonNull final ListBlockedNumbersRequest request) {
        final String processedUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(processedUrl);
        PhoneNumberEvents.getInstance().listTordaTraNumbers(request);
    }

    /**
     * Lists provisioned channel numbers. The request is stamped through setters, in the same way
     * as loadDetail, before listProvisionedChannelPhoneNumbers is called.
     */
    @NonNull
    public ProvisionedChannelPhoneNumbersResponse loadItem(@NonNull final Context context, @NonNull final ListPhoneNumbersRequest request) {
        final String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        final String authenticationToken = PrefsStore.getInstallationId(context);

        request.setAuthenticationToken(authenticationToken);
        request.setAction(domainUrlByName);

        return PhoneNumberEvents.getInstance().listProvisionedChannelPhoneNumbers(request);
    }

    /**
     * Provisions a channel number through provisionChannelPhoneNumber and returns its
     * ProvisionedChannelRequest.
     */
    @NonNull
    public ProvisionedChannelRequest loadList(@NonNull final Context context, @NonNull final ProvisionPhoneNumberRequest request) {
        final String domainUrlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        final String authenticationToken = PrefsStore.getInstallationId(context);

        request.setAuthenticationToken(authenticationToken);
        request.setAction(domainUrlByName);

        return PhoneNumberEvents.getInstance().provisionChannelPhoneNumber(request);
    }

    /**
     * Sets the route type through setRouteType and passes back the ResultCallback object it
     * returns.
     */
    @NonNull
    public ResultCallback loadBanner(@NonNull final Context context, @NonNull final SetRouteTypeParam request) {
        final String processedUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(processedUrl);
        return PhoneNumberEvents.getInstance().setRouteType(request);
    }

    /**
     * Unblocks a number through unblockPhoneNumber and returns its UnblockPhoneNumberResult.
     */
    @NonNull
    public UnblockPhoneNumberResult loadBadge(@NonNull final Context context, @NonNull final UnblockPhoneNumberParam request) {
        final String processedUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(processedUrl);
        return PhoneNumberEvents.getInstance().unblockPhoneNumber(request);
    }

    /**
     * Sends a VerifySimPhoneNumberParam to verifySimPhoneNumber. The code-checking step is the
     * separate loadMember call.
     */
    @NonNull
    public SimVerifyResult loadGroup(@NonNull final Context context, @NonNull final VerifySimPhoneNumberParam request) {
        final String processedUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(processedUrl);
        return PhoneNumberEvents.getInstance().verifySimPhoneNumber(request);
    }

    /**
     * Sends a VerifySimPhoneNumberCodeParam to verifySimPhoneNumberCode and returns its
     * SimVerifyCodeResult.
     */
    @NonNull
    public SimVerifyCodeResult loadMember(@NonNull final Context context, @NonNull final VerifySimPhoneNumberCodeParam request) {
        final String processedUrl = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(context));
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(processedUrl);
        return PhoneNumberEvents.getInstance().verifySimPhoneNumberCode(request);
    }
}
