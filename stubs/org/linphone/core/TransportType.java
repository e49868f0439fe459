// Stand-in for the linphone SDK's org.linphone.core.TransportType: the SIP transport of an Address.
package org.linphone.core;

public enum TransportType {
    Udp, Tcp, Tls
}
