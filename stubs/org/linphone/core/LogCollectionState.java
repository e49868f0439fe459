// Stand-in for the linphone SDK's org.linphone.core.LogCollectionState: whether Factory collects log files.
package org.linphone.core;

public enum LogCollectionState {
    Disabled, Enabled
}
