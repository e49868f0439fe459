/*
 * Shows a dialog whose window is sized to match its parent, lists ringtones or message tones, and
 * hands the confirmed tone to the host activity when it implements OnRingtoneSelectedListener.
 * newInstance packs the arguments, and onAttach reads them once to build and start a
 * RingtoneSelectPresenter. onViewCreated binds the views, wires the buttons and the adapter, then
 * asks the presenter to load tones. The presenter keeps the selection that the OK button reads,
 * and picker intents return to it through onActivityResult.
 */
package ringtone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.log.LogHelper;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe;
import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import xh.RingtoneAdapter;

/**
 * Dialog to select ringtone sound for target {@link Ringtone}.
 */
@Deprecated
public class RingtoneDialogFragment extends DialogFragment implements RingtoneContract.View2 {

    /**
     * These are the argument keys shared by newInstance and onAttach.
     */
    public static final String EXTRA_TONE_TYPE = "tone_type_extra";
    public static final String EXTRA_TONE = "tone_extra";
    public static final String EXTRA_MEMBERS_ACCOUNTS_COUNT = "members_accounts_count_extra";

    public SecureTextView titleView;
    public RecyclerView soundsList;
    public View okButton;
    public View cancelButton;
    public View addCustomButton;

    public RingtoneAdapter adapter;

    public static final String TAG = "f";

    /**
     * Forwards each row the user picks in the adapter to the presenter, which stores the selection
     * that the OK branch of onClick reads back.
     */
    public final RingtoneAdapter.RingtoneSelectionListener ringtoneListener = new RingtoneAdapter.RingtoneSelectionListener() {
        @Override
        public void onRingtoneSelected(@NonNull Ringtone ringtone) {
            presenter.setRingtone(ringtone);
        }
    };

    public RingtoneContract.Presenter presenter;

    /**
     * Must run before the click and list setup, because both use these fields.
     */
    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.title);
        soundsList = rootView.findViewById(R.id.soundsList);
        okButton = rootView.findViewById(R.id.okBtn);
        cancelButton = rootView.findViewById(R.id.cancelBtn);
        addCustomButton = rootView.findViewById(R.id.addCustomBtn);
    }

    /**
     * Reports the view as usable only while the fragment is added to an activity.
     */
    @Override
    public boolean check() {
        return isAdded();
    }

    @Override
    public void dismissSheet() {
        b2();
    }

    @Override
    public void showRingtones(@NonNull List<Ringtone> ringtones) {
        adapter.replaceRingtones(ringtones);
    }

    @Override
    public void showFileTypeError() {
        Toast.makeText(requireContext(), getString(R.string.audioFileTypeIsNotAllowed), Toast.LENGTH_SHORT).show();
    }

    /**
     * A toneType of 1 picks the ringtone size message; any other value picks the message-tone one.
     * maxSize is formatted into the string, so type 2 gives the message-tone text.
     */
    @Override
    public void showSizeError(int toneType, @NonNull String maxSize) {
        Toast.makeText(requireContext(),
                        getString(toneType == 1
                                ? R.string.maxSizeOfRingtoneExceededError
                                : R.string.maxSizeOfMessageToneExceededError, maxSize),
                        Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Scrolls to the adapter's final position, so 5 items scroll to position 4.
     */
    @Override
    public void scrollToLastItem() {
        soundsList.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void showAccessDenied() {
            Toast.makeText(requireContext(),
                    R.string.accessDeniedByAdmin,
                    Toast.LENGTH_LONG).show();
    }

    private void setUpRecyclerView() {
        LinearLayoutManagerSafe layoutManager = new LinearLayoutManagerSafe(requireContext(), RecyclerView.VERTICAL,
                false, 0);
        soundsList.setLayoutManager(layoutManager);

        adapter = new RingtoneAdapter(ringtoneListener);

        soundsList.setAdapter(adapter);
    }

    /**
     * Routes clicks by view id. OK passes the presenter's selection and tone type to the activity
     * only if the activity implements OnRingtoneSelectedListener and a tone is selected; a null
     * selection is only logged. dismissSheet still follows in every OK case, so nothing may have
     * been delivered when the dialog closes.
     */
    private void onClick(View v) {
        final int id = v.getId();
        if (R.id.okBtn == id) {
            Ringtone ringtone = this.presenter.getSelectedRingtone();
            if ((requireActivity() instanceof OnRingtoneSelectedListener)) {
                if (ringtone != null) {
                    ((OnRingtoneSelectedListener) requireActivity()).onRingtoneSelected(this.presenter.getType(),
                            ringtone);
                } else {
                    LogHelper.debugCategorized(TAG, null, "Ringtone is null, just close dialog");
                }
            }

            dismissSheet();
        } else if (R.id.addCustomBtn == id) {
            this.presenter.openCustomPicker();
        } else if (R.id.cancelBtn == id) {
            dismissSheet();
        }
    }

    /**
     * The type and the count are always written, but the tone only when it is non-null, so
     * onAttach detects a missing tone with containsKey.
     */
    public static RingtoneDialogFragment newInstance(int type, @Nullable Ringtone ringtone, int membersAccountsCount) {
        final RingtoneDialogFragment fragment = new RingtoneDialogFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_TONE_TYPE, type);

        if (ringtone != null) {
            args.putParcelable(EXTRA_TONE, ringtone);
        }

        args.putInt(EXTRA_MEMBERS_ACCOUNTS_COUNT, membersAccountsCount);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sets both window dimensions to MATCH_PARENT. It is called from onStart, so it is applied on
     * every start.
     */
    private void setFullScreen() {
        q2().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void setUpClickListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneDialogFragment.this.onClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneDialogFragment.this.onClick(v);
            }
        });
        addCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneDialogFragment.this.onClick(v);
            }
        });
    }

    /**
     * Results arrive here because launchForResult starts the intent from this fragment, and they
     * go on to the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // These fallbacks apply when no arguments were set: type 2, which later titles the dialog
        // as message tone, and no current tone.
        int type = 2;
        Ringtone ringtone = null;

        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(EXTRA_TONE_TYPE, 2);
            if (args.containsKey(EXTRA_TONE)) {
                ringtone = args.getParcelable(EXTRA_TONE);
            }
        }

        // A missing count key, or a missing bundle, reads as 0.
        int membersAccountsCount = args != null ? args.getInt(EXTRA_MEMBERS_ACCOUNTS_COUNT) : 0;

        // The presenter is built and started only once per instance, so a later attach keeps the
        // existing one and does not re-read the arguments.
        if (this.presenter == null) {
            this.presenter = new RingtoneSelectPresenter(this, new RingtoneSource(), type,
                    ringtone, membersAccountsCount);
            this.presenter.start();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.select_custom_tones_dialog, null);
    }

    @Override
    public void onDetach() {
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }

        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on onAttach, which runs before onPause, having set the presenter.
        this.presenter.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        setFullScreen();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the listeners and the adapter are set up. loadRingtones
        // runs last, so any View2 callback it triggers finds the adapter in place.
        bindViews(view);
        setUpClickListeners();
        setUpRecyclerView();
        // Type 1 titles the dialog as ringtone; any other type titles it as message tone.
        titleView.setText(getString(this.presenter.getType() == 1 ? R.string.ringtone : R.string.messageTone));
        this.presenter.loadRingtones();

    }

    @Override
    public void addRingtone(@NonNull Ringtone newRingtone) {
        adapter.selectRingtone(newRingtone);
    }

    /**
     * Started from this fragment, so the result returns to this fragment's onActivityResult.
     */
    @Override
    public void launchForResult(@NonNull Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void selectRingtone(@NonNull Ringtone ringtone) {
        adapter.addRingtoneAtTop(ringtone);
    }

    @Override
    public void clearRingtones() {
        adapter.clearSelection();
    }

    @Override
    public void updateSoundWarning(boolean isVisible, boolean soundDisabled) {

    }

    /**
     * A host activity implements this to receive the tone type and the confirmed tone; without it,
     * OK only closes the dialog.
     */
    public interface OnRingtoneSelectedListener {
        void onRingtoneSelected(int toneType, @NonNull Ringtone ringtone);
    }
}
