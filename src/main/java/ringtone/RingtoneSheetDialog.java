/*
 * Shows a bottom sheet that lists ringtones or message tones and shows a low or muted sound
 * warning. It reports the confirmed tone and an apply-to-all-org-units flag to a host activity
 * that implements SheetListener. newInstance packs the arguments, and onAttach reads them once to
 * build and start a RingtoneSelectPresenter, which keeps the selection. The view binding exists
 * only between onCreateView and onDestroyView, which is why toggleChecked, confirmSelection and
 * updateSoundWarning check it for null. Confirming requires a VoiceManager instance; without one,
 * the sheet stays open and shows an error toast.
 */
package ringtone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.VoiceManager;
import app.log.LogHelper;
import app.ui.binding.SelectCustomTonesBottomDialogBinding;

import com.dravenex.secureline.ui.view.dravenex.util.LinearLayoutManagerSafe;
import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import nullness.MaybeNull;

import xh.RingtoneAdapter;

public class RingtoneSheetDialog extends BottomSheetDialogFragment implements RingtoneContract.View2 {
    public static final String EXTRA_TONE_TYPE = "tone_type_extra";
    public static final String EXTRA_TONE = "tone_extra";
    public static final String EXTRA_MEMBERS_ACCOUNTS_COUNT = "members_accounts_count_extra";
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    public SelectCustomTonesBottomDialogBinding binding;
    public RingtoneAdapter adapter;
    public static final String TAG = "c";
    /**
     * Forwards adapter picks to the presenter, whose stored selection confirmSelection reads.
     */
    public final RingtoneAdapter.RingtoneSelectionListener ringtoneListener = new RingtoneAdapter.RingtoneSelectionListener() {
        @Override
        public void onRingtoneSelected(@NonNull Ringtone localRingtone) {
            presenter.setRingtone(localRingtone);
        }
    };
    public RingtoneContract.Presenter presenter;

    /**
     * Receives the tone type, the confirmed tone and the checkbox state; without it, OK only
     * closes the sheet.
     */
    public interface SheetListener {
        void onRingtoneConfirmed(int toneType, @NonNull Ringtone tone, boolean applyToNonSelectedOUsMembers);
    }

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

    private void setUpViews() {
    }

    /**
     * OK and add-custom go through the id router, while the apply-to-all row flips the checkbox
     * instead.
     */
    private void setUpClickListeners() {
        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneSheetDialog.this.onClick(v);
            }
        });
        binding.addCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneSheetDialog.this.onClick(v);
            }
        });

        binding.applyToAllOrgUnitsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneSheetDialog.this.toggleChecked(v);
            }
        });
    }

    @Override
    public void showFileTypeError() {
        Toast.makeText(requireContext(), getString(R.string.audioFileTypeIsNotAllowed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Type 1 selects the ringtone size message; any other type selects the message-tone one, with
     * maxSize formatted in.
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

    @Override
    public void showAccessDenied() {
        Toast.makeText(requireContext(),
                R.string.accessDeniedByAdmin,
                Toast.LENGTH_LONG).show();
    }

    private void setUpRecyclerView() {
        LinearLayoutManagerSafe layoutManager = new LinearLayoutManagerSafe(requireContext(), RecyclerView.VERTICAL, false, 0);
        binding.soundsList.setLayoutManager(layoutManager);
        adapter = new RingtoneAdapter(ringtoneListener);
        binding.soundsList.setAdapter(adapter);
    }

    private void onClick(View v) {
        final int id = v.getId();
        if (R.id.okBtn == id) {
            confirmSelection(v);
        } else if (R.id.addCustomBtn == id) {
            this.presenter.openCustomPicker();
        } else if (R.id.cancelBtn == id) {
            dismissSheet();
        }
    }

    /**
     * When VoiceManager has no instance, it only shows a toast through the application context and
     * logs, leaving the sheet open. Otherwise it reads the presenter's selection. Only if the
     * activity implements SheetListener and a tone is selected does it pass the type, the tone and
     * the checkbox state. The sheet then closes in every such case, even when nothing was
     * delivered.
     */
    public final void confirmSelection(View v) {
        if (VoiceManager.isInstanceAvailable()) {
            Ringtone selectedRingtone = this.presenter.getSelectedRingtone();
            // Stays true when the binding is already gone, so the flag then defaults to applying
            // to all.
            boolean applyToAllOrgUnitsChecked = true;
            if ((requireActivity() instanceof SheetListener)) {
                if (selectedRingtone != null) {
                    if (binding != null) {
                        applyToAllOrgUnitsChecked = binding.applyToAllOrgUnitsCheckBox.isChecked();
                    }
                    ((SheetListener) requireActivity()).onRingtoneConfirmed(this.presenter.getType(),
                            selectedRingtone,
                            applyToAllOrgUnitsChecked);
                } else {
                    LogHelper.debugCategorized(TAG, null, "Ringtone is null, just close dialog");
                }
            }

            dismissSheet();
        } else {
            Toast.makeText(CTAppExtension.getAppContext(), R.string.ringtoneChangeErrorVoiceIsNotActive, Toast.LENGTH_SHORT).show();
            LogHelper.debugCategorized(TAG, null, "setRingtone: LinphoneManager is not instanciated!");
        }
    }

    /**
     * Does nothing once the view is destroyed; otherwise it inverts the checkbox, so checked
     * becomes unchecked.
     */
    private void toggleChecked(View v) {
        if (binding == null) {
            return;
        }
        binding.applyToAllOrgUnitsCheckBox.setChecked(!binding.applyToAllOrgUnitsCheckBox.isChecked());
    }

    /**
     * The tone is stored only when it is non-null, which onAttach detects with containsKey; the
     * type and the count are always written.
     */
    public static RingtoneSheetDialog newInstance(int type, @Nullable Ringtone ringtone, int membersAccountsCount) {
        final RingtoneSheetDialog fragment = new RingtoneSheetDialog();

        Bundle args = new Bundle();
        args.putInt(EXTRA_TONE_TYPE, type);

        if (ringtone != null) {
            args.putParcelable(EXTRA_TONE, ringtone);
        }

        args.putInt(EXTRA_MEMBERS_ACCOUNTS_COUNT, membersAccountsCount);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // These defaults apply when arguments are absent: type 2 and no current tone. A missing
        // count reads as 0.
        int type = 2;
        Ringtone ringtone = null;

        Bundle args = getArguments();

        if (args != null) {
            type = args.getInt(EXTRA_TONE_TYPE, 2);
            if (args.containsKey(EXTRA_TONE)) {
                ringtone = args.getParcelable(EXTRA_TONE);
            }
        }

        int membersAccountsCount = args != null ? args.getInt(EXTRA_MEMBERS_ACCOUNTS_COUNT) : 0;

        // Built and started only on the first attach, so re-attaching keeps the same presenter.
        if (this.presenter == null) {
            this.presenter = new RingtoneSelectPresenter(this, new RingtoneSource(), type, ringtone, membersAccountsCount);
            this.presenter.start();
        }
    }

    /**
     * setStyle is called here, before the dialog is created, so the resizable bottom-sheet style
     * applies to it.
     */
    @Override
    public void onCreate(@Nullable @MaybeNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogResizable);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectCustomTonesBottomDialogBinding.inflate(inflater, container, false);
        setUpViews();
        return binding.rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding keeps later callbacks from touching the views of a destroyed
        // layout.
        super.onDestroyView();
        binding = null;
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners and the adapter exist before loadRingtones, so any list callback it
        // triggers finds the adapter. The checkbox is then forced on and its row set to GONE, so
        // confirmSelection passes true.
        setUpClickListeners();
        setUpRecyclerView();
        this.presenter.loadRingtones();
        binding.applyToAllOrgUnitsCheckBox.setChecked(true);
        binding.applyToAllOrgUnitsContainer.setVisibility(View.GONE);
    }

    @Override
    public void addRingtone(@NonNull Ringtone newRingtone) {
        adapter.selectRingtone(newRingtone);
    }

    /**
     * Uses the binding without a check, so it needs a live view. With 5 items it scrolls to
     * position 4.
     */
    @Override
    public void scrollToLastItem() {
        binding.soundsList.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Started from this fragment, so the result returns to its onActivityResult and then to the
     * presenter.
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

    /**
     * Does nothing without a view. When the warning is visible, soundDisabled picks the volume_off
     * icon and the disabled text; otherwise it picks volume_mute and the low-sound text. When the
     * warning is hidden, the icon and text keep their last values.
     */
    @Override
    public void updateSoundWarning(boolean isVisible, boolean soundDisabled) {
        if (binding != null) {
            binding.lowSoundLevelWarningContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                binding.lowSoundLevelWarningIcon.setImageResource(soundDisabled ? R.drawable.volume_off_24px : R.drawable.volume_mute_24px);
                binding.lowSoundLevelWarningText.setText(soundDisabled ? R.string.soundIsDisabledRingtoneWarning : R.string.soundIsLowRingtoneWarning);
            }
        }
    }
}
