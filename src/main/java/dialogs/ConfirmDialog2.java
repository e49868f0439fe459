/*
 * Shows an OK/Cancel confirmation and routes the answer to one of two kinds of receiver. Its
 * parameters and an extras bundle ride in the fragment arguments and are read back in onAttach,
 * before onCreateView uses the message. Each button either calls onActivityResult on the target
 * fragment, or fans the answer out through the Listener callbacks on the parent fragment or
 * activity, and then dismisses. The Listener subinterfaces all extend the same interface, so a
 * host implementing any of them is found.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravenex.sl2_valritor.R;

import java.io.Serializable;

/**
 * Asks the user to confirm an action. The answer goes, with the request code and the extras
 * given to newInstance, to the target fragment (as an activity result) when the parameters name
 * one, otherwise to the parent fragment or the activity when it is a {@link Listener}.
 */
public class ConfirmDialog2 extends MessageDialogFragment {
    public static final String TAG = "ConfirmDialog2";
    public static final String CONFIRM_DIALOG_TAG = TAG;
    public static final String DIALOG_TAG = TAG;
    /**
     * Lets callers create the dialog through the Factory interface; it does the same as calling
     * newInstance.
     */
    public static final Factory FACTORY = ConfirmDialog2::newInstance;

    private static final String PARAMS_ARG = "CONFIRM_DIALOG_PARAMS";
    private static final String EXTRAS_ARG = "CONFIRM_DIALOG_EXTRAS";

    /** Where the answer goes. */
    public enum TargetType {
        HOST,
        TARGET_FRAGMENT
    }

    /** What the dialog shows and how its answer is addressed. */
    public static class Builder implements Serializable {
        @Nullable
        public String message;
        public int requestCode;
        @NonNull
        public TargetType targetType = TargetType.HOST;
    }

    public static class Params extends Builder {
    }

    public static class Config extends Builder {
    }

    public static class Args extends Builder {
    }

    /** Makes a dialog from its parameters and the extras that come back with the answer. */
    public interface Factory {
        ConfirmDialog2 create(@NonNull Builder params, @Nullable Bundle extras);
    }

    /**
     * Receives the answer. Hosts name the callbacks in several ways; each is called, and a host
     * overrides the ones it uses.
     */
    public interface Listener {
        default void onConfirmDialogResult(int requestCode, @Nullable Bundle extras) {
        }

        default void onDialogConfirmed(int requestCode, @Nullable Bundle extras) {
        }

        default void onDialogPositiveClick(int requestCode, @Nullable Bundle extras) {
        }

        default void onDialogResult(int requestCode, @Nullable Bundle extras) {
        }

        default void onResultReceived(int requestCode, @Nullable Bundle extras) {
        }

        default void onBlockResult(int requestCode, @Nullable Bundle extras) {
        }

        default void onActivityResult(int requestCode, @Nullable Bundle extras) {
        }

        default void onDialogCancelled() {
        }

        default void onDialogNegativeClick() {
        }

        default void onConfirmCancelled() {
        }
    }

    public interface Callback extends Listener {
    }

    public interface ResultListener extends Listener {
    }

    public interface DialogResultListener extends Listener {
    }

    public interface ConfirmListener extends Listener {
    }

    private Builder params;
    @Nullable
    private Bundle extras;

    public static ConfirmDialog2 newInstance(@NonNull Builder params, @Nullable Bundle extras) {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        Bundle args = new Bundle();
        args.putSerializable(PARAMS_ARG, params);
        args.putBundle(EXTRAS_ARG, extras);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // A missing params value, or one of another type, becomes a fresh Builder: no message,
        // request code 0, and the answer sent to the host.
        params = args != null && args.getSerializable(PARAMS_ARG) instanceof Builder
                ? (Builder) args.getSerializable(PARAMS_ARG) : new Builder();
        extras = args != null ? args.getBundle(EXTRAS_ARG) : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.warning_dialog_layout, container, false);
        initView(view);
        setMessage(params.message);
        showFirstButton(R.string.ok);
        showSecondButton(R.string.cancel);
        return view;
    }

    @Override
    public void onFirstButtonClick() {
        Fragment target = getTargetFragment();
        // TARGET_FRAGMENT takes effect only when a target fragment is set; otherwise the answer
        // falls back to the Listener path.
        if (params.targetType == TargetType.TARGET_FRAGMENT && target != null) {
            Intent data = new Intent();
            if (extras != null) data.putExtras(extras);
            // This path reports the target request code and puts the extras in the Intent;
            // params.requestCode is not read here.
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        } else {
            Listener listener = findListener();
            if (listener != null) {
                // All seven callbacks fire in this order with the same code and extras, so a host
                // overriding two of them hears the answer twice.
                int code = params.requestCode;
                listener.onConfirmDialogResult(code, extras);
                listener.onDialogConfirmed(code, extras);
                listener.onDialogPositiveClick(code, extras);
                listener.onDialogResult(code, extras);
                listener.onResultReceived(code, extras);
                listener.onBlockResult(code, extras);
                listener.onActivityResult(code, extras);
            }
        }
        dismiss();
    }

    @Override
    public void onSecondButtonClick() {
        Fragment target = getTargetFragment();
        if (params.targetType == TargetType.TARGET_FRAGMENT && target != null) {
            // Cancel sends RESULT_CANCELED with no data, so the extras do not reach the target on
            // this path.
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        } else {
            Listener listener = findListener();
            if (listener != null) {
                listener.onDialogCancelled();
                listener.onDialogNegativeClick();
                listener.onConfirmCancelled();
            }
        }
        dismiss();
    }

    @Nullable
    private Listener findListener() {
        // A parent fragment that implements Listener takes precedence over the activity; with
        // neither, the answer is dropped.
        Fragment parent = getParentFragment();
        if (parent instanceof Listener) return (Listener) parent;
        Activity activity = getActivity();
        return activity instanceof Listener ? (Listener) activity : null;
    }
}
