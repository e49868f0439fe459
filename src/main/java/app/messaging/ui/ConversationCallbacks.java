package app.messaging.ui;

import app.bitmap.MediaFile;

import j.o0_2;

import java.util.List;

/**
 * isSelectionMode is the only query here. Every other member is a void notification.
 */
public interface ConversationCallbacks {

    void setLoading(boolean isLoading);

    void updateMessages(@o0_2 List<MediaFile> messages, boolean scrollBottom);

    void showEmptyState();

    void clearComposer();

    void scrollToBottom();

    void onMessageReceived(@o0_2 MediaFile message);

    void onMessageResent(@o0_2 MediaFile message);

    void onMessageDeleted(@o0_2 MediaFile message);

    void refreshContent();

    boolean isSelectionMode();

    void onMessageSelected(@o0_2 MediaFile message);

    void onMessageDismissed(@o0_2 MediaFile message);

    void onVideoCaptured(@o0_2 MediaFile message);

    void setInputEnabled(boolean enabled);

    void hideKeyboard();
}
