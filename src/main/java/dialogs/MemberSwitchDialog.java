/*
 * Shows a full-screen dialog that lists member accounts by organization name so the user can pick
 * one, and reports the outcome to the host activity through MemberSwitchListener. newInstance
 * writes the arguments, onAttach reads them back, onCreateView inflates the layout, sets up the
 * window and wires the buttons, and onViewCreated calls loadMembers, whose async callback builds
 * one row per account. Clicking a row moves selectedMemberId and the checkmark. OK can store the
 * choice as the default and can perform the switch through saveSelectedMember, then notifies the
 * host and dismisses. binding and memberViews follow the view lifecycle and are released in
 * onDestroyView.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.data2.SecureDataStore;
import app.build.PrefsStore;
import app.image.NetComMigration;
import app.image.UiHelper;
import app.image.UserSettings;
import app.model.MemberAccount;
import app.model2.Domain;
import app.session.MemberFacade;
import app.conversation.delete.EventBus;
import api.StorageFacade;
import app.ui.binding.OrgUnitSelectionBinding;
import app.ui.binding.OrgUnitSelectionItemViewBinding;
import avatar.AvatarLoader2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MemberSwitchDialog extends BaseFragment {
    public static final String TAG = "y3";
    public static final String CURR_MEMBER_ID_EXTRA = "CURR_MEMBER_ID_EXTRA";
    public static final String SWITCH_MEMBER_ID_INSIDE_DIALOG_EXTRA = "SWITCH_MEMBER_ID_INSIDE_DIALOG_EXTRA";
    public static final String FORCE_ENABLE_REMEMBER_TOGGLE_EXTRA = "FORCE_ENABLE_REMEMBER_TOGGLE_EXTRA";

    /**
     * Null before onCreateView and after onDestroyView, so each method that touches views checks
     * it first, since the async member load can finish after the view is gone.
     */
    @Nullable
    public OrgUnitSelectionBinding binding;

    /**
     * Account active when the dialog opened; it stays fixed, and OK compares it with
     * selectedMemberId to decide whether a switch is needed.
     */
    public long currentMemberId;
    /**
     * Starts equal to currentMemberId and changes only through row clicks or when
     * populateMemberViews resets it.
     */
    public long selectedMemberId;

    /**
     * One binding per row added by populateMemberViews; updateSelectionIndicators walks this list
     * to move the checkmark.
     */
    @NonNull
    public final List<OrgUnitSelectionItemViewBinding> memberViews = new ArrayList<>();

    /**
     * When true, loadMembers checks and hides the remember toggle, so every confirmation stores
     * the selection as the default.
     */
    public boolean forceEnableRememberToggle = false;
    /**
     * When false, OK only reports the selection to the listener and does not call
     * saveSelectedMember itself.
     */
    public boolean switchMemberInsideDialog = true;

    /**
     * Optional for the host activity: both buttons test it with instanceof, so a host without it
     * still gets the dismissal but no callback.
     */
    public interface MemberSwitchListener {
        void onMemberSelected(long selectedMemberId);
        void onCancelled();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();
        if (args != null) {
            // If arguments exist they must carry the current member id, and a missing key fails at
            // attach time; with no arguments at all, currentMemberId stays 0.
            if (!args.containsKey(CURR_MEMBER_ID_EXTRA)) {
                throw new IllegalArgumentException("CURR_MEMBER_ID_EXTRA must be provided");
            }
            currentMemberId = args.getLong(CURR_MEMBER_ID_EXTRA);
            if (args.containsKey(SWITCH_MEMBER_ID_INSIDE_DIALOG_EXTRA)) {
                switchMemberInsideDialog = args.getBoolean(SWITCH_MEMBER_ID_INSIDE_DIALOG_EXTRA);
            }
            if (args.containsKey(FORCE_ENABLE_REMEMBER_TOGGLE_EXTRA)) {
                forceEnableRememberToggle = args.getBoolean(FORCE_ENABLE_REMEMBER_TOGGLE_EXTRA);
            }
        }
        // Preselecting the current member means pressing OK without clicking a row leaves both ids
        // equal, so no switch happens.
        selectedMemberId = currentMemberId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = OrgUnitSelectionBinding.inflate(inflater, container, false);

        configureWindow();
        setupClickListeners();

        return binding.getRoot();
    }

    private void configureWindow() {
        // Returns early when the fragment is not shown as a dialog or has no window yet.
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // Make the dialog fullscreen
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // MATCH_PARENT in both dimensions plus the transparent background below let the inflated
        // layout fill the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.CENTER);

        // Prevent dismissal
        setCancelable(false);
        // Together with setCancelable(false), only the OK and cancel buttons can close the dialog,
        // and each of them notifies the listener before dismiss.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void setupClickListeners() {
        if (binding == null) {
            return;
        }

        binding.okBtn.setOnClickListener(this::onConfirmClick);
        binding.cancelBtn.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(final View view) {
        if (requireActivity() instanceof MemberSwitchListener) {
            ((MemberSwitchListener) requireActivity()).onCancelled();
        }
        dismiss();
    }

    private void onConfirmClick(View view) {
        // handle 'remember choice' toggle
        if (binding != null && binding.rememberChoiceSwitch.isChecked()) {
            UserSettings.setDefaultMemberId(requireContext(), selectedMemberId);
        }

        // switch the active member
        if (switchMemberInsideDialog && currentMemberId != selectedMemberId) {
            saveSelectedMember(requireContext(), selectedMemberId);
        }

        if (requireActivity() instanceof MemberSwitchListener) {
            ((MemberSwitchListener) requireActivity()).onMemberSelected(selectedMemberId);
        }

        dismiss();
    }

    /**
     * Static and needing only a Context, so it can run without a dialog instance. It stores a
     * string entry keyed by the current domain and the user's address, with the new member's name
     * as the value, then publishes EVENT_MEMBER_ID_SWITCHED on EventBus with contact info built
     * for the new id.
     */
    public static void saveSelectedMember(@NonNull final Context context,
                                          final long newMemberId) {
        PrefsStore.isTimestampValid(newMemberId, context);
        StorageFacade.getInstance().putStringEntry(
                NetComMigration.getCurrentDomain(),
                NetComMigration.getUserAddress(context),
                MemberFacade.getInstance().getMemberName(newMemberId)
        );
        EventBus.getInstance().notifyListeners("EVENT_MEMBER_ID_SWITCHED", UiHelper.buildContactInfo(newMemberId));
    }

    @NonNull
    public static MemberSwitchDialog newInstance(final long currentMemberId,
                                                 final boolean forceEnableRememberToggle,
                                                 final boolean switchMemberInsideDialog) {
        final MemberSwitchDialog dialog = new MemberSwitchDialog();

        final Bundle args = new Bundle();
        // All three extras are always written, so the containsKey checks in onAttach all pass for
        // dialogs made here.
        args.putLong(CURR_MEMBER_ID_EXTRA, currentMemberId);
        args.putBoolean(FORCE_ENABLE_REMEMBER_TOGGLE_EXTRA, forceEnableRememberToggle);
        args.putBoolean(SWITCH_MEMBER_ID_INSIDE_DIALOG_EXTRA, switchMemberInsideDialog);
        dialog.setArguments(args);

        return dialog;
    }

    public final Domain toMemberItem(final MemberAccount memberAccount) {
        final Domain memberItem = new Domain();
        memberItem.memberId = memberAccount.getMemberId();
        // defaultSelect is true only for the account whose id matches the member active when the
        // dialog opened.
        memberItem.defaultSelect = currentMemberId == memberAccount.getMemberId();
        memberItem.organizationName = memberAccount.getOrganizationName();
        return memberItem;
    }

    /**
     * Member rows appear only when the async callback runs; the remember toggle is handled at
     * once.
     */
    public final void loadMembers() {

        // Secure store
        SecureDataStore.getInstance().requestEntriesAsync(memberAccounts -> {
            onMembersLoaded(memberAccounts);
        });

        // "Remember choice" toggle
        if (binding != null && forceEnableRememberToggle) {
            // Forced mode checks, disables and hides the switch and its label, so onConfirmClick
            // always finds it checked.
            binding.rememberChoiceSwitch.setChecked(true);
            binding.rememberChoiceSwitch.setEnabled(false);
            binding.rememberChoiceSwitch.setVisibility(View.GONE);
            binding.rememberChoiceSwitchLabel.setVisibility(View.GONE);
        }
    }

    public final void onMembersLoaded(@Nullable final List<MemberAccount> memberAccounts) {
        // The callback can arrive after the fragment is detached; without this guard,
        // requireContext in populateMemberViews would throw.
        if (!isAdded()) {
            return;
        }

        // A null list leaves the container untouched; an empty list clears it and adds no rows.
        if (memberAccounts == null) {
            return;
        }
        final List<Domain> itemList = memberAccounts
                .stream()
                .map(this::toMemberItem).collect(Collectors.toList());

        populateMemberViews(itemList);
    }

    public final void populateMemberViews(final List<Domain> itemList) {
        if (binding == null) {
            return;
        }

        // Rebuilding the rows discards any earlier click, so the checkmark restarts on the current
        // member.
        selectedMemberId = currentMemberId; // Pre-select current ID
        // Removes rows from a previous population before new ones are inflated.
        binding.orgUnitContainer.removeAllViews();

        final LayoutInflater inflater = (LayoutInflater) requireContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (Domain item : itemList) {

            // Inflated without a parent and not attached; addView below attaches the row to the
            // container.
            final OrgUnitSelectionItemViewBinding itemBinding = OrgUnitSelectionItemViewBinding.inflate(inflater, null, false);

            itemBinding.orgUnitName.setText(item.getOrganizationName());
            itemBinding.orgUnitCheckmark.setVisibility(
                    item.getMemberId() == selectedMemberId ? View.VISIBLE : View.GONE
            );

            // The tag carries the Domain, so onMemberClick and updateSelectionIndicators can
            // recover the member id from the clicked view.
            itemBinding.rootLayout.setTag(item);
            itemBinding.rootLayout.setOnClickListener(this::onMemberClick);

            binding.orgUnitContainer.addView(itemBinding.rootLayout);
            memberViews.add(itemBinding);

            // Load logo
            AvatarLoader2.getInstance().loadBadged(
                    itemBinding.orgUnitLogo,
                    item.getMemberId(),
                    false,
                    true
            );
        }
    }

    public final void onMemberClick(final View view) {
        // Views without a Domain tag are ignored, so the selection does not change.
        if (!(view.getTag() instanceof Domain)) {
            return;
        }

        final Domain memberItem = (Domain) view.getTag();
        selectedMemberId = memberItem.getMemberId();
        updateSelectionIndicators();
    }

    public final void updateSelectionIndicators() {
        // Each tagged row shows its checkmark only when its id equals selectedMemberId, so at most
        // the rows of that one member are marked.
        for (OrgUnitSelectionItemViewBinding itemBinding : memberViews) {
            if (itemBinding.rootLayout.getTag() instanceof Domain) {
                itemBinding.orgUnitCheckmark.setVisibility(
                        ((Domain) itemBinding.rootLayout.getTag()).getMemberId() == selectedMemberId ? View.VISIBLE : View.GONE
                );
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view references so nothing holds the destroyed hierarchy.
        binding = null;
        memberViews.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the view exists, so binding is non-null when loadMembers sets up the remember
        // toggle.
        loadMembers();
    }
}
