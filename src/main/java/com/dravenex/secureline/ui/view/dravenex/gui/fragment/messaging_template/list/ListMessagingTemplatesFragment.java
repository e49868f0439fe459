/*
 * Shows the user's messaging templates in a RecyclerView fed by LiveData from a fragment-scoped
 * ViewModel, with pull-to-refresh, an add button and per-item open and delete callbacks.
 * onViewCreated sets up the ViewModel, adapter, observers and listeners in that order. The
 * ViewModel is initialized and reloaded only on a fresh start, not after recreation. Deletion
 * chains two target dialogs through request codes. An action-picker result of DELETE_ACTION opens
 * a warning dialog, and that dialog's OK result hands the template id to the ViewModel's
 * loadTemplate.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.hilt.android.AndroidEntryPoint;

import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import messaging.MessagingTemplate;

import app.image.UiHelper;

import app.phone.ViewUtils;

import app.template.ActionPickerDialog;
import app.template.DeleteTemplateWarningDialog;

import app.messaging.template.HiltBaseFragment;
import app.messaging.template.MessagingTemplateAdapter;
import app.messaging.template.MessagingTemplateListViewModel;

import app.ui.binding.MessagingTemplatesListBinding;

@AndroidEntryPoint
public class ListMessagingTemplatesFragment extends HiltBaseFragment {

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that may run outside that
     * window must check it.
     */
    @Nullable
    public MessagingTemplatesListBinding binding;
    @Nullable
    public MessagingTemplateAdapter adapter;
    @NonNull
    public MessagingTemplateListViewModel viewModel;

    /**
     * Request codes handed to the target dialogs and matched again in onActivityResult to tell
     * their results apart.
     */
    public final int DELETE_TEMPLATE_INTENT_CODE = 1;
    public final int REFRESH_TEMPLATES_INTENT_CODE = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false so the inflated root is not attached to the container; the fragment manager
        // adds the returned view itself.
        binding = MessagingTemplatesListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy so the fragment, which can outlive its view, does not keep
        // destroyed views referenced.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyWindowInsetsFlags(binding.messagingTemplatesList, false);
        // Scoped to this fragment, so the same ViewModel instance is returned after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(MessagingTemplateListViewModel.class);
        setupRecyclerView();
        observeViewModel();
        bindClickListeners();
        setupSwipeRefresh();
        // After recreation the retained ViewModel already holds data, and LiveData redelivers the
        // latest value to the new observers, so init and reload run only on first creation.
        if (savedInstanceState == null) {
            viewModel.init();
            viewModel.reload();
        }
    }

    private void observeViewModel() {
        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a recreated view does not register duplicates.
        viewModel.getTemplates().observe(getViewLifecycleOwner(), this::showTemplates);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::showLoading);
    }

    public final void setupRecyclerView() {
        // Setup template list adapter
        adapter = new MessagingTemplateAdapter(this::openTemplateDetails, this::confirmDelete);
        binding.messagingTemplatesList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        binding.messagingTemplatesList.setAdapter(adapter);
        // Add divider decoration
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        divider.setDrawable(getContext().getDrawable(R.drawable.horizontal_divider));
        binding.messagingTemplatesList.addItemDecoration(divider);
    }

    public final void setupSwipeRefresh() {
        binding.swipeToRefresh.setColorSchemeResources(R.color.mainBlueColor);
        binding.swipeToRefresh.setOnRefreshListener(this::refreshTemplates);
    }

    private void bindClickListeners() {
        binding.backButton.setOnClickListener(this::onHelpClicked);
        binding.addButton.setOnClickListener(this::openNewTemplate);
    }

    public final void refreshTemplates() {
        viewModel.refresh();
    }

    public final void openNewTemplate(View view) {
        // Uses the same navigation action as openTemplateDetails but passes no argument bundle.
        navigateSafe(R.id.nav_host_fragment, R.id.listMessagingTemplatesFragment, R.id.action_listMessagingTemplatesFragment_to_messagingTemplateDetailsFragment);
    }

    public final void onHelpClicked(View view) {
        // Hides the keyboard first so it does not stay open over the previous screen after going
        // back.
        ViewUtils.hideKeyboard(requireActivity());
        requireActivity().onBackPressed();
    }

    public final void openTemplateDetails(@Nullable MessagingTemplate template) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TEMPLATE_DETAILS", template);
        navigateSafeWithArgs(R.id.nav_host_fragment, R.id.listMessagingTemplatesFragment, R.id.action_listMessagingTemplatesFragment_to_messagingTemplateDetailsFragment, bundle);
    }

    public final void confirmDelete(@Nullable MessagingTemplate template) {
        // Only templates whose creator id equals the current member id get the action picker; a
        // null template or one created by someone else is ignored with no feedback.
        if (template != null && template.getCreatedByMemberId() == template.getCurrentMemberId()) {
            UiHelper.showTargetDialog(this, ActionPickerDialog.TAG, ActionPickerDialog.newInstance(template.getTemplateId()), DELETE_TEMPLATE_INTENT_CODE);
        }
    }

    public final void showTemplates(@Nullable List<MessagingTemplate> templates) {
        if (adapter != null) {
            // A null list is submitted as an empty list, so the adapter clears its rows instead of
            // keeping stale ones.
            adapter.submitList(templates != null ? templates : new ArrayList<>());
            binding.noMessagingTemplatesContainer.setVisibility((templates == null || templates.isEmpty()) ? View.VISIBLE : View.GONE);
            // Gives accessibility services an "empty list" description when there is nothing to
            // show, and clears it otherwise.
            binding.messagingTemplatesList.setContentDescription((templates == null || templates.isEmpty()) ? getString(R.string.emptyList) : "");
            binding.loadingProgress.setVisibility(View.GONE);
        }
    }

    public final void showLoading(@Nullable Boolean isLoading) {
        if (binding == null) {
            return;
        }
        // Objects.equals treats a null loading value as false, so the refresh spinner stops.
        binding.swipeToRefresh.setRefreshing(Objects.equals(isLoading, true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from either dialog are ignored unless they come back with RESULT_OK and carry
        // extras.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            switch (requestCode) {
                case DELETE_TEMPLATE_INTENT_CODE:
                    // The action picker reports its choice under ACTION. Only DELETE_ACTION
                    // continues, passing the same template id on to the warning dialog.
                    String action = data.getExtras().getString("ACTION");
                    if ("DELETE_ACTION".equals(action)) {
                        UiHelper.showTargetDialog(this, DeleteTemplateWarningDialog.TAG, DeleteTemplateWarningDialog.newInstance(data.getExtras().getLong("MSG_TEMPLATE_ID")), REFRESH_TEMPLATES_INTENT_CODE);
                    }
                    break;
                case REFRESH_TEMPLATES_INTENT_CODE:
                    // The id is read from the extras under MSG_TEMPLATE_ID.
                    viewModel.loadTemplate(data.getExtras().getLong("MSG_TEMPLATE_ID"));
                    break;
            }
        }
    }

}
