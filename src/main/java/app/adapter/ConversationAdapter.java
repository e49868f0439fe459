/*
 * Backs a RecyclerView of conversations with two lists: sourceItems holds every conversation, and
 * visibleItems holds what is shown after the lowercased text filter and the FilterMode are
 * applied. Most changes run as tasks on the single-thread backgroundExecutor. Each task builds a
 * new list and calls submitList, which posts to the main handler. There the new list is diffed
 * against visibleItems with DiffUtil, swapped in by commitItems, and reported to the listener.
 * Selection mode marks rows through setTaggedToRemove and tracks them in selectedItems, while
 * clicks come back through view tags set in bindViewHolder. release() must be called when the list
 * goes away, because every posted UI step checks the active flag it clears.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import na.ConversationStatus;
import na.ConversationType;
import app.contacts.ImageSize;
import app.contacts.NameFormat;
import app.conversation.ConversationChannel;
import app.image.TimeFormatter;
import app.image.UiHelper;
import app.log.LogHelper;
import app.model3.Conversation;
import app.model4.MemberPresence;
import app.theme.ThemeUtils;
import avatar.AvatarLoader2;

public class ConversationAdapter
        extends DiffListAdapter<Conversation, ConversationAdapter.ConversationViewHolder>
        implements ContactListListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Chosen by getItemViewType: a conversation with an unread count above zero gets the
     * not-viewed layout, so a row's type changes once its messages are read.
     */
    public static final int VIEW_TYPE_NOT_VIEWED = 0;
    public static final int VIEW_TYPE_VIEWED = 1;

    /**
     * A single thread runs queued tasks one at a time in submission order, so a filter change
     * queued after setItems always sees the source list that setItems stored.
     */
    public final ExecutorService backgroundExecutor;
    /**
     * Bound to the main looper; every diff commit, notify call and listener callback from
     * background work is posted through it, and release() drops whatever is still queued.
     */
    public final Handler mainHandler;
    public ConversationListener listener;
    /**
     * The list the RecyclerView reads for counts, view types and binding; commitItems replaces it
     * with a new list rather than editing it in place.
     */
    public ArrayList<Conversation> visibleItems;
    /**
     * Unfiltered list that filters are reapplied to; it keeps the conversations a text or mode
     * filter hides from visibleItems.
     */
    public ArrayList<Conversation> sourceItems;
    public ArrayList<Conversation> selectedItems;
    public boolean selectionMode;
    /**
     * Stored lowercased by onAccessibilityAnnounce; an empty string means no text filter, which
     * TextUtils.isEmpty checks before removeNonMatching runs.
     */
    public String filterText;
    public FilterMode filterMode;
    public long currentUserId;
    public NameFormat sortOrder;
    /**
     * Cleared by release(); every runnable posted to mainHandler returns early once it is false,
     * so late background results never touch a released adapter.
     */
    public boolean active;

    /**
     * This and the labels below are read from resources once in the constructor and are joined
     * into row text and content descriptions during binding.
     */
    @NonNull
    public String unknownContactName = "";
    @NonNull
    public String unknownUserName = "";
    @NonNull
    public String secureLabel = "";
    @NonNull
    public String standardLabel = "";
    @NonNull
    public String oneToOneLabel = "";
    @NonNull
    public String groupLabel = "";
    @NonNull
    public String dispatchLabel = "";
    @NonNull
    public String broadcastLabel = "";
    @NonNull
    public String conferenceLabel = "";
    @NonNull
    public String conversationLabel = "";
    @NonNull
    public String withLabel = "";
    @NonNull
    public String typeLabel = "";
    @NonNull
    public String lastMessageLabel = "";
    @NonNull
    public String newMessagesLabel = "";
    @NonNull
    public String selectLabel = "";
    @NonNull
    public String avatarOfLabel = "";

    /**
     * Reads the name order and all labels once, so binding a row never looks up strings; the list
     * starts empty, unfiltered, in FilterMode.ALL and outside selection mode.
     */
    public ConversationAdapter(Context context, ConversationListener listener, long currentUserId) {
        super(0);
        this.backgroundExecutor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.filterText = "";
        this.filterMode = FilterMode.ALL;
        this.visibleItems = new ArrayList<>();
        this.sourceItems = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
        this.selectionMode = false;
        this.sortOrder = NameFormat.fromContext(context);
        this.currentUserId = currentUserId;
        this.active = true;

        this.unknownContactName = context.getString(R.string.chatUnknownContactName);
        this.unknownUserName = context.getString(R.string.chatUnknownUserName);
        this.secureLabel = context.getString(R.string.secure);
        this.standardLabel = context.getString(R.string.standard);
        this.oneToOneLabel = context.getString(R.string.oneToOne);
        this.groupLabel = context.getString(R.string.group);
        this.dispatchLabel = context.getString(R.string.dispatch);
        this.broadcastLabel = context.getString(R.string.broadcast);
        this.conferenceLabel = context.getString(R.string.conference);
        this.conversationLabel = context.getString(R.string.conversation);
        this.withLabel = context.getString(R.string.with);
        this.typeLabel = context.getString(R.string.type);
        this.lastMessageLabel = context.getString(R.string.lastMessage);
        this.newMessagesLabel = context.getString(R.string.newMessages);
        this.selectLabel = context.getString(R.string.select);
        this.avatarOfLabel = context.getString(R.string.avatarOf);
    }

    /**
     * Follows visibleItems only, so the count changes only when commitItems swaps the list or
     * clearAll empties it.
     */
    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * The two view types map to two layouts; any value other than VIEW_TYPE_NOT_VIEWED falls to
     * the viewed layout.
     */
    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == VIEW_TYPE_NOT_VIEWED) {
            view = inflater.inflate(R.layout.conversation_list_item_not_viewed, parent, false);
        } else {
            view = inflater.inflate(R.layout.conversation_list_item_viewed, parent, false);
        }
        return new ConversationViewHolder(view);
    }

    /**
     * Runs on the executor: lowercases the filter with the default locale and keeps source items
     * whose display name contains it. For example, "Ann" becomes "ann" and matches "Joanna". The
     * result then passes through filterByMode and is submitted with the move callback on. An empty
     * filter matches every name.
     */
    @Override
    @MainThread
    public void onAccessibilityAnnounce(Context context, String filter) {
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> {
            this.filterText = filter.toLowerCase(Locale.getDefault());
            ArrayList<Conversation> filteredSource = new ArrayList<>();
            for (Conversation item : sourceItems) {
                String name = getDisplayName(item);
                if (name != null && name.toLowerCase(Locale.getDefault()).contains(filterText)) {
                    filteredSource.add(item);
                }
            }
            submitList(filterByMode(filteredSource), true);
        });
    }

    /**
     * Position indexes visibleItems, the same list getItemCount and getItemViewType read.
     */
    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        Conversation conversation = visibleItems.get(position);
        bindViewHolder(holder, conversation);
    }

    /**
     * Example: an unread count of 2 gives VIEW_TYPE_NOT_VIEWED (0), and a count of 0 gives
     * VIEW_TYPE_VIEWED (1).
     */
    @Override
    public int getItemViewType(int position) {
        Conversation conversation = visibleItems.get(position);
        if (conversation.getUnreadMessagesCount() > 0) return VIEW_TYPE_NOT_VIEWED;
        return VIEW_TYPE_VIEWED;
    }

    /**
     * Finds the first visible row with the given id on the executor, then posts notifyItemChanged
     * for that index. The index is captured when the search runs, and the rebind happens later on
     * the main thread. If no row has the id, nothing is posted.
     */
    public void refreshConversation(long conversationId) {
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> {
            for (int i = 0; i < visibleItems.size(); i++) {
                if (visibleItems.get(i).getConversationId() == conversationId) {
                    final int index = i;
                    mainHandler.post(() -> {
                        if (!active) return;
                        notifyItemChanged(index);
                    });
                    return;
                }
            }
        });
    }

    /**
     * Queued behind earlier list tasks, so presence changes are compared against the source list
     * those tasks left.
     */
    public void updateMemberPresences(List<MemberPresence> memberPresences) {
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> applyMemberUpdatesOnUi(memberPresences));
    }

    /**
     * Runs on the executor despite its name. Only secure one-to-one items with a member id are
     * checked, each against the first presence with the same member id. A changed status is
     * written into a copy of the Conversation, so the old entry in visibleItems keeps its state
     * and the diff's hasSameState sees the difference. Editing the shared object in place would
     * make old and new rows compare as equal.
     */
    private void applyMemberUpdatesOnUi(List<MemberPresence> memberPresences) {
        ArrayList<Pair<Integer, Conversation>> changes = new ArrayList<>();
        MemberPresence matchedPresence;
        int matchedPresenceSize = 0;
        for (int i = 0; i < sourceItems.size(); i++) {
            Conversation item = sourceItems.get(i);
            if (item.getIsSecure() && item.getType() == ConversationType.OneToOne.ordinal()) {
                matchedPresence = null;
                for (MemberPresence memberPresence : memberPresences) {
                    if (item.getMemberId() == null
                            || memberPresence.getMemberId() != item.getMemberId().longValue()) {
                        continue;
                    }
                    matchedPresence = memberPresence;
                    matchedPresenceSize++;
                    break;
                }
                // A stored status of null is never replaced here; only a known status that differs
                // from the presence's ordinal produces a change.
                if (matchedPresence != null &&
                        item.getPresenceStatus() != null &&
                        matchedPresence.getStatus().ordinal() != item.getPresenceStatus()) {
                    Conversation item1 = new Conversation(item);
                    changes.add(new Pair<>(i, item1));
                    item1.setPresenceStatus(matchedPresence.getStatus().ordinal());
                }
            }
            // stop once every given presence has been matched
            if (matchedPresenceSize >= memberPresences.size()) {
                break;
            }
        }
        // The copy is replaced at the same index in sourceItems. In the visible copy it is found
        // through indexOf, which relies on Conversation.equals treating the copy as equal to the
        // original. A conversation hidden by a filter updates only sourceItems.
        ArrayList<Conversation> visibleItems = new ArrayList<>(this.visibleItems);
        boolean needsCommit = false;
        for (Pair<Integer, Conversation> change : changes) {
            this.sourceItems.remove((int) change.first);
            this.sourceItems.add((int) change.first, change.second);
            int position = visibleItems.indexOf(change.second);
            if (position == -1) continue;
            visibleItems.remove(position);
            visibleItems.add(position, change.second);
            needsCommit = true;
        }
        // Submits only when a shown row changed, without the move callback, since positions stay
        // the same.
        if (needsCommit) {
            submitItems(visibleItems);
        }
    }

    @Override
    public void onItemUpdated(Object item) {
        final Conversation conversation = (Conversation) item;
    }

    /**
     * Queued so that addItems appends after any pending set or filter task has produced its list.
     */
    @Override
    public void onItemsAdded(List items) {
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> addItems(items));
    }

    @Override
    public void onItemsReplaced(List items) {
    }

    @Override
    public void onItemsRemoved(List items) {
    }

    /**
     * Queues setSelectionMode, so the clearing and the full refresh follow any list task already
     * waiting.
     */
    @MainThread
    public void setSelectionModeAsync(boolean selectionMode) {
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> setSelectionMode(selectionMode));
    }

    /**
     * Two tasks are queued in order: setSelectionMode first clears every tag and the selection,
     * and then this conversation is tagged. Because the executor runs them in order, the mark is
     * not wiped by the clear. The row is rebound only if the conversation is currently visible,
     * and sourceItems is tagged too.
     */
    @MainThread
    public void markSelectedAsync(boolean selectionMode, Conversation conversation) {
        setSelectionModeAsync(selectionMode);
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> {
            int indexForVisible = visibleItems.indexOf(conversation);
            if (indexForVisible != -1) {
                visibleItems.get(indexForVisible).setTaggedToRemove(true);
                selectedItems.add(visibleItems.get(indexForVisible));
                mainHandler.post(() -> {
                    if (!active) return;
                    notifyItemChanged(indexForVisible);
                });
            }

            int indexForSource = sourceItems.indexOf(conversation);
            if (indexForSource != -1) {
                sourceItems.get(indexForSource).setTaggedToRemove(true);
            }
        });
    }

    /**
     * Calls setSelectionMode directly on the caller's thread instead of queuing it.
     */
    public final void applySelectionMode(boolean selectionMode) {
        setSelectionMode(selectionMode);
    }

    /**
     * Resets selection: empties selectedItems and untags every source item. It then posts a full
     * refresh, since every row shows or hides its check box when the mode changes.
     */
    @Keep
    @SuppressLint("NotifyDataSetChanged")
    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.selectedItems.clear();
        for (Conversation item : sourceItems) {
            item.setTaggedToRemove(false);
        }
        mainHandler.post(() -> {
            if (!active) return;
            notifyDataSetChanged();
        });
    }

    /**
     * Only in selection mode: clears all tags, then when selecting, tags every visible row and
     * makes selectedItems exactly those rows. Rows hidden by a filter are never selected, which
     * matches areAllSelected comparing against visibleItems. The refresh is posted whether or not
     * selection mode is on.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAllSelectedAsync(boolean areAllSelected) {
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> {
            if (selectionMode) {
                for (Conversation item : sourceItems) {
                    item.setTaggedToRemove(false);
                }
                ArrayList<Conversation> updatedItems = new ArrayList<>();
                for (Conversation item : visibleItems) {
                    item.setTaggedToRemove(false);
                    if (areAllSelected) {
                        item.setTaggedToRemove(true);
                        updatedItems.add(item);
                    }
                }
                selectedItems.clear();
                if (areAllSelected) {
                    selectedItems.addAll(updatedItems);
                }
            }
            mainHandler.post(() -> {
                if (!active) return;
                notifyDataSetChanged();
            });
        });
    }

    /**
     * Returns the list the adapter itself edits, so changes made by the caller change the
     * selection.
     */
    public ArrayList<Conversation> getSelectedItems() {
        return selectedItems;
    }

    public void onConversationSelected(Conversation conversation) {
    }

    /**
     * Compares sizes only. Example: 3 visible and 3 selected gives true, and 0 visible gives false
     * even with nothing selected.
     */
    public boolean areAllSelected() {
        return visibleItems != null &&
                selectedItems != null &&
                visibleItems.size() == selectedItems.size() &&
                visibleItems.size() != 0;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Replaces the source list with the given conversations, then narrows the caller's own list by
     * text and mode; sourceItems was already filled, so it keeps everything. The move callback
     * fires when the new top item was lower or absent before. Example: [A,B] to [B,A] finds B at
     * 1, so true; [A,B] to [A,C] finds A at 0, so false; an empty result gives false.
     */
    public synchronized void setItems(ArrayList<Conversation> conversations) {
        if (conversations == null) return;
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> {
            sourceItems.clear();
            sourceItems.addAll(conversations);
            if (!TextUtils.isEmpty(filterText)) {
                removeNonMatching(conversations);
            }
            ArrayList<Conversation> filtered = filterByMode(conversations);
            ArrayList<Conversation> previousItems = new ArrayList<>(visibleItems);
            boolean shouldNotifyItemMoved = !filtered.isEmpty()
                    && (previousItems.indexOf(filtered.get(0)) > 0
                    || previousItems.indexOf(filtered.get(0)) == -1);
            submitList(filtered, shouldNotifyItemMoved);
        });
    }

    /**
     * Stores the mode and rebuilds the shown list from a copy of the full source, so switching
     * back to ALL restores rows an earlier mode hid.
     */
    public void setFilterMode(Context context, FilterMode mode) {
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> {
            this.filterMode = mode;
            // The mode is applied to the full source list, narrowed first by any text filter.
            ArrayList<Conversation> source = new ArrayList<>(sourceItems);
            if (!TextUtils.isEmpty(filterText)) {
                removeNonMatching(source);
            }
            ArrayList<Conversation> filtered = filterByMode(source);
            submitList(filtered, true);
            // Posted after submitList's own post on the same handler, so it runs after the diff
            // has been committed and areAllSelected counts the new visibleItems.
            if (selectionMode) {
                mainHandler.post(() -> {
                    if (!active) return;
                    listener.onSelectionChanged(areAllSelected());
                });
            }
        });
    }

    /**
     * Queued so the update is applied after earlier list tasks on the executor.
     */
    public void updateItem(Conversation updated) {
        if (backgroundExecutor.isShutdown()) return;
        backgroundExecutor.execute(() -> applyItemUpdate(updated));
    }

    /**
     * A conversation already shown is replaced at its index and submitted. If it changed state, is
     * not first, the list has more than one row, and it is newer than the current top, it is moved
     * to the top in a second submission with the move callback. hasSameState compares it with the
     * old entry before replacement. A conversation not shown is inserted at the top only if
     * matchesFilter accepts it under the current mode.
     */
    public final void applyItemUpdate(Conversation updated) {
        ArrayList<Conversation> currentList = new ArrayList<>(visibleItems);
        if (currentList.contains(updated)) {
            int index = currentList.indexOf(updated);
            boolean hasSameState = updated.hasSameState(currentList.get(index));
            currentList.remove(index);
            currentList.add(index, updated);
            submitItems(currentList);
            // Both submissions are posted in order, so the second diff starts from the list the
            // first one committed, and the row first rebinds and then moves.
            if (index != 0 && !hasSameState && currentList.size() > 1
                    && updated.isNewerThan(currentList.get(0))) {
                currentList.remove(index);
                currentList.add(0, updated);
                submitList(currentList, true);
            }
        } else if (matchesFilter(updated)) {
            currentList.add(0, updated);
            submitList(currentList, true);
        }
        // The source list is updated in step: replaced at its index when equals finds the
        // conversation, otherwise inserted at the front.
        if (sourceItems.contains(updated)) {
            int indexForSource = sourceItems.indexOf(updated);
            sourceItems.remove(indexForSource);
            sourceItems.add(indexForSource, updated);
        } else {
            sourceItems.add(0, updated);
        }
    }

    /**
     * Runs on the caller's thread without the executor or a diff. It empties both lists and
     * refreshes at once, so it must be called on the main thread, where RecyclerView expects
     * notify calls.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearAll() {
        visibleItems.clear();
        sourceItems.clear();
        notifyDataSetChanged();
    }

    /**
     * New conversations go to the end of sourceItems. Only the ones that pass the text and mode
     * filters are appended after the current visible rows and submitted without the move callback.
     */
    public final void addItems(List<Conversation> items) {
        sourceItems.addAll(items);
        ArrayList<Conversation> added = new ArrayList<>(items);
        if (!TextUtils.isEmpty(filterText)) {
            removeNonMatching(added);
        }
        ArrayList<Conversation> combined = new ArrayList<>(visibleItems);
        combined.addAll(filterByMode(added));
        submitItems(combined);
    }

    /**
     * Same as submitList with the move callback off, for changes that keep the top row in place.
     */
    @Keep
    public final void submitItems(List<Conversation> newItems) {
        submitList(newItems, false);
    }

    /**
     * Copies newItems first, so changes the caller makes after returning do not reach the posted
     * list. On the main thread it diffs with move detection, commits, reports count, mode and
     * filter to the listener, and calls onDiffApplied only when asked.
     */
    @Keep
    public final void submitList(List<Conversation> newItems, boolean shouldNotifyItemMoved) {
        List<Conversation> items = new ArrayList<>(newItems);
        mainHandler.post(() -> {
            if (!active) return;
            // The diff is taken against the list shown when this runs, so submissions queued
            // back to back each start from the result of the one before.
            List<Conversation> oldItems = new ArrayList<>(visibleItems);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new ConversationDiffCallback(oldItems, items),
                    true
            );
            dispatchDiff(items, diffResult);
            listener.onListStateChanged(getItemCount(), filterMode, filterText);
            if (shouldNotifyItemMoved) {
                listener.onDiffApplied();
            }
        });
    }

    /**
     * Removes items in place from the given list; filterText is already lowercased, so only the
     * name is lowercased here. Example: filter "bo" removes "Alice" and keeps "Bob".
     */
    @Keep
    public final void removeNonMatching(ArrayList<Conversation> list) {
        Iterator<Conversation> it = list.iterator();
        while (it.hasNext()) {
            Conversation item = it.next();
            String name = getDisplayName(item);
            if (name != null && !name.toLowerCase(Locale.getDefault()).contains(filterText)) {
                it.remove();
            }
        }
    }

    /**
     * Holds the adapter's monitor, the same one setItems and getItemsCopy take, so getItemsCopy
     * never copies while this swap runs.
     */
    public final synchronized void dispatchDiff(List<Conversation> items, DiffUtil.DiffResult diffResult) {
        commitItems(items, diffResult);
    }

    /**
     * Single-item form of filterByMode, used when one conversation is inserted; both must keep the
     * same rules, where URGENT also needs unread messages.
     */
    public final boolean matchesFilter(@NonNull Conversation item) {
        return switch (filterMode) {
            case UNREAD -> item.getUnreadMessagesCount() > 0;
            case URGENT -> item.isUrgent() && item.getUnreadMessagesCount() > 0;
            default -> true;
        };
    }

    /**
     * For ALL the argument list itself is returned; UNREAD and URGENT build a new list. Example:
     * in URGENT an urgent conversation with 0 unread is dropped.
     */
    public final ArrayList<Conversation> filterByMode(@NonNull ArrayList<Conversation> list) {
        return switch (filterMode) {
            case UNREAD -> list.stream()
                    .filter((item) -> item.getUnreadMessagesCount() > 0)
                    .collect(Collectors.toCollection(ArrayList::new));
            case URGENT -> list.stream()
                    .filter((item) -> item.isUrgent() && item.getUnreadMessagesCount() > 0)
                    .collect(Collectors.toCollection(ArrayList::new));
            default -> list;
        };
    }

    /**
     * Non-one-to-one conversations use their subject, or unknownContactName when it is null.
     * One-to-one conversations use a username in the order sortOrder selects, but a standard
     * conversation whose contact id is -1 uses its subject. An empty or null result becomes
     * unknownUserName.
     */
    @Nullable
    public final String getDisplayName(Conversation conversation) {
        String name;
        if (conversation.getConversationType() != ConversationType.OneToOne) {
            if (conversation.getSubject() == null) {
                return unknownContactName;
            }
            return conversation.getSubject();
        }
        if (conversation.getIsSecure()) {
            if (sortOrder.equals(NameFormat.FIRST_LAST)) {
                name = conversation.getUsername();
            } else {
                name = conversation.getUsernameAlternative();
            }
        } else {
            if (conversation.getStandardContactId() != -1) {
                if (sortOrder.equals(NameFormat.FIRST_LAST)) {
                    name = conversation.getUsername();
                } else {
                    name = conversation.getUsernameAlternative();
                }
            } else {
                name = conversation.getSubject();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = unknownUserName;
        }
        return name;
    }

    /**
     * The order matters: active goes false first, so runnables already posted or posted by a task
     * still running return early. shutdown then makes every isShutdown guard reject new work,
     * pending posts are dropped, and the listener is released.
     */
    public void release() {
        this.active = false;
        backgroundExecutor.shutdown();
        mainHandler.removeCallbacksAndMessages(null);
        this.listener = null;
    }

    /**
     * Taken under the adapter's monitor; the result is a fresh list that the caller may change
     * freely.
     */
    @NonNull
    public synchronized List<Conversation> getItemsCopy() {
        List<Conversation> copy = new ArrayList<>();
        if (visibleItems != null) {
            copy.addAll(visibleItems);
        }
        return copy;
    }

    /**
     * visibleItems is replaced before updates are dispatched, because the RecyclerView calls
     * getItemCount, getItemViewType and onBindViewHolder during dispatch and must see the new
     * rows.
     */
    public final void commitItems(List<Conversation> newItems, DiffUtil.DiffResult diffResult) {
        visibleItems = new ArrayList<>(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Routes clicks by view id; the Conversation comes from the tag bindViewHolder set, and a view
     * without one is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIds.conversationItemArea) {
            if (v.getTag() instanceof Conversation) {
                listener.onConversationClick(((Conversation) v.getTag()));
            }
        } else if (id == R.ViewIds.avatarContainer) {
            if (v.getTag() instanceof Conversation) {
                listener.onAvatarClick(((Conversation) v.getTag()));
            }
        } else if (id == R.ViewIds.buttonCheck) {
            if (v.getTag() instanceof Conversation) {
                Conversation conversation = (Conversation) v.getTag();
                CheckBox check = v.findViewById(R.ViewIds.checkBox);
                if (conversation.isTaggedToRemove()) {
                    conversation.setTaggedToRemove(false);
                    check.setChecked(false);
                    if (selectedItems.contains(conversation)) {
                        selectedItems.remove(conversation);
                    }
                } else {
                    conversation.setTaggedToRemove(true);
                    check.setChecked(true);
                    if (!selectedItems.contains(conversation)) {
                        selectedItems.add(conversation);
                    }
                }
                listener.onSelectionChanged(areAllSelected());
            }
        }
    }

    /**
     * Consumes the long press only for the item area with a Conversation tag; anything else
     * returns false so the event continues.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.ViewIds.conversationItemArea) {
            if (v.getTag() instanceof Conversation) {
                listener.onConversationLongClick(((Conversation) v.getTag()));
                return true;
            }
        }
        return false;
    }

    /**
     * lastMessageView tracks which text view gets the attachment or call text at the end. It is
     * the main line, except for group-like rows that show a participant count, where it is the
     * group line. Example: 5 recipients gives the participantsCount plural for 5, and the last
     * message moves to lastMessageGroupText.
     */
    public final void bindLastMessage(Context context, ConversationViewHolder holder, Conversation item) {
        TextView lastMessageView = holder.lastMessageText;
        switch (item.getConversationType()) {
            case OneToOne -> {
                holder.lastMessageText.setText(item.getLastMessage());
                holder.lastMessageText.setContentDescription(lastMessageLabel + " " + holder.lastMessageText.getText());
                holder.lastMessageText.setVisibility(View.VISIBLE);
                // A standard one-to-one conversation with a phone type shows that type label;
                // secure ones, and those without a type, hide it.
                if (item.getIsSecure() || item.getStandardPhoneType() == null) {
                    holder.contactTypeText.setVisibility(View.GONE);
                    holder.lastMessageGroupText.setVisibility(View.INVISIBLE);
                } else {
                    holder.contactTypeText.setVisibility(View.VISIBLE);
                    holder.lastMessageGroupText.setVisibility(View.GONE);
                    holder.contactTypeText.setText(item.getStandardPhoneType().getLabelRes());
                    holder.contactTypeText.setContentDescription(typeLabel + " " + holder.contactTypeText.getText());
                }
            }
            case Group, Dispatch, ConferenceGroup -> {
                holder.contactTypeText.setVisibility(View.GONE);
                holder.lastMessageGroupText.setVisibility(View.VISIBLE);
                holder.lastMessageGroupText.setText("");
                // A secure-owned dispatch owned by another user, or a broadcasting dispatch, shows
                // its last message on the main line instead of a participant count.
                if (item.getConversationType().equals(ConversationType.Dispatch) && item.isOwnerSecure() && item.getOwnerId() != null && item.getOwnerId() != currentUserId) {
                    holder.lastMessageText.setText(item.getLastMessage());
                    holder.lastMessageText.setVisibility(View.VISIBLE);
                    holder.lastMessageText.setContentDescription(lastMessageLabel + " " + holder.lastMessageText.getText());
                } else if (item.getConversationType().equals(ConversationType.Dispatch) && item.isBroadcasting()) {
                    holder.lastMessageText.setText(item.getLastMessage());
                    holder.lastMessageText.setContentDescription(lastMessageLabel + " " + holder.lastMessageText.getText());
                    holder.lastMessageText.setVisibility(View.VISIBLE);
                } else {
                    // A null recipient count counts as 0, which hides the main line.
                    int recipientsCount = item.getRecipientsCount() != null ? item.getRecipientsCount() : 0;
                    if (recipientsCount > 0) {
                        holder.lastMessageText.setVisibility(View.VISIBLE);
                        holder.lastMessageText.setText(
                                context.getResources()
                                        .getQuantityString(R.plurals.participantsCount, recipientsCount, recipientsCount)
                        );
                        holder.lastMessageText.setContentDescription(holder.lastMessageText.getText());
                    } else {
                        holder.lastMessageText.setVisibility(View.GONE);
                    }
                    holder.lastMessageGroupText.setText(item.getLastMessage());
                    holder.lastMessageGroupText.setContentDescription(lastMessageLabel + " " + holder.lastMessageGroupText.getText());
                    lastMessageView = holder.lastMessageGroupText;
                }
            }
        }
        // FILE shows the parsed MIME type before the attachment label when it is present; CALL
        // shows the call label. A null type clears the group line.
        if (item.getLastMessageType() != null) {
            switch (item.getLastMessageType()) {
                case FILE -> {
                    if (item.getAttachmentMimeTypeParsed() != null && !item.getAttachmentMimeTypeParsed().isEmpty()) {
                        lastMessageView.setText(context.getString(R.string.textWithTwoStringArgSpaceDelimiter, item.getAttachmentMimeTypeParsed(), context.getString(R.string.attachment)));
                    } else {
                        lastMessageView.setText(context.getString(R.string.attachment));
                    }
                }
                case CALL -> {
                    lastMessageView.setText(context.getString(R.string.call));
                }
            }
        } else {
            holder.lastMessageGroupText.setText("");
        }

        // Set on every bind, because recycled views keep the drawable of the row they showed
        // before.
        if (item.getIsSecure()) {
            holder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.lock_icon_blue), null, null, null);
        } else {
            holder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.lock_icon_white), null, null, null);
        }
    }

    /**
     * One-to-one rows load through AvatarLoader2 only when both ids exist; otherwise the default
     * avatar is set and the item is logged. Other types use fixed drawables that depend on the
     * linked or broadcasting flags.
     */
    public final void loadAvatar(ImageView avatarView, Conversation item) {
        switch (item.getConversationType()) {
            case OneToOne -> {
                if (item.getMemberId() == null || item.getStandardContactId() == null) {
                    avatarView.setImageDrawable(avatarView.getContext().getDrawable(R.drawable.user_default_avatar));
                    LogHelper.debugCategorized(
                            ConversationAdapter.class.getSimpleName(),
                            null,
                            "Item has one of ID is NULL:" + item.toString());
                    return;
                }
                AvatarLoader2.getInstance().loadWithSize(avatarView, item.getMemberId(), item.getStandardContactId(), false, ImageSize.CONTACT_ITEM);
            }
            case Group -> {
                if (item.isLinked()) {
                    avatarView.setImageResource(R.drawable.ct_distro_avatar);
                    return;
                }
                avatarView.setImageResource(R.drawable.ct_group_avatar);
            }
            case Dispatch -> {
                if (item.isBroadcasting()) {
                    avatarView.setImageResource(R.drawable.ct_broadcast_avatar_128);
                    return;
                }
                avatarView.setImageResource(R.drawable.ct_dispatch_avatar);
            }
            case ConferenceGroup -> {
                avatarView.setImageResource(R.drawable.ct_conference_avatar_128);
            }
        }
    }

    /**
     * Each visual state is set in both branches, because holders are reused and would otherwise
     * keep check boxes, icons or listeners from an earlier row.
     */
    public final void bindViewHolder(ConversationViewHolder holder, Conversation item) {
        Context context = holder.nameText.getContext();
        if (selectionMode) {
            holder.checkContainer.setVisibility(View.VISIBLE);
            holder.checkContainer.setTag(item);
            holder.checkContainer.setOnClickListener(this);
            holder.checkBox.setEnabled(true);
            if (item.isTaggedToRemove()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkContainer.setVisibility(View.GONE);
        }

        bindLastMessage(context, holder, item);

        holder.nameText.setText(getDisplayName(item));

        // Example: a secure group named Team gets secureLabel, groupLabel, conversationLabel and
        // then "Team", joined by spaces. The check box and avatar prefix the same text with their
        // own labels.
        String prefix = item.getIsSecure() ? secureLabel : standardLabel;
        String conversationTypeDescription;
        if (item.getType() == ConversationType.OneToOne.ordinal()) {
            conversationTypeDescription = prefix + " " + conversationLabel + " " + withLabel;
        } else if (item.getType() == ConversationType.Group.ordinal()) {
            conversationTypeDescription = prefix + " " + groupLabel + " " + conversationLabel;
        } else if (item.getType() == ConversationType.Dispatch.ordinal()) {
            if (item.isBroadcasting()) {
                conversationTypeDescription = prefix + " " + broadcastLabel + " " + conversationLabel;
            } else {
                conversationTypeDescription = prefix + " " + dispatchLabel + " " + conversationLabel;
            }
        } else if (item.getType() == ConversationType.ConferenceGroup.ordinal()) {
            conversationTypeDescription = prefix + " " + conferenceLabel + " " + conversationLabel;
        } else {
            conversationTypeDescription = prefix + " " + conversationLabel;
        }
        conversationTypeDescription = conversationTypeDescription + " " + holder.nameText.getText();
        holder.nameText.setContentDescription(conversationTypeDescription);
        holder.checkBox.setContentDescription(selectLabel + " " + conversationTypeDescription);
        holder.avatarIcon.setContentDescription(avatarOfLabel + " " + conversationTypeDescription);

        if (item.isUrgent() && item.getUnreadMessagesCount() > 0) {
            holder.urgentStatusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.urgentStatusIcon.setVisibility(View.GONE);
        }

        // The muted icon shows exactly when notifications are disabled.
        holder.mutedIcon.setVisibility(item.isNotificationsEnabled() ? View.GONE : View.VISIBLE);

        if (item.getUnreadMessagesCount() > 0) {
            holder.unreadCountText.setVisibility(View.VISIBLE);
            holder.unreadCountText.setText(String.valueOf(item.getUnreadMessagesCount()));
            holder.unreadCountText.setContentDescription(holder.unreadCountText.getText() + " " + newMessagesLabel);
        } else {
            holder.unreadCountText.setVisibility(View.GONE);
        }

        if (item.hasDraft()) {
            holder.draftText.setVisibility(View.VISIBLE);
        } else {
            holder.draftText.setVisibility(View.GONE);
        }

        // A null or non-positive time clears the date so a recycled row does not show an old one.
        if (item.getLastMessageTime() != null && item.getLastMessageTime() > 0) {
            holder.dateText.setText(TimeFormatter.formatDate(context, item.getLastMessageTime(), 2));
        } else {
            holder.dateText.setText("");
        }
        loadAvatar(holder.avatarIcon, item);

        // clear listener to item area click if returned to selection mode
        if (selectionMode) {
            holder.itemArea.setOnClickListener(null);
            holder.itemArea.setOnLongClickListener(null);
            holder.avatarContainer.setOnClickListener(null);
        } else {
            // The tags carry the Conversation that onClick and onLongClick read.
            holder.itemArea.setTag(item);
            holder.itemArea.setOnClickListener(this);
            holder.itemArea.setOnLongClickListener(this);
            holder.avatarContainer.setTag(item);
            holder.avatarContainer.setOnClickListener(this);
        }

        // Presence is shown only for secure one-to-one rows; other rows keep the space with
        // INVISIBLE.
        if (item.getType() == ConversationType.OneToOne.ordinal() && item.getIsSecure()) {
            int iconId;
            if (item.getPresenceStatus() != null) {
                iconId = item.getPresenceStatus();
            } else {
                // fallback presence id when none is set
                iconId = 3;
            }
            UiHelper.setIconFromId(
                    holder.presenceIcon,
                    iconId);
            holder.presenceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.presenceIcon.setVisibility(View.INVISIBLE);
        }
        // The WhatsApp icon clears the tint, since its colors are drawn in; the SMS and lock icons
        // are tinted from theme attributes with fallback colors.
        if (!item.getIsSecure()) {
            int resId;
            if (item.getChannel() == ConversationChannel.Whatsapp) {
                holder.secureStatusIcon.clearColorFilter();
                resId = R.drawable.ic_whatsapp_icon_color;
            } else {
                holder.secureStatusIcon.setColorFilter(
                        ThemeUtils.resolveColor(context, R.attr.colorOnBackground, context.getColor(R.color.mainGrayColor)));
                resId = R.drawable.outline_sms_24;
            }
            holder.secureStatusIcon.setImageDrawable(context.getDrawable(resId));
        } else {
            holder.secureStatusIcon.setImageDrawable(context.getDrawable(R.drawable.lock_icon_blue));
            holder.secureStatusIcon.setColorFilter(
                    ThemeUtils.resolveColor(context, android.R.attr.colorPrimary, context.getColor(R.color.mainBlueColor)));
        }
        // Deleted conversations and those whose status equals Closed's ordinal get the deleted
        // background; others use the theme's list background.
        if (item.isDeleted() || ConversationStatus.Closed.ordinal() == item.getStatus()) {
            holder.conversationFrame.setBackgroundColor(context.getColor(R.color.deletedConversationColor));
        } else {
            holder.conversationFrame.setBackgroundColor(
                    ThemeUtils.resolveColor(context, R.attr.listItemBackground, context.getColor(R.color.black_transp_50)));
        }
    }

    /**
     * getAllModes returns a new array on each call, listing the modes in declaration order.
     */
    public enum FilterMode {
        ALL,
        UNREAD,
        URGENT;

        public static FilterMode[] getAllModes() {
            return new FilterMode[]{ALL, UNREAD, URGENT};
        }
    }

    /**
     * Callbacks from the adapter; list-state, diff and selection callbacks are called on the main
     * thread through mainHandler or from click handling.
     */
    public interface ConversationListener {
        void onConversationClick(Conversation conversation);

        void onConversationLongClick(Conversation conversation);

        void onAvatarClick(Conversation conversation);

        void onSelectionChanged(boolean areAllSelected);

        void onListStateChanged(int itemCount, @NonNull FilterMode filterMode, @Nullable String filterText);

        void onDataRefreshed();

        void onDiffApplied();
    }

    /**
     * Looks up every child view once per holder, so binding only sets values.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout conversationFrame;
        public ImageView secureStatusIcon;
        public ImageView avatarIcon;
        public ImageView presenceIcon;
        public SecureTextView nameText;
        public SecureTextView contactTypeText;
        public SecureTextView lastMessageText;
        public SecureTextView lastMessageGroupText;
        public SecureTextView dateText;
        public View urgentStatusIcon;
        public View mutedIcon;
        public SecureTextView unreadCountText;
        public SecureTextView draftText;

        public View itemArea;
        public LinearLayout avatarContainer;
        public View checkContainer;
        public CheckBox checkBox;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            this.conversationFrame = itemView.findViewById(R.ViewIds.conversationItemAreaFrame);
            this.secureStatusIcon = itemView.findViewById(R.ViewIds.messageSecureStatus);
            this.avatarIcon = itemView.findViewById(R.ViewIds.conversationIcon);
            this.presenceIcon = itemView.findViewById(R.ViewIds.presenceStatus);
            this.nameText = itemView.findViewById(R.ViewIds.conversationName);
            this.contactTypeText = itemView.findViewById(R.ViewIds.standardContactType);
            this.lastMessageText = itemView.findViewById(R.ViewIds.lastMessageText);
            this.lastMessageGroupText = itemView.findViewById(R.ViewIds.lastMessageTextForGroup);
            this.dateText = itemView.findViewById(R.ViewIds.recentMessageDate);
            this.urgentStatusIcon = itemView.findViewById(R.ViewIds.urgentStatusIcon);
            this.mutedIcon = itemView.findViewById(R.ViewIds.mutedIcon);
            this.unreadCountText = itemView.findViewById(R.ViewIds.unreadMessagesCount);
            this.draftText = itemView.findViewById(R.ViewIds.messageHasDraft);

            this.itemArea = itemView.findViewById(R.ViewIds.conversationItemArea);
            this.avatarContainer = itemView.findViewById(R.ViewIds.avatarContainer);
            this.checkContainer = itemView.findViewById(R.ViewIds.buttonCheck);
            this.checkBox = itemView.findViewById(R.ViewIds.checkBox);
        }
    }

    /**
     * areItemsTheSame uses equals to match rows across lists, and areContentsTheSame uses
     * hasSameState to decide whether a matched row must be rebound.
     */
    public static class ConversationDiffCallback extends DiffUtil.Callback {
        public final List<Conversation> oldItems;
        public final List<Conversation> newItems;

        public ConversationDiffCallback(List<Conversation> oldItems, List<Conversation> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Conversation oldItem = oldItems.get(oldItemPosition);
            Conversation newItem = newItems.get(newItemPosition);
            return oldItem.hasSameState(newItem);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Conversation oldItem = oldItems.get(oldItemPosition);
            Conversation newItem = newItems.get(newItemPosition);
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }

}
