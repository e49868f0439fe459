/*
 * Offers per-file actions in a bottom sheet, hiding the rows meant for messages and keeping the
 * file rows. The file comes in through the arguments via Helper.newInstance, and each visible row
 * maps to one SourceType. A tap publishes that action plus the same file as a fragment result on
 * the parent fragment manager, then dismisses. The receiver reads the bundle back with Helper's
 * getters, which both accept a null bundle.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import api.AttachedFile;
import app.image.MimeTypes;
import app.ui.binding.DialogMessageOptionsBinding;

/**
 * The bottom sheet of actions for one attached file. The picked action and the file go back as a
 * fragment result under {@link #REQUEST_KEY}; {@link Helper} builds the sheet and reads the result.
 */
public class ClickTarget extends BottomSheetDialogFragment {
    public static final String REQUEST_KEY = "MESSAGE_OPTIONS_REQUEST_KEY";
    private static final String FILE_ARG = "SELECTED_FILE";
    private static final String ACTION_ARG = "SELECTED_ACTION";

    /**
     * One shared Helper; its constructor is private, so this is the only instance.
     */
    public static final Helper HELPER = new Helper();

    /** What to do with a file. */
    public enum SourceType {
        DOWNLOAD,
        SHARE,
        SAVE_TO_BB_CONTAINER,
        SAVE_TO_MOBILE_IRON_APP,
        SAVE_TO_MI,
        VCF_ADD_TO_CONTACTS,
        PREVIEW_IMAGE,
        PLAY_MEDIA
    }

    /** Builds the sheet and reads its result. */
    public static final class Helper {
        private Helper() {
        }

        public ClickTarget newInstance(@NonNull AttachedFile file) {
            ClickTarget dialog = new ClickTarget();
            Bundle args = new Bundle();
            args.putSerializable(FILE_ARG, file);
            dialog.setArguments(args);
            return dialog;
        }

        @Nullable
        public SourceType getSelectedAction(@Nullable Bundle result) {
            // Returns null for a null bundle, or when the action key holds anything other than a
            // SourceType, so callers check before switching on it.
            return result != null && result.getSerializable(ACTION_ARG) instanceof SourceType
                    ? (SourceType) result.getSerializable(ACTION_ARG) : null;
        }

        @Nullable
        public AttachedFile getSelectedFile(@Nullable Bundle result) {
            return result != null && result.getSerializable(FILE_ARG) instanceof AttachedFile
                    ? (AttachedFile) result.getSerializable(FILE_ARG) : null;
        }
    }

    @Nullable
    private DialogMessageOptionsBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogMessageOptionsBinding b = DialogMessageOptionsBinding.inflate(inflater, container, false);
        binding = b;
        // These rows are hidden on every open. Rows not listed here or below keep the visibility
        // the layout gives them.
        View[] unused = {b.copyRow, b.deleteRow, b.forwardRow, b.makeAvailableOfflineRow,
                b.removeFromAvailableOfflineRow, b.sendAgainRow, b.statusRow};
        for (View row : unused) row.setVisibility(View.GONE);
        // A vCard file can be added to the contacts.
        AttachedFile file = HELPER.getSelectedFile(getArguments());
        // The contacts row appears only when a file came in and its content type is a vCard. The
        // row is still bound below, but a hidden row takes no taps.
        b.addContactRow.setVisibility(file != null && MimeTypes.isVCard(file.getContentType()) ? View.VISIBLE : View.GONE);
        bindRow(b.addContactRow, SourceType.VCF_ADD_TO_CONTACTS);
        bindRow(b.downloadRow, SourceType.DOWNLOAD);
        bindRow(b.shareRow, SourceType.SHARE);
        bindRow(b.saveToBbRow, SourceType.SAVE_TO_BB_CONTAINER);
        bindRow(b.saveToMobIronRow, SourceType.SAVE_TO_MOBILE_IRON_APP);
        bindRow(b.saveToMiRow, SourceType.SAVE_TO_MI);
        bindRow(b.previewImageRow, SourceType.PREVIEW_IMAGE);
        bindRow(b.playMediaRow, SourceType.PLAY_MEDIA);
        return b.getRoot();
    }

    private void bindRow(View row, SourceType action) {
        row.setOnClickListener(v -> onActionSelected(action));
    }

    /**
     * When the dialog has no arguments, the result carries only the action, and getSelectedFile
     * then returns null.
     */
    private void onActionSelected(SourceType action) {
        Bundle result = new Bundle();
        result.putSerializable(ACTION_ARG, action);
        Bundle args = getArguments();
        if (args != null) result.putSerializable(FILE_ARG, args.getSerializable(FILE_ARG));
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
