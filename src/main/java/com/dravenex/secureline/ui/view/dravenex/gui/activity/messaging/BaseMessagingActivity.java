package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.bitmap.MediaFile;
import app.bitmap.MediaFileRef;
import app.data2.ContactDao;
import app.image.MimeTypes;
import app.model2.Conversation;
import app.navigation.IntentFactory;
import app.attachment.ui.UrgentDraftListener;
import app.callrecord.DocumentCache;
import app.log.LogHelper;
import api.AttachedFile;
import app.build.NetworkUtils;
import app.notify.SyncResult;
import chat.ChatInfo;
import toast.ToastUtils;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.file.CTExoPlayerActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import dialogs.ConfirmDialog;
import dialogs.DialogConfig;
import dialogs.LogEntry;
import dialogs.PreparingDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Base class for messaging screens. It holds the sharing overlay, the preparing dialog and the
 * preparing flag for subclasses to use.
 */
public abstract class BaseMessagingActivity extends BaseActivity {

    /**
     * Subclasses assign this overlay; nothing in this class sets it.
     */
    public LinearLayout sharingOverlay;

    @Nullable
    public PreparingDialog preparingDialog;

    public boolean isPreparing;

    /**
     * Opens a local file in an outside viewer through the app's FileProvider; with no app for the
     * type, a toast says so.
     */
    public void openFile(@NonNull File file, @NonNull String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getString(R.string.fileProviderAuthorities), file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startViewer(intent);
    }

    /**
     * Opens a file stored in MediaStore (API 29+) in an outside viewer.
     */
    @RequiresApi(29)
    public void openMediaFile(@NonNull MediaFileRef ref, @NonNull String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ref.getUri(), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startViewer(intent);
    }

    private void startViewer(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.thereAreNoAppsToPerformThisAction, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the message's attachments into a conversation of the app through the share dialog,
     * which shares as the signed-in member (memberId). Only attachments with a local copy can go;
     * with none, a toast says the file could not be loaded.
     */
    public void shareFileToConversation(long memberId, @NonNull Conversation message) {
        List<String> paths = message.getAttachments() == null ? java.util.Collections.emptyList()
                : message.getAttachments().stream().filter(AttachedFile::hasCachedPath).map(AttachedFile::getCachedPath).collect(Collectors.toList());
        CTShareDialogActivity.ShareParcel parcel = CTShareDialogActivity.buildShareParcel(paths, null);
        if (parcel == null) {
            Toast.makeText(this, R.string.fileLoadingError, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(IntentFactory.newShareDialogIntent(this, parcel, null, false));
    }

    public void forwardMessageFiles(final long messageId, final ij_placeholder_guard conversationGuard) {
        throw new UnsupportedOperationException();
    }
}
