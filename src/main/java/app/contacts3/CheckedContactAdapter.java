/*
 * Shows a list of contacts, each with a name and an avatar, and reports taps through
 * ContactSelectionListener. The list lives in contacts. setContacts replaces it in full through a
 * DiffUtil pass, while addContact and removeContact change one entry and send a single insert or
 * remove notice. A contact is keyed by its member id when secure and by its standard id otherwise,
 * and the same rule picks the id sent on a tap. After detach, setContacts does nothing and taps
 * are ignored.
 */
package app.contacts3;

import app.adapter.DiffListAdapter;
import app.contacts.ImageSize;
import app.model3.Contact2;
import avatar.AvatarLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CheckedContactAdapter
        extends DiffListAdapter<Contact2, CheckedContactAdapter.ContactViewHolder>
        implements View.OnClickListener {
    /**
     * Set to null by detach, so onClick checks it before each use.
     */
    public ContactSelectionListener listener;
    public ArrayList<Contact2> contacts;
    /**
     * Cleared by detach; while false, setContacts leaves the list unchanged.
     */
    public boolean active;
    /**
     * Shown in place of an empty display name; read once from resources at construction.
     */
    public String unknownUserName;

    public CheckedContactAdapter(Context context, ContactSelectionListener listener) {
        super(0);
        this.listener = listener;
        contacts = new ArrayList<>();
        active = true;
        unknownUserName = context.getString(R.string.chatUnknownUserName);
    }

    /**
     * The backing list must hold the new items before dispatchUpdatesTo runs, since the
     * RecyclerView may call getItemCount and bind rows while it applies the notices.
     */
    private void applyResult(List<Contact2> contactList, DiffUtil.DiffResult result) {
        contacts.clear();
        contacts.addAll(contactList);
        result.dispatchUpdatesTo(this);
    }

    private void diffContacts(List<Contact2> newContacts) {
        // The old items are copied because applyResult clears contacts; without the copy the
        // callback would compare the new list against an emptied one. Move detection is on, so a
        // reordered contact is reported as a move rather than a remove plus an insert.
        ArrayList<Contact2> oldContacts = new ArrayList<>(contacts);
        DiffUtil.Callback callback = new ContactDiffCallback(oldContacts, newContacts);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, true);
        applyResult(newContacts, result);
    }

    public void addContact(Contact2 contact) {
        // if the contact exists in 'contacts', do not add just return.
        for (Contact2 c : contacts) {
            // The field compared is picked by the stored contact's isSecure: a secure entry with
            // member id 7 blocks any new contact whose member id is 7, whatever the new contact's
            // own flag.
            if (c.isSecure() ? c.getMemberId() == contact.getMemberId()
                    : c.getStandardId() == contact.getStandardId()) return;
        }
        // Appended at the end, so the inserted position is the last index.
        contacts.add(contact);
        notifyItemInserted(contacts.size() - 1);
    }

    public void removeContact(long id, boolean isSecure) {
        for (int i = 0; i < contacts.size(); i++) {
            Contact2 contact = contacts.get(i);
            // The isSecure argument, not each contact's own flag, decides whether member or
            // standard ids are compared.
            if (isSecure) {
                if (contact.getMemberId() == id) {
                    contacts.remove(i);
                    notifyItemRemoved(i);
                    // Only the first match is removed; the break also keeps the loop from reading
                    // indices that shifted after the removal.
                    break;
                }
            } else {
                if (contact.getStandardId() == id) {
                    contacts.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    public void detach() {
        active = false;
        listener = null;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactItem = inflater.inflate(R.layout.checked_contact_item, parent, false);
        return new ContactViewHolder(contactItem);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Contact2 contact = contacts.get(position);
        holder.nameText.setText(
                TextUtils.isEmpty(contact.getDisplayName()) ? unknownUserName : contact.getDisplayName());
        // The contact rides on the tag so onClick can recover it; the adapter itself is the click
        // listener for every row.
        holder.container.setTag(contact);
        holder.container.setOnClickListener(this);
        // Both ids go to the avatar loader, at the contact-item size.
        AvatarLoader2.getInstance().loadWithSize(holder.avatar, contact.getMemberId(), contact.getStandardId(),
                false, ImageSize.CONTACT_ITEM);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public void setContacts(List<Contact2> newContacts) {
        if (active) {
            diffContacts(newContacts);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the checkedItem container gets this listener and a tag. The null check drops taps
        // that arrive after detach, and the reported id follows the same secure/standard rule as
        // addContact.
        if (view.getId() == R.ViewIds.checkedItem && listener != null) {
            Contact2 contact = (Contact2) view.getTag();
            listener.onContactToggled(contact.isSecure() ? contact.getMemberId() : contact.getStandardId(),
                    contact.isSecure());
        }
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public SecureTextView nameText;
        public LinearLayout container;
        public ImageView avatar;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.ViewIds.userName);
            container = itemView.findViewById(R.ViewIds.checkedItem);
            avatar = itemView.findViewById(R.ViewIds.userAvatar);
        }
    }

    public class ContactDiffCallback extends DiffUtil.Callback {
        public final List<Contact2> oldList;
        public final List<Contact2> newList;

        public ContactDiffCallback(List<Contact2> oldList, List<Contact2> newList) {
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

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Contact2 oldContact = oldList.get(oldItemPosition);
            Contact2 newContact = newList.get(newItemPosition);

            // Compare the display name of the contacts to determine if they are the same
            if (!TextUtils.isEmpty(newContact.getDisplayName())) {
                return newContact.getDisplayName().equals(oldContact.getDisplayName());
            } else {
                return true;
            }
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Compare the objects themselves to determine if they are the same item
            return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
        }

    }

    public interface ContactSelectionListener {
        void onContactToggled(long id, boolean isSecure);
    }
}
