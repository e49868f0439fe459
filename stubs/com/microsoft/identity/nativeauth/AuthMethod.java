// Stand-in for MSAL native auth's AuthMethod: a strong authentication method registered for a user.
package com.microsoft.identity.nativeauth;

public final class AuthMethod {
    public final String id;
    public final String challengeType;
    public final String loginHint;
    public final String challengeChannel;

    public AuthMethod(String id, String challengeType, String loginHint, String challengeChannel) {
        this.id = id;
        this.challengeType = challengeType;
        this.loginHint = loginHint;
        this.challengeChannel = challengeChannel;
    }
}
