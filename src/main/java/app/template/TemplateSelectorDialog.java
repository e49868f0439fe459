/*
 * Full-screen dialog that loads a member's message templates, lists them in a TemplateAdapter and
 * hands back the one the user picks. The member id and a send-as-new flag come from the arguments
 * in onAttach. onViewCreated builds the list, wires the buttons and swipe refresh, and starts the
 * first load from TemplateRepository. A swipe asks SyncManager to sync the member's templates and
 * reloads on success. A pick goes to a Listener host activity if there is one, otherwise to a
 * parent fragment result under REQUEST_KEY.
 */
package app.template;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.build.NetworkUtils;
import app.data2.TemplateRepository;
import app.notify.SyncManager;
import app.notify.SyncResult;
import app.phone.ViewUtils;
import app.ui.binding.MessagingTemplateSelectorDialogBinding;

import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import messaging.ApprovalStatus;
import messaging.MessagingTemplate;
import messaging.MessagingTemplateSelectable;
import messaging.MessagingTemplatesContent;

public class TemplateSelectorDialog extends DialogFragment {
    public static final String TAG = "k";

    public static final String ARG_MEMBER_ID = "CURRENT_MEMBER_ID_EXTRA";
    public static final String ARG_SEND_AS_NEW = "SEND_AS_NEW_MESSAGE_EXTRA";
    /**
     * Results under this key are either an empty bundle, meaning cancelled, or a bundle holding
     * SELECTED_TEMPLATE_RESULT, which getSelectedTemplate reads.
     */
    public static final String REQUEST_KEY = "MessagingTemplatesSelectorDialog_REQUEST_KEY";

    public long memberId;
    public boolean sendAsNew;
    public MessagingTemplateSelectorDialogBinding binding;
    public TemplateAdapter adapter;

    public static TemplateSelectorDialog newInstance(long memberId){
        TemplateSelectorDialog messagingTemplateSelectorDialog = new TemplateSelectorDialog();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_MEMBER_ID, memberId);
        arguments.putBoolean(ARG_SEND_AS_NEW, false);
        messagingTemplateSelectorDialog.setArguments(arguments);
        return messagingTemplateSelectorDialog;
    }

    public static TemplateSelectorDialog newInstanceAsNew(long memberId){
        TemplateSelectorDialog messagingTemplateSelectorDialog = new TemplateSelectorDialog();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_MEMBER_ID, memberId);
        // The only difference from newInstance is the send-as-new flag, which setupRecyclerView
        // uses to change the message and button text.
        arguments.putBoolean(ARG_SEND_AS_NEW, true);
        messagingTemplateSelectorDialog.setArguments(arguments);
        return messagingTemplateSelectorDialog;
    }

    private void onCancelClicked(View view) {
        // An empty bundle marks cancellation; getSelectedTemplate returns null for it because the
        // key is absent.
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, new Bundle());
        c2();
    }

    private void onSelectClicked(View view){
        MessagingTemplateSelectable selectedItem = adapter.getSelectedItem();
        // With nothing selected, a toast is shown and the dialog stays open.
        if(selectedItem==null){
            Toast.makeText(requireContext(), R.string.selectMessageTemplateToContinue, Toast.LENGTH_SHORT).show();
            return;
        }
        // A Listener host activity gets the item directly and no fragment result is posted;
        // otherwise the item goes out as a fragment result.
        if(requireActivity() instanceof Listener)
            ((Listener)requireActivity()).onTemplateSelected(selectedItem);
        else {
            Bundle result = new Bundle();
            // The key must match the one getSelectedTemplate reads.
            result.putSerializable("SELECTED_TEMPLATE_RESULT", selectedItem);
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        }
        c2();
    }

    private void configureWindow(){
        ViewGroup.LayoutParams params = q2().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        q2().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        // requestFeature must be called before the window's content is set; configureWindow runs
        // in onCreateView before the binding is inflated.
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
    }

    private void setupClickListeners(){
        binding.okButton.setOnClickListener((this::onSelectClicked));
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void readArguments(Bundle arguments){
        // Missing keys leave memberId at 0 and sendAsNew false.
        memberId = arguments.getLong(ARG_MEMBER_ID);
        sendAsNew = arguments.getBoolean(ARG_SEND_AS_NEW);
    }

    @Nullable
    public static MessagingTemplateSelectable getSelectedTemplate(@Nullable Bundle source){
        if(source==null)
            return null;
        // Returns null when the key is absent, as in the empty bundle posted on cancel.
        return (MessagingTemplateSelectable) source.getSerializable("SELECTED_TEMPLATE_RESULT");
    }

    private void setupRefresh(){
        binding.swipeToRefreshTemplates.setOnRefreshListener(this::requestRefresh);
    }

    public final void loadTemplates(){
        binding.loadingProgress.setVisibility(View.VISIBLE);
        // Rejected templates are left out of the request; the result is delivered to
        // showTemplates.
        TemplateRepository.getInstance().fetchTemplates(memberId, Arrays.asList(new ApprovalStatus[] {ApprovalStatus.Approved, ApprovalStatus.Generic, ApprovalStatus.PendingForApproval}),this::showTemplates);
    }

    public final void showTemplates(@Nullable List<MessagingTemplate> templates) {
        // binding is null after onDestroyView, so a load that finishes after the view is gone is
        // dropped.
        if(binding==null)
            return;
        binding.loadingProgress.setVisibility(View.GONE);
        // A null list is shown the same way as an empty one.
        if(templates==null)
            templates = new ArrayList<>();
        // Each template is wrapped by ItemMapper, and setItems resets the selection to none.
        adapter.setItems(templates.stream().map(new ItemMapper(0)).collect(Collectors.toList()));
        // An empty list shows the empty-state container and gives the list a spoken empty
        // description; otherwise both are cleared.
        if(templates.isEmpty()) {
            binding.noMessagingTemplatesContainer.setVisibility(View.VISIBLE);
            binding.messagingTemplatesList.setContentDescription(getString(R.string.emptyList));
        } else {
            binding.noMessagingTemplatesContainer.setVisibility(View.GONE);
            binding.messagingTemplatesList.setContentDescription("");
        }
    }

    public final void setupRecyclerView(){
        adapter = new TemplateAdapter();
        // A vertical list, not reversed.
        binding.messagingTemplatesList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.messagingTemplatesList.setAdapter(adapter);

        // In send-as-new mode the extra message is shown and the OK button is relabelled Send.
        if(sendAsNew){
            binding.message.setVisibility(View.VISIBLE);
            binding.okButton.setText(R.string.send);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling by back press or an outside touch posts the same empty result as the Cancel
        // button.
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        binding = MessagingTemplateSelectorDialogBinding.inflate(inflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that late load or sync callbacks see null and return early.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadTemplates, because showTemplates writes into it;
        // binding was already set in onCreateView.
        setupRecyclerView();
        setupClickListeners();
        setupRefresh();
        loadTemplates();
    }

    public final void handleLoadResult(SyncResult result, MessagingTemplatesContent content){
        if(binding==null)
            return;
        // The refresh spinner stops whatever the outcome.
        binding.swipeToRefreshTemplates.setRefreshing(false);
        // Success needs all three: a SUCCESS result, non-null content, and content reporting
        // success. Then the list is reloaded from the repository.
        if(result== SyncResult.SUCCESS && content!=null && content.isSuccess()){
            loadTemplates();
        } else {
            String message = content!=null ?content.getMessage(): null;
            // Falls back to the generic try-again text when the server content has no usable
            // message, meaning null or blank.
            if(message==null || message.isBlank())
                message = getString(R.string.errorOccurredTryAgain);
            ViewUtils.showMessage(this, message, Toast.LENGTH_SHORT);
        }
    }

    public final void requestRefresh(){
        // When offline, the spinner is stopped and a no-network message is shown, and no sync is
        // started.
        if(!NetworkUtils.instance.isOnline()){
            binding.swipeToRefreshTemplates.setRefreshing(false);
            ViewUtils.showMessageRes(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT);
            return;
        }
        // The sync outcome comes back through handleLoadResult.
        SyncManager.getInstance().syncMessagingTemplates(memberId, true, this::handleLoadResult);
    }

    /**
     * Implemented by a host activity that takes the picked template directly instead of through a
     * fragment result.
     */
    public interface Listener {
        void onTemplateSelected(@NonNull MessagingTemplateSelectable item);
    }
}
