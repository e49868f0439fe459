/*
 * Calls startSmsRetriever on the service proxy with the stored token string and an
 * SmsRetrieveCallback, which completes the caller's ResultSource.
 */
package smsretriever;

import android.os.RemoteException;

import apicall.ClientCall;
import tasks.ResultSource;

public final class SmsRetrieveCall implements ClientCall {
    public final SmsRetrieverClient client;
    /**
     * The token comes unchanged from SmsRetrieverClient.startSmsUserConsent and may be null.
     */
    public final String token;

    public SmsRetrieveCall(SmsRetrieverClient smsRetrieverClient, String str) {
        this.client = smsRetrieverClient;
        this.token = str;
    }

    @Override // apicall.ClientCall
    public final void accept(Object proxy, Object response) throws RemoteException {
        ResultSource tResponse = (ResultSource) response;
        ((SmsRetrieverApiProxy) ((SmsRetrieverGmsClient) proxy).getRemoteService()).startSmsRetriever(this.token,
                new SmsRetrieveCallback(this.client, tResponse));
    }
}
