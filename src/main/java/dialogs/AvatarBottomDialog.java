/*
 * Turns taps on the avatar sheet into reports for the host. Each action first calls the nearest
 * Listener directly, then publishes the same choice as a fragment result on the parent fragment
 * manager, then dismisses the sheet. Cancel only dismisses and reports nothing. The result bundle
 * is seeded from the arguments, so a standard contact id set through withStandardContact travels
 * back with the answer.
 */
package dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.binding.AvatarDialogBinding;
import avatars.AvatarOption;

/**
 * The avatar sheet: take a photo, pick one from the gallery, or delete the current avatar. The
 * choice goes to the parent fragment or activity when it is a {@link Listener}, and always as a
 * fragment result under {@link #REQUEST_KEY} (with the standard contact id, when one was given).
 */
public class AvatarBottomDialog extends BottomSheetDialogFragment {
    public static final String TAG = "AvatarBottomDialog";
    public static final String REQUEST_KEY = "AVATAR_OPTION_REQUEST_KEY";
    public static final String OPTION_RESULT = "AVATAR_OPTION";
    public static final String REMOVED_RESULT = "AVATAR_REMOVED";
    public static final String STANDARD_CONTACT_ID = "STANDARD_CONTACT_ID";

    /** Hears the choice. */
    public interface Listener {
        void onAvatarSelected(@NonNull AvatarOption selectedAvatar);

        void onAvatarRemoved();

        void onAvatarUpdating();
    }

    public static AvatarBottomDialog newInstance() {
        return new AvatarBottomDialog();
    }

    /**
     * Replaces any arguments the dialog already has with a bundle holding only the contact id. It
     * returns the same instance so a subclass keeps its own type, as
     * ChangeAvatarDialog.forStandardContact relies on.
     */
    static <T extends AvatarBottomDialog> T withStandardContact(T dialog, long standardContactId) {
        Bundle args = new Bundle();
        args.putLong(STANDARD_CONTACT_ID, standardContactId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AvatarDialogBinding binding = AvatarDialogBinding.inflate(inflater, container, false);
        binding.title.setText(R.string.avatar);
        binding.preparingImageProgress.setVisibility(View.GONE);
        binding.cameraIcon.setOnClickListener(v -> onSelected(AvatarOption.CAMERA));
        binding.galleryIcon.setOnClickListener(v -> onSelected(AvatarOption.GALLERY));
        binding.delete.setOnClickListener(v -> onRemoved());
        binding.cancel.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    /**
     * The listener call and the fragment result are independent, so a host that implements
     * Listener and also registers for REQUEST_KEY hears the choice twice.
     */
    private void onSelected(AvatarOption option) {
        Listener listener = findListener();
        if (listener != null) listener.onAvatarSelected(option);
        Bundle result = baseResult();
        result.putSerializable(OPTION_RESULT, option);
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        dismiss();
    }

    private void onRemoved() {
        Listener listener = findListener();
        if (listener != null) listener.onAvatarRemoved();
        Bundle result = baseResult();
        result.putBoolean(REMOVED_RESULT, true);
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        dismiss();
    }

    /**
     * Copies the id only when the key is present. A dialog made with newInstance therefore returns
     * no id at all rather than 0, and a receiver should check for the key.
     */
    private Bundle baseResult() {
        Bundle result = new Bundle();
        Bundle args = getArguments();
        if (args != null && args.containsKey(STANDARD_CONTACT_ID)) {
            result.putLong(STANDARD_CONTACT_ID, args.getLong(STANDARD_CONTACT_ID));
        }
        return result;
    }

    /**
     * A parent fragment that implements Listener wins over the activity; with neither, only the
     * fragment result is sent.
     */
    @Nullable
    private Listener findListener() {
        Fragment parent = getParentFragment();
        if (parent instanceof Listener) return (Listener) parent;
        Activity activity = getActivity();
        return activity instanceof Listener ? (Listener) activity : null;
    }
}
