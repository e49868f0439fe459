/*
 * Shows one messaging template for viewing, editing, creating or deleting, and passes user actions
 * to MessagingTemplateDetailsViewModel. onViewCreated wires a character counter, LiveData
 * observers and click listeners, then hands the template from the arguments to the ViewModel, but
 * only on first creation. The ViewModel answers through LiveData: the template fills the fields, a
 * ViewState enables or hides controls, and one-shot events show snackbars or dismiss the keyboard.
 * Deletion goes through a warning dialog whose result comes back in onActivityResult before the
 * ViewModel deletes. The binding exists only between onCreateView and onDestroyView, and the code
 * that uses it relies on running inside that window.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.image.ConsumableEvent;
import app.image.UiHelper;
import app.phone.ViewUtils;
import app.template.DeleteTemplateWarningDialog;
import app.ui.binding.FragmentMessagingTemplateDetailsBinding;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.snackbar.Snackbar;

import dagger.hilt.android.AndroidEntryPoint;

import hilt.generated.HiltFragment;

import messaging.ApprovalStatus;
import messaging.MessagingTemplate;

@AndroidEntryPoint
public class MessagingTemplateDetailsFragment extends HiltFragment {

    /**
     * Argument key under which callers put a Serializable MessagingTemplate; with no value here,
     * the screen treats the template as a new one being added.
     */
    public static final String ARG_TEMPLATE_DETAILS = "TEMPLATE_DETAILS";
    /**
     * Request code given to the delete warning dialog and matched again in onActivityResult.
     */
    public final int requestCode = 3;
    /**
     * Read from a resource in setupCharacterCounter and used by textWatcher to compute the
     * remaining count; it is 0 until then.
     */
    public int maxCharacters;
    @Nullable
    public FragmentMessagingTemplateDetailsBinding binding;
    @NonNull
    public MessagingTemplateDetailsViewModel viewModel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Deletion runs only when the dialog reports RESULT_OK with a non-null intent that carries
        // extras and the request code matches the dialog's; a cancel or any other result does
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getExtras() != null) {
                if (requestCode == this.requestCode) {
                    viewModel.deleteTemplate();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentMessagingTemplateDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the view hierarchy be released while the fragment object lives
        // on; nothing may use the binding after this.
        this.binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is already set by onCreateView, and the ViewModel must exist before
        // observeViewModel and bindClickListeners use it.
        applyWindowInsetsFlags(binding.scrollView, true);
        this.viewModel = new ViewModelProvider(this).get(MessagingTemplateDetailsViewModel.class);
        setupCharacterCounter();
        observeViewModel();
        bindClickListeners();
        // After recreation the ViewModel from ViewModelProvider still holds its template and
        // state, so setTemplate is not called again with the arguments.
        if (savedInstanceState == null) {
            MessagingTemplate template = null;
            if (getArguments() != null) {
                template = (MessagingTemplate) getArguments().getSerializable(ARG_TEMPLATE_DETAILS);
            }
            viewModel.setTemplate(template);
        }
    }

    public final void observeViewModel() {
        // Each observer is tied to the view lifecycle owner, so no callbacks arrive after the
        // view, and with it the binding, is gone.
        viewModel.getTemplateLiveData().observe(getViewLifecycleOwner(), this::bindTemplate);
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), this::applyViewState);
        viewModel.getMessageLiveData().observe(getViewLifecycleOwner(), this::handleMessage);
        viewModel.getMessageResLiveData().observe(getViewLifecycleOwner(), this::handleMessageResource);
        viewModel.getCloseLiveData().observe(getViewLifecycleOwner(), this::handleCloseEvent);
    }

    private void bindClickListeners() {
        // Hides the keyboard first so it does not stay on screen after going back.
        binding.backButton.setOnClickListener(v -> {
            dismissKeyboard(v);
            requireActivity().onBackPressed();
        });
        binding.acceptButton.setOnClickListener(this::saveTemplate);
        // The delete button only opens the warning dialog; the deletion waits for
        // onActivityResult.
        binding.deleteButton.setOnClickListener(this::openPlaceholderPicker);
    }

    public final void openPlaceholderPicker(View view) {
        // Shows the dialog with this fragment as target and requestCode, so the dialog's result is
        // delivered to onActivityResult.
        UiHelper.showTargetDialog(this, DeleteTemplateWarningDialog.TAG, DeleteTemplateWarningDialog.newInstance(0L), requestCode);
    }

    public final void saveTemplate(View view) {
        // Builds a fresh template holding only the urgent flag and the raw body; the ViewModel
        // decides whether this is a create or an update, and does the trimming.
        MessagingTemplate template = new MessagingTemplate();
        template.urgent = binding.urgentToggle.isChecked();
        template.body = binding.input.getText().toString();
        viewModel.saveTemplate(template);
    }

    public final void dismissKeyboard(View view) {
        ViewUtils.dismissKeyboard(requireActivity());
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text changes can arrive after onDestroyView has cleared the binding, so they are
            // ignored then.
            if (binding == null) {
                return;
            }
            String text = s.toString();
            // remaining serves as both the plural quantity and the first format argument; for
            // example, a limit of 200 with 35 characters typed gives 165.
            int remaining = maxCharacters - text.length();
            binding.charactersLeft.setText(getResources().getQuantityString(R.plurals.personalSignatureCharactersLeft, remaining, remaining, maxCharacters));
        }
    };

    public final void setupCharacterCounter() {
        binding.input.addTextChangedListener(textWatcher);
        maxCharacters = getResources().getInteger(R.integer.messagingTemplateBodyMaxCharacters);
        // Shows the full allowance before any typing, since textWatcher only updates after the
        // text changes.
        binding.charactersLeft.setText(getResources().getQuantityString(R.plurals.personalSignatureCharactersLeft, maxCharacters, maxCharacters, maxCharacters));
    }

    public final void bindTemplate(@Nullable MessagingTemplate template) {
        if (template != null) {
            binding.input.setText(template.getBody());
            // Puts the cursor after the last character so editing continues at the end.
            binding.input.setSelection(template.getBody().length());
            binding.urgentToggle.setChecked(template.isUrgent());
            binding.statusIcon.setImageResource(getStatusIcon(template.getStatus()));
            binding.statusLabel.setText(getStatusLabel(template.getStatus()));

            // A member other than the creator gets the plain title, and the ViewModel disables
            // that member's controls; a null template means a new one, shown with the Generic
            // status.
            if (template.getCurrentMemberId() != template.getCreatedByMemberId()) {
                binding.title.setText(R.string.messagingTemplate);
            } else {
                binding.title.setText(R.string.updateMessagingTemplate);
            }
        } else {
            binding.title.setText(R.string.addMessagingTemplate);
            binding.statusIcon.setImageResource(getStatusIcon(ApprovalStatus.Generic));
            binding.statusLabel.setText(getStatusLabel(ApprovalStatus.Generic));
        }
    }

    public final void applyViewState(@Nullable MessagingTemplateDetailsViewModel.ViewState state) {
        if (state == null) {
            return;
        }
        binding.input.setEnabled(state.bodyEnabled);
        binding.urgentToggle.setEnabled(state.checkboxEnabled);
        // INVISIBLE rather than GONE keeps each control's space in the layout, so the buttons and
        // the progress bar toggle without shifting other views.
        binding.acceptButton.setVisibility(state.saveVisible ? View.VISIBLE : View.INVISIBLE);
        binding.progressBar.setVisibility(state.progressVisible ? View.VISIBLE : View.INVISIBLE);
        binding.deleteButton.setVisibility(state.deleteVisible ? View.VISIBLE : View.INVISIBLE);
        binding.deleteButton.setEnabled(state.deleteEnabled);
    }

    public final void showSnackbar(@Nullable String message) {
        if (message == null) {
            return;
        }
        Snackbar.make(binding.rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    public final void handleCloseEvent(@Nullable ConsumableEvent<Boolean> booleanConsumableEvent) {
        // Whether anything is left to handle depends on consume(); a null result, or a null event,
        // ends the call.
        Boolean close = booleanConsumableEvent != null ? booleanConsumableEvent.consume() : null;
        if (close == null) {
            return;
        }
        // Only true dismisses the keyboard; false is ignored.
        if (close) {
            dismissKeyboard(null);
        }
    }

    public final void handleMessage(@Nullable ConsumableEvent<String> event) {
        String message = event != null ? event.consume() : null;
        if (message == null) {
            return;
        }
        showSnackbar(message);
    }

    /**
     * Works like handleMessage but turns a string resource id into text before showing it.
     */
    public final void handleMessageResource(@StringRes @Nullable ConsumableEvent<Integer> event) {
        Integer res = event != null ? event.consume() : null;
        if (res == null) {
            return;
        }
        showSnackbar(getString(res));
    }

    @DrawableRes
    public final int getStatusIcon(@NonNull ApprovalStatus status) {
        // Generic, and any status without its own case, gets the person outline icon.
        switch (status) {
            case PendingForApproval:
                return R.drawable.outline_pending_actions_24;
            case Approved:
                return R.drawable.outline_verified_24;
            case Rejected:
                return R.drawable.ic_baseline_block_24;
            case Generic:
            default:
                return R.drawable.round_person_outline_24;
        }
    }

    @StringRes
    public final int getStatusLabel(@NonNull ApprovalStatus status) {
        // Follows getStatusIcon: each status gets its own label, and Generic or any other value
        // falls back to the generic label.
        switch (status) {
            case PendingForApproval:
                return R.string.pendingForApproval;
            case Approved:
                return R.string.approved;
            case Rejected:
                return R.string.rejected;
            case Generic:
            default:
                return R.string.generic;
        }
    }
}
