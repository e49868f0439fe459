/*
 * Sends the autofill permission-state request through the service proxy. The caller's ResultSource
 * is wrapped in an AutofillPermissionCallback, so the reply completes that task.
 */
package smsretriever;

import android.os.RemoteException;

import apicall.ClientCall;
import client.RemoteServiceClient;
import tasks.ResultSource;

public final class AutofillPermissionCall implements ClientCall {
    public final SmsCodeAutofillClient client;

    public AutofillPermissionCall(SmsCodeAutofillClient smsCodeAutofillClient) {
        this.client = smsCodeAutofillClient;
    }

    @Override // apicall.ClientCall
    public final void accept(Object proxy, Object response) throws RemoteException {
        SmsCodeAutofillClient client = this.client;
        ResultSource tResponse = (ResultSource) response;
        RemoteServiceClient requestInfo = (SmsRetrieverGmsClient) proxy;
        ((SmsRetrieverApiProxy) requestInfo.getRemoteService()).requestAutofillPermission(new AutofillPermissionCallback(client, tResponse));
    }
}
