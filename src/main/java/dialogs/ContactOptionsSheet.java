/*
 * Bottom sheet of contact actions for one member. onAttach copies three ids from the arguments
 * into fields, onCreateView inflates the binding, and onViewCreated wires the rows. A tap writes
 * the chosen option into the arguments bundle, posts that bundle to the parent fragment manager
 * under KEY_REQUEST, and then calls c2. The binding exists only between onCreateView and
 * onDestroyView, and bindOptions must run inside that window.
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.client.VoiceManager;
import app.ui.binding.ContactOptionsBinding;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContactOptionsSheet extends BottomSheetDialogFragment {
    public static final String TAG = "l1";

    /**
     * Marks int parameters meant to hold one of the OPTION_ constants; SOURCE retention drops it
     * at compile time, so it does not restrict the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactOption {}

    public static final int OPTION_NONE = 0;
    public static final int OPTION_SMS = 1;
    public static final int OPTION_EMAIL = 2;
    public static final int OPTION_REMOVE = 3;

    public static final String KEY_MEMBER_ID = "MEMBER_ID_LONG_EXTRA";
    public static final String KEY_STANDARD_CONTACT_ID = "STANDARD_CONTACT_ID_EXTRA";
    public static final String KEY_CURRENT_MEMBER_ID = "CURRENT_MEMBER_ID_EXTRA";
    public static final String KEY_SELECTED_OPTION = "SELECTED_OPTION_EXTRA";
    public static final String KEY_REQUEST = "CONTACT_OPTIONS_REQUEST_KEY";


    public ContactOptionsBinding binding;

    public long memberId;
    public long standardContactId;
    public long currentMemberId;

    public static ContactOptionsSheet newInstance(long memberId, long standardContactId,
                                                  long currentMemberId) {
        ContactOptionsSheet instance = new ContactOptionsSheet();
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_MEMBER_ID, memberId);
        arguments.putLong(KEY_STANDARD_CONTACT_ID, standardContactId);
        arguments.putLong(KEY_CURRENT_MEMBER_ID, currentMemberId);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // -1 marks an id that was not supplied, and bindOptions tests standardContactId
            // against it; with no arguments the fields stay 0, which bindOptions treats as a
            // present standard contact.
            memberId = arguments.getLong(KEY_MEMBER_ID, -1);
            standardContactId = arguments.getLong(KEY_STANDARD_CONTACT_ID, -1);
            currentMemberId = arguments.getLong(KEY_CURRENT_MEMBER_ID, -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ContactOptionsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so it does not outlive the destroyed view.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindOptions();
    }

    public final void bindOptions() {
        // The call row is active only when VoiceManager reports a call for currentMemberId;
        // otherwise it is tinted textInactiveColor and its click listener is removed.
        if (VoiceManager.getInstance().hasCall(currentMemberId)) {
            binding.call.setOnClickListener(v -> sendResult(OPTION_SMS));
        } else {
            int color = requireContext().getColor(R.color.textInactiveColor);
            binding.callText.setTextColor(color);
            binding.callIcon.setColorFilter(color);
            binding.call.setOnClickListener(null);
        }

        // Rows send these constants as written, so the receiver must read them as sent: message
        // sends OPTION_EMAIL (2) and delete sends OPTION_NONE (0).
        binding.message.setOnClickListener(v -> sendResult(OPTION_EMAIL));

        // The update row is made visible only when a standard contact id was supplied; otherwise
        // it keeps its layout visibility.
        if (standardContactId != -1) {
            binding.update.setVisibility(View.VISIBLE);
            binding.update.setOnClickListener(v -> sendResult(OPTION_REMOVE));
        }

        binding.delete.setOnClickListener(v -> sendResult(OPTION_NONE));
    }

    private void sendResult(@ContactOption int selectedOption) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The result bundle is the fragment's own arguments, so the receiver also gets the
            // three ids next to KEY_SELECTED_OPTION; with no arguments nothing is posted, yet c2
            // still runs.
            arguments.putInt(KEY_SELECTED_OPTION, selectedOption);
            getParentFragmentManager().setFragmentResult(KEY_REQUEST, arguments);
        }
        c2();
    }
}
