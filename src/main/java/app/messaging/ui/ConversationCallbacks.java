/*
 * Lists what a conversation screen must support: loading and input state, replacing or clearing
 * its message list, reacting to single messages received, resent, deleted, selected, dismissed or
 * captured as video, and keyboard and scroll control.
 */
package app.messaging.ui;

import app.bitmap.MediaFile;

import androidx.annotation.NonNull;

import java.util.List;

public interface ConversationCallbacks {

    void setLoading(boolean isLoading);

    void updateMessages(@NonNull List<MediaFile> messages, boolean scrollBottom);

    void showEmptyState();

    void clearComposer();

    void scrollToBottom();

    void onMessageReceived(@NonNull MediaFile message);

    void onMessageResent(@NonNull MediaFile message);

    void onMessageDeleted(@NonNull MediaFile message);

    void refreshContent();

    boolean isSelectionMode();

    void onMessageSelected(@NonNull MediaFile message);

    void onMessageDismissed(@NonNull MediaFile message);

    void onVideoCaptured(@NonNull MediaFile message);

    void setInputEnabled(boolean enabled);

    void hideKeyboard();
}
