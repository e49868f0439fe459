// Stand-in for the linphone SDK's org.linphone.core.CallLog: the record a Core keeps of each call (Core#getCallLogs).
package org.linphone.core;

public class CallLog {
    final Address fromAddress;
    final Address toAddress;
    final Call.Dir dir;
    final long startDate = System.currentTimeMillis();
    Call.Status status = Call.Status.Aborted;
    int duration;

    CallLog(Address fromAddress, Address toAddress, Call.Dir dir) {
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.dir = dir;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public Address getToAddress() {
        return toAddress;
    }

    public Call.Dir getDir() {
        return dir;
    }

    public Call.Status getStatus() {
        return status;
    }

    /** Connected time in seconds. */
    public int getDuration() {
        return duration;
    }
}
