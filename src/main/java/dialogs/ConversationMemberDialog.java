/*
 * A full-screen dialog fragment that adds one secure member as a contact. Its arguments hold
 * either a member id or a whole conversation. For a conversation, onAttach loads the participants
 * asynchronously, and onMembersLoaded picks the first secure participant whose id differs from the
 * local id read from PrefsStore. The done button sends an AddContactsRequest for that member
 * through ContactManager and then calls c2(), unless no member was found or there is no network.
 * The cancel button only calls c2().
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
import android.widget.Toast;

import app.build.PrefsStore;
import app.contact3.ContactInfo;
import app.data2.ConversationService;
import app.model3.Conversation;
import app.model3.Participant;
import app.notify.SyncResult;
import app.request.AddContactsRequest;
import app.ui.binding.AddSecureContactDialogBinding;
import app.util.ToastUtils;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.service.ContactManager;

public class ConversationMemberDialog extends BaseFragment {
    public static final String TAG = "w";
    public static final String CONVERSATION_ARGS = "conversation_args";
    public static final String MEMBER_ID_ARGS = "member_id_args";
    @Nullable
    public AddSecureContactDialogBinding binding;
    /**
     * Local id read in onAttach; isOtherSecureMember uses it to exclude the current user, and it
     * is also the owner of the add-contacts request.
     */
    public long organizationId = -1;
    /**
     * -1 means no member is known yet; onSubmitClick refuses to send a request while it holds this
     * value.
     */
    public long memberId = -1;

    private void onOkClick(View view) {
        c2();
    }

    /**
     * Because participants load asynchronously, a tap before onMembersLoaded runs still sees -1
     * and gets the memberNotFound toast. Only NO_INTERNET_CONNECTION keeps the dialog open; any
     * other sync result goes on to c2().
     */
    public final void onSubmitClick(View view) {
        if (memberId == -1) {
            ToastUtils.show(R.string.memberNotFound, Toast.LENGTH_SHORT);
            return;
        }
        AddContactsRequest request = new AddContactsRequest(organizationId);
        request.addMemberId(memberId);
        request.isHiddenFlag = false;
        SyncResult syncResult =
                ContactManager.getInstance().requestAllContacts(request);
        if (SyncResult.NO_INTERNET_CONNECTION.equals(syncResult)) {
            ToastUtils.show(R.string.noNetworkConnection, Toast.LENGTH_SHORT);
            return;
        }
        c2();
    }

    /**
     * The long is boxed into a Serializable Long; onAttach reads it back with getLong, which gives
     * -1 when the key is missing.
     */
    public static ConversationMemberDialog newInstanceForMember(long memberId) {
        ConversationMemberDialog dialog = new ConversationMemberDialog();
        Bundle args = new Bundle();
        args.putSerializable(MEMBER_ID_ARGS, memberId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Only the conversation is stored, so memberId starts at -1 and is filled in once the
     * participant lookup started by onAttach returns.
     */
    public static ConversationMemberDialog newInstance(Conversation conversation) {
        ConversationMemberDialog dialog = new ConversationMemberDialog();
        Bundle args = new Bundle();
        args.putSerializable(CONVERSATION_ARGS, conversation);
        dialog.setArguments(args);
        return dialog;
    }

    private void bindClickListeners() {
        // The binding exists only between onCreateView and onDestroyView, so no listeners are set
        // outside that window.
        if (binding == null) return;

        binding.cancelBtn.setOnClickListener(this::onOkClick);
        binding.doneBtn.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Runs from onCreateView before the layout is inflated, so the no-title feature and the window
     * attributes are set before any content is attached.
     */
    public void configureWindow() {
        WindowManager.LayoutParams layoutParams =
                q2().getWindow().getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        q2().getWindow().setAttributes(layoutParams);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        q2().setCancelable(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        organizationId = PrefsStore.getSyncStateTime(context);

        Bundle args = getArguments();
        if (null != args) {
            // With only a conversation argument this yields -1, which onMembersLoaded may later
            // replace.
            memberId = args.getLong(MEMBER_ID_ARGS, -1);
            Conversation conversation = (Conversation) args.getSerializable(CONVERSATION_ARGS);
            if (null != conversation) {
                ConversationService
                        .getInstance()
                        .getParticipantsAsync(conversation.getConversationId(), this::onMembersLoaded);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        binding = AddSecureContactDialogBinding.inflate(inflater, container, false);
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops the view references after the view is destroyed;
        // bindClickListeners checks for this null state.
        binding = null;
    }

    /**
     * Example: a Secure participant with id 42 while organizationId is 7 gives true; the same
     * participant with id 7 gives false, and any non-Secure type gives false.
     */
    public final boolean isOtherSecureMember(Participant member) {
        return member.getType() == ContactInfo.ContactSecurity.Secure.ordinal()
                && member.getMemberId() != organizationId;
    }

    /**
     * A null list leaves memberId unchanged. A non-null list with no match sets memberId to -1,
     * replacing any value read from the arguments.
     */
    public final void onMembersLoaded(List<Participant> members) {
        if (members == null) {
            return;
        }

        Long newMemberId = members.stream()
                .filter(this::isOtherSecureMember)
                .map(Participant::getMemberId)
                .findFirst()
                .orElse(null);
        memberId = newMemberId == null ? -1 : newMemberId;
    }
}
