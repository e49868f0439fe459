// Stand-in for the linphone SDK's org.linphone.core.Address: a parsed SIP address such as "Name" <sip:user@domain:port;transport=tls>.
package org.linphone.core;

import java.util.Locale;

public class Address {
    String scheme;
    String displayName;
    String username;
    String domain;
    int port;
    TransportType transport;

    private Address() {
    }

    /**
     * Parses [display name] sip:[user@]domain[:port][;transport=udp|tcp|tls] (also with "sips:" or inside &lt;&gt;).
     * Returns null when the text has no sip scheme or no domain.
     */
    static Address parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        Address a = new Address();
        int lt = s.indexOf('<');
        // Header parameters after the closing angle bracket, as in "<sip:a@b>;tag=x", make this
        // test fail and the whole text fail to parse, while the SDK accepts them.
        if (lt >= 0 && s.endsWith(">")) {
            String name = s.substring(0, lt).trim();
            if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
                name = name.substring(1, name.length() - 1);
            }
            a.displayName = name.isEmpty() ? null : name;
            s = s.substring(lt + 1, s.length() - 1).trim();
        }
        String lower = s.toLowerCase(Locale.US);
        if (lower.startsWith("sip:")) {
            a.scheme = "sip";
        } else if (lower.startsWith("sips:")) {
            a.scheme = "sips";
        } else {
            return null;
        }
        String rest = s.substring(a.scheme.length() + 1);
        int semi = rest.indexOf(';');
        if (semi >= 0) {
            // Only transport is kept from the URI parameters; the SDK's address keeps the others
            // and writes them back out.
            for (String param : rest.substring(semi + 1).split(";")) {
                String[] kv = param.split("=", 2);
                if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("transport")) {
                    a.transport = transportOf(kv[1].trim());
                }
            }
            rest = rest.substring(0, semi);
        }
        int at = rest.lastIndexOf('@');
        if (at >= 0) {
            String user = rest.substring(0, at);
            int colon = user.indexOf(':');
            if (colon >= 0) {
                // A password after the colon is dropped, while the SDK's address keeps it.
                user = user.substring(0, colon);
            }
            a.username = user.isEmpty() ? null : user;
            rest = rest.substring(at + 1);
        }
        int colon = rest.lastIndexOf(':');
        if (colon >= 0 && rest.indexOf(']') < colon) {
            try {
                a.port = Integer.parseInt(rest.substring(colon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            rest = rest.substring(0, colon);
        }
        if (rest.isEmpty()) {
            return null;
        }
        a.domain = rest;
        return a;
    }

    private static TransportType transportOf(String name) {
        for (TransportType t : TransportType.values()) {
            if (t.name().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }

    Address copy() {
        Address a = new Address();
        a.scheme = scheme;
        a.displayName = displayName;
        a.username = username;
        a.domain = domain;
        a.port = port;
        a.transport = transport;
        return a;
    }

    /** Same user at the same domain, whatever the display name, port or transport. */
    boolean sameIdentity(Address other) {
        return other != null
                && (username == null ? other.username == null : username.equals(other.username))
                && domain.equalsIgnoreCase(other.domain);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }

    /** The URI without display name, e.g. "sip:user@domain:5061;transport=tls" (UDP, the default, is left out). */
    public String asStringUriOnly() {
        StringBuilder sb = new StringBuilder(scheme).append(':');
        if (username != null) {
            sb.append(username).append('@');
        }
        sb.append(domain);
        if (port > 0) {
            sb.append(':').append(port);
        }
        if (transport != null && transport != TransportType.Udp) {
            sb.append(";transport=").append(transport.name().toLowerCase(Locale.US));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return displayName == null ? asStringUriOnly() : "\"" + displayName + "\" <" + asStringUriOnly() + ">";
    }
}
