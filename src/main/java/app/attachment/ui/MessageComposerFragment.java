/*
 * Runs the attachments menu of a conversation's composer. onCreateView inflates the menu, restores
 * the conversation id and the secure, scheduled-messaging and urgent-draft flags from the
 * arguments, and wires each button. Media buttons hand that state to a new pane through openPane.
 * The document button starts a system picker, and onActivityResult turns its result into uris for
 * attachRemoteFiles, which reports back through documentCallback. Quick responses and templates
 * come back through onSend and a fragment result listener, and they reach the parent fragment only
 * when it implements ComposerCallbacks.
 */
package app.attachment.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;

import app.bitmap.MediaFile;
import app.build.PrefsStore;
import app.callrecord.ListListener;
import app.di.ComposerCallbacks;
import app.image.MediaFileUtils;
import app.image.UiHelper;
import app.messaging.ui.ConversationCallbacks;
import app.phone.ViewUtils;
import app.template.TemplateSelectorDialog;
import app.ui.binding.FragmentMainAttachedMenuBinding;
import messaging.MessagingTemplateSelectable;
import quickresponse.QuickResponse;

/**
 * The attachments menu shown in the conversation's container. Each media button replaces this menu with
 * the matching attachment pane, handing on this fragment's arguments; the panes come back here
 * through ConversationBaseFragment.openConversationFragment. A document is picked and sent from here;
 * quick responses and templates open their dialogs, whose pick the conversation (ComposerCallbacks) sends.
 */
public class MessageComposerFragment extends ConversationBaseFragment implements QuickResponse.SendingCode {
    public static final String TAG = "MessageComposerFragment";

    /** The document picker's request (the camera pane uses 1, the gallery 2, the video 3). */
    private static final int REQUEST_DOCUMENT = 4;

    /** A picked document, once copied, goes to the host as the gallery's images do. */
    public final ListListener documentCallback = new ListListener() {
        @Override
        public void onItemsLoaded(@NonNull List<MediaFile> files) {
            // As in the gallery pane: the copy into a temporary file failed.
            if (isAdded()) {
                ViewUtils.showToast(MessageComposerFragment.this, R.string.accessDeniedByAdminValritor, android.widget.Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onItemsUpdated(@NonNull List<MediaFile> files) {
            if (isAdded()) {
                notifyHost(host -> host.updateMessages(files, true));
            }
        }
    };

    public FragmentMainAttachedMenuBinding binding;

    public static MessageComposerFragment newInstance() {
        return new MessageComposerFragment();
    }

    /**
     * conversationId is widened to a long under CONVERSATION_ID_EXTRA, and a null
     * scheduledMessaging is stored as false through Boolean.TRUE.equals, so that key always holds
     * a plain boolean.
     */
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

    /**
     * These static relays act only on the host passed in and touch no fragment state; for example,
     * notifyVideoStopped and notifyVoiceStopped both just turn the host's loading state on.
     */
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
        // Runs before the visibility check at the end of this method, which reads
        // scheduledMessaging, and before any button can call openPane with the restored state.
        restoreArguments();
        binding.takePhotoButton.root.setOnClickListener(v -> openPane(CameraAttachmentFragment.newInstance(), CameraAttachmentFragment.TAG));
        binding.galleryButton.root.setOnClickListener(v -> openPane(GalleryAttachmentFragment.newInstance(), GalleryAttachmentFragment.TAG));
        binding.takeVideoButton.root.setOnClickListener(v -> openPane(VideoAttachmentFragment.newInstance(), VideoAttachmentFragment.TAG));
        binding.pushToTalkButton.root.setOnClickListener(v -> openPane(PushToTalkFragment.newInstance(), PushToTalkFragment.TAG));
        binding.scheduleMessageButton.root.setOnClickListener(v -> openPane(TimePickerFragment.newInstance(), TimePickerFragment.TAG));
        binding.shareContactButton.root.setOnClickListener(v -> notifyHost(ConversationCallbacks::showEmptyState));
        binding.urgentButton.root.setOnClickListener(v -> toggleUrgentDraft());
        // REQUEST_DOCUMENT lets onActivityResult tell the picker's result apart from other results
        // reaching this fragment; any MIME type may be chosen.
        binding.sendFileButton.root.setOnClickListener(v ->
                startActivityForResult(MediaFileUtils.createGetContentIntent("*/*", 1), REQUEST_DOCUMENT));
        // The member id is read from PrefsStore.getSyncStateTime at click time, not when the view
        // is built.
        binding.quickResponseButton.root.setOnClickListener(v -> UiHelper.showChildDialog(this, "QuickResponseDialog",
                QuickResponse.create(PrefsStore.getSyncStateTime(requireContext()), QuickResponse.CodeVerifiedSuccessfully.SEND_MESSAGE)));
        binding.buttonMessagingTemplate.root.setOnClickListener(v -> UiHelper.showChildDialog(this, TemplateSelectorDialog.TAG,
                TemplateSelectorDialog.newInstance(PrefsStore.getSyncStateTime(requireContext()))));
        // The listener is registered on the child fragment manager with this fragment as its
        // lifecycle owner, so it replaces any earlier listener for the same key and is dropped
        // when the fragment is destroyed. A null template, or a parent that is not
        // ComposerCallbacks, turns the pick into a no-op.
        getChildFragmentManager().setFragmentResultListener(TemplateSelectorDialog.REQUEST_KEY, this, (key, result) -> {
            MessagingTemplateSelectable template = TemplateSelectorDialog.getSelectedTemplate(result);
            if (template != null && getParentFragment() instanceof ComposerCallbacks) {
                ((ComposerCallbacks) getParentFragment()).sendTemplate(template);
            }
        });
        binding.scheduleMessageButton.root.setVisibility(scheduledMessaging ? View.VISIBLE : View.GONE);
        return binding.getRoot();
    }

    /** The picked document is copied and sent as the gallery pane sends its images. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful document pick with data goes on; a cancelled picker or another request
        // code returns after the superclass has seen the result.
        if (requestCode != REQUEST_DOCUMENT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multi-item pick arrives as ClipData, which wins over getData, while a single pick may
        // set only getData; for example, picking three files adds three uris, and an empty result
        // sends nothing.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (!uris.isEmpty()) {
            attachRemoteFiles(uris, documentCallback, PrefsStore.getSyncStateTime(requireContext()), TAG);
        }
    }

    /** A quick response is sent into the conversation as typed text. */
    @Override
    public void onSend(@NonNull String message) {
        // Without a ComposerCallbacks parent, the quick response is dropped silently.
        if (getParentFragment() instanceof ComposerCallbacks) {
            ((ComposerCallbacks) getParentFragment()).sendText(message);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the fragment, which can outlive its view, holds no inflated views;
        // binding stays null until the next onCreateView.
        binding = null;
    }

    /** Replaces this menu with pane, passing on the current state under the keys restoreArguments reads. */
    public void openPane(@NonNull Fragment pane, String tag) {
        final Bundle b = new Bundle();
        b.putBoolean("HAS_URGENT_DRAFT_ARGUMENT", urgentDraft);
        b.putBoolean("IS_SECURE_EXTRA", secure);
        b.putBoolean("SCHEDULED_MESSAGING_ENABLED_EXTRA", scheduledMessaging);
        b.putLong("CONVERSATION_ID_EXTRA", conversationId);
        // The pane gets a fresh Bundle, so its arguments carry the current field values rather
        // than the ones this menu was created with.
        pane.setArguments(b);
        // The pane replaces whatever is in R.id.container of the parent's fragment manager without
        // adding to the back stack, and then the host's loading state is turned off.
        getParentFragmentManager().beginTransaction().replace(R.id.container, pane, tag).commit();
        notifyHost(h -> h.setLoading(false));
    }
}
