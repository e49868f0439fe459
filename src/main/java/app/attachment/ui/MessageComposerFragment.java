package app.attachment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dravenex.sl2_valritor.R;

import app.messaging.ui.ConversationCallbacks;
import app.ui.binding.FragmentMainAttachedMenuBinding;

/**
 * The attachments menu shown in the conversation's container. Each button replaces this menu with
 * the matching attachment pane, handing on this fragment's arguments; the panes come back here
 * through ConversationBaseFragment.openConversationFragment.
 */
public class MessageComposerFragment extends ConversationBaseFragment {
    public static final String TAG = "MessageComposerFragment";

    public FragmentMainAttachedMenuBinding binding;

    public static MessageComposerFragment newInstance() {
        return new MessageComposerFragment();
    }

    public static MessageComposerFragment newInstanceWithArgs(int conversationId, boolean secure,
                                                              Boolean scheduledMessaging, boolean urgentDraft) {
        final MessageComposerFragment f = new MessageComposerFragment();
        final Bundle b = new Bundle();
        b.putBoolean("HAS_URGENT_DRAFT_ARGUMENT", urgentDraft);
        b.putBoolean("IS_SECURE_EXTRA", secure);
        b.putBoolean("SCHEDULED_MESSAGING_ENABLED_EXTRA", Boolean.TRUE.equals(scheduledMessaging));
        b.putLong("CONVERSATION_ID_EXTRA", conversationId);
        f.setArguments(b);
        return f;
    }

    public static void notifyFileSent(@NonNull ConversationCallbacks host) {
        host.scrollToBottom();
    }

    public static void notifyUrgentCleared(@NonNull ConversationCallbacks host) {
        host.setInputEnabled(false);
    }

    public static void notifyVideoStopped(@NonNull ConversationCallbacks host) {
        host.setLoading(true);
    }

    public static void notifyVoiceStopped(@NonNull ConversationCallbacks host) {
        host.setLoading(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMainAttachedMenuBinding.inflate(inflater, container, false);
        restoreArguments();
        binding.takePhotoButton.root.setOnClickListener(v -> openPane(CameraAttachmentFragment.newInstance(), CameraAttachmentFragment.TAG));
        binding.galleryButton.root.setOnClickListener(v -> openPane(GalleryAttachmentFragment.newInstance(), GalleryAttachmentFragment.TAG));
        binding.takeVideoButton.root.setOnClickListener(v -> openPane(VideoAttachmentFragment.newInstance(), VideoAttachmentFragment.TAG));
        binding.pushToTalkButton.root.setOnClickListener(v -> openPane(PushToTalkFragment.newInstance(), PushToTalkFragment.TAG));
        binding.scheduleMessageButton.root.setOnClickListener(v -> openPane(TimePickerFragment.newInstance(), TimePickerFragment.TAG));
        binding.shareContactButton.root.setOnClickListener(v -> notifyHost(ConversationCallbacks::showEmptyState));
        binding.urgentButton.root.setOnClickListener(v -> toggleUrgentDraft());
        binding.scheduleMessageButton.root.setVisibility(scheduledMessaging ? View.VISIBLE : View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** Replaces this menu with pane, passing on the current state under the keys restoreArguments reads. */
    public void openPane(@NonNull Fragment pane, String tag) {
        final Bundle b = new Bundle();
        b.putBoolean("HAS_URGENT_DRAFT_ARGUMENT", urgentDraft);
        b.putBoolean("IS_SECURE_EXTRA", secure);
        b.putBoolean("SCHEDULED_MESSAGING_ENABLED_EXTRA", scheduledMessaging);
        b.putLong("CONVERSATION_ID_EXTRA", conversationId);
        pane.setArguments(b);
        getParentFragmentManager().beginTransaction().replace(R.id.container, pane, tag).commit();
        notifyHost(h -> h.setLoading(false));
    }
}
