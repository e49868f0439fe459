/*
 * Starts browser SMS code retrieval through startSmsCodeBrowser on the service proxy. It passes a
 * BrowserStatusCallback, which completes the caller's ResultSource from the Status it receives.
 */
package smsretriever;

import android.os.RemoteException;

import apicall.ClientCall;
import client.RemoteServiceClient;
import tasks.ResultSource;

public final class SmsCodeBrowserCall implements ClientCall {
    public final SmsCodeBrowserClient client;

    public SmsCodeBrowserCall(SmsCodeBrowserClient smsCodeBrowserClient) {
        this.client = smsCodeBrowserClient;
    }

    @Override // apicall.ClientCall
    public final void accept(Object proxy, Object response) throws RemoteException {
        SmsCodeBrowserClient client = this.client;
        ResultSource tResponse = (ResultSource) response;
        RemoteServiceClient requestInfo = (SmsRetrieverGmsClient) proxy;
        ((SmsRetrieverApiProxy) requestInfo.getRemoteService()).startSmsCodeBrowser(new BrowserStatusCallback(client, tResponse));
    }
}
