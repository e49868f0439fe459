/*
 * Provides the time picker dialog's views: a LinearLayout root, clear, close and submit
 * AppCompatButtons, and a TimePicker. The inflate overloads load the dialog layout and delegate to
 * bind. bind resolves the four children in order and either builds the binding or throws a
 * NullPointerException naming the first missing resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class TimePickerDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatButton clearButton;

    @NonNull
    public final AppCompatButton closeButton;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final TimePicker timePicker;

    public TimePickerDialogBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton clearButton, @NonNull AppCompatButton closeButton,
            @NonNull AppCompatButton submitButton, @NonNull TimePicker timePicker) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.closeButton = closeButton;
        this.submitButton = submitButton;
        this.timePicker = timePicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the dialog root is created detached and without container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is handled below, so the inflater returns the dialog's root LinearLayout
        // rather than the parent.
        View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
        // parent must be non-null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimePickerDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // For example, if submit is absent but clear and close exist, id is R.id.submit when the
        // block is left and time_picker is never searched.
        missingId: {
            // The field names add a Button suffix to the ids clear, close and submit, so searching
            // the layout for a field name will not find its view.
            id = R.id.clear;
            AppCompatButton clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.close;
            AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.submit;
            AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.time_picker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new TimePickerDialogBinding((LinearLayout) rootView, clearButton, closeButton,
                    submitButton, timePicker);
        }
        // Converts the id of the view that was not found into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
