/*
 * RecyclerView adapter for blocked contact rules, where each row shows the contact's name or
 * number, a block-type label and a remove button. The adapter owns the items list: setItems,
 * addOrReplaceItem and removeItem each build a new list and pass it to submitDiff. submitDiff
 * diffs that list against a copy of the current items with BlockRuleDiffCallback, replaces the
 * items and sends the changes to the RecyclerView. Row clicks and remove clicks go to two optional
 * consumers, which clearClickListeners drops. The three type labels are formatted once, in the
 * constructor.
 */
package app.blocking;

import app.adapter.DiffListAdapter;
import app.contacts.NameFormat;
import app.image.StringUtils;
import app.model3.ContactEntity;
import app.ui.binding.BlockedNumberItemBinding;
import blocking.BlockType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class BlockRuleAdapter extends DiffListAdapter<ContactEntity, BlockRuleAdapter.BlockRuleViewHolder> {

    @NonNull
    public final List<ContactEntity> items = new ArrayList<>();
    @Nullable
    public Consumer<ContactEntity> onPrimaryClick;
    @Nullable
    public Consumer<ContactEntity> onSecondaryClick;
    @NonNull
    public final NameFormat nameOrder;
    @NonNull
    public final String smsLabel;
    @NonNull
    public final String callLabel;
    @NonNull
    public final String smsAndCallLabel;

    public static class BlockRuleViewHolder extends RecyclerView.ViewHolder {
        public final BlockedNumberItemBinding binding;

        public BlockRuleViewHolder(@NonNull BlockedNumberItemBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }

    public BlockRuleAdapter(@NonNull Context context, @Nullable Consumer<ContactEntity> primaryListener, @Nullable Consumer<ContactEntity> secondaryListener) {
        super(0);
        this.onPrimaryClick = primaryListener;
        this.onSecondaryClick = secondaryListener;
        nameOrder = NameFormat.fromContext(context);
        // Each label fills the blockingTypeText format with a type name; they are built once here
        // and not on every bind.
        smsLabel = context.getString(
                R.string.blockingTypeText,
                context.getString(R.string.blockingTypeSms));
        callLabel = context.getString(
                R.string.blockingTypeText,
                context.getString(R.string.blockingTypeCall));
        smsAndCallLabel = context.getString(
                R.string.blockingTypeText,
                context.getString(R.string.blockingTypeSmsAndCall));
    }

    @Override
    @NonNull
    public BlockRuleAdapter.BlockRuleViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        return new BlockRuleViewHolder(
                BlockedNumberItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull BlockRuleAdapter.BlockRuleViewHolder holder,
            int position) {
        final ContactEntity item = items.get(position);
        bindItem(holder, item);
    }

    public final void bindItem(BlockRuleViewHolder holder, @Nullable final ContactEntity item) {
        // A null item is skipped, so the holder keeps the text and listeners it had before.
        if(item == null) {
            return;
        }
        final String formattedNumber= StringUtils.formatPhoneNumber(
                item.getPhoneNumber());
        // A default or missing name shows only the formatted number and hides the second line; a
        // named contact shows the name, in the NameFormat order, with the number beneath it.
        if(item.isDefaultName() || item.getDisplayName() == null)  {
            holder.binding.primaryText.setText(
                    formattedNumber);
            holder.binding.secondaryText.setVisibility(View.GONE);
        } else {
            holder.binding.secondaryText.setVisibility(View.VISIBLE);
            // Set names according to user preferences
            if(nameOrder == NameFormat.FIRST_LAST) {
                holder.binding.primaryText.setText(
                        item.getDisplayName());
            } else {
                holder.binding.primaryText.setText(
                        item.getDisplayNameAlternative());
            }
            holder.binding.secondaryText.setText(
                    formattedNumber);
        }

        // Any type other than SmsOnly and CallOnly, null included, gets the combined SMS-and-call
        // label.
        if(item.getBlockingType() == BlockType.SmsOnly) {
            holder.binding.blockedNumberTypeText.setText(smsLabel);
        } else if(item.getBlockingType() == BlockType.CallOnly) {
            holder.binding.blockedNumberTypeText.setText(callLabel);
        } else {
            holder.binding.blockedNumberTypeText.setText(smsAndCallLabel);
        }

        // The listeners read the fields at click time, so clearClickListeners also silences rows
        // that are already bound.
        holder.binding.conversationItemAreaFrame.setOnClickListener(view -> {
            if(onPrimaryClick != null) {
                onPrimaryClick.accept(item);
            }
        });

        holder.binding.removeButton.setOnClickListener(view -> {
            if(onSecondaryClick != null) {
                onSecondaryClick.accept(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearClickListeners() {
        onPrimaryClick = null;
        onSecondaryClick = null;
    }

    public void setItems(@NonNull final List<ContactEntity> list) {
        submitDiff(list);
    }

    public void addOrReplaceItem(@NonNull final ContactEntity item) {
        final List<ContactEntity> newList = new ArrayList<>(items);
        // Uses ContactEntity.equals: a matching entry is replaced in place, otherwise the item is
        // put at the top of the list.
        final int index = newList.indexOf(item);
        if (index >= 0) {
            newList.set(index, item);
        } else {
            newList.add(0, item);
        }
        submitDiff(newList);
    }

    public void removeItem(@NonNull final ContactEntity item) {
        final List<ContactEntity> newList = new ArrayList<>(items);
        // Removes the first equal entry; an item that is not present gives an unchanged list and
        // an empty diff.
        newList.remove(item);
        submitDiff(newList);
    }

    /**
     * Synchronized so that the copy, diff and replace steps of one update finish before another
     * update starts; the diff runs on the calling thread with move detection on.
     */
    private synchronized void submitDiff(final List<ContactEntity> newList) {
        final List<ContactEntity> oldList = new ArrayList<>(items);
        final DiffUtil.Callback callback =
            new BlockRuleDiffCallback(oldList, newList);

        final DiffUtil.DiffResult result =
            DiffUtil.calculateDiff(callback, true);
        dispatchUpdate(newList, result);
    }

    private void dispatchUpdate(final List<ContactEntity> newList,
                                @NonNull final DiffUtil.DiffResult result) {
        applyItems(newList, result);
    }

    private void applyItems(final List<ContactEntity> newList,
                            @NonNull final DiffUtil.DiffResult diffResult) {
        // Items are swapped before dispatchUpdatesTo, so that onBindViewHolder and getItemCount
        // already read the new list when the RecyclerView rebinds the changed positions.
        items.clear();
        items.addAll(newList);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Compares two snapshots by position. areItemsTheSame uses ContactEntity.equals to pair rows,
     * and areContentsTheSame decides whether a paired row has to be rebound.
     */
    public static class BlockRuleDiffCallback extends DiffUtil.Callback {
        public final List<ContactEntity> oldList;
        public final List<ContactEntity> newList;

        public BlockRuleDiffCallback(List<ContactEntity> oldList,
                                  List<ContactEntity> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * Entries match when ContactEntity.equalsIgnoreFields holds, which is a looser test than
         * the full equals in areItemsTheSame below.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final ContactEntity oldItem = oldList.get(oldItemPosition);
            final ContactEntity newItem = newList.get(newItemPosition);
            return ContactEntity.equalsIgnoreFields(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return java.util.Objects.equals(
                oldList.get(oldItemPosition),
                newList.get(newItemPosition));
        }

    }

    public interface BlockRuleMarker {
    }
}
