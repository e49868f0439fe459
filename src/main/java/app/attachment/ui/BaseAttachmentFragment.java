package app.attachment.ui;

/**
 * Common base of the attachment panes (camera, gallery, video, schedule time) that the composer
 * menu opens; they share ConversationBaseFragment's state and host relays.
 */
public class BaseAttachmentFragment extends ConversationBaseFragment {
}
