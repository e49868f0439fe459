// Stand-in for the linphone SDK's org.linphone.core.ChatMessageListenerStub: told when a sent ChatMessage changes state; override what you need.
package org.linphone.core;

public class ChatMessageListenerStub {
    public void onMsgStateChanged(ChatMessage message, ChatMessage.State state) {
    }
}
