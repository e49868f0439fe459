/*
 * RecyclerView adapter that lists message templates and tracks one selected index, with -1 meaning
 * none. setItems replaces its private list and clears that index. Each row shows the body, a
 * selection marker, an approval-status icon with a spoken label, and an urgent marker. Each row's
 * root is tagged with its item, so clicks can find it. onItemClicked moves the selected flag
 * between items and redraws them through refreshItem, and getSelectedItem reads the selection back
 * by index.
 */
package app.template;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.ui.binding.MessagingTemplateSelectorListItemBinding;

import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;

import messaging.ApprovalStatus;
import messaging.MessagingTemplateSelectable;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    @NonNull
    public List<MessagingTemplateSelectable> items = new ArrayList<>();

    /**
     * Any value outside 0 to size-1, including the initial -1, is treated as no selection by
     * getSelectedItem.
     */
    public int selectedPosition = -1;

    public TemplateAdapter(){
    }

    @Nullable
    public MessagingTemplateSelectable getSelectedItem() {
        if(selectedPosition>=0 && selectedPosition<items.size())
            return items.get(selectedPosition);
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<MessagingTemplateSelectable> items){
        // Copies into the adapter's own list, so later changes to the caller's list do not show up
        // here.
        this.items.clear();
        this.items.addAll(items);
        // Only the index is reset; the items' own selected flags are left unchanged.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @DrawableRes
    public final int iconFor(@NonNull ApprovalStatus status) {
        switch (status) {
            case Rejected:
                return R.drawable.ic_baseline_block_24;
            case PendingForApproval:
                return R.drawable.outline_pending_actions_24;
            case Approved:
                return R.drawable.outline_verified_24;
            // Any other status, such as Generic, gets the person outline icon.
            default:
                return R.drawable.round_person_outline_24;
        }
    }

    @StringRes
    public final int labelFor(@NonNull ApprovalStatus status) {
        switch (status) {
            case Rejected:
                return R.string.rejected;
            case PendingForApproval:
                return R.string.pendingForApproval;
            case Approved:
                return R.string.approved;
            // Any other status, such as Generic, is labelled with the generic string.
            default:
                return R.string.generic;
        }
    }

    public final void refreshItem(@NonNull MessagingTemplateSelectable item){
        // indexOf matches by equals; if the item is not in the list, nothing is replaced or
        // redrawn.
        int position = items.indexOf(item);
        if(position>=0) {
            items.remove(position);
            // Putting the passed object back at the same index replaces an equal but different
            // instance with this one before the row is rebound.
            items.add(position, item);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        MessagingTemplateSelectable item = items.get(position);

        holder.binding.text.setText(item.getBody());
        holder.binding.selectorView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.binding.selectorView.setContentDescription(item.isSelected() ? holder.binding.selectorView.getContext().getString(R.string.selected) : null);
        holder.binding.statusIcon.setImageResource(iconFor(item.getStatus()));
        // The spoken description is the status string, a space, then the label that labelFor picks
        // for the same status.
        holder.binding.statusIcon.setContentDescription(holder.binding.statusIcon.getContext().getString(R.string.status) +" "+holder.binding.statusIcon.getContext().getString(labelFor(item.getStatus())));
        holder.binding.urgentIcon.setVisibility(item.isUrgent() ? View.VISIBLE : View.INVISIBLE);
        holder.binding.getRoot().setTag(item);
        holder.binding.getRoot().setOnClickListener(this::onItemClicked);
        // A selected row expands to between 2 and 10 lines; an unselected row is held at exactly
        // 2.
        if(item.isSelected()) {
            holder.binding.text.setMaxLines(10);
            holder.binding.text.setMinLines(2);
        } else {
            holder.binding.text.setLines(2);
        }
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        MessagingTemplateSelectorListItemBinding binding = MessagingTemplateSelectorListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        TemplateViewHolder holder = new TemplateViewHolder(binding.getRoot());
        holder.binding = binding;
        return holder;
    }

    public final void onItemClicked(View view) {
        if(!(view.getTag() instanceof MessagingTemplateSelectable))
            return;

        MessagingTemplateSelectable item = (MessagingTemplateSelectable) view.getTag();
        int position = items.indexOf(item);
        // Tapping the selected row again clears the selection. The position == -1 branch runs only
        // when the tapped item is missing from the list and nothing is selected: the item is
        // marked, the index stays -1, and refreshItem finds no row to redraw.
        if(position==selectedPosition){
            if(position==-1) {
                item.setSelected(true);
                selectedPosition = position;
            } else {
                item.setSelected(false);
                selectedPosition = -1;
            }

            refreshItem(item);
            return;
        }

        // Example: with row 2 selected, tapping row 5 unmarks and redraws row 2, then marks row 5
        // and sets the index to 5.
        if(selectedPosition==-1){
            item.setSelected(true);
            selectedPosition = position;
            refreshItem(item);
        } else {
            MessagingTemplateSelectable oldItem = items.get(selectedPosition);
            // Guards against a null entry stored in the list at the old index.
            if(oldItem!=null){
                oldItem.setSelected(false);
                refreshItem(oldItem);
            }
            item.setSelected(true);
            selectedPosition = position;
            refreshItem(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * onCreateViewHolder uses the View constructor and assigns binding right after, so binding is
     * set before any bind.
     */
    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public MessagingTemplateSelectorListItemBinding binding;

        public TemplateViewHolder(@NonNull MessagingTemplateSelectorListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public TemplateViewHolder(View view) {
            super(view);
        }
    }
}
