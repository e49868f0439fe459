// Stand-in for the linphone SDK's org.linphone.core.ConferenceInfo: a conference description an Account may report; the stand-in reports none.
package org.linphone.core;

public class ConferenceInfo {
    ConferenceInfo() {
    }
}
