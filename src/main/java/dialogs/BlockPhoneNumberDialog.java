/*
 * Collects a phone number and a block type in a dialog and hands the block request to
 * PhoneNumberService through ThreadManager. The member id, the prefilled number and the starting
 * block type travel in the fragment arguments. onCreateView turns the type into the two
 * checkboxes, and onBlockClicked turns the checkboxes back into a type. The dialog closes as soon
 * as the request is queued, so no outcome of the request reaches it.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dravenex.sl2_valritor.R;

import api.phonenumber.params.BlockPhoneNumberParam;
import app.async.ThreadManager;
import app.service.PhoneNumberService;
import app.ui.binding.BlockPhoneNumberDialogBinding;
import blocking.BlockType;

/**
 * Asks which number to block and whether to block its calls, its messages or both, then sends
 * the block request for the signed-in member.
 */
public class BlockPhoneNumberDialog extends DialogFragment {
    public static final String TAG = "BlockPhoneNumberDialog";

    private static final String MEMBER_ID_ARG = "MEMBER_ID";
    private static final String PHONE_NUMBER_ARG = "PHONE_NUMBER";
    private static final String BLOCK_TYPE_ARG = "BLOCK_TYPE";

    @Nullable
    private BlockPhoneNumberDialogBinding binding;

    /** A dialog for the member with the number filled in (null leaves the field empty). */
    public static BlockPhoneNumberDialog newInstance(long currentMemberId, @Nullable String phoneNumber) {
        return newInstance(currentMemberId, phoneNumber, BlockType.SmsAndCall);
    }

    public static BlockPhoneNumberDialog newInstance(long currentMemberId, @Nullable String phoneNumber, @NonNull BlockType blockType) {
        BlockPhoneNumberDialog dialog = new BlockPhoneNumberDialog();
        Bundle args = new Bundle();
        args.putLong(MEMBER_ID_ARG, currentMemberId);
        args.putString(PHONE_NUMBER_ARG, phoneNumber);
        args.putSerializable(BLOCK_TYPE_ARG, blockType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Falls back to an empty bundle so the reads below never hit null. A missing member id then
     * reads as 0 and a missing number as null.
     */
    private Bundle arguments() {
        Bundle args = getArguments();
        return args != null ? args : new Bundle();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BlockPhoneNumberDialogBinding b = BlockPhoneNumberDialogBinding.inflate(inflater, container, false);
        binding = b;
        Bundle args = arguments();
        // A missing block type, or a value of another type, counts as SmsAndCall, so both boxes
        // start checked.
        BlockType type = args.getSerializable(BLOCK_TYPE_ARG) instanceof BlockType
                ? (BlockType) args.getSerializable(BLOCK_TYPE_ARG) : BlockType.SmsAndCall;
        b.headerText.setText(R.string.blockNumber);
        String number = args.getString(PHONE_NUMBER_ARG);
        if (number != null) b.phoneInput.setText(number);
        b.blockCallsCheckBox.setText(R.string.blockingTypeCall);
        b.blockMessagesCheckBox.setText(R.string.blockingTypeSms);
        // Each box is unchecked only for the type that leaves it out: SmsOnly clears calls,
        // CallOnly clears messages, and SmsAndCall checks both.
        b.blockCallsCheckBox.setChecked(type != BlockType.SmsOnly);
        b.blockMessagesCheckBox.setChecked(type != BlockType.CallOnly);
        b.blockNumberCheckBox.setVisibility(View.GONE);
        b.deleteConversationCheckBox.setVisibility(View.GONE);
        b.fullScreenIntentWarningIcon.setVisibility(View.GONE);
        b.progressBar.setVisibility(View.GONE);
        b.errorContainer.setVisibility(View.GONE);
        b.cancelButton.setOnClickListener(v -> dismiss());
        b.okButton.setOnClickListener(v -> onBlockClicked());
        return b.getRoot();
    }

    /**
     * Reads the binding field once. After onDestroyView clears it, a late click returns without
     * doing anything.
     */
    private void onBlockClicked() {
        BlockPhoneNumberDialogBinding b = binding;
        if (b == null) return;
        String number = b.phoneInput.getText() != null ? b.phoneInput.getText().toString().trim() : "";
        boolean calls = b.blockCallsCheckBox.isChecked();
        boolean messages = b.blockMessagesCheckBox.isChecked();
        // An empty trimmed number, or both boxes cleared, shows the error row and keeps the dialog
        // open without sending anything.
        if (number.isEmpty() || (!calls && !messages)) {
            b.errorContainer.setVisibility(View.VISIBLE);
            return;
        }
        // Maps the boxes back to a type: both checked gives SmsAndCall, only calls gives CallOnly,
        // and only messages gives SmsOnly. The case with neither checked was turned away above.
        BlockType type = calls && messages ? BlockType.SmsAndCall : calls ? BlockType.CallOnly : BlockType.SmsOnly;
        BlockPhoneNumberParam param = new BlockPhoneNumberParam(arguments().getLong(MEMBER_ID_ARG))
                .withMemberId(arguments().getLong(MEMBER_ID_ARG))
                .withPhoneNumber(number)
                .withBlockingType(type);
        // The request is queued and the dialog is dismissed right after, without waiting for the
        // request to run.
        ThreadManager.getInstance().execute(() -> PhoneNumberService.getInstance().blockPhoneNumber(param));
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
