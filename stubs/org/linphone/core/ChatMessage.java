// Stand-in for the linphone SDK's org.linphone.core.ChatMessage: a text message. send() moves it to InProgress at once and, on a later Core#iterate, to Delivered (started core, reachable network, an account registered Ok) or NotDelivered; each change reaches its listeners.
package org.linphone.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMessage {
    public enum State {
        Idle, InProgress, Delivered, NotDelivered
    }

    final ChatRoom chatRoom;
    private final String text;
    private final boolean outgoing;
    private final String callId;
    private String appdata;
    private State state = State.Idle;
    private final List<ChatMessageListenerStub> listeners = new CopyOnWriteArrayList<>();

    ChatMessage(ChatRoom chatRoom, String text, boolean outgoing, String callId) {
        this.chatRoom = chatRoom;
        this.text = text;
        this.outgoing = outgoing;
        this.callId = callId;
    }

    public String getUtf8Text() {
        return text;
    }

    public String getAppdata() {
        return appdata;
    }

    public void setAppdata(String appdata) {
        this.appdata = appdata;
    }

    /** The Call-ID of the call the message was received in, or null. */
    public String getCallId() {
        return callId;
    }

    public State getState() {
        return state;
    }

    public void addListener(ChatMessageListenerStub listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatMessageListenerStub listener) {
        listeners.remove(listener);
    }

    public void send() {
        if (!outgoing || state != State.Idle) {
            return;
        }
        Core core = chatRoom.core;
        core.log("Sending message to " + chatRoom.peerAddress + ": " + text);
        changeState(State.InProgress);
        core.schedule(() -> changeState(core.canDeliver() ? State.Delivered : State.NotDelivered));
    }

    private void changeState(State newState) {
        state = newState;
        for (ChatMessageListenerStub listener : listeners) {
            listener.onMsgStateChanged(this, newState);
        }
    }
}
