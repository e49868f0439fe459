/*
 * Shows a list of picked conversation records as RecyclerView rows. Each row has a name, an avatar
 * and a tappable container that passes its record to an OnContactClickListener. addContact,
 * removeContact and setContacts change the contacts list and send the matching RecyclerView
 * notification, while onBindViewHolder and getItemCount read that list by position. The name
 * format and currentUserId are read from the context once, in the constructor, and then decide how
 * each row's name and avatar are bound.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.contacts.ImageSize;
import app.contacts.NameFormat;
import app.drafts.Member;
import app.model3.ConversationRecord;
import avatar.AvatarLoader2;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class CheckedContactAdapter extends DiffListAdapter<ConversationRecord, CheckedContactAdapter.ContactViewHolder>
      implements View.OnClickListener {
   public ArrayList<ConversationRecord> contacts;
   public ContactViewHolder lastViewHolder;
   public OnContactClickListener listener;
   public NameFormat displaySettings;
   public long currentUserId;
   
   public CheckedContactAdapter(Context context, OnContactClickListener listener) {
      super(0);
      this.listener = listener;
      contacts = new ArrayList<>();
      displaySettings = NameFormat.fromContext(context);
      currentUserId = PrefsStore.getSyncStateTime(context);
   }
   
   @Override
   public void onCaptionChanged(String caption) {
      // Not used in this adapter
   }
   /**
    * Equality is by equals, so a record already present is ignored. The insert notice uses the new
    * last index: a list of 3 grows to 4 and position 3 is reported.
    */
   public void addContact(ConversationRecord contact) {
      if (!contacts.contains(contact)) {
         contacts.add(contact);
         notifyItemInserted(contacts.size() - 1);
      }
   }
   @NonNull
   public ArrayList<ConversationRecord> getContacts() {
      // Returns the live list itself, so changes made through it send no RecyclerView
      // notification.
      return contacts;
   }
   @Override
   public void onBindViewHolder(ContactViewHolder holder, int position) {
      ConversationRecord contact = contacts.get(position);
      // Only NameFormat.FIRST_LAST uses getDisplayName; every other format falls back to the
      // alternate display name.
      if (displaySettings.equals(NameFormat.FIRST_LAST)) {
         holder.nameView.setText(contact.getDisplayName());
      }
      else {
         holder.nameView.setText(contact.getDisplayNameAlt());
      }
      // The record travels on the container's tag because one onClick handler, this adapter,
      // serves every row.
      holder.checkedItemView.setTag(contact);
      holder.checkedItemView.setOnClickListener(this);
      bindAvatar(holder.avatarView, contact);
   }
   @Override
   public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checked_contact_item, parent, false);
      // Holds the holder created last, which is not necessarily the one bound last.
      lastViewHolder = new ContactViewHolder(itemView);
      return lastViewHolder;
   }
   public void removeContact(ConversationRecord contact) {
      // Removes the first equal record and reports the index it had before removal.
      if (contacts.contains(contact)) {
         int pos = contacts.indexOf(contact);
         contacts.remove(pos);
         notifyItemRemoved(pos);
      }
   }
   
   @SuppressLint("NotifyDataSetChanged")
   public void setContacts(ArrayList<ConversationRecord> contacts) {
      // Copies into the existing list rather than keeping the argument, then refreshes all rows.
      this.contacts.clear();
      this.contacts.addAll(contacts);
      notifyDataSetChanged();
   }
   public final void bindAvatar(ImageView imageView, ConversationRecord contact) {
      // A record with both ids zero gets an initials avatar built from its thumbnail and names,
      // and the method stops here.
      if (contact.getMemberId() == 0 && contact.getStandardId() == 0) {
         AvatarLoader2.getInstance()
               .loadWithInitials(
                     imageView,
                     contact.getUpdatedAt(),
                     contact.getThumbnail(),
                     contact.getFirstName(),
                     contact.getLastName(),
                     false,
                     ImageSize.CONTACT_ITEM);
         
         return;
      }
      // A member id of -1 skips to the standard-id load below. Any other id, such as member 0 with
      // standard 5, goes on to the updatedAt check.
      if (contact.getMemberId() != -1) {
         if (contact.getUpdatedAt() != -1) {
            // The current user's own avatar is loaded through loadContact, and other members
            // through loadWithSize with -1 in place of a standard id.
            if (contact.getMemberId() == currentUserId) {
               AvatarLoader2.getInstance()
                     .loadContact(imageView, contact.getMemberId(), false, ImageSize.CONTACT_ITEM);
            }
            else {
               AvatarLoader2.getInstance()
                     .loadWithSize(imageView, contact.getMemberId(), -1, false, ImageSize.CONTACT_ITEM);
            }
         }
         else {
            // When updatedAt is -1, a Member model is built from the record's names, thumbnail and
            // id, and the avatar is loaded from it.
            Member member = new Member();
            member.setFirstName(contact.getFirstName());
            member.setLastName(contact.getLastName());
            member.setThumbnail(contact.getThumbnail());
            member.setMemberId(contact.getMemberId());
            AvatarLoader2.getInstance()
                  .loadWithModel(imageView, member, false, ImageSize.CONTACT_ITEM);
         }
      }
      else {
         AvatarLoader2.getInstance()
               .loadWithSize(imageView, contact.getMemberId(), contact.getStandardId(), false, ImageSize.CONTACT_ITEM);
      }
   }
   @Override
   public int getItemCount() {
      return contacts.size();
   }
   @Override
   public void onClick(View v) {
      // Only clicks from the checkedItem container are forwarded, with the record that
      // onBindViewHolder set on its tag.
      if (v.getId() == R.id.checkedItem) {
         ConversationRecord clickedContact = (ConversationRecord) v.getTag();
         listener.onContactClicked(clickedContact);
      }
   }
   public interface OnContactClickListener {
      void onContactClicked(ConversationRecord contact);
   }
   public static class ContactViewHolder extends RecyclerView.ViewHolder {
      public SecureTextView nameView;
      public LinearLayout checkedItemView;
      public ImageView avatarView;
      
      public ContactViewHolder(View itemView) {
         super(itemView);
         nameView = itemView.findViewById(R.id.userName);
         checkedItemView = itemView.findViewById(R.id.checkedItem);
         avatarView = itemView.findViewById(R.id.userAvatar);
      }
   }
}
