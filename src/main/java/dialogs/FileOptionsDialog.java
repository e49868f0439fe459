/*
 * Asks what to do when a file being downloaded or saved already exists, by filling the hooks of
 * WarningDialogFragment2. newInstance packs a FileLoadingOptions and a show-open flag into the
 * arguments, and readArguments restores them. The inherited buttons are relabelled as
 * save-as-copy, replace and open-existing, plus a close button. Each choice hands the same options
 * object back to the host activity through FileOptionsListener and then closes.
 */
package dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravenex.sl2_valritor.R;

import java.io.File;
import java.io.Serializable;

import app.bitmap.MediaFileRef;
import app.filecache.FileDownloadInfo;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;

public class FileOptionsDialog extends WarningDialogFragment2 {

    public static final String TAG = "o2";

    /**
     * Bundle keys shared by newInstance and readArguments; renaming one side alone makes
     * readArguments get null options and the default flag.
     */
    public static final String FILE_LOADING_OPTIONS_KEY = "FILE_LOADING_OPTIONS_EXTRA";
    public static final String SHOW_OPEN_OPTION_KEY = "SHOW_OPEN_OPTION_EXTRA";

    public FileLoadingOptions options;
    public boolean showOpenOption;

    public FileOptionsListener listener;

    /**
     * Relies on attachListener having set listener before any button can be clicked.
     */
    public final void onSaveAsCopyClicked(final View v) {
        listener.onSaveAsCopy(options);
        b2();
    }

    public final void onReplaceClicked(final View v) {
        listener.onReplace(options);
        b2();
    }

    public final void onOpenClicked(final View v) {
        listener.onOpen(options);
        b2();
    }

    public final void onCancelClicked(final View v) {
        b2();
    }

    /**
     * FileLoadingOptions goes in through putSerializable, so every field value it holds must
     * itself be serializable when the bundle is written.
     */
    public static FileOptionsDialog newInstance(final FileLoadingOptions options, final boolean showOpenOption) {
        final FileOptionsDialog dialog = new FileOptionsDialog();
        final Bundle args = new Bundle();
        args.putSerializable(FILE_LOADING_OPTIONS_KEY, options);
        args.putBoolean(SHOW_OPEN_OPTION_KEY, showOpenOption);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void readArguments(@NonNull Bundle args) {
        options = (FileLoadingOptions) args.getSerializable(FILE_LOADING_OPTIONS_KEY);
        // A missing key yields true, so the open option is offered unless the caller turned it
        // off.
        showOpenOption = args.getBoolean(SHOW_OPEN_OPTION_KEY, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets the inherited suppressDismiss flag as soon as the dialog is attached.
        suppressDismiss = true;
    }

    @Override
    public String buildMessage() {
        // The source type picks the wording: SAVE_TO_BB_CONTAINER gets the already-saved text, and
        // every other type gets the already-downloaded text.
        if (options.source.getSourceType().equals(ClickTarget.SourceType.SAVE_TO_BB_CONTAINER)) {
            return getString(R.string.fileAlreadySaved);
        } else {
            return getString(R.string.fileAlreadyDownloaded);
        }
    }

    @Override
    public void releaseListener() {
        listener = null;
    }

    @Override
    public void setupButtons(Button confirmDelete, Button cancel, Button moveToBin, Button hide) {
        confirmDelete.setText(R.string.saveAsCopyOption);
        cancel.setText(R.string.replaceOption);
        moveToBin.setText(R.string.openExistedOption);
        confirmDelete.setOnClickListener(v -> onSaveAsCopyClicked(v));
        cancel.setOnClickListener(v -> onReplaceClicked(v));

        // Open is offered only when both hold: the flag is true and the source type is DOWNLOAD.
        // For example, a SAVE_TO_BB_CONTAINER source hides it even with the flag set.
        if (showOpenOption && options.source.getSourceType().equals(ClickTarget.SourceType.DOWNLOAD)) {
            moveToBin.setOnClickListener(v -> onOpenClicked(v));
        } else {
            moveToBin.setVisibility(View.GONE);
        }

        // The hide button, repurposed as a plain close, is forced visible here.
        hide.setVisibility(View.VISIBLE);
        hide.setOnClickListener(v -> b2());
    }

    @Override
    public void attachListener(Activity activity) throws ClassCastException {
        listener = (FileOptionsListener) activity;
    }

    public interface FileOptionsListener {
        void onSaveAsCopy(final FileLoadingOptions options);

        void onReplace(final FileLoadingOptions options);

        void onOpen(final FileLoadingOptions options);
    }

    /**
     * Describes the existing target either as a plain File with a name or, from API level Q, as a
     * MediaFileRef, with documentBased telling which form is filled.
     */
    public static class FileLoadingOptions implements Serializable {
        public File file;
        public FileDownloadInfo source;
        public String fileName;
        public boolean documentBased;
        public MediaFileRef documentRef;

        public FileLoadingOptions() {
        }

        /**
         * File-based form: documentRef stays null and documentBased is false.
         */
        public FileLoadingOptions(final File file, final FileDownloadInfo source, final String fileName) {
            this.file = file;
            this.source = source;
            this.fileName = fileName;
            this.documentBased = false;
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        public FileLoadingOptions(final MediaFileRef documentRef, final FileDownloadInfo source) {
            this.documentRef = documentRef;
            this.source = source;
            this.documentBased = true;
        }
    }
}
