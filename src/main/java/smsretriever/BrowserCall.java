/*
 * Sends the ongoing-SMS query for one package name through the service proxy. The reply reaches an
 * OngoingSmsCallback, which completes the caller's ResultSource with a Boolean.
 */
package smsretriever;

import android.os.RemoteException;

import apicall.ClientCall;
import client.RemoteServiceClient;
import tasks.ResultSource;

public final class BrowserCall implements ClientCall {
    public final SmsCodeAutofillClient client;
    public final String packageName;

    public BrowserCall(SmsCodeAutofillClient smsCodeAutofillClient, String str) {
        this.client = smsCodeAutofillClient;
        // SmsCodeAutofillClient.hasOngoingSmsRequest checks that this name is non-null and
        // non-empty before this call object is built.
        this.packageName = str;
    }

    @Override // apicall.ClientCall
    public final void accept(Object proxy, Object response) throws RemoteException {
        SmsCodeAutofillClient client = this.client;
        ResultSource tResponse = (ResultSource) response;
        RemoteServiceClient requestInfo = (SmsRetrieverGmsClient) proxy;
        ((SmsRetrieverApiProxy) requestInfo.getRemoteService()).requestOngoingSms(this.packageName,
                new OngoingSmsCallback(client, tResponse));
    }
}
