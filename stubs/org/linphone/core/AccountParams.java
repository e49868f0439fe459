// Stand-in for the linphone SDK's org.linphone.core.AccountParams: the settings of an Account (identity, server, registration); change a clone and give it back with Account#setParams.
package org.linphone.core;

public class AccountParams implements Cloneable {
    Address identityAddress;
    Address serverAddress;
    boolean registerEnabled = true;
    boolean pushNotificationAllowed;
    int expires = 3600;
    boolean publishEnabled;
    int publishExpires = -1;
    AVPFMode avpfMode = AVPFMode.Default;
    int avpfRrInterval = 5;
    boolean qualityReportingEnabled;
    String realm;
    Object userData;

    AccountParams() {
    }

    @Override
    public AccountParams clone() {
        try {
            AccountParams p = (AccountParams) super.clone();
            p.identityAddress = identityAddress == null ? null : identityAddress.copy();
            p.serverAddress = serverAddress == null ? null : serverAddress.copy();
            return p;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public void setIdentityAddress(Address identityAddress) {
        this.identityAddress = identityAddress == null ? null : identityAddress.copy();
    }

    public void setServerAddress(Address serverAddress) {
        this.serverAddress = serverAddress == null ? null : serverAddress.copy();
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public void setRegisterEnabled(boolean registerEnabled) {
        this.registerEnabled = registerEnabled;
    }

    /**
     * Core's registration reads neither this nor the expiry, AVPF, quality-reporting and realm
     * settings below: it checks only the two addresses and the register flag, whereas the SDK uses
     * these settings in registration and media.
     */
    public void setPushNotificationAllowed(boolean allowed) {
        this.pushNotificationAllowed = allowed;
    }

    /** Registration lifetime in seconds. */
    public void setExpires(int expires) {
        this.expires = expires;
    }

    public boolean isPublishEnabled() {
        return publishEnabled;
    }

    public void setPublishEnabled(boolean publishEnabled) {
        this.publishEnabled = publishEnabled;
    }

    public int getPublishExpires() {
        return publishExpires;
    }

    public void setPublishExpires(int publishExpires) {
        this.publishExpires = publishExpires;
    }

    public void setAvpfMode(AVPFMode mode) {
        this.avpfMode = mode;
    }

    public void setAvpfRrInterval(int interval) {
        this.avpfRrInterval = interval;
    }

    public void setQualityReportingEnabled(boolean enabled) {
        this.qualityReportingEnabled = enabled;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /** Why these params cannot register, or null when they can. */
    String missingPart() {
        if (identityAddress == null || identityAddress.getUsername() == null) {
            return "no identity address";
        }
        if (serverAddress == null) {
            return "no server address";
        }
        return null;
    }

    boolean sameAddresses(AccountParams other) {
        return uri(identityAddress).equals(uri(other.identityAddress)) && uri(serverAddress).equals(uri(other.serverAddress));
    }

    private static String uri(Address a) {
        return a == null ? "" : a.asStringUriOnly();
    }
}
