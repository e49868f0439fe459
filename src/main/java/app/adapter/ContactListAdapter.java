/*
 * Shows a searchable contact list in a RecyclerView, with a master list of all loaded contacts and
 * a filtered list that rows are bound from. onCaptionChanged narrows the filtered list by display
 * name and applies the change through a DiffUtil diff. appendContacts and addContacts grow the
 * master list and insert only matching rows, and filterByAddressee narrows the list to one
 * contact. The shared query field decides both whether new contacts are filtered and which text
 * binding highlights. A row tap reaches the listener through onClick, with the contact read back
 * from the row's tag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ImageSize;
import app.contacts.NameFormat;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.drafts.Member;

import theme.ThemeUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jj.AppTheme;

import app.image.StringUtils;
import app.image.UiHelper;

import avatar.AvatarLoader2;

import app.model3.Contact2;

import app.addressee.Addressee;

public class ContactListAdapter extends DiffListAdapter<Contact2, ContactListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Rows currently shown; positions in this list are the adapter positions used by every notify
     * call.
     */
    @NonNull
    public final List<Contact2> filteredContacts;
    /**
     * Every loaded contact; each filter is recomputed from this list, never from the filtered one.
     */
    @NonNull
    public final List<Contact2> allContacts;
    @NonNull
    public final NameFormat nameFormat;
    public final boolean showLockIcons;
    public final OnContactClickListener listener;
    /**
     * Lowercased search text; null until first set, and empty when no filter is active.
     */
    public String query;

    /**
     * Both lists start as separate copies of the given contacts, so the adapter begins unfiltered;
     * a null list gives an empty adapter. The name order is read once here and used for every
     * bind.
     */
    public ContactListAdapter(@NonNull Context context, @Nullable List<Contact2> contacts, final boolean showLockIcons, @NonNull final OnContactClickListener listener) {
        super(0);
        this.listener = listener;
        filteredContacts = new ArrayList<>();
        allContacts = new ArrayList<>();
        if (contacts != null) {
            allContacts.addAll(contacts);
            filteredContacts.addAll(contacts);
        }
        nameFormat = NameFormat.fromContext(context);
        this.showLockIcons = showLockIcons;
    }

    private void bindAvatar(@NonNull final ImageView avatar, @NonNull final Contact2 contact) {
        // Contacts without a member id and a standard id are drawn from their own data
        if (contact.getMemberId() == 0 && contact.getStandardId() == 0) {
            AvatarLoader2.getInstance().loadWithInitials(avatar, contact.getUpdatedAt(), contact.getThumbnail(), contact.getFirstName(), contact.getLastName(), false, ImageSize.CONTACT_ITEM);
        } else {
            // A member id of -1 loads by standard id. Any other non-zero member id depends on
            // getUpdatedAt: when it is not -1 the image loads by member id alone, and when it is
            // -1 a Member is built from the name, thumbnail and id for the loader.
            if (contact.getMemberId() == -1) {
                AvatarLoader2.getInstance().loadWithSize(avatar, contact.getMemberId(), contact.getStandardId(), false, ImageSize.CONTACT_ITEM);
            } else {
                if (contact.getUpdatedAt() != -1) {
                    AvatarLoader2.getInstance().loadWithSize(avatar, contact.getMemberId(), -1, false, ImageSize.CONTACT_ITEM);
                } else {
                    final Member member = new Member();
                    member.setFirstName(contact.getFirstName());
                    member.setLastName(contact.getLastName());
                    member.setThumbnail(contact.getThumbnail());
                    member.setMemberId(contact.getMemberId());
                    AvatarLoader2.getInstance().loadWithModel(avatar, member, false, ImageSize.CONTACT_ITEM);
                }
            }
        }
    }

    /**
     * A null or empty caption restores the full list with a whole-set refresh and stores "", so
     * later appends are not filtered. Otherwise matching is a case-insensitive substring test on
     * the display name in the default locale; for example "an" keeps "Dana Smith".
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onCaptionChanged(@Nullable final String caption) {
        if (caption == null || caption.isEmpty()) {
            filteredContacts.clear();
            query = "";
            if (allContacts != null) {
                filteredContacts.addAll(allContacts);
            }
            notifyDataSetChanged();
            return;
        }

        query = caption.toLowerCase(Locale.getDefault());

        final List<Contact2> newData = new ArrayList<>();
        for (final Contact2 contact : allContacts) {
            if ((contact.getDisplayName().toLowerCase(Locale.getDefault())).contains(query))
                newData.add(contact);

            // Each contact still shown is marked changed before the diff, so its highlight is
            // redrawn for the new query even when the diff leaves the row in place.
            final int index = filteredContacts.indexOf(contact);
            if (index != -1)
                notifyItemChanged(index);
        }

        // The diff is taken against the old filtered list before that list is replaced, and
        // dispatched only after the swap, so rebinds read the new data.
        final var newResults = DiffUtil.calculateDiff(
                new DiffCallback(filteredContacts, newData), true);
        filteredContacts.clear();
        filteredContacts.addAll(newData);
        newResults.dispatchUpdatesTo(this);
    }

    /**
     * With an active query this hands off to addContacts, which inserts only the matches.
     * Otherwise the batch goes at the end: with 10 rows shown, adding 3 inserts positions 10 to
     * 12.
     */
    public void appendContacts(@NonNull final List<Contact2> contacts) {
        if (!contacts.isEmpty()) {
            if (query != null && !query.isEmpty()) {
                addContacts(contacts, false);
                return;
            }
            allContacts.addAll(contacts);
            final int initialSize = filteredContacts.isEmpty() ? 0 : filteredContacts.size();
            filteredContacts.addAll(contacts);
            notifyItemRangeInserted(initialSize, contacts.size());
        }
    }

    /**
     * With removeOldContacts the master list is replaced and the filter re-run through
     * onCaptionChanged; a null query there resets it to "" and shows everything. Without it, each
     * match is appended and notified one row at a time under a query, or the whole batch is
     * inserted as one range when there is none.
     */
    public void addContacts(@NonNull final List<Contact2> contacts, final boolean removeOldContacts) {
        if (removeOldContacts) {
            allContacts.clear();
        }
        allContacts.addAll(contacts);
        if (removeOldContacts) {
            onCaptionChanged(query);
        }
        if (!removeOldContacts) {
            if (query != null && !query.isEmpty()) {
                for (Contact2 contact : contacts) {
                    if ((contact.getDisplayName().toLowerCase(Locale.getDefault())).contains(query)) {
                        filteredContacts.add(contact);
                        notifyItemInserted(filteredContacts.size() - 1);
                    }
                }
            } else {
                final int initialSize = filteredContacts.isEmpty() ? 0 : filteredContacts.size();
                filteredContacts.addAll(contacts);
                notifyItemRangeInserted(initialSize, contacts.size());
            }

        }
    }

    /**
     * Counts the master list, not the visible rows that getItemCount reports.
     */
    public int getTotalCount() {
        int size = 0;
        if (allContacts != null)
            size = allContacts.size();
        return size;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Contact2 contact = filteredContacts.get(position);
        // The contact rides on the row as its tag, so one adapter-wide onClick serves every row.
        holder.rowContent.setTag(contact);
        holder.rowContent.setOnClickListener(this);

        // The presence icon appears only for secure contacts; INVISIBLE keeps its space so names
        // stay aligned.
        if (contact.isSecure()) {
            holder.onlineIcon.setVisibility(View.VISIBLE);
            if (contact.getPresenceStatus() != null) {
                UiHelper.setIconFromId(holder.onlineIcon, contact.getPresenceStatus());
            }
        } else {
            holder.onlineIcon.setVisibility(View.INVISIBLE);
        }

        bindAvatar(holder.avatar, contact);

        // Chooses the name field by the name format; highlightMatches marks the current query
        // inside it.
        if (nameFormat.equals(NameFormat.FIRST_LAST)) {
            holder.nameText.setText(StringUtils.highlightMatches(query,
                    contact.getDisplayName()));
        } else {
            holder.nameText.setText(StringUtils.highlightMatches(query,
                    contact.getDisplayNameAlt()));
        }

        // Lock icons are only set visible here; when showLockIcons is false their visibility is
        // left as the layout sets it. Secure contacts get the themed lock tinted blue and no phone
        // type. Others get the white lock tinted with colorOnBackground, falling back to gray,
        // plus the phone type label when one is known.
        if (showLockIcons) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            if (contact.isSecure()) {
                holder.lockIcon.setImageDrawable(holder.lockIcon.getContext().getDrawable(AppTheme.current().lockIconId));
                holder.lockIcon.setColorFilter(holder.lockIcon.getContext().getColor(R.color.mainBlueColor));
                holder.phoneTypeText.setVisibility(View.GONE);
            } else {
                holder.lockIcon.setImageDrawable(holder.lockIcon.getContext().getDrawable(R.drawable.lock_icon_white));
                holder.lockIcon.setColorFilter(ThemeUtils.resolveAttrColor(
                        holder.lockIcon.getContext(), R.attr.colorOnBackground, holder.lockIcon.getContext().getColor(R.color.mainGrayColor)));
                if (contact.getPhoneType() != null) {
                    holder.phoneTypeText.setText(contact.getPhoneType().getLabelRes());
                    holder.phoneTypeText.setVisibility(View.VISIBLE);
                } else {
                    holder.phoneTypeText.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Empties both lists and redraws everything; query is kept, so later appends are still
     * filtered by it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearContacts() {
        allContacts.clear();
        filteredContacts.clear();
        notifyDataSetChanged();
    }

    /**
     * Narrows the shown list to at most one contact, the first match in master-list order for the
     * addressee type. DEVICE_CONTACT compares the device contact id with getUpdatedAt.
     */
    public void filterByAddressee(@NonNull final Addressee data) {
        final List<Contact2> newData = new ArrayList<>();
        switch (data.type) {
            case DEVICE_CONTACT:
                for (final Contact2 contact : allContacts) {
                    if (contact.getUpdatedAt() == data.deviceContactId) {
                        newData.add(contact);
                        break;
                    }
                }
                break;
            case STANDARD_CONTACT:
                // A known member id wins; otherwise a non-secure contact with the same standard id
                for (final Contact2 contact : allContacts) {
                    // Both tests run on each contact in turn, so an earlier non-secure contact
                    // with the same standard id wins over a later member-id match.
                    if (data.memberId != -1 && data.memberId == contact.getMemberId()) {
                        newData.add(contact);
                        break;
                    } else if (!contact.isSecure() && contact.getStandardId() == data.standardContactId) {
                        newData.add(contact);
                        break;
                    }
                }
                break;
            // Both secure addressee types match on member id alone.
            case SECURE_CONTACT:
            case SECURE_DOMAIN_MEMBER:
                for (final Contact2 contact : allContacts) {
                    if (contact.getMemberId() == data.memberId) {
                        newData.add(contact);
                        break;
                    }
                }
                break;
        }

        final var newResults = DiffUtil.calculateDiff(
                new DiffCallback(filteredContacts, newData), true);
        filteredContacts.clear();
        filteredContacts.addAll(newData);
        newResults.dispatchUpdatesTo(this);
        // The query is cleared after the swap; rebinding the first row then drops any highlight
        // left from the previous search.
        query = "";
        if (!filteredContacts.isEmpty()) {
            notifyItemChanged(0);
        }
    }

    /**
     * Clears the flag on the contact object itself, then rebinds its row only if it is shown;
     * contains and indexOf both rely on equals.
     */
    public void resetSpam(@NonNull final Contact2 contact) {
        contact.setSpam(false);

        if (filteredContacts.contains(contact)) {
            final var index = filteredContacts.indexOf(contact);
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }

    /**
     * Only the row container carrying a Contact2 tag reaches the listener; other views are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rowContent && v.getTag() instanceof Contact2)
            listener.onContactClick((Contact2) v.getTag());
    }

    public interface OnContactClickListener {
        void onContactClick(Contact2 contact);
    }

    /**
     * Holds references to both lists, not copies, so it must run before the old list is mutated,
     * as the adapter does. Identity is equals and content is isSameContact.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        public final List<Contact2> oldList;
        public final List<Contact2> newList;

        public DiffCallback(final List<Contact2> oldLis, final List<Contact2> newLis) {
            this.oldList = oldLis;
            this.newList = newLis;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final Contact2 oldItem = this.oldList.get(oldItemPosition);
            final Contact2 newItem = this.newList.get(newItemPosition);

            return oldItem.isSameContact(newItem);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final Contact2 oldItem = this.oldList.get(oldItemPosition);
            final Contact2 newItem = this.newList.get(newItemPosition);

            return oldItem.equals(newItem);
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

    /**
     * Looks up the row views once at creation, so binding avoids repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rowContent;
        public LinearLayout buttonCheck;
        public ImageView avatar;
        public ImageView onlineIcon;
        public SecureTextView nameText;
        public SecureTextView phoneTypeText;
        public ImageView lockIcon;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            rowContent = itemView.findViewById(R.id.rowContent);
            buttonCheck = itemView.findViewById(R.id.buttonCheck);
            avatar = itemView.findViewById(R.id.userAvatar);
            onlineIcon = itemView.findViewById(R.id.iconOnline);
            nameText = itemView.findViewById(R.id.userName);
            phoneTypeText = itemView.findViewById(R.id.phoneTypeStandard);
            lockIcon = itemView.findViewById(R.id.lock);
        }
    }
}
