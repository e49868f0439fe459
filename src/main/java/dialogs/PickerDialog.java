/*
 * Launches either the camera or the content picker from the avatar sheet layout, with the delete
 * row hidden, and handles the answer in onActivityResult. A camera answer's bitmap or a gallery
 * answer's stream is written to a new image file. The file goes to the listener only when the
 * write succeeded. The sheet then dismisses, and onDismiss tells the same listener that the sheet
 * closed.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.InputStream;

import app.bitmap.MediaFile;
import app.image.MediaFileUtils;
import app.log.LogHelper;
import app.ui.binding.AvatarDialogBinding;

/**
 * Picks a picture from the camera or the gallery and hands it, saved as an image file, to the
 * parent fragment or activity when it is a {@link PickerListener}.
 */
public class PickerDialog extends BottomSheetDialogFragment {
    public static final String DIALOG_TAG = "PickerDialog";
    /**
     * These codes tell the camera answer from the gallery answer in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 7101;
    private static final int GALLERY_REQUEST = 7102;

    /** Hears the picked file, and the closing of the sheet. */
    public interface PickerListener {
        void onFileSelected(@NonNull MediaFile file);

        void onDialogDismissed();
    }

    public static PickerDialog createDefault() {
        return new PickerDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AvatarDialogBinding binding = AvatarDialogBinding.inflate(inflater, container, false);
        binding.title.setText(R.string.avatar);
        binding.delete.setVisibility(View.GONE);
        binding.preparingImageProgress.setVisibility(View.GONE);
        binding.cameraIcon.setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST));
        binding.galleryIcon.setOnClickListener(v ->
                startActivityForResult(MediaFileUtils.createGetContentIntent("image/*", 1), GALLERY_REQUEST));
        binding.cancel.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty answer returns before dismiss, so the sheet stays open.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        // The name uses the current time in milliseconds, such as avatar_1000 at time 1000, so
        // picks in different milliseconds get different files.
        MediaFile file = MediaFile.createImage("avatar_" + System.currentTimeMillis(), "jpg");
        boolean saved = false;
        // A capture intent with no output location returns a small bitmap in the data extra, and
        // that bitmap is what gets saved.
        if (requestCode == CAMERA_REQUEST && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            saved = file.writeBitmap((Bitmap) data.getExtras().get("data"));
        } else if (requestCode == GALLERY_REQUEST && data.getData() != null) {
            Uri uri = data.getData();
            // The stream is closed by try-with-resources. A null stream or any read failure leaves
            // saved false, and a failure is logged.
            try (InputStream input = requireContext().getContentResolver().openInputStream(uri)) {
                saved = input != null && file.writeStream(input);
            } catch (Exception e) {
                LogHelper.logErrorWithException(DIALOG_TAG, null, "Reading the picked image failed", e);
            }
        }
        PickerListener listener = findListener();
        // A failed save still dismisses, and the host then hears only onDialogDismissed.
        if (saved && listener != null) listener.onFileSelected(file);
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs on every dismissal, including after a pick, so a host hears onFileSelected before
        // onDialogDismissed.
        super.onDismiss(dialog);
        PickerListener listener = findListener();
        if (listener != null) listener.onDialogDismissed();
    }

    @Nullable
    private PickerListener findListener() {
        Fragment parent = getParentFragment();
        if (parent instanceof PickerListener) return (PickerListener) parent;
        Activity activity = getActivity();
        return activity instanceof PickerListener ? (PickerListener) activity : null;
    }
}
