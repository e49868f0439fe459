/*
 * Full-screen dialog for editing a subject line. onAttach reads the old text and title from the
 * arguments and onCreateView builds the view from them. onViewCreated attaches a TextWatcher that
 * flags invalid names while typing, and onDetach removes it. OK delivers the text to the host
 * Activity only when it implements OnSubjectSetListener and the text passes the blank and
 * isValidName checks; both buttons call b2 to finish.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.phone.StringExtKt;
import app.phone.ViewUtils;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SubjectEditDialog extends DialogFragment {
    public static final String TAG = "j0";

    public static final String KEY_OLD_TEXT = "OLD_TEXT";
    public static final String KEY_DIALOG_TITLE = "DIALOG_TITLE";

    public String oldText;
    public String dialogTitle;

    public SecureAppCompatEditText subjectEditText;
    public TextInputLayout subjectInputLayout;

    public interface OnSubjectSetListener {
        void onSubjectSet(@NonNull String newSubject);
    }

    public static SubjectEditDialog newInstance(String oldText, String dialogTitle){
        SubjectEditDialog dialog = new SubjectEditDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_OLD_TEXT, oldText);
        bundle.putString(KEY_DIALOG_TITLE, dialogTitle);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments both fields stay null, and setText(null) shows an empty field and
            // title.
            oldText = arguments.getString(KEY_OLD_TEXT);
            dialogTitle = arguments.getString(KEY_DIALOG_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();

        View fragmentView = inflater.inflate(R.layout.dialog_change_subject, null);
        subjectEditText = fragmentView.findViewById(R.id.subjectEditText);
        subjectInputLayout = fragmentView.findViewById(R.id.subjectInputLayout);
        subjectEditText.setText(oldText);
        ViewUtils.configureEditText(subjectEditText, true);

        SecureTextView titleText = fragmentView.findViewById(R.id.dialogTitle);
        titleText.setText(dialogTitle);

        fragmentView.findViewById(R.id.okBtn).setOnClickListener(this::onOkClicked);
        fragmentView.findViewById(R.id.cancelBtn).setOnClickListener(this::onCancelClicked);

        return fragmentView;
    }

    public final void onOkClicked(View ignore){
        // When the Activity does not implement the listener, OK does nothing at all and the dialog
        // stays open without an error.
        if (!(getActivity() instanceof OnSubjectSetListener)){
            return;
        }
        String userInput = subjectEditText.getText().toString();
        // isBlank also rejects whitespace-only input such as "   ", and this check runs before
        // name validation.
        if (userInput.isBlank()){
            subjectInputLayout.setError(getString(R.string.errSubjectEmpty));
            return;
        }
        // Non-blank input that fails isValidName keeps the dialog open with the invalid-subject
        // error.
        if (!StringExtKt.isValidName(userInput)) {
            subjectInputLayout.setError(getString(R.string.subjectIsNotValidAlert));
            return;
        }

        ((OnSubjectSetListener) getActivity()).onSubjectSet(userInput);
        // Reached only after the subject has been delivered.
        b2();
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // getString needs an attached fragment, so text changes after detaching are ignored.
            if (!isAdded()) return;
            String current = s.toString();
            // Empty text clears the error here; emptiness is reported only when OK is pressed, so
            // clearing the field removes the error, while typing an invalid name shows it at once.
            if (!current.isEmpty() && !StringExtKt.isValidName(current)) {
                subjectInputLayout.setError(getString(R.string.subjectIsNotValidAlert));
                subjectInputLayout.setErrorEnabled(true);
            } else {
                subjectInputLayout.setError(null);
                subjectInputLayout.setErrorEnabled(false);
            }
        }
    };

    /**
     * The same textWatcher instance is added and removed, so the removal finds the listener that
     * was added.
     */
    private void setTextWatcherEnabled(boolean enabled) {
        if (enabled) subjectEditText.addTextChangedListener(textWatcher);
        else subjectEditText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTextWatcherEnabled(true);
    }

    @Override
    public void onDetach() {
        // Removed before super.onDetach, pairing with the add in onViewCreated.
        setTextWatcherEnabled(false);
        super.onDetach();
    }

    public final void onCancelClicked(View view) {
        b2();
    }

    private void configureWindow() {
        WindowManager.LayoutParams lp = q2().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        q2().getWindow().setAttributes(lp);
        // Called from onCreateView before the layout is inflated, since requestFeature must come
        // before any content is added.
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        // Back press or an outside tap closes the dialog without calling the listener.
        q2().setCancelable(true);
    }
}
