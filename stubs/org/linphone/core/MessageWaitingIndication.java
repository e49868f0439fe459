// Stand-in for the linphone SDK's org.linphone.core.MessageWaitingIndication: a voicemail summary an Account may report; the stand-in reports none.
package org.linphone.core;

public class MessageWaitingIndication {
    MessageWaitingIndication() {
    }
}
