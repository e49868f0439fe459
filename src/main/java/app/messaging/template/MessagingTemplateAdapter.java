/*
 * RecyclerView adapter that shows messaging templates with their body, a status icon and its
 * spoken description, and an urgent marker. submitList diffs the current items against the new
 * list with TemplateDiffCallback, then replaces the backing list and dispatches the diff so only
 * changed rows rebind. Each row's container carries its template as the view tag, and clicks and
 * long clicks read that tag back and pass it to the optional consumers. A long-press listener is
 * attached only when the template's creator id equals its current member id.
 */
package app.messaging.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MessagingTemplateListItemBinding;

import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import messaging.ApprovalStatus;
import messaging.MessagingTemplate;

public class MessagingTemplateAdapter extends RecyclerView.Adapter<MessagingTemplateAdapter.TemplateViewHolder> {

    // Stores the current list of messaging templates
    @NonNull
    public final List<MessagingTemplate> items = new ArrayList<>();

    // Callback for click and long-click events on list items
    @Nullable
    public final Consumer<MessagingTemplate> onItemClick;
    @Nullable
    public final Consumer<MessagingTemplate> onItemLongClick;

    // Initializes the adapter with optional click listeners
    public MessagingTemplateAdapter(@Nullable Consumer<MessagingTemplate> onItemClick,
                                    @Nullable Consumer<MessagingTemplate> onItemLongClick) {
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
    }

    /**
     * Synchronized on the adapter. The diff runs on the calling thread with detectMoves true, so a
     * reorder is reported as moves rather than as a removal plus an insertion. oldItems is the
     * live items list, so the diff must finish before applyDiffResult clears it, which this order
     * ensures.
     */
    private synchronized void updateItems( @NonNull List<MessagingTemplate> oldItems, @NonNull List<MessagingTemplate> newItems) {
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new TemplateDiffCallback(oldItems, newItems), true);
        applyDiffResult(newItems, result);
    }

    // Replaces the items and dispatches the calculated changes to the adapter
    private void applyDiffResult( @NonNull List<MessagingTemplate> newItems,  @NonNull DiffUtil.DiffResult result) {
        // The same list instance is refilled, and the dispatch must come after the refill so
        // notified positions match the new contents. For example, old [A,B] and new [B] give a
        // removal at position 0, and items already holds [B] when the adapter is told.
        items.clear();
        items.addAll(newItems);
        result.dispatchUpdatesTo(this);
    }

    // Handles click events on list items
    private void handleClick(View view) {
        // Views without a template tag, or a null consumer, make the click a no-op.
        if (onItemClick != null && view.getTag() instanceof MessagingTemplate) {
            onItemClick.accept((MessagingTemplate) view.getTag());
        }
    }

    // Handles long-click events on list items
    public final boolean handleLongClick(View view) {
        if (onItemLongClick != null && view.getTag() instanceof MessagingTemplate) {
            onItemLongClick.accept((MessagingTemplate) view.getTag());
        }
        return true;
    }

    // Binds data to the ViewHolder for a specific item
    @Override
    public void onBindViewHolder( @NonNull TemplateViewHolder holder, int position) {
        final MessagingTemplate item = items.get(position);
        final MessagingTemplateListItemBinding binding = holder.binding;

        // Set template text and status
        binding.text.setText(item.getBody());
        binding.statusIcon.setImageResource(getStatusIcon(item.getStatus()));
        // Built from two string resources, the status label and then the status word from
        // getStatusText, joined by a space.
        binding.statusIcon.setContentDescription(
                binding.statusIcon.getContext().getString(R.string.status) + " " +
                        binding.statusIcon.getContext().getString(getStatusText(item.getStatus())));
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between urgent and non-urgent templates.
        binding.urgentIcon.setVisibility(item.isUrgent() ? View.VISIBLE : View.INVISIBLE);

        // Configure click and long-click listeners
        binding.container.setTag(item);
        binding.container.setOnClickListener(this::handleClick);
        // Compares the two ids with ==. Passing null for other creators removes any listener left
        // on a recycled row from an earlier binding.
        binding.container.setOnLongClickListener(
                item.getCreatedByMemberId() == item.getCurrentMemberId()
                        ? new ItemLongClickListener(this)
                        : null
        );
    }

    // Returns the number of items in the list
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Creates a new ViewHolder instance
    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final MessagingTemplateListItemBinding binding =
                MessagingTemplateListItemBinding.inflate(inflater, parent, false);
        return new TemplateViewHolder(binding);
    }

    // Converts ApprovalStatus to corresponding string resource
    private @StringRes int getStatusText(@NonNull ApprovalStatus status) {
        switch (status) {
            case Approved:
                return R.string.approved;
            case PendingForApproval:
                return R.string.pendingForApproval;
            case Rejected:
                return R.string.rejected;
            default:
                // Any status not listed falls back to the generic text; getStatusIcon below falls
                // back the same way.
                return R.string.generic;
        }
    }

    // Converts ApprovalStatus to corresponding icon resource
    private @DrawableRes int getStatusIcon(@NonNull ApprovalStatus status) {
        switch (status) {
            case Approved:
                return R.drawable.outline_verified_24;
            case Rejected:
                return R.drawable.ic_baseline_block_24;
            case PendingForApproval:
                return R.drawable.outline_pending_actions_24;
            default:
                return R.drawable.round_person_outline_24;
        }
    }

    // ViewHolder class to hold item views
    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public MessagingTemplateListItemBinding binding;

        public TemplateViewHolder(@NonNull MessagingTemplateListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Leaves binding null while onBindViewHolder reads holder.binding, so bound holders must
         * come from the binding constructor, as onCreateViewHolder ensures.
         */
        public TemplateViewHolder(View view) {
            super(view);
        }
    }

    // DiffUtil callback for efficient list updates
   public static class TemplateDiffCallback extends DiffUtil.Callback {
        public final List<MessagingTemplate> oldList;
        public final List<MessagingTemplate> newList;

        public TemplateDiffCallback(List<MessagingTemplate> oldList, List<MessagingTemplate> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            final MessagingTemplate oldItem = oldList.get(oldPos);
            final MessagingTemplate newItem = newList.get(newPos);
            // Only these five fields decide whether a matched row is rebound; items differing in
            // anything else are treated as unchanged.
            return Objects.equals(oldItem.getBody(), newItem.getBody()) &&
                    Objects.equals(oldItem.getStatus(), newItem.getStatus()) &&
                    Boolean.valueOf(oldItem.isDeleted()).equals(newItem.isDeleted()) &&
                    Boolean.valueOf(oldItem.isUrgent()).equals(newItem.isUrgent()) &&
                    Boolean.valueOf(oldItem.isDefault()).equals(newItem.isDefault());
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            // Rows match by MessagingTemplate.equals, so what counts as the same row depends on
            // that equals; areContentsTheSame is asked only for pairs that pass here.
            return Objects.equals(oldList.get(oldPos), newList.get(newPos));
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }
    }

    // Submits a new list to the adapter
    public void submitList(@NonNull List<MessagingTemplate> newItems) {
        // Passes the live items list as the old list, which applyDiffResult then overwrites.
        updateItems(this.items, newItems);
    }
}
