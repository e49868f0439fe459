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

import j.o0_2;
import j.q0_2;
import j.x0_2;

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

    @q0_2
    public PreparingDialog preparingDialog;

    public boolean isPreparing;

    public void forwardMessageFiles(final long messageId, final ij_placeholder_guard conversationGuard) {
        throw new UnsupportedOperationException();
    }
}
