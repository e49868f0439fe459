/*
 * Shows groups as checkbox rows and uses each Group2's synced flag as its selected mark. setGroups
 * diffs the new list against a snapshot of the current one by group id, name and synced flag. It
 * then refills the backing list and dispatches the changes. Tapping a checked row unchecks it.
 * Tapping an unchecked row first unchecks the first checked group found, then checks the tapped
 * one, and each change is reported to the listener. The attached RecyclerView is kept so a visible
 * checkbox can be flipped in place rather than rebinding the row.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.select_group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.adapter.DiffListAdapter;
import app.model3.Group2;

public class SelectGroupAdapter extends DiffListAdapter<Group2, SelectGroupAdapter.GroupViewHolder> implements View.OnClickListener {

    public interface OnGroupSelectListener {
        void onGroupSelected(Group2 group);
        void onGroupDeselected(long groupId);
    }

    @Nullable
    public RecyclerView recyclerView;
    public OnGroupSelectListener listener;

    /**
     * Set false by release(). While it is false, setGroups drops every new list.
     */
    public boolean active;
    /**
     * Backing list that adapter positions index. applyDiff refills it in place, and onClick and
     * deselectGroup mutate its Group2 objects.
     */
    public ArrayList<Group2> groups;

    public SelectGroupAdapter(OnGroupSelectListener listener) {
        super(0);
        this.listener = listener;

        this.active = true;
        this.groups = new ArrayList<>();
    }

    private void applyDiff(List<Group2> newItems, DiffUtil.DiffResult diffResult) {
        this.groups.clear();
        this.groups.addAll(newItems);
        // The list is refilled before dispatching, because the notifications lead to rebinding
        // through groups.get with the new positions.
        diffResult.dispatchUpdatesTo(this);
    }

    private void updateItems(final List<Group2> newItems) {
        // The snapshot keeps the callback's old side separate from groups, which applyDiff clears
        // and refills.
        ArrayList<Group2> oldItems = new ArrayList<>(groups);
        GroupDiffCallback callback = new GroupDiffCallback(oldItems, newItems);
        // Passing true also detects moves, so a reordered group is reported as moved rather than
        // removed and inserted.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
        applyDiff(newItems, diffResult);
    }

    /**
     * A visible row's checkbox is updated directly. If there is no RecyclerView or no holder for
     * the position, notifyItemChanged(position) is called instead.
     */
    private void setCheckedAt(int position, boolean checked) {
        if (recyclerView != null) {
            final GroupViewHolder holder = (GroupViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.checkBox.setChecked(checked);
            } else {
                notifyItemChanged(position);
            }
        } else {
            notifyItemChanged(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept only while attached. onDetachedFromRecyclerView clears it, and setCheckedAt checks for null.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public void release() {
        active = false;
        listener = null;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final Group2 group = groups.get(position);
        final Context context = holder.itemContainer.getContext();

        // The tag carries the bound group to onClick. The adapter itself is the shared click
        // listener for every row.
        holder.itemContainer.setTag(group);
        holder.itemContainer.setOnClickListener(this);

        // Every bind sets the checkbox from synced, so a recycled view never keeps another row's
        // check.
        if (group.isSynced()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.name.setText(group.getName());
        if (group.getDescription() != null && !group.getDescription().isEmpty()) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(group.getDescription());
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // The participant count is passed twice. The first chooses the locale's plural form and
        // the second fills the format placeholder.
        String membersCountText = context
                .getResources()
                .getQuantityString(
                        R.plurals.membersInGroupPluralParametrized,
                        group.getParticipantsCount(),
                        group.getParticipantsCount()
                );

        holder.membersCounter.setText(membersCountText);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GroupViewHolder(
                inflater.inflate(
                        R.layout.sched_msg_select_contact_group_item,
                        parent,
                        false
                )
        );
    }

    /**
     * Only the first row with this id is unchecked and rebound, and the listener is not told. An
     * id that is not in the list changes nothing.
     */
    public void deselectGroup(long groupId) {
        for (int i = 0; i < groups.size(); i++) {
            Group2 group = groups.get(i);
            if (group.getGroupId() == groupId) {
                group.setSynced(false);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setGroups(@NonNull List<Group2> groups) {
        if (active) {
            updateItems(groups);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.itemContainer) {
            // instanceof also rejects a missing tag. The checkbox is found inside the tapped row,
            // so it updates at once.
            if (v.getTag() instanceof Group2) {
                final Group2 clickedGroup = (Group2) v.getTag();
                final CheckBox checkbox = v.findViewById(R.id.checkBox);
                // Tapping an already checked row only unchecks it and reports a deselection, so no
                // group is left selected.
                if (clickedGroup.isSynced()) {
                    clickedGroup.setSynced(false);
                    checkbox.setChecked(false);
                    listener.onGroupDeselected(clickedGroup.getGroupId());
                } else {
                    // The tapped group is not synced yet, so it can't match here. For example,
                    // with B checked, tapping D sends onGroupDeselected(B) and then
                    // onGroupSelected(D).
                    for (int i = 0; i < groups.size(); i++) {
                        int position = i;

                        Group2 prevSelectedGroup = groups.get(i);
                        if (prevSelectedGroup.isSynced()) {
                            prevSelectedGroup.setSynced(false);
                            // If B's row is on screen, its checkbox is set directly. Otherwise a
                            // rebind picks up the cleared flag.
                            setCheckedAt(position, false);
                            listener.onGroupDeselected(prevSelectedGroup.getGroupId());
                            break;
                        }
                    }

                    clickedGroup.setSynced(true);
                    checkbox.setChecked(true);

                    listener.onGroupSelected(clickedGroup);
                }
            }
        }
    }

    public static class GroupDiffCallback extends DiffUtil.Callback {

        public final List<Group2> oldList;
        public final List<Group2> newList;

        public GroupDiffCallback(List<Group2> oldList, List<Group2> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the group id, so a renamed group counts as a changed row rather than a
            // new one.
            return oldList.get(oldItemPosition).getGroupId() == newList.get(newItemPosition).getGroupId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final Group2 oldGroup = oldList.get(oldItemPosition);
            final Group2 newGroup = newList.get(newItemPosition);

            // Description and member count are not compared, so a change in only those fields does
            // not rebind the row.
            return newGroup.getName().equals(oldGroup.getName())
                    && oldGroup.isSynced() == newGroup.isSynced();
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public View itemContainer;
        public CheckBox checkBox;
        public SecureTextView name;
        public SecureTextView description;
        public SecureTextView membersCounter;

        public GroupViewHolder(View itemView) {
            super(itemView);

            itemContainer = itemView.findViewById(R.id.itemContainer);
            checkBox = itemView.findViewById(R.id.checkBox);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            membersCounter = itemView.findViewById(R.id.membersCounter);
        }
    }
}
