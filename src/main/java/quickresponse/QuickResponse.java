// Quick-reply dialog: lists the account's stored quick messages; the host (the fragment that opened it as its child, else the activity) hears the pick or the cancel through SendingCode.
package quickresponse;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import app.data2.MessageRepository2;
import app.ui.binding.QuickResponseDialogBinding;
import kotlin.Unit;
import ui.item.ItemAdapter;

public class QuickResponse extends DialogFragment {

    /** The host of the dialog; exactly one of the two is called once the dialog closes. */
    public interface SendingCode {
        void onCancel();

        void onSend(@NonNull String message);
    }

    /** What the chosen reply is used for. */
    public enum CodeVerifiedSuccessfully {
        REJECT_WITH_MESSAGE,
        SEND_MESSAGE
    }

    private static final String ACCOUNT_ID_ARG = "ACCOUNT_ID_ARG";
    private static final String MODE_ARG = "MODE_ARG";

    private boolean answered = false;

    @NonNull
    public static QuickResponse create(long accountId, @NonNull CodeVerifiedSuccessfully mode) {
        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID_ARG, accountId);
        args.putString(MODE_ARG, mode.name());
        QuickResponse fragment = new QuickResponse();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        QuickResponseDialogBinding binding = QuickResponseDialogBinding.inflate(inflater, container, false);
        ItemAdapter adapter = new ItemAdapter(message -> {
            finish(message.getText());
            return Unit.INSTANCE;
        });
        binding.quickResponseList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.quickResponseList.setAdapter(adapter);
        binding.buttonCancel.setOnClickListener(v -> finish(null));

        long accountId = getArguments() != null ? getArguments().getLong(ACCOUNT_ID_ARG, -1L) : -1L;
        MessageRepository2.getInstance().fetchContactsAsync(accountId, result ->
                adapter.setItems(result != null ? result : new ArrayList<>()));
        return binding.getRoot();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        finish(null);
    }

    /** A null message reports a cancel. */
    private void finish(@Nullable String message) {
        if (answered) {
            return;
        }
        answered = true;
        // A fragment that opened the dialog as its child hears it; otherwise the activity does.
        Object activity = getParentFragment() instanceof SendingCode ? getParentFragment() : getActivity();
        dismissAllowingStateLoss();
        if (activity instanceof SendingCode) {
            SendingCode host = (SendingCode) activity;
            if (message != null) {
                host.onSend(message);
            } else {
                host.onCancel();
            }
        }
    }
}
