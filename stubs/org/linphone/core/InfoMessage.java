// Stand-in for the linphone SDK's org.linphone.core.InfoMessage: a SIP INFO request sent in a call (Call#sendInfoMessage).
package org.linphone.core;

public class InfoMessage {
    Content content;

    InfoMessage() {
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
