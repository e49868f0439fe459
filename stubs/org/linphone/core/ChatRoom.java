// Stand-in for the linphone SDK's org.linphone.core.ChatRoom: a one-to-one SIP MESSAGE conversation of a Core.
package org.linphone.core;

public class ChatRoom {
    final Core core;
    final Address localAddress;
    final Address peerAddress;

    ChatRoom(Core core, Address localAddress, Address peerAddress) {
        this.core = core;
        this.localAddress = localAddress;
        this.peerAddress = peerAddress;
    }

    /** A new outgoing message with the given text; call ChatMessage#send to send it. */
    public ChatMessage createMessageFromUtf8(String text) {
        return new ChatMessage(this, text, true, null);
    }
}
