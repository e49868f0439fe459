// Stand-in for the linphone SDK's org.linphone.core.ProxyConfig: the older view of an account, given to CoreListenerStub#onRegistrationStateChanged and made by Core#createProxyConfig.
package org.linphone.core;

public class ProxyConfig {
    private final Account account;

    ProxyConfig(Account account) {
        this.account = account;
    }

    /** The domain of the account's server address (or identity), null for a bare proxy config. */
    public String getDomain() {
        if (account == null) {
            return null;
        }
        Address a = account.params.serverAddress != null ? account.params.serverAddress : account.params.identityAddress;
        return a == null ? null : a.getDomain();
    }

    /** Drops spaces, dashes, dots, slashes and brackets; returns null when what is left is not a phone number. */
    public String normalizePhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[\\s\\-./()]", "");
        return digits.matches("\\+?[0-9]+") ? digits : null;
    }
}
