/*
 * Calls the proxy's startSmsRetrieverResult with a UserConsentCallback, whose Status reply
 * completes the caller's ResultSource. No other argument is sent.
 */
package smsretriever;

import android.os.RemoteException;

import apicall.ClientCall;
import tasks.ResultSource;

public final class UserConsentCall implements ClientCall {
    public final SmsRetrieverClient client;

    public UserConsentCall(SmsRetrieverClient smsRetrieverClient) {
        this.client = smsRetrieverClient;
    }

    @Override // apicall.ClientCall
    public final void accept(Object proxy, Object response) throws RemoteException {
        ResultSource tResponse = (ResultSource) response;
        ((SmsRetrieverApiProxy) ((SmsRetrieverGmsClient) proxy).getRemoteService()).startSmsRetrieverResult(
                new UserConsentCallback(this.client, tResponse));
    }
}
