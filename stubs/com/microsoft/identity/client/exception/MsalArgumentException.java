// Stand-in for MSAL's MsalArgumentException: a failure caused by a bad argument.
package com.microsoft.identity.client.exception;

public class MsalArgumentException extends MsalException {
    public MsalArgumentException(String errorCode, String message) {
        super(errorCode, message);
    }
}
