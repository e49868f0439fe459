/*
 * Base class for the conversation attachment panels: it keeps the conversation state (secure flag,
 * scheduled messaging, conversation id, urgent draft), sends operations to whichever host
 * implements ConversationCallbacks, and attaches picked files. restoreArguments reads that state
 * from the fragment arguments, and openConversationFragment writes the same four keys into a new
 * MessageComposerFragment, so the state carries over when the composer is opened. notifyHost is
 * the single route to the host Activity or parent Fragment that the other methods use.
 * attachRemoteFile and attachRemoteFiles check file sizes, hand files to DocumentCache and report
 * progress through the overridable setAttachmentPending hook.
 */
package app.attachment.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.ui.fragment.BaseFragment;

import app.image.NetComMigration;
import app.image.MediaFileUtils;
import app.image.Preconditions;

import app.callrecord.DocumentCache;
import app.callrecord.ListListener;

import app.messaging.ui.ConversationCallbacks;

import app.model3.LogCategory;

import app.log.LogHelper;

import app.phone.ViewUtils;

public class ConversationBaseFragment extends BaseFragment implements UrgentDraftListener {

    /**
     * Read from IS_SECURE_EXTRA; chooses the tint in tintPrimary and is passed on to the composer
     * fragment.
     */
    public boolean secure;
    public boolean scheduledMessaging;
    public long conversationId;
    /**
     * Flipped by toggleUrgentDraft; each new value is also sent to the host as its input-enabled
     * state.
     */
    public boolean urgentDraft = false;

    /**
     * Static so it can be passed as a method reference to notifyHost; marks the host as loading
     * after openConversationFragment has set up the composer fragment.
     */
    private static void notifyHostResume(@NonNull ConversationCallbacks host) {
        host.setLoading(true);
    }

    public void restoreArguments() {
        // Reset first so that a fragment without arguments ends up with false; the other fields
        // keep their previous values in that case.
        urgentDraft = false;
        final Bundle args = getArguments();
        if(args != null) {
            urgentDraft = args.getBoolean("HAS_URGENT_DRAFT_ARGUMENT");
            // Only the secure flag is mandatory: arguments without IS_SECURE_EXTRA are rejected
            // here, while the missing booleans read as false and a missing conversation id reads
            // as 0.
            Preconditions.checkArgumentWithMessage(
                    args.containsKey("IS_SECURE_EXTRA"),
                    "IS_SECURE_EXTRA parameter must be passed."
            );
            secure = args.getBoolean("IS_SECURE_EXTRA");
            scheduledMessaging = args.getBoolean("SCHEDULED_MESSAGING_ENABLED_EXTRA");
            conversationId = args.getLong("CONVERSATION_ID_EXTRA");
        }
    }

    /**
     * Scrolls the host to the bottom, then goes back to the composer through
     * openConversationFragment, which also sets the host to loading.
     */
    public void notifyHostDiscard() {
        notifyHost(ConversationCallbacks::scrollToBottom);
        openConversationFragment();
    }

    /**
     * Returns the host's selection-mode flag; the parent Fragment is asked only when the Activity
     * is not a ConversationCallbacks, and true is returned when neither is.
     */
    public boolean canExit() {
        // First ask the host Activity
        final FragmentActivity activity = getActivity();
        if (activity instanceof ConversationCallbacks) {
            return ((ConversationCallbacks) activity).isSelectionMode();
        }

        // Next, ask the host parent Fragment
        final Fragment parent = getParentFragment();
        if (parent instanceof ConversationCallbacks) {
            return ((ConversationCallbacks) parent).isSelectionMode();
        }

        return true;
    }

    public void openConversationFragment() {
        final FragmentTransaction t = getParentFragmentManager().w();
        final Fragment f = MessageComposerFragment.newInstance();
        final Bundle b = new Bundle();
        // Uses the same keys restoreArguments reads, so the new MessageComposerFragment starts
        // with this fragment's secure, scheduled, conversation id and urgent draft values.
        b.putBoolean("HAS_URGENT_DRAFT_ARGUMENT", urgentDraft);
        b.putBoolean("IS_SECURE_EXTRA", secure);
        b.putBoolean("SCHEDULED_MESSAGING_ENABLED_EXTRA", scheduledMessaging);
        b.putLong("CONVERSATION_ID_EXTRA", conversationId);
        f.setArguments(b);
        t.z(R.id.container, f, MessageComposerFragment.TAG);
        t.m();

        notifyHost(ConversationBaseFragment::notifyHostResume);
    }

    /**
     * Unlike canExit, both hosts can be called: an Activity and a parent Fragment that each
     * implement ConversationCallbacks each receive the operation, Activity first; with neither,
     * nothing happens.
     */
    public void notifyHost(@NonNull Consumer<ConversationCallbacks> operation) {
        // First attempt to notify the host Activity
        final FragmentActivity activity = getActivity();
        if (activity instanceof ConversationCallbacks) {
            operation.accept((ConversationCallbacks) activity);
        }

        // Next, attempt to notify the host parent Fragment
        final Fragment parent = getParentFragment();
        if (parent instanceof ConversationCallbacks) {
            operation.accept((ConversationCallbacks) parent);
        }
    }

    /**
     * Called with true once an export is under way and with false when an export throws; the base
     * version ignores it.
     */
    public void setAttachmentPending(boolean fileSendingPending) {
        // for sub classes to override
    }

    public void tintSecondary(@NonNull ImageView ic) {
        // Uses the theme's textColorSecondary, with mainGrayColor passed as the fallback colour.
        ic.setColorFilter(ThemeUtils.resolveColorAttr(
            ic.getContext(),
            android.R.attr.textColorSecondary,
            ic.getContext().getColor(R.color.mainGrayColor)));
    }

    public void tintPrimary(@NonNull ImageView ic) {
        final int fallback = ic.getContext().getColor(R.color.mainBlueColor);
        final int accent = ThemeUtils.resolveColorAttr(ic.getContext(),
            android.R.attr.colorPrimary, fallback);
        // Secure conversations get the theme's colorPrimary (mainBlueColor as fallback), the
        // others get mainGreenColor; the accent is resolved even when it is not used.
        ic.setColorFilter(secure ? accent :
            CTAppExtension.getAppContext().getColor(R.color.mainGreenColor));
    }

    /**
     * Final, and the only path from onUrgentDraftToggle: it flips the flag and sends the new value
     * to every host as its input-enabled state.
     */
    public final void toggleUrgentDraft() {
        urgentDraft = !urgentDraft;
        notifyHost(a -> a.setInputEnabled(urgentDraft));
    }

    @Override
    public void onUrgentDraftToggle() {
        toggleUrgentDraft();
    }

    /**
     * Returns true only when file info is found, the size check passes and exportImage returns a
     * non-null URI, and in that case it calls setAttachmentPending(true). The conversationId
     * parameter, not the field, is used for the size check.
     */
    public boolean attachRemoteFile(Uri uri,
                                    ListListener listener,
                                    long conversationId,
                                    String fragmentTag) {
        try {
            final MediaFileUtils.FileInfo info =
                MediaFileUtils.getFileInfo(getActivity(), uri);
            if (info != null) {
                // A refused size returns false without the fileNotFound toast that the other
                // failure paths show.
                if (!NetComMigration.checkFileSizeAllowed(conversationId,
                    getActivity(), info.getSize(), true)) {
                        return false;
                    }
                final String remoteUri =
                    DocumentCache.getInstance().exportImage(getActivity(),
                        uri, info.getDisplayName(), listener);
                if (remoteUri != null) {
                    LogHelper.debugCategorized(fragmentTag, LogCategory.Message,
                        "Remote File: Path to remote file = " + remoteUri);
                    setAttachmentPending(true);
                    return true;
                }
                LogHelper.warnCategorized(fragmentTag, LogCategory.Message,
                    "Remote File: Path to remote file = NULL");
                Toast.makeText(getActivity(), R.string.fileNotFound,
                    Toast.LENGTH_LONG).show();
                return false;
            }
            LogHelper.warnCategorized(fragmentTag, LogCategory.Message,
                "Remote File: RemoteFileInfo is NULL");
            Toast.makeText(getActivity(), R.string.fileNotFound,
                Toast.LENGTH_LONG).show();
            return false;
        } catch (Exception e) {
            // Any exception clears the pending flag, logs the message and shows fileNotFound.
            setAttachmentPending(false);
            LogHelper.errorCategorized(fragmentTag, null,
                "Remote File: Err:" + e.getMessage());
            Toast.makeText(getActivity(), R.string.fileNotFound,
                Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Each URI is resolved with requireActivity; URIs with no info or a refused size are skipped,
     * and the rest go to importPhotos in one call. Returns true if at least one path comes back.
     */
    public boolean attachRemoteFiles(@NonNull List<Uri> uriList,
                                     @NonNull ListListener listener,
                                     long conversationId,
                                     String fragmentTag) {
        try {
            List<Pair<Uri, String>> files = new ArrayList<>();
            for (Uri uri : uriList) {
                final MediaFileUtils.FileInfo info = MediaFileUtils.getFileInfo(requireActivity(), uri);
                if (info != null) {
                    if (!NetComMigration.checkFileSizeAllowed(conversationId,
                            getActivity(), info.getSize(), true)) {
                        continue;
                    }
                    files.add(new Pair<>(uri, info.getDisplayName()));
                } else {
                    LogHelper.warnCategorized(fragmentTag, LogCategory.Message, "Remote File: RemoteFileInfo is NULL");
                }
            }

            if (!files.isEmpty()) {
                // Set before importPhotos runs; if the import throws, the catch block resets it to
                // false.
                setAttachmentPending(true);
                List<String> pathToRemoteFiles = DocumentCache.getInstance().importPhotos(getActivity(), files, listener);
                // Compared with the original URI list, so skipped files also trigger the toast: 3
                // URIs with one oversized give 2 paths, 2 != 3, and the toast is shown.
                if(uriList.size() != pathToRemoteFiles.size()) {
                    ViewUtils.showToast(this, R.string.fileNotFound, Toast.LENGTH_SHORT);
                }
                return !pathToRemoteFiles.isEmpty();
            }
            // When every URI was skipped, the listener still gets an empty list and the method
            // falls through to return false.
            listener.onItemsLoaded(new ArrayList<>());
        } catch (Exception e) {
            setAttachmentPending(false);
            LogHelper.errorCategorized(fragmentTag, null, "Remote File: Err:" + e.getMessage());
            ViewUtils.showToast(this, R.string.fileNotFound, Toast.LENGTH_SHORT);
            return false;
        }

        return false;
    }
}
