// Stand-in for the linphone SDK's org.linphone.core.CallStats: the media statistics passed to CoreListenerStub#onCallStatsUpdated.
package org.linphone.core;

public class CallStats {
    CallStats() {
    }
}
