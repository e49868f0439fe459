/*
 * Dialog that asks for confirmation with a toggle and hands the toggle's state to the host
 * activity. onCreateView sets up the window obtained through q2(), inflates LogoutWarningBinding
 * and wires the OK and cancel buttons, and onDestroyView clears the binding. Confirming reads
 * removeDataToggle, passes it to AcceptListener.onConfirm only if the activity implements that
 * interface, then calls b2(); cancelling calls b2() alone.
 */
package dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.ui.binding.LogoutWarningBinding;

import androidx.annotation.Nullable;

/**
 * Confirmation dialog with a checkbox option.
 * On confirmation the checkbox state is passed as "removeData" to the hosting activity's {@link AcceptListener}.
 */
public class CheckboxDialog extends DialogFragment {

    public static final String TAG = "t2";

    public @Nullable
    LogoutWarningBinding binding;

    public static CheckboxDialog newInstance() {
        return new CheckboxDialog();
    }

    /**
     * Implemented by the hosting activity to receive the confirmation.
     */
    public interface AcceptListener {
        void onConfirm(boolean removeData);
    }

    private void onCancelClicked(@Nullable View v) {
        // Clicks that arrive after the fragment is no longer added are ignored, since
        // requireActivity could throw at that point.
        if(!isAdded()) return;
        b2();
    }

    private void onConfirmClicked(@Nullable View v) {
        if(!isAdded()) return;
        // Falls back to false when the view is gone and binding is null.
        boolean removeDatafromEndpoint = binding != null && binding.removeDataToggle.isChecked();
        // A host that does not implement AcceptListener gets no callback, but b2() still runs.
        if (requireActivity() instanceof AcceptListener)
            ((AcceptListener) requireActivity()).onConfirm(removeDatafromEndpoint);

        b2();
    }

    private void configureWindow() {
        WindowManager.LayoutParams layoutParams = q2().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        q2().getWindow().setAttributes(layoutParams);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        q2().setCancelable(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this runs before the
        // layout is inflated and returned.
        configureWindow();


        binding = LogoutWarningBinding.inflate(inflater, container, false);
        binding.okButton.setOnClickListener(this::onConfirmClicked);
        binding.cancelButton.setOnClickListener(this::onCancelClicked);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding once the view is destroyed keeps the fragment from holding stale
        // views; the click handlers then read null.
        binding = null;
    }

}
