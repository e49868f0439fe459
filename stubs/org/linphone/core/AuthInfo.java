// Stand-in for the linphone SDK's org.linphone.core.AuthInfo: the credentials a Core uses to register an Account.
package org.linphone.core;

public class AuthInfo {
    final String username;
    final String userid;
    final String password;
    final String ha1;
    final String realm;
    final String domain;

    AuthInfo(String username, String userid, String password, String ha1, String realm, String domain) {
        this.username = username;
        this.userid = userid;
        this.password = password;
        this.ha1 = ha1;
        this.realm = realm;
        this.domain = domain;
    }

    /** Whether these credentials can answer a challenge for the given identity. */
    boolean matches(Address identity) {
        return username != null && username.equals(identity.getUsername())
                && (password != null || ha1 != null)
                && (domain == null || domain.equalsIgnoreCase(identity.getDomain()));
    }
}
