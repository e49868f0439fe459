// Stand-in for the linphone SDK's org.linphone.core.Transports: the local SIP ports of a Core (-1 = any free port, 0 = off).
package org.linphone.core;

public class Transports {
    int udpPort = 5060;
    int tcpPort = 5060;
    int tlsPort = 0;

    Transports() {
    }

    Transports copy() {
        Transports t = new Transports();
        t.udpPort = udpPort;
        t.tcpPort = tcpPort;
        t.tlsPort = tlsPort;
        return t;
    }

    public void setUdpPort(int port) {
        udpPort = port;
    }

    public void setTcpPort(int port) {
        tcpPort = port;
    }

    public void setTlsPort(int port) {
        tlsPort = port;
    }

    @Override
    public String toString() {
        return "udp=" + udpPort + " tcp=" + tcpPort + " tls=" + tlsPort;
    }
}
