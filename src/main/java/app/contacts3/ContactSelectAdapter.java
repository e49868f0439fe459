/*
 * Lists contacts with a check box, a lock icon, and either a presence icon or a formatted phone
 * number, so the user can pick contacts. Selection is stored in each Contact2's pinned flag.
 * Binding copies the flag to the check box, a tap flips it and reports through
 * ContactSelectListener, and deselectContact clears it from outside. setContacts replaces the
 * whole list through a DiffUtil pass that treats a pinned change as a content change. After
 * detach, list updates and taps stop.
 */
package app.contacts3;

import app.adapter.DiffListAdapter;
import app.contacts.ImageSize;
import app.image.StringUtils;
import app.image.UiHelper;
import app.model3.Contact2;
import app.model3.MetadataType;
import avatar.AvatarLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ContactSelectAdapter
        extends DiffListAdapter<Contact2, ContactSelectAdapter.SelectContactViewHolder>
        implements View.OnClickListener {

    /**
     * Set to null by detach; onClick checks it before calling.
     */
    public ContactSelectListener listener;
    /**
     * While false, setContacts leaves the list unchanged.
     */
    public boolean active;
    public ArrayList<Contact2> contacts;
    public String unknownUserName;

    public ContactSelectAdapter(Context context, ContactSelectListener listener) {
        super(0);
        this.listener = listener;
        active = true;
        this.contacts = new ArrayList<>();
        unknownUserName = context.getString(R.string.chatUnknownUserName);
    }

    /**
     * Contents are replaced before dispatching, so the RecyclerView sees the new size and items
     * while it applies the update notices.
     */
    private void applyResult(List<Contact2> contactList, DiffUtil.DiffResult result) {
        contacts.clear();
        contacts.addAll(contactList);

        result.dispatchUpdatesTo(this);
    }

    private void diffContacts(List<Contact2> newContacts) {
        // The old items are copied because applyResult clears contacts before the notices go out.
        // Move detection is on, so reordering shows as moves.
        ArrayList<Contact2> oldContacts = new ArrayList<>(contacts);
        DiffUtil.Callback callback = new SelectContactDiffCallback(oldContacts, newContacts);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, true);
        applyResult(newContacts, result);
    }

    public void detach() {
        active = false;
        this.listener = null;
    }

    public class SelectContactViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView icon;
        public CheckBox checkBox;
        public SecureTextView nameText;
        public SecureTextView numberText;
        public ImageView secureStatusIcon;
        public ImageView presenceIcon;

        public SelectContactViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.ViewIds.itemContainer);
            icon = itemView.findViewById(R.ViewIds.icon);
            checkBox = itemView.findViewById(R.ViewIds.checkBox);
            nameText = itemView.findViewById(R.ViewIds.name);
            numberText = itemView.findViewById(R.ViewIds.number);
            secureStatusIcon = itemView.findViewById(R.ViewIds.secureStatus);
            presenceIcon = itemView.findViewById(R.ViewIds.presenceStatus);
        }
    }

    @Override
    public SelectContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.sched_msg_select_contact_item, parent, false);

        return new SelectContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectContactViewHolder holder, int position) {
        Contact2 contact = contacts.get(position);

        Context context = holder.container.getContext();

        // for onclick
        holder.container.setTag(contact);
        holder.container.setOnClickListener(this);

        // checkbox initial state
        if (contact.isPinned()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.nameText.setText(
                TextUtils.isEmpty(contact.getDisplayName()) ? unknownUserName : contact.getDisplayName());

        // The lock drawable is picked per contact: blue for secure, white otherwise; the tint is
        // set in the branches below.
        holder.secureStatusIcon.setImageDrawable(
                context.getDrawable(
                        contact.isSecure() ? R.drawable.lock_icon_blue : R.drawable.lock_icon_white));

        MetadataType.PhoneType pType;
        // Secure contacts hide the number and show presence instead; the lock is tinted with the
        // main blue.
        if (contact.isSecure()) {
            holder.numberText.setVisibility(View.GONE);
            holder.presenceIcon.setVisibility(View.VISIBLE);

            // resolve presence status icon
            UiHelper.setIconFromId(holder.presenceIcon, contact.getPresenceStatus());

            // secure status
            holder.secureStatusIcon.setColorFilter(context.getColor(R.color.mainBlueColor));
        } else {
            // Visibility is set in both branches for the same reuse reason as the check box.
            holder.numberText.setVisibility(View.VISIBLE);
            holder.presenceIcon.setVisibility(View.GONE);

            pType = contact.getPhoneType();
            // A missing phone type falls back to Phone, so the label lookup always gets a resource
            // id.
            pType = pType == null ? MetadataType.PhoneType.Phone : pType;
            holder.numberText.setText(
                    context.getString(
                            R.string.standardContactPhoneWithType,
                            StringUtils.formatPhoneNumber(contact.getPhoneNumber()),
                            context.getString(pType.getLabelResId()))
            );

            // secure status
            holder.secureStatusIcon.setColorFilter(
                    ThemeUtils.resolveColor(context, R.attr.colorOnBackground,
                            context.getColor(R.color.mainGrayColor)));
        }

        AvatarLoader2.getInstance().loadWithSize(holder.icon, contact.getMemberId(), contact.getStandardId(), false, ImageSize.CONTACT_ITEM);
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
    public void onClick(View v) {
        // The instanceof test also rejects a null tag, and the null listener check drops taps that
        // arrive after detach.
        if (listener != null && v.getId() == R.ViewIds.itemContainer && v.getTag() instanceof Contact2) {
            Contact2 contact = (Contact2) v.getTag();

            // The check box is found inside the tapped container and updated directly, without
            // notifyItemChanged, so the row is not rebound.
            CheckBox box = v.findViewById(R.ViewIds.checkBox);

            if (contact.isPinned()) {
                contact.setPinned(false);
                box.setChecked(false);
                // Unpinning reports only the id and secure flag, using the member id for secure
                // contacts and the standard id otherwise; pinning hands over the whole contact.
                listener.onContactToggled(contact.isSecure() ?
                        contact.getMemberId() :
                        contact.getStandardId(), contact.isSecure());
            } else {
                contact.setPinned(true);
                box.setChecked(true);
                listener.onContactSelected(contact);
            }
        }
    }

    public void deselectContact(long contactId, boolean isSecure) {
        for (int i = 0; i < contacts.size(); i++) {
            Contact2 contact = contacts.get(i);
            // The isSecure argument, not each contact's own flag, decides which id is compared;
            // for example, deselectContact(42, true) clears the first contact whose member id is
            // 42.
            long id = isSecure ?
                    contact.getMemberId() :
                    contact.getStandardId();
            if (id == contactId) {
                contact.setPinned(false);
                // Rebinding the row makes the check box follow the cleared flag; the break stops
                // after the first match.
                notifyItemChanged(i);
                break;
            }
        }
    }

    public class SelectContactDiffCallback extends DiffUtil.Callback {
        public final List<Contact2> oldList;
        public final List<Contact2> newList;

        public SelectContactDiffCallback(List<Contact2> oldList, List<Contact2> newList) {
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

            // Contents match only when the pinned states match. If the new name is non-empty, the
            // names must also be equal; an empty new name is ignored.
            if (!TextUtils.isEmpty(newContact.getDisplayName())) {
                return newContact.getDisplayName().equals(oldContact.getDisplayName()) &&
                        (oldContact.isPinned() == newContact.isPinned());
            }

            return oldContact.isPinned() == newContact.isPinned();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity rests on Contact2.equals, so a change in equals is reported as a removal
            // plus an insertion.
            return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
        }
    }

    /**
     * onContactSelected fires when a tap pins a contact, and onContactToggled fires when a tap
     * unpins one.
     */
    public interface ContactSelectListener {
        void onContactSelected(Contact2 contact);

        void onContactToggled(long id, boolean isSecure);
    }
}
