/*
 * Shows groups in a filterable grid built from two lists. allContacts holds every group given to
 * setAllContacts plus one entry appended there, and visibleContacts holds the rows left after
 * matching the query. setQuery refilters either the visible rows or the full list, and the result
 * is diffed against the current rows with DiffUtil before it replaces them. Items whose isActive()
 * is true are bound and handled as an add entry. The rest show an avatar, name, member count, a
 * menu button and, when removable, a delete icon. Row views carry their Group2 as a tag, which the
 * click handlers read before calling OnGroupMemberActionListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.sl2_valritor.R;

import app.contacts.ImageSize;
import app.model3.Group2;
import app.ui.binding.GroupGridItemBinding;
import avatar.AvatarLoader2;
import theme.ThemeUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.GroupMemberViewHolder> {
   
   public final @NonNull OnGroupMemberActionListener listener;
   /**
    * Rows on screen. Only applyDiffResult, removeContactById and clearAll change this list, and
    * binding and getItemCount read it by position.
    */
   public final @NonNull List<Group2> visibleContacts;
   /**
    * Filter text last applied; the initial empty string lets every item through.
    */
   public @NonNull String query;
   public final @NonNull List<Group2> allContacts;
   /**
    * Read by bindContact to decide on the delete icon; setRemovable does not rebind rows already
    * shown.
    */
   public boolean removable = false;
   
   public GroupMemberAdapter(@NonNull OnGroupMemberActionListener listener) {
      this.listener = listener;
      this.allContacts = new ArrayList<>();
      this.visibleContacts = new ArrayList<>();
      this.query = "";
   }
   
   @Override
   public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      GroupGridItemBinding binding = GroupGridItemBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false);
      
      return new GroupMemberViewHolder(binding);
   }
   
   @Override
   public void onBindViewHolder(@NonNull GroupMemberViewHolder holder, int position) {
      Group2 contact = visibleContacts.get(position);
      
      // Items whose isActive() is true are drawn as the add entry rather than as a group.
      if (contact.isActive()) {
         bindAddItem(holder.binding, contact);
      } else {
         bindContact(holder.binding, contact);
      }
   }
   
   @Override
   public int getItemCount() {
      return visibleContacts.size();
   }
   
   @SuppressLint("NotifyDataSetChanged")
   public void clearAll() {
      // Both lists are emptied, so even the add entry is gone until setAllContacts runs again.
      visibleContacts.clear();
      allContacts.clear();
      notifyDataSetChanged();
   }
   
   //region 1. Binding methods
   public final void bindContact(@NonNull GroupGridItemBinding binding, @NonNull Group2 contact) {
      int count = contact.getParticipantsCount();
      // The add entry tints the avatar, so a recycled view must drop that filter before a group
      // avatar is shown.
      binding.groupAvatar.clearColorFilter();
      AvatarLoader2.getInstance().loadGroup(
            binding.groupAvatar, contact.getGroupId(), false, ImageSize.USER_PROFILE);
      
      binding.groupName.setText(contact.getName());
      
      binding.groupParticipantsCount.setVisibility(View.VISIBLE);
      // count serves as both the plural quantity and the format argument: 3 picks the plural form
      // for 3 and fills in 3.
      binding.groupParticipantsCount.setText(
            binding.getRoot().getContext().getResources()
                  .getQuantityString(R.plurals.membersInGroupPluralParametrized, count, count));
      
      // The delete icon needs both removable and an mbn id other than -1. Otherwise its tag and
      // listener are cleared, so a recycled view cannot report a stale group.
      if (contact.getMbnId() != -1 && removable) {
         binding.sharedGroupIcon.setVisibility(View.VISIBLE);
         binding.sharedGroupIcon.setTag(contact);
         binding.sharedGroupIcon.setOnClickListener(this::handleDeleteClick);
      } else {
         binding.sharedGroupIcon.setVisibility(View.GONE);
         binding.sharedGroupIcon.setTag(null);
         binding.sharedGroupIcon.setOnClickListener(null);
      }
      
      binding.groupListMenu.setVisibility(View.VISIBLE);
      binding.groupListMenu.setTag(contact);
      binding.groupListMenu.setOnClickListener(this::showItemMenu);
      
      binding.groupContainer.setTag(contact);
      binding.groupContainer.setOnClickListener(this::handleItemClick);
      binding.groupContainer.setOnLongClickListener(this::handleItemLongClick);
   }
   
   public final void bindAddItem(@NonNull GroupGridItemBinding binding, @NonNull Group2 contact) {
      Context context = binding.groupAvatar.getContext();
      
      binding.groupAvatar.setImageDrawable(context.getDrawable(R.drawable.add_circle_48px));
      binding.groupAvatar.setColorFilter(
            ThemeUtils.resolveColor(binding.groupAvatar.getContext(), R.attr.colorOnBackground,
                  binding.groupAvatar.getContext().getColor(R.color.mainGrayColor)));
      
      // Cancels any avatar load still pending from an earlier group binding, so it cannot replace
      // the add icon.
      AvatarLoader2.getInstance().cancelLoad(binding.groupAvatar);
      
      binding.groupName.setText(context.getString(R.string.addGroupNameListItemText));
      
      // INVISIBLE keeps the space of the count and the menu, while GONE takes the delete icon out
      // of the layout.
      binding.groupParticipantsCount.setVisibility(View.INVISIBLE);
      binding.sharedGroupIcon.setVisibility(View.GONE);
      binding.groupListMenu.setVisibility(View.INVISIBLE);
      
      binding.groupContainer.setTag(contact);
      binding.groupContainer.setOnClickListener(this::handleItemClick);
      binding.groupContainer.setOnLongClickListener(null);
   }
   //endregion
   
   //region 2. Search/filter
   public void setQuery(@NonNull String query) {
      // A change in letter case alone keeps the current rows and the stored query, since matching
      // lowercases both sides anyway.
      if (query.equalsIgnoreCase(this.query)) {
         return;
      }
      // When the new text is longer and contains the old one, every match of the new text already
      // matches the old, so only the visible rows are refiltered. For example, 'ab' to 'abc'
      // filters visibleContacts, while 'abc' to 'ab' filters allContacts.
      boolean isSubQuery = this.query.length() < query.length() && query.contains(this.query);
      this.query = query;
      applyFilter(isSubQuery ? visibleContacts : allContacts);
   }
   
   public final void applyFilter(@NonNull List<Group2> source) {
      // An empty query passes the source through unchanged, showing every item.
      List<Group2> filtered = !query.isEmpty()
            ? source.stream().filter(this::matchesCurrentQuery).collect(Collectors.toList())
            : source;
      
      diffAndUpdate(filtered);
   }
   
   public boolean isRemovable() {
      return removable;
   }
   
   public final boolean matches(@NonNull Group2 contact, @NonNull String query) {
      // The add entry matches every query, so it stays visible under any filter.
      if (contact.isActive() || query.isEmpty()) {
         return true;
      }
      String lowerCaseQuery = query.toLowerCase(Locale.getDefault());
      // Both sides are lowercased in the default locale; a group with a null name never matches a
      // non-empty query.
      return contact.getName() != null && contact.getName()
            .toLowerCase(Locale.getDefault())
            .contains(lowerCaseQuery);
   }
   
   public final boolean matchesCurrentQuery(Group2 item) {
      return matches(item, this.query);
   }
   
   public void refreshItemsById(@NonNull List<Long> itemsId) {
      for (int i = 0; i < visibleContacts.size(); i++) {
         // Only visible rows are refreshed; ids of filtered-out groups are ignored.
         if (itemsId.contains(visibleContacts.get(i).getGroupId())) {
            notifyItemChanged(i);
         }
      }
   }
   //endregion
   
   //region 3. DiffUtil management
   private void applyDiffResult(@NonNull List<Group2> target, @NonNull DiffUtil.DiffResult result) {
      // visibleContacts is replaced before dispatch, so getItemCount and binding already see the
      // new rows when RecyclerView applies the updates.
      visibleContacts.clear();
      visibleContacts.addAll(target);
      result.dispatchUpdatesTo(this);
   }
   
   private void diffAndUpdate(@NonNull List<Group2> newContacts) {
      // A snapshot, so the callback's old list does not share storage with visibleContacts, which
      // applyDiffResult clears and refills. The true flag turns on move detection.
      List<Group2> oldList = new ArrayList<>(visibleContacts);
      GroupMemberDiffCallback diffCallback = new GroupMemberDiffCallback(oldList, newContacts);
      applyDiffResult(newContacts, DiffUtil.calculateDiff(diffCallback, true));
   }
   
   public static class GroupMemberDiffCallback extends DiffUtil.Callback {
      
      public final List<Group2> newList, oldList;
      
      public GroupMemberDiffCallback(@NonNull List<Group2> oldList, @NonNull List<Group2> newList) {
         this.oldList = oldList;
         this.newList = newList;
      }
      
      @Override
      public int getOldListSize() {
         return this.oldList.size();
      }
      
      @Override
      public int getNewListSize() {
         return this.newList.size();
      }
      
      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
         // Rows with the same group id count as the same item, and isSameGroupAs then decides
         // whether a bound row must be refreshed.
         return oldList.get(oldItemPosition)
               .isSameGroupAs(newList.get(newItemPosition));
      }
      
      @Override
      public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
         return oldList.get(oldItemPosition).getGroupId() == newList.get(newItemPosition)
               .getGroupId();
      }
   }
   //endregion
   
   //region 4. Interaction handlers
   public final void handleItemClick(View view) {
      // Views without a Group2 tag, such as a delete icon whose tag was cleared, are ignored.
      if (view.getTag() instanceof Group2) {
         Group2 contact = (Group2) view.getTag();
         
         // The add entry asks the listener to add, and any other group is reported as selected.
         if (contact.isActive()) {
            listener.onAddRequested();
         } else {
            listener.onItemSelected(contact);
         }
      }
   }
   
   public final boolean handleItemLongClick(View view) {
      if (view.getTag() instanceof Group2) {
         listener.onItemMenuRequested(view, (Group2) view.getTag());
         // Returning true consumes the long press, so no ordinary click follows it.
         return true;
      }
      return false;
   }
   
   public final void showItemMenu(View view) {
      if (view.getTag() instanceof Group2) {
         listener.onItemMenuRequested(view, (Group2) view.getTag());
      }
   }
   
   public final void handleDeleteClick(@NonNull View view) {
      if (view.getTag() instanceof Group2) {
         listener.onDeleteRequested((Group2) view.getTag());
      }
   }
   //endregion
   
   //region 5. Data management
   public void removeContactById(long idContact) {
      // Only the first match is removed: from the visible rows with a notification, and from
      // allContacts without one. An unknown id changes nothing.
      for (int i = 0; i < visibleContacts.size(); i++) {
         if (visibleContacts.get(i).getGroupId() == idContact) {
            visibleContacts.remove(i);
            notifyItemRemoved(i);
            break;
         }
      }
      
      for (int i = 0; i < allContacts.size(); i++) {
         if (allContacts.get(i).getGroupId() == idContact) {
            allContacts.remove(i);
            break;
         }
      }
   }
   
   public void setRemovable(boolean removable) {
      this.removable = removable;
   }
   
   public void setAllContacts(@NonNull List<Group2> allContacts) {
      this.allContacts.clear();
      this.allContacts.addAll(allContacts);
      // Every call appends a fresh add entry after the given groups, then refilters the whole list
      // with the current query.
      this.allContacts.add(new Group2()); // Add default "add group" item
      applyFilter(this.allContacts);
   }
   //endregion
   
   public static class GroupMemberViewHolder extends RecyclerView.ViewHolder {
      public final GroupGridItemBinding binding;
      
      public GroupMemberViewHolder(@NonNull GroupGridItemBinding viewBinding) {
         super(viewBinding.getRoot());
         this.binding = viewBinding;
      }
   }
   
   public interface OnGroupMemberActionListener {
      void onItemSelected(@Nullable Group2 user);
      
      void onItemMenuRequested(@NonNull View anchor, @NonNull Group2 contact);
      
      void onDeleteRequested(@NonNull Group2 contact);
      
      void onAddRequested();
   }
}
