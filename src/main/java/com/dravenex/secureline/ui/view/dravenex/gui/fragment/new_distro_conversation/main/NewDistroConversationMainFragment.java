/*
 * Hosts the form for starting a distro conversation, which has a standard-contact slot, a group
 * slot and a subject field. All selections live in the hosting activity's group draft. The
 * fragment is a passive view: it forwards clicks and subject edits to a presenter and repaints
 * when the presenter calls its show methods. The presenter is created and started once per
 * fragment instance, told onViewReady on every view creation, and destroyed only in onDetach, so
 * it survives view recreation. check() returns isAdded, so the presenter skips view calls while
 * the fragment is not attached.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation.NewDistroConversationActivity;
import com.dravenex.sl2_valritor.R;

import app.navigation.IntentFactory;

import app.contacts9.ContactListAdapter;

import app.ui.binding.NewDistroConversationBinding;

import app.ui.fragment.BaseFragment;

public class NewDistroConversationMainFragment extends BaseFragment implements NewDistroConversationContract.ConversationView {

    public NewDistroConversationContract.Idle presenter;
    public NewDistroConversationBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = NewDistroConversationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher must be removed before binding is cleared, because it is reached through the
        // binding's subject field.
        binding.subject.removeTextChangedListener(subjectWatcher);
        binding = null;
    }

    @Override
    public void onDetach() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter outlives onDestroyView, so a recreated view reuses it; only the first view
        // creation builds it and registers it for events.
        if (presenter == null) {
            // The draft comes from the activity, so the selection state lives with the activity
            // rather than in this fragment.
            presenter = new NewDistroConversationPresenter(this, new ContactListAdapter(0), ((NewDistroConversationActivity)requireActivity()).getGroupDraft());
            presenter.start();
        }

        bindClickListeners();

        // The watcher is attached before onViewReady. The showSubject setText during the refresh
        // therefore also fires afterTextChanged and sends the draft subject back through
        // onSubjectChanged.
        binding.subject.addTextChangedListener(subjectWatcher);

        presenter.onViewReady();
    }

    public final TextWatcher subjectWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Nothing to do here
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //no op
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Sends the whole current text on every edit, not just the changed part.
            presenter.onSubjectChanged(s.toString());
        }
    };

    private void bindClickListeners() {
        binding.addStandardContactIcon.setOnClickListener(this::onContactClicked);
        binding.addDistroGroupIcon.setOnClickListener(this::onGroupClicked);
    }

    public final void onContactClicked(View view) {
        presenter.onContactButtonClicked();
    }

    public final void onGroupClicked(View view) {
        presenter.onGroupButtonClicked();
    }

    @Override
    public boolean check() {
        return isAdded();
    }

    @Override
    public void showContact(@NonNull String contact) {
        // Swaps to the remove icon because the presenter's contact-button handler clears an
        // assigned contact when one is set.
        binding.addStandardContactIcon.setImageResource(R.drawable.ic_baseline_remove_24);
        binding.addStandardContactText.setText(getString(R.string.contactsTwoDotsWithParam, contact));
        binding.addStandardContactIcon.setContentDescription(getString(R.string.unassignStandardContact));
    }

    @Override
    public void showPhoneNumber(@NonNull String text) {
        // Uses the same remove state as showContact, because a phone number also fills the contact
        // slot.
        binding.addStandardContactIcon.setImageResource(R.drawable.ic_baseline_remove_24);
        binding.addStandardContactText.setText(getString(R.string.phoneNumberTwoDotsWithParam, text));
    }

    @Override
    public void showAddContact() {
        binding.addStandardContactIcon.setImageResource(R.drawable.ic_baseline_add_white_24);
        binding.addStandardContactText.setText(R.string.addStandardContact);
        binding.addStandardContactIcon.setContentDescription(getString(R.string.addStandardContact));
    }

    @Override
    public void openContactPicker() {
        // The contact picker runs as a separate activity in SHARED_MESSAGE mode. Its choice
        // reaches the presenter through the event bus, not through an activity result.
        startActivity(IntentFactory.newNewConversationWithParamsIntent(requireActivity(), NewConversationActivity.Mode.SHARED_MESSAGE));
    }

    @Override
    public void showSubjectLength(int length, int maxLength) {
        // Both numbers fill the sharedConvSubjectLength format string.
        binding.subjectLength.setText(getString(R.string.sharedConvSubjectLength, length, maxLength));
    }

    @Override
    public void showSubject(@NonNull String text) {
        // Setting the text fires subjectWatcher, which reports the text to the presenter again.
        binding.subject.setText(text);
    }

    @Override
    public void showGroup(@NonNull String text) {
        binding.addDistroGroupIcon.setImageResource(R.drawable.ic_baseline_remove_24);
        binding.addDistroGroupText.setText(getString(R.string.groupTwoDotsWithParam, text));
        binding.addDistroGroupIcon.setContentDescription(getString(R.string.unassignSharedGroup));
    }

    @Override
    public void showAddGroup() {
        binding.addDistroGroupIcon.setImageResource(R.drawable.ic_baseline_add_white_24);
        binding.addDistroGroupText.setText(R.string.addSharedGroup);
        binding.addDistroGroupIcon.setContentDescription(getString(R.string.addSharedGroup));
    }

    @Override
    public void openGroupPicker() {
        NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        // The group picker is a destination in the same navigation host, reached by the
        // main-to-selectGroup action.
        navController.navigate(R.id.action_main_to_selectGroup);
    }

    @Override
    public void setLoading(boolean isReady) {
        // The name says loading, but the flag passed in is readiness: true enables the activity's
        // next button.
        NewDistroConversationActivity activity = (NewDistroConversationActivity) requireActivity();
        activity.setNextButtonEnabled(isReady);
    }

}
