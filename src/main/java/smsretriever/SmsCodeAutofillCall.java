/*
 * Starts SMS code autofill through the service proxy. It passes an AutofillStatusCallback, which
 * completes the caller's ResultSource once a Status comes back.
 */
package smsretriever;

import android.os.RemoteException;

import apicall.ClientCall;
import client.RemoteServiceClient;
import tasks.ResultSource;

public final class SmsCodeAutofillCall implements ClientCall {
    public final SmsCodeAutofillClient client;

    public SmsCodeAutofillCall(SmsCodeAutofillClient smsCodeAutofillClient) {
        this.client = smsCodeAutofillClient;
    }

    @Override // apicall.ClientCall
    public final void accept(Object proxy, Object response) throws RemoteException {
        SmsCodeAutofillClient client = this.client;
        ResultSource tResponse = (ResultSource) response;
        RemoteServiceClient requestInfo = (SmsRetrieverGmsClient) proxy;
        ((SmsRetrieverApiProxy) requestInfo.getRemoteService()).startSmsCodeAutofill(new AutofillStatusCallback(client, tResponse));
    }
}
