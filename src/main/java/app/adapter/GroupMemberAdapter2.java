/*
 * Lists group members with presence, avatar, name and an owner or admin label, and forwards taps
 * and long presses to a GroupMemberListener. Members are kept in one list, which the update and
 * remove methods search by member id or standard id. Binding records ownerId from the row whose
 * sort order is 1, and onLongClick later uses it. MODE_DEFAULT shows role labels, while MODE_ADMIN
 * hides them and makes every long press selectable.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.build.PrefsStore;
import app.contact3.ContactInfo;
import app.contacts.ImageSize;
import app.contacts.NameFormat;
import app.image.UiHelper;
import app.model3.Contact2;

import avatar.AvatarLoader2;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupMemberAdapter2 extends DiffListAdapter<Contact2, GroupMemberAdapter2.GroupMemberViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Values for mode. Only MODE_DEFAULT shows role labels, and only MODE_ADMIN forces long
     * presses to be selectable.
     */
    public static final int MODE_DEFAULT = 0, MODE_ADMIN = 1;
    public GroupMemberListener listener;
    public boolean showOnlineStatus;
    public ArrayList<Contact2> members;
    public int mode;
    public GroupMemberViewHolder lastHolder;
    public NameFormat displayFormat;
    /**
     * currentUserId comes from PrefsStore.getSyncStateTime. ownerId stays 0 until the owner's row
     * has been bound.
     */
    public long currentUserId, ownerId;
    /**
     * longPressEnabled is set only by the first constructor. canEditMembers is passed unchanged to
     * onMemberLongClick.
     */
    public boolean longPressEnabled, canEditMembers;

    public GroupMemberAdapter2(Context context, ArrayList<Contact2> contactList, boolean showOnlineStatus, boolean canEditMembers, @NonNull GroupMemberListener listener, boolean longPressEnabled) {
        // Uses MODE_DEFAULT. Built through the other constructor, longPressEnabled stays false, so
        // only MODE_ADMIN makes rows selectable there.
        this(context, contactList, showOnlineStatus, canEditMembers, listener, MODE_DEFAULT);
        this.longPressEnabled = longPressEnabled;
    }

    public GroupMemberAdapter2(Context context, ArrayList<Contact2> contactList, boolean showOnlineStatus, boolean canEditMembers, @NonNull GroupMemberListener listener, int mode) {
        super(0);
        this.canEditMembers = canEditMembers;
        this.showOnlineStatus = showOnlineStatus;
        members = new ArrayList<>();
        members.addAll(contactList);
        this.listener = listener;
        this.mode = mode;
        displayFormat = NameFormat.fromContext(context);
        currentUserId = PrefsStore.getSyncStateTime(context);
    }

    @Override
    public void onCaptionChanged(String caption) {

    }

    /**
     * With localId true it compares getMemberId, otherwise getStandardId. It returns on the first
     * match.
     */
    public synchronized boolean containsMember(long memberId, boolean localId) {
        for (int i = 0; i < members.size(); i++) {
            Contact2 cFormat = members.get(i);
            if (localId) {
                if (cFormat.getMemberId() == memberId)
                    return true;
            } else {
                if (cFormat.getStandardId() == memberId)
                    return true;
            }
        }
        return false;
    }

    /**
     * Compares getMemberId and removes only the first match through removeAt. A null or empty list
     * returns at once.
     */
    public synchronized void removeMemberById(long standardId) {
        if (members == null || members.isEmpty()) return;
        for (int i = 0; i < members.size(); i++) {
            Contact2 c = members.get(i);
            if (c.getMemberId() == standardId) {
                removeAt(i, members);
                return;
            }
        }
    }

    /**
     * First collects the members whose member id is missing from contactList, then removes each
     * one. For example, with members [A, B, C] and a contactList of [A, C], B is found at loc 1
     * and notifyItemRemoved(1) is sent.
     */
    public synchronized void removeMembersNotIn(ArrayList<Contact2> contactList) {
        ArrayList<Contact2> forRemoval = new ArrayList<>();
        if (members == null || members.isEmpty()) return;
        if (contactList == null) return;
        for (Contact2 c : members) {
            boolean matches = false;
            for (Contact2 cn : contactList) {
                if (c.getMemberId() == cn.getMemberId()) {
                    matches = true;
                    break;
                }
            }
            if (!matches) {
                forRemoval.add(c);
            }
        }
        // An empty contactList would mark every member for removal. Returning here leaves the list
        // unchanged.
        if (contactList.isEmpty()) return;
        for (Contact2 contact : forRemoval) {
            int loc = 0;
            Iterator<Contact2> iterator = members.iterator();
            while (iterator.hasNext()) {
                Contact2 c = iterator.next();
                if (c.getMemberId() == contact.getMemberId()) {
                    // Removing through the iterator avoids a ConcurrentModificationException. loc
                    // counts the rows before the match, so the notified position matches the
                    // removed index.
                    iterator.remove();
                    notifyItemRemoved(loc);
                    break;
                }
                loc++;
            }
        }
    }

    @Override
    public void onBindViewHolder(GroupMemberViewHolder holder, int position) {
        Contact2 contact = members.get(position);
        // A null contact or a null display name gets the removed-member placeholder instead.
        if (contact != null && contact.getDisplayName() != null) {
            holder.root.setTag(contact);
            holder.root.setOnClickListener(this);
            // The user's own row gets no long-click action.
            if (contact.getMemberId() != PrefsStore.getSyncStateTime(holder.root.getContext()))
                holder.root.setOnLongClickListener(this);
            else
                holder.root.setOnLongClickListener(null);

            // The user's own presence is shown even when showOnlineStatus is false.
            if (showOnlineStatus || contact.getMemberId() == PrefsStore.getSyncStateTime(holder.root.getContext())) {
                UiHelper.setIconFromId(holder.onlineIcon, contact.getPresenceStatus());
                holder.onlineIcon.setVisibility(View.VISIBLE);
            } else {
                holder.onlineIcon.setVisibility(View.GONE);
            }

            SpannableString name = buildDisplayName(holder.nameView.getContext(), contact);
            if (name != null) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText(holder.nameView.getContext().getString(R.string.chatUnknownUserName));
            }

            holder.secureStatusIcon.setVisibility(View.GONE);

            if (contact.getMemberId() == currentUserId) {
                AvatarLoader2.getInstance().loadContact(holder.avatar, contact.getMemberId(), false, ImageSize.CONTACT_ITEM);
            } else {
                AvatarLoader2.getInstance().loadWithSize(holder.avatar, contact.getMemberId(), contact.getStandardId(), false, ImageSize.CONTACT_ITEM);
            }

            // Role labels appear only in MODE_DEFAULT. Sort order 1 marks the owner and records
            // ownerId. Otherwise hasFlags gives the admin label. Until the owner's row is bound,
            // ownerId is 0, so onLongClick cannot exclude the owner.
            if ((contact.getSortOrder() == 1 || contact.hasFlags()) && mode == MODE_DEFAULT) {
                holder.roleView.setVisibility(View.VISIBLE);
                if (contact.getSortOrder() == 1) {
                    holder.roleView.setText(R.string.userOwner);
                    ownerId = contact.getMemberId();
                } else {
                    holder.roleView.setText(R.string.admin);
                }
            } else {
                holder.roleView.setVisibility(View.GONE);
                if (contact.isRemote() && mode == MODE_ADMIN) {
                    holder.roleView.setVisibility(View.GONE);
                }
            }
        } else {
            // Clearing both listeners makes placeholder rows ignore taps.
            holder.root.setOnClickListener(null);
            holder.root.setOnLongClickListener(null);
            holder.nameView.setText(Html.fromHtml("<font color=#616161>Member is removed from Domain</font>"));
            holder.avatar.setImageDrawable(holder.avatar.getContext().getDrawable(R.drawable.user_default_avatar));
            holder.secureStatusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_contact_item, parent, false);
        lastHolder = new GroupMemberViewHolder(view);
        return lastHolder;
    }

    /**
     * Leaves the list unchanged. It only redraws the first matching row, using getMemberId when
     * localId is true and getStandardId otherwise.
     */
    public synchronized void removeMember(long memberId, boolean localId) {
        for (int i = 0; i < members.size(); i++) {
            Contact2 cFormat = members.get(i);
            if (localId) {
                if (cFormat.getMemberId() == memberId) {
                    notifyItemChanged(i);
                    return;
                }
            } else {
                if (cFormat.getStandardId() == memberId) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Only Standard-type contacts with a matching standard id are renamed. The first match is
     * updated and redrawn.
     */
    public void updateMemberName(long standardId, String firstName, String middleName, String lastName) {
        for (Contact2 c : members) {
            if (c.getType() == ContactInfo.ContactSecurity.Standard.ordinal() && c.getStandardId() == standardId) {
                c.setFirstName(firstName);
                c.setMiddleName(middleName);
                c.setLastName(lastName);
                notifyItemChanged(members.indexOf(c));
                break;
            }
        }
    }

    /**
     * The flags are stored through setFlags on the first contact with this member id.
     */
    public void updateMemberRole(long id, int flags) {
        for (Contact2 c : members) {
            if (c.getMemberId() == id) {
                // The redraw lets hasFlags in onBindViewHolder update the admin label.
                c.setFlags(flags);
                notifyItemChanged(members.indexOf(c));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.contactContainer) {
            if (view.getTag() instanceof Contact2) {
                Contact2 c = (Contact2) view.getTag();

                listener.onMemberClick(c);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The tag is a Contact2 on every row that has a long-click listener, since the placeholder
        // branch removes it. For example, with longPressEnabled true, a tap on the owner's bound
        // row is not selectable, but in MODE_ADMIN it always is.
        Contact2 c = (Contact2) view.getTag();
        boolean selectable = false;
        if (longPressEnabled) {
            if (c.getMemberId() != currentUserId && c.getMemberId() != ownerId) {
                selectable = true;
            }
        }
        if (mode == MODE_ADMIN) {
            selectable = true;
        }
        // allCount is the size of the whole member list.
        listener.onMemberLongClick(c, selectable, canEditMembers, members.size());
        return true;
    }

    @Nullable
    private SpannableString buildDisplayName(Context context, Contact2 contact) {
        SpannableString name;
        int[] range = null;
        switch (displayFormat) {
            case FIRST_LAST:
                if (contact.getDisplayName() != null) {
                    name = new SpannableString(contact.getDisplayName());
                    range = contact.getNameHighlight();
                } else {
                    return null;
                }
                break;
            case LAST_FIRST:
                if (contact.getDisplayName() != null) {
                    name = new SpannableString(contact.getDisplayNameAlt());
                    range = contact.getAltNameHighlight();
                } else {
                    return null;
                }
                break;
            default:
                name = new SpannableString(context.getString(R.string.chatUnknownUserName));
                break;
        }

        if (range != null) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getColor(R.color.softBlack));
            name.setSpan(fcs, range[0], range[1], 0);
        }
        return name;
    }

    /**
     * Caches the group_contact_item views by id.
     */
    public static class GroupMemberViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public FrameLayout checkBoxContainer;
        public ImageView avatar;
        public ImageView onlineIcon;
        public ImageView secureStatusIcon;
        public SecureTextView nameView;
        public SecureTextView roleView;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.contactContainer);
            checkBoxContainer = itemView.findViewById(R.id.buttonCheck);
            avatar = itemView.findViewById(R.id.userAvatar);
            onlineIcon = itemView.findViewById(R.id.iconOnline);
            nameView = itemView.findViewById(R.id.userName);
            roleView = itemView.findViewById(R.id.initiator);
            secureStatusIcon = itemView.findViewById(R.id.contactSecureStatus);
        }
    }

    /**
     * onMemberLongClick receives the selectable flag computed in onLongClick, canEditMembers and
     * the total member count.
     */
    public interface GroupMemberListener {

        void onMemberClick(Contact2 contact);
        void onMemberLongClick(Contact2 contact, boolean selectable, boolean editable, int allCount);
    }
}
