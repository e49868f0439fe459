// Stand-in for the linphone SDK's org.linphone.core.Reason: why a call is declined (Call#decline).
package org.linphone.core;

public enum Reason {
    None, Declined, Busy, DoNotDisturb
}
