/*
 * Shows contacts as checkable rows and lets the user pick several of them, narrowing the rows by a
 * case-insensitive substring match on the display name. The full list and the shown list hold the
 * same Contact2 objects, and each contact's checked state lives on the contact itself through
 * setSpam and isSpamFlag. Binding reads that flag, and onClick, selectAll and removeContact write
 * it. Row and checkbox taps toggle the flag and report each change to the SelectionListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.contacts.ImageSize;
import app.contacts.NameFormat;
import app.image.StringUtils;
import app.image.UiHelper;
import app.model3.Contact2;

import avatar.AvatarLoader2;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ContactSelectAdapter extends DiffListAdapter<Contact2, ContactSelectAdapter.ContactViewHolder> implements View.OnClickListener {

    public SelectionListener listener;
    /**
     * Rows currently shown. Adapter positions index into this list, and onCaptionChanged replaces
     * it rather than editing it in place.
     */
    public ArrayList<Contact2> filteredContacts;
    /**
     * Full set copied at construction, and the only source that filtering reads. It shares its
     * Contact2 objects with filteredContacts, so a flag set through one list is seen through the
     * other.
     */
    public ArrayList<Contact2> allContacts;
    /**
     * Last caption, lowercased.
     */
    public String query;
    public ContactViewHolder lastHolder;
    public NameFormat displayFormat;
    /**
     * Read from PrefsStore.getSyncStateTime and compared with each contact's member id to choose
     * how the avatar is loaded.
     */
    public long currentUserId;

    public ContactSelectAdapter(Context context, ArrayList<Contact2> contactList, SelectionListener listener) {
        super(0);
        this.listener = listener;
        filteredContacts = new ArrayList<>();
        filteredContacts.addAll(contactList);
        allContacts = new ArrayList<>();
        allContacts.addAll(contactList);
        displayFormat = NameFormat.fromContext(context);
        currentUserId = PrefsStore.getSyncStateTime(context);
    }

    @Override
    public void onCaptionChanged(String caption) {
        // Both sides are lowercased with the default locale, so the match ignores case. An empty
        // caption matches every contact because contains("") is true. For example, "AN" becomes
        // "an" and matches "Daniel".
        query = caption.toLowerCase(Locale.getDefault());
        ArrayList<Contact2> contacts = new ArrayList<>();
        for (Contact2 contact : allContacts) {
            String name = contact.getDisplayName().toLowerCase(Locale.getDefault());
            if (name.contains(query)) {
                contacts.add(contact);
            }
        }
        // updateItems gets the old list before it is cleared and replaced. Clearing it first would
        // hand updateItems an empty old list.
        updateItems(contacts, filteredContacts);
        filteredContacts.clear();
        filteredContacts = contacts;
    }

    @SuppressLint("NotifyDataSetChanged")
    public ArrayList<Contact2> selectAll(boolean select) {
        // Every flag is cleared first and only the shown contacts are then set, so contacts hidden
        // by the filter always end up unselected. For example, with 10 contacts and 3 shown,
        // selectAll(true) flags 3, clears 7 and returns those 3.
        for (Contact2 contact : allContacts) {
            contact.setSpam(false);
        }
        for (Contact2 contact : filteredContacts) {
            contact.setSpam(select);
        }
        notifyDataSetChanged();

        if (select) {
            // Returns a copy of the filtered list, so later filtering does not change it.
            return new ArrayList<>(filteredContacts);
        } else {
            // Deselecting returns an empty list and never null.
            return new ArrayList<>();
        }
    }

    /**
     * Scans only the shown rows, so a contact that is flagged but hidden by the current filter is
     * not returned.
     */
    public ArrayList<Contact2> getSelectedContacts() {
        ArrayList<Contact2> selected = new ArrayList<>();
        for (Contact2 contact : filteredContacts) {
            if (contact.isSpamFlag()) {
                selected.add(contact);
            }
        }
        return selected;
    }

    /**
     * Later changes to the adapter do not affect this list.
     */
    public ArrayList<Contact2> getSelectedContactsCopy() {
        // The list is new, but its elements are the same Contact2 objects, so later flag changes
        // can still be seen through them.
        return getSelectedContacts();
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public @NonNull ArrayList<Contact2> getAllContacts() {
        return allContacts;
    }

    public int getAllCount() {
        return allContacts.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Contact2 contact = filteredContacts.get(position);
        Context context = holder.root.getContext();
        // Set on every bind because holders are recycled and may still show a previous contact's
        // state.
        if (contact.isSpamFlag()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Tagging the views with the contact lets onClick find it without looking up an adapter
        // position.
        holder.checkBox.setTag(contact);
        holder.checkBox.setOnClickListener(this);

        holder.root.setTag(contact);
        holder.root.setOnClickListener(this);
        // The secure icon is always visible. Only its image and tint depend on isSecure.
        holder.secureStatusIcon.setVisibility(View.VISIBLE);
        if (contact.isSecure()) {
            holder.onlineIcon.setVisibility(View.VISIBLE);
            UiHelper.setIconFromId(holder.onlineIcon, contact.getPresenceStatus());
            holder.secureStatusIcon.setImageResource(R.drawable.lock_icon_blue);
            holder.phoneTypeView.setVisibility(View.GONE);
            holder.secureStatusIcon.setColorFilter(context.getColor(R.color.mainBlueColor));
        } else {
            holder.onlineIcon.setVisibility(View.GONE);
            holder.secureStatusIcon.setImageResource(R.drawable.lock_icon_white);
            holder.phoneTypeView.setVisibility(View.VISIBLE);
            if (contact.getPhoneType() != null) {
                holder.phoneTypeView.setText(contact.getPhoneType().getLabelRes());
            }
            holder.secureStatusIcon.setColorFilter(ThemeUtils.resolveColor(context, R.attr.colorOnBackground, context.getColor(R.color.mainGrayColor)));
        }
        // This overrides the VISIBLE set above when the phone type is null. That case also skips
        // setText, so any stale label text stays hidden.
        if (contact.isSecure() || contact.getPhoneType() == null) {
            holder.phoneTypeView.setVisibility(View.GONE);
        }

        // The user's own row loads by member id alone. Other rows pass both the member id and the
        // standard id.
        if (contact.getMemberId() == currentUserId) {
            AvatarLoader2.getInstance().loadContact(holder.avatar, contact.getMemberId(), false, ImageSize.CONTACT_ITEM);
        } else {
            AvatarLoader2.getInstance().loadWithSize(holder.avatar, contact.getMemberId(), contact.getStandardId(), false, ImageSize.CONTACT_ITEM);
        }

        // Falls back to the unknown-user string when styleName returns null.
        SpannableString displayName = StringUtils.styleName(holder.nameView.getContext(), displayFormat, contact);
        if (displayName != null) {
            holder.nameView.setText(displayName);
        } else {
            holder.nameView.setText(holder.nameView.getContext().getString(R.string.chatUnknownUserName));
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        lastHolder = new ContactViewHolder(view);
        return lastHolder;
    }

    /**
     * Clears the flag either way, but redraws the row only if it is currently shown. The listener
     * is not notified.
     */
    public void removeContact(Contact2 contact) {
        if (filteredContacts.contains(contact)) {
            int idx = filteredContacts.indexOf(contact);
            contact.setSpam(false);
            notifyItemChanged(idx);
        } else {
            contact.setSpam(false);
        }
    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }

    @Override
    public void onClick(View view) {
        // A CheckBox has already toggled itself before its click listener runs, so isChecked is
        // the new state. A row tap has to find the box and toggle it by hand. It takes the first
        // child of the row's first child, which depends on the contact_item layout.
        int id = view.getId();
        if (id == R.id.checkBox) {
            if (view.getTag() instanceof Contact2) {
                Contact2 contact = (Contact2) view.getTag();
                CheckBox box = (CheckBox) view;
                contact.setSpam(box.isChecked());
                if (box.isChecked()) {
                    listener.onContactSelected(contact);
                } else {
                    listener.onContactUnselected(contact);
                }
            }
        } else if (id == R.id.contactContainer) {
            if (view.getTag() instanceof Contact2) {
                Contact2 contact = (Contact2) view.getTag();
                FrameLayout container = (FrameLayout) ((ViewGroup) view).getChildAt(0);
                CheckBox box = (CheckBox) container.getChildAt(0);
                box.setChecked(!box.isChecked());
                contact.setSpam(box.isChecked());
                if (box.isChecked()) {
                    listener.onContactSelected(contact);
                } else {
                    listener.onContactUnselected(contact);
                }
            }
        }
    }

    /**
     * Called once per tap, with selected or unselected chosen by the new checkbox state.
     */
    public interface SelectionListener {
        void onContactSelected(Contact2 contact);
        void onContactUnselected(Contact2 contact);
    }

    /**
     * Caches the contact_item views by id so binding avoids repeated lookups.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public FrameLayout checkBoxContainer;
        public ImageView avatar;
        public ImageView onlineIcon;
        public ImageView secureStatusIcon;
        public SecureTextView nameView;
        public SecureTextView phoneTypeView;
        public CheckBox checkBox;

        public ContactViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.contactContainer);
            checkBoxContainer = itemView.findViewById(R.id.buttonCheck);
            avatar = itemView.findViewById(R.id.userAvatar);
            onlineIcon = itemView.findViewById(R.id.iconOnline);
            nameView = itemView.findViewById(R.id.userName);
            checkBox = itemView.findViewById(R.id.checkBox);
            secureStatusIcon = itemView.findViewById(R.id.secureStatus);
            phoneTypeView = itemView.findViewById(R.id.phoneTypeStandard);
        }
    }
}
