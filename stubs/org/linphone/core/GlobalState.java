// Stand-in for the linphone SDK's org.linphone.core.GlobalState: the life states a Core goes through on start() and stop().
package org.linphone.core;

public enum GlobalState {
    Off, Startup, On, Shutdown
}
