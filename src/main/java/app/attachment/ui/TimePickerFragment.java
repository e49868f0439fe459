/*
 * Attach-menu panel with a time picker and OK and cancel buttons, inflated from its own layout.
 * Cancel asks the host to discard the menu, OK only shows a toast, and time changes trigger no
 * action.
 */
package app.attachment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public class TimePickerFragment extends BaseAttachmentFragment implements View.OnClickListener {

    public static final String TAG = "r0";

    public TimePicker timePicker;
    public SecureTextView cancelButton;
    public SecureTextView okButton;

    /**
     * Looks up the three views by id; it must run before setUpListeners, which dereferences the
     * buttons.
     */
    private void bindViews(View view) {
        timePicker = view.findViewById(R.id.timePicker);
        cancelButton = view.findViewById(R.id.buttonCancel);
        okButton = view.findViewById(R.id.buttonOk);
    }

    private void setUpListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id because one listener serves both buttons; other ids do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.buttonCancel) {
            notifyHostDiscard();
        } else if (id == R.id.buttonOk) {
            Toast.makeText(getActivity(), "Button Ok", Toast.LENGTH_SHORT).show();
        }
    }

    public static TimePickerFragment newInstance() {
        return new TimePickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attached_menu_respond_by, container, false);

        // Views are bound before listener setup so the button fields are already set.
        bindViews(view);
        setUpListeners();

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            }
        });

        return view;
    }

}
