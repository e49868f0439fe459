// Stand-in for the linphone SDK's org.linphone.core.ChatRoomParams: the settings of a chat room; the stand-in makes basic one-to-one rooms.
package org.linphone.core;

public class ChatRoomParams {
    boolean rttEnabled;
    String subject;
    boolean encryptionEnabled;
    boolean groupEnabled;
    String backend = "Basic";
    String encryptionBackend = "None";

    ChatRoomParams() {
    }

    public boolean isRttEnabled() {
        return rttEnabled;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public boolean isGroupEnabled() {
        return groupEnabled;
    }

    public String getBackend() {
        return backend;
    }

    public String getEncryptionBackend() {
        return encryptionBackend;
    }

    /** A basic room can be neither a group nor encrypted. */
    public boolean isValid() {
        return !("Basic".equals(backend) && (groupEnabled || encryptionEnabled));
    }
}
