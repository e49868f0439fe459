package app.contacts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.data2.ContactDao;
import app.data2.ConversationService;
import app.model3.Conversation;
import app.navigation.IntentFactory;
import app.ui.binding.ConversationListItemViewedBinding;
import na.ConversationType;

/**
 * The messages tab: the current member's conversations, the one with the newest message first. A
 * row shows the conversation's name, its last message, the time of that message and the unread
 * count, and opens the conversation when tapped. The toolbar's search text filters the rows by
 * name.
 */
public class ConversationListFragment extends BaseGroupFragment implements UiEventHandler {

    /** What the app posts when it has stored messages or read them: the rows are read again. */
    private static final String[] EVENTS = {"EVENT_NEW_MESSAGE_ARRIVED", "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER",
            "EVENT_MESSAGE_STATUS_UPDATED"};

    /** Set while the list is being read from the database, so reads never overlap. */
    public static volatile boolean syncing;
    /** A refresh asked for while a read was running: the list is read once more after it. */
    private boolean refreshAgain;
    /** Between onResume and onPause: the events refresh the list only then. */
    private boolean resumed;

    public final ConversationAdapter adapter = new ConversationAdapter();
    public final List<Conversation> conversations = new ArrayList<>();
    @NonNull
    public String filterText = "";

    /** A one-to-one conversation is titled by its contact; the others by their subject. */
    public static boolean isOneToOne(Conversation conversation) {
        return conversation.getType() == ConversationType.OneToOne.ordinal();
    }

    public static boolean isResultOk(int resultCode) {
        return resultCode == Activity.RESULT_OK;
    }

    /** Ends the current read, so the next refresh reads the list again. */
    public static void resetSync() {
        syncing = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        EventBus.getInstance().addListeners(EVENTS, this);
        refreshList();
    }

    @Override
    public void onPause() {
        resumed = false;
        EventBus.getInstance().removeListenersFor(EVENTS, this);
        super.onPause();
    }

    /** Events come on the poster's thread; the list is read again from the main thread. */
    @Override
    public void onUiEvent(String event, Object param) {
        ThreadManager.getInstance().postToMain(() -> {
            if (resumed) {
                refreshList();
            }
        });
    }

    /** Reads the member's conversations off the main thread and shows them. */
    @Override
    public void refreshList() {
        if (syncing) {
            refreshAgain = true;
            return;
        }
        syncing = true;
        final long memberId = PrefsStore.getSyncStateTime(requireContext());
        ThreadManager.getInstance().execute(() -> {
            ArrayList<Conversation> loaded = ConversationService.getInstance().getLastConversations(memberId, Integer.MAX_VALUE);
            for (Conversation conversation : loaded) {
                if (isOneToOne(conversation)) {
                    conversation.username = conversation.memberId != null
                            ? ContactDao.getInstance().getDisplayName(conversation.memberId)
                            : ContactDao.getInstance().getDisplayNameOrEmpty(conversation.standardContactId);
                }
            }
            ThreadManager.getInstance().postToMain(() -> {
                new SyncRunnable().run();
                conversations.clear();
                conversations.addAll(loaded);
                adapter.show(filterText);
                if (refreshAgain && resumed) {
                    refreshAgain = false;
                    refreshList();
                }
            });
        });
    }

    @Override
    public void onFilterTextChanged(@NonNull String text) {
        filterText = text;
        adapter.show(text);
    }

    @NonNull
    public final String titleOf(Conversation conversation) {
        String title = isOneToOne(conversation) ? conversation.getUsername() : conversation.getSubject();
        return title == null || title.isEmpty() ? getString(R.string.unknown) : title;
    }

    public final void open(Conversation conversation) {
        startActivity(IntentFactory.newConversationIntent(requireContext(), conversation.getConversationId(), true,
                PrefsStore.getSyncStateTime(requireContext())));
    }

    /** Shows the conversations whose title contains the filter text, ignoring case. */
    public final class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {
        public final List<Conversation> shown = new ArrayList<>();

        public final void show(@NonNull String filter) {
            String needle = filter.trim().toLowerCase(Locale.getDefault());
            shown.clear();
            for (Conversation conversation : conversations) {
                if (needle.isEmpty() || titleOf(conversation).toLowerCase(Locale.getDefault()).contains(needle)) {
                    shown.add(conversation);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConversationHolder(ConversationListItemViewedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ConversationHolder holder, int position) {
            holder.bind(shown.get(position));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }

    public final class ConversationHolder extends RecyclerView.ViewHolder {
        public final ConversationListItemViewedBinding binding;

        public ConversationHolder(ConversationListItemViewedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(Conversation conversation) {
            binding.conversationName.setText(titleOf(conversation));
            binding.lastMessageText.setText(conversation.getLastMessage());
            Long time = conversation.getLastMessageTime();
            binding.recentMessageDate.setText(time != null ? DateUtils.getRelativeTimeSpanString(time) : "");
            int unread = conversation.getUnreadMessagesCount();
            binding.unreadMessagesCount.setText(String.valueOf(unread));
            binding.unreadMessagesCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            binding.getRoot().setOnClickListener(v -> open(conversation));
        }
    }
}
