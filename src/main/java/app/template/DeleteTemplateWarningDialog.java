/*
 * Confirmation dialog, built on MessageDialogFragment, for deleting a message template. The
 * template id travels in the arguments bundle and is read back in onAttach. onCreateView inflates
 * the warning layout, sets the message and shows OK and Cancel buttons. Pressing the first button
 * tells a Listener host activity and then passes the id to any target fragment through
 * onActivityResult.
 */
package app.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import app.log.LogHelper;

import com.dravenex.sl2_valritor.R;

import dialogs.MessageDialogFragment;

public class DeleteTemplateWarningDialog extends MessageDialogFragment {
    public static final String TAG = "a";
    /**
     * Same key string as ActionPickerDialog's, so a receiver reads the template id from both
     * dialogs' results the same way.
     */
    public static final String ARG_TEMPLATE_ID = "MSG_TEMPLATE_ID";
    public long templateId;

    public static DeleteTemplateWarningDialog newInstance(long templateId) {
        DeleteTemplateWarningDialog multiAttachmentDialog = new DeleteTemplateWarningDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_TEMPLATE_ID, templateId);
        multiAttachmentDialog.setArguments(arguments);
        return multiAttachmentDialog;
    }

    public final void returnResult(long templateId) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The extras carry only the id and no action string, unlike ActionPickerDialog's
            // result.
            bundle.putLong(ARG_TEMPLATE_ID, templateId);
            intent.putExtras(bundle);
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        } else {
            LogHelper.debugCategorized(TAG, null, "TargetFragment is not provided. Nowhere to return result.");
        }
    }

    @Override
    public void onFirstButtonClick() {
        // An instanceof match means getActivity() is non-null, so requireActivity cannot throw on
        // the next line.
        if (getActivity() instanceof Listener)
            ((Listener) requireActivity()).onTemplateDeleted(templateId);
        returnResult(templateId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, templateId stays at its default of 0.
            templateId = arguments.getLong(ARG_TEMPLATE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.warning_dialog_layout, null);
        initView(view);

        String txtMessage = requireContext().getString(R.string.deleteMessageTemplateWarningMessage);
        setMessage(txtMessage);

        // OK is the first button and so triggers onFirstButtonClick; Cancel is the second and has
        // no handler in this class.
        showFirstButton(R.string.ok);
        showSecondButton(R.string.cancel);

        return view;
    }

    public interface Listener {
        void onTemplateDeleted(long templateId);
    }
}
