// Stand-in for Play services' CommonStatusCodes: the status codes the app and the stand-ins use.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int INTERNAL_ERROR = 8;
    public static final int TIMEOUT = 15;
    public static final int API_NOT_CONNECTED = 17;

    protected CommonStatusCodes() {
    }
}
