// Stand-in for MSAL native auth's RegisterStrongAuthVerificationRequiredState: the sign-in state that waits for the
// code sent while registering a strong authentication method.
package com.microsoft.identity.nativeauth.statemachine.states;

public final class RegisterStrongAuthVerificationRequiredState {
    public final String continuationToken;

    public RegisterStrongAuthVerificationRequiredState(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
