/*
 * Callback for toggling an urgent draft; ConversationBaseFragment implements it by calling
 * toggleUrgentDraft.
 */
package app.attachment.ui;

public interface UrgentDraftListener {
    void onUrgentDraftToggle();
}
