// Stand-in for the linphone SDK's org.linphone.core.AVPFMode: the RTCP feedback mode of an account.
package org.linphone.core;

public enum AVPFMode {
    Default, Disabled, Enabled
}
