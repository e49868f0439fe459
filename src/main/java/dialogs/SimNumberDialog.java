/*
 * Lets the user enter or choose the phone number of a device SIM for one member and reports it to
 * the host activity. newInstance stores the member id, a serializable PhoneSimInfo, an optional
 * current number and a caller bundle, and onAttach reads them back. onCreateView sets up the
 * window, binds views and text watchers, then fills up to three slot cards and the initial number.
 * Typing highlights the slot whose number matches. On submit the number must start with "+" and
 * pass validation, then it is checked asynchronously against ContactDao before onSimNumberSelected
 * hands it back with the caller's bundle.
 */
package dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.data2.ContactDao;
import app.data2.SecureDataStore;
import app.device.PhoneSimInfo;
import app.image.StringUtils;
import app.model3.ContactNumber;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SimNumberDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "o0";

    public static final String SIM_SLOT_HELPER_KEY = "SIM_SLOT_HELPER_EXTRA";
    public static final String CURRENT_SIM_NUMBER_KEY = "CURRENT_SIM_NUMBER_EXTRA";
    public static final String MEMBER_ID_KEY = "MEMBER_ID_EXTRA";
    /**
     * The caller's bundle is not read here; it is handed back unchanged in onSimNumberSelected so
     * the host can match the result to its request.
     */
    public static final String BUNDLE_KEY = "BUNDLE_EXTRA";

    public AppCompatButton cancelButton;
    public AppCompatButton okButton;

    public SecureEditText numberInput;

    public View simSlotsContainer;
    public View simSlot1View;
    public View simSlot2View;
    public View simSlot3View;

    public PhoneSimInfo simSlots;
    public long memberId;
    public String currentNumber;

    /**
     * Both are set by populateSims; hasSims gates numberWatcher and simCount bounds the loop in
     * selectSlot.
     */
    public boolean hasSims;
    public int simCount;

    @Nullable
    public Bundle extraBundle;

    public PhoneNumberFormattingTextWatcher phoneFormatter = new PhoneNumberFormattingTextWatcher();

    /**
     * Added after phoneFormatter in bindViews, so it sees the text after formatting; it strips the
     * formatting again before matching.
     */
    public TextWatcher numberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (hasSims) {
                final String stripped = StringUtils.stripPhoneFormatting(s.toString().trim());

                // Fewer than 8 stripped characters are treated as incomplete and clear every
                // highlight; from 8 on, getSlotIndex picks the slot, and any index outside 0 to
                // simCount-1 likewise leaves none selected.
                if (stripped.length() >= 8) {
                    final int index = simSlots.getSlotIndex(stripped);

                    selectSlot(index);
                } else {
                    selectSlot(-1);
                }
            }
        }
    };

    /**
     * currentNumber is stored only when non-null, so onAttach reads it back as null and
     * populateSims falls through to the SIM or saved number.
     */
    public static SimNumberDialog newInstance(final long participantId,
                                              final PhoneSimInfo simSlots,
                                              @Nullable final String currentNumber,
                                              @NonNull final Bundle bundle) {
        final SimNumberDialog dialog = new SimNumberDialog();

        final Bundle args = new Bundle();
        args.putLong(MEMBER_ID_KEY, participantId);
        args.putSerializable(SIM_SLOT_HELPER_KEY, simSlots);
        if (currentNumber != null) {
            args.putString(CURRENT_SIM_NUMBER_KEY, currentNumber);
        }
        args.putBundle(BUNDLE_KEY, bundle);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Called before the layout is inflated, since Window.requestFeature must precede setting
     * content. Touches outside the dialog do not close it.
     */
    private void configureWindow() {
        final WindowManager.LayoutParams params = q2().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        q2().getWindow().setAttributes(params);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        f3(false);

        q2().setCanceledOnTouchOutside(false);
    }

    private void bindViews(final View root) {
        cancelButton = (AppCompatButton) root.findViewById(R.ViewIds.cancel);
        okButton = (AppCompatButton) root.findViewById(R.ViewIds.ok);

        numberInput = (SecureEditText) root.findViewById(R.ViewIds.numberInput);

        simSlotsContainer = root.findViewById(R.ViewIds.simSlotsContainer);
        simSlot1View = root.findViewById(R.ViewIds.simSlot1);
        simSlot2View = root.findViewById(R.ViewIds.simSlot2);
        simSlot3View = root.findViewById(R.ViewIds.simSlot3);

        numberInput.addTextChangedListener(phoneFormatter);
        numberInput.addTextChangedListener(numberWatcher);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * The slot list is used when it is non-empty; otherwise getFirstSlot is tried as a single
     * slot, and with neither the whole slot area is hidden.
     */
    private void populateSims() {
        simCount = 0;
        hasSims = false;

        String defaultNumber = "";

        if (simSlots.getSlots() != null && simSlots.getSlots().size() > 0) {
            hasSims = true;
            simCount = simSlots.getSlots().size();

            final PhoneSimInfo.SimSlot defaultSim = simSlots.getSlots().get(0);
            defaultNumber = defaultSim.number;

            // Slot numbers are labelled only with two or more SIMs; with one SIM the label stays
            // as the layout left it.
            boolean showSlot = simSlots.getSlots().size() > 1;

            for (final PhoneSimInfo.SimSlot simSlot : simSlots.getSlots()) {
                bindSlot(simSlot, showSlot);
            }
        } else {
            final PhoneSimInfo.SimSlot simSlot = simSlots.getFirstSlot();
            if (simSlot != null) {
                bindSlot(simSlot, false);
                hasSims = true;
                simCount = 1;
                defaultNumber = simSlot.number;
            } else {
                simSlotsContainer.setVisibility(View.GONE);
            }
        }

        // Initial text priority: the caller's current number, then the first SIM's number, then
        // the number saved for memberId if it is non-empty. Because the watchers are already
        // attached and hasSims is set, this setText also highlights the matching slot.
        if (currentNumber != null) {
            numberInput.setText(currentNumber);
        } else {
            if (hasSims) {
                numberInput.setText(defaultNumber);
            } else {
                final String savedNumber = SecureDataStore.getInstance().loadPhone(memberId);
                if (savedNumber != null && !savedNumber.isEmpty()) {
                    numberInput.setText(savedNumber);
                }
            }
        }
    }

    /**
     * Example: with simCount 2 and position 1, slot view 0 is cleared and slot view 1 is
     * highlighted; position -1 clears both.
     */
    public final void selectSlot(final int position) {
        for (int i = 0; i < simCount; i++) {
            setSlotSelected(i, position == i);
        }
    }

    public final void setSlotSelected(final int position, final boolean selected) {
        final View slotView;
        // Positions 0, 1 and 2 map to the three slot views; any other value falls back to the
        // first view.
        switch (position) {
            case 1:
                slotView = simSlot2View;
                break;
            case 2:
                slotView = simSlot3View;
                break;
            case 0:
            default:
                slotView = simSlot1View;
                break;
        }

        final View cardView = slotView.findViewById(R.ViewIds.slotCardView);
        final int bgColor = selected ? R.color.holoBlueDarkNoTransparent : R.color.white;
        ((CardView) cardView).setCardBackgroundColor(getActivity().getColor(bgColor));

        final RadioButton radioButton = slotView.findViewById(R.ViewIds.radioButton);
        radioButton.setChecked(selected);
    }

    /**
     * The view is picked by the SIM's own slotIndex, and the displayed index is one-based, so
     * slotIndex 0 shows "1".
     */
    public final void bindSlot(final PhoneSimInfo.SimSlot simSlot, final boolean showSlot) {
        final View slotView;
        switch (simSlot.slotIndex) {
            case 1:
                slotView = simSlot2View;
                break;
            case 2:
                slotView = simSlot3View;
                break;
            case 0:
            default:
                slotView = simSlot1View;
                break;
        }

        if (showSlot) {
            ((SecureTextView) slotView.findViewById(R.ViewIds.slotIndex)).setText(String.valueOf(simSlot.slotIndex + 1));
        }

        ((SecureTextView) slotView.findViewById(R.ViewIds.slotNumber)).setText(StringUtils.formatPhoneNumber(simSlot.number));

        // The carrier line is filled only for a non-empty carrier name, which is wrapped by the
        // bracketsWithString format.
        if (!TextUtils.isEmpty(simSlot.carrierName)) {
            ((SecureTextView) slotView.findViewById(R.ViewIds.slotCarrier)).setText(getString(R.string.bracketsWithString, simSlot.carrierName));
        }

        // The SimSlot is stored as the view's tag so onClick can read its number back.
        slotView.setTag(simSlot);
        slotView.setOnClickListener(this);
        slotView.setVisibility(View.VISIBLE);
    }

    public final void onCancel() {
        if (getActivity() instanceof SimNumberListener) {
            ((SimNumberListener) getActivity()).onCancelled();
        }
        b2();
    }

    public final void onSubmit() {
        final String inputNumber = numberInput.getText().toString();

        // An empty field fails with a required-number error; otherwise the stripped number must
        // start with "+" and then pass isValidPhoneNumber, each failure showing the same not-valid
        // error and returning before the lookup.
        if (TextUtils.isEmpty(inputNumber)) {
            numberInput.setError(getString(R.string.phoneNumberIsRequired));
            numberInput.requestFocus();
        } else {
            final String strippedInputNumber = StringUtils.stripPhoneFormatting(inputNumber);
            if (!strippedInputNumber.startsWith("+")) {
                numberInput.setError(getString(R.string.phoneNumberNotValidManuallyAdding));
                numberInput.requestFocus();
                return;
            }
            if (!StringUtils.isValidPhoneNumber(strippedInputNumber)) {
                numberInput.setError(getString(R.string.phoneNumberNotValidManuallyAdding));
                numberInput.requestFocus();
                return;
            }

            // Inputs stay disabled while the asynchronous lookup runs, so the user cannot submit
            // twice or edit the number; onNumberChecked enables them again.
            setInputsEnabled(false);
            ContactDao.getInstance().requestMbnContactNumber(null, strippedInputNumber, contactNumber -> onNumberChecked(strippedInputNumber, contactNumber));
        }
    }

    /**
     * A null result means the number matched no MBN contact number and is accepted; a non-null
     * result is rejected as the same as an MBN number.
     */
    public final void onNumberChecked(final String number, final ContactNumber contactNumber) {
        setInputsEnabled(true);
        if (contactNumber == null) {
            onNumberConfirmed(number);
        } else {
            numberInput.setError(getString(R.string.simNumberTheSameAsMbn));
            numberInput.requestFocus();
        }
    }

    public final void onNumberConfirmed(@NonNull final String number) {
        if (getActivity() instanceof SimNumberListener) {
            ((SimNumberListener) getActivity()).onSimNumberSelected(number, extraBundle);
        }
        b2();
    }

    public final void setInputsEnabled(final boolean enabled) {
        okButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
        numberInput.setEnabled(enabled);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final Bundle args = getArguments();
        if (args != null) {
            // getLong returns 0 when the key is absent; getString returns null, which populateSims
            // treats as no current number.
            memberId = args.getLong(MEMBER_ID_KEY);
            extraBundle = args.getBundle(BUNDLE_KEY);
            simSlots = (PhoneSimInfo) args.getSerializable(SIM_SLOT_HELPER_KEY);
            currentNumber = args.getString(CURRENT_SIM_NUMBER_KEY);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIds.cancel) {
            onCancel();
        } else if (id == R.ViewIds.ok) {
            onSubmit();
        } else if (id == R.ViewIds.simSlot1 || id == R.ViewIds.simSlot2 || id == R.ViewIds.simSlot3) {
            numberInput.setText(null);
            numberInput.setText(((PhoneSimInfo.SimSlot) v.getTag()).number);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureWindow();

        final View rootView = inflater.inflate(R.layout.select_sim_number_dialog, null);

        // bindViews must run before populateSims, which writes to numberInput and the slot views
        // and relies on the watchers already being attached.
        bindViews(rootView);
        bindListeners();
        populateSims();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the watchers added in bindViews before the view hierarchy is destroyed.
        numberInput.removeTextChangedListener(phoneFormatter);
        numberInput.removeTextChangedListener(numberWatcher);
        super.onDestroyView();
    }

    public interface SimNumberListener {
        void onSimNumberSelected(@NonNull final String number, @Nullable final Bundle bundle);

        void onCancelled();
    }
}
