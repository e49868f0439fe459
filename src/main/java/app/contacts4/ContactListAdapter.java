/*
 * Shows Contact2 members in a RecyclerView, with each row bound through GroupContactItemBinding.
 * onBindViewHolder chooses between a full contact row and a placeholder for a removed member.
 * bindContact stores the contact in the row's tag, so the shared onClick and onLongClick handlers
 * can hand it to the optional ContactActionListener. The contacts list is held by reference and
 * refilled in place by replaceAll. The refresh and update methods scan it from the start, change
 * the first match and notify only that position.
 */
package app.contacts4;

import app.contacts.ImageSize;
import app.contacts.NameFormat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiffListAdapter;

import app.contact3.ContactInfo;

import app.image.PresenceViewHelper;

import app.model3.Contact2;

import app.ui.binding.GroupContactItemBinding;

import avatar.AvatarLoader2;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The adapter is the click and long-click listener for every row, so one instance serves all rows
 * and tells them apart by view tag.
 */
public class ContactListAdapter extends DiffListAdapter<Contact2, ContactListAdapter.ContactViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Zero turns on the owner and admin badge in bindContact; any other value keeps the badge
     * hidden.
     */
    public final int mode;
    /**
     * Null after detachListener; both click handlers check for null before calling it.
     */
    public @Nullable ContactActionListener listener;

    /**
     * This is the same list object the constructor received, so replaceAll changes the caller's
     * list too.
     */
    @NonNull
    public List<Contact2> contacts;
    /**
     * The row for this id loads its avatar without a standard id, and getOtherUserIds leaves this
     * id out.
     */
    public final long currentUserId;
    @NonNull
    public final NameFormat nameFormatter;
    /**
     * Lock icon tints, resolved once in the constructor: the standard tint for member id -1, the
     * secure tint otherwise.
     */
    @NonNull
    public final ColorStateList standardTint;
    public final ColorStateList secureTint;


    @Retention(RetentionPolicy.SOURCE)
    public @interface ListSourceMarker {
    }

    public static final int VIEW_TYPE_ONE = 0;
    public static final int VIEW_TYPE_TWO = 1;


    public ContactListAdapter(@NonNull Context context, @NonNull ContactActionListener listenerMarker, int type, long id, @NonNull List<Contact2> markerListSource) {
        super(0);
        this.contacts = markerListSource;
        this.mode = type;
        this.listener = listenerMarker;
        this.currentUserId = id;
        this.nameFormatter = NameFormat.fromContext(context);
        this.standardTint = ColorStateList.valueOf(context.getColor(R.color.mainGreenColor));
        this.secureTint = ColorStateList.valueOf(context.getColor(R.color.mainBlueColorDark));
    }

    /**
     * Removes only the first contact with this member id; nothing happens when the list is empty
     * or no contact matches.
     */
    public synchronized void removeContact(long id) {
        if (this.contacts.isEmpty()) {
            return;
        }
        final int size = this.contacts.size();
        for (int i = 0; i < size; i++) {
            Contact2 contactx = this.contacts.get(i);
            if (contactx.getMemberId() == id) {
                removeAt(i, this.contacts);
                return;
            }
        }

    }

    public void detachListener() {
        this.listener = null;
    }

    public final void bindContact(@NonNull Contact2 contact, @NonNull GroupContactItemBinding binding) {
        // The tag lets onClick and onLongClick recover the contact, because this adapter listens
        // for every row.
        binding.contactContainer.setTag(contact);
        binding.contactContainer.setOnClickListener(this);
        binding.contactContainer.setOnLongClickListener(this);
        SpannableString name = buildDisplayName(binding.userName.getContext(), contact);
        // A null name means the display name is missing, so the unknown-user string is shown
        // instead.
        if (name != null) {
            binding.userName.setText(name);
        } else {
            binding.userName.setText(binding.userName.getContext().getString(R.string.chatUnknownUserName));
        }

        // Accessibility text is standard or secure by member id, then the participant word, then
        // the name just set on the view.
        StringBuilder dev = new StringBuilder()
                .append(
                        binding.userName.getContext().getString(contact.getMemberId() == -1L ? R.string.standard : R.string.secure)
                ).append(" ")
                .append(binding.userName.getContext().getString(R.string.participant)).append(" ").append(
                        binding.userName.getText());

        binding.userName.setContentDescription(dev.toString());

        // The current user's avatar is loaded by member id alone; other contacts also pass their
        // standard id.
        if (contact.getMemberId() == this.currentUserId) {
            AvatarLoader2.getInstance().loadContact(binding.userAvatar, contact.getMemberId(), false, ImageSize.CONTACT_ITEM);
        } else {
            AvatarLoader2.getInstance().loadWithSize(binding.userAvatar, contact.getMemberId(), contact.getStandardId(), false, ImageSize.CONTACT_ITEM);
        }
        // Set back to visible because bindRemovedContact hides it, and a recycled row may have
        // gone through that path.
        binding.contactSecureStatus.setVisibility(View.VISIBLE);
        // Member id -1 gets no presence icon, a white lock and the standard tint; any other id
        // shows presence and the blue lock with the secure tint.
        if (contact.getMemberId() != -1L) {
            PresenceViewHelper.setIconFromId(binding.iconOnline, contact.getPresenceStatus());
            binding.iconOnline.setVisibility(View.VISIBLE);
            binding.contactSecureStatus.setImageResource(R.drawable.lock_icon_blue);
            binding.contactSecureStatus.setImageTintList(this.secureTint);
        } else {
            binding.iconOnline.setVisibility(View.GONE);
            binding.contactSecureStatus.setImageResource(R.drawable.lock_icon_white);
            binding.contactSecureStatus.setImageTintList(this.standardTint);
        }

        // The badge appears only in mode 0, and sort order 1 takes precedence over flags: a
        // contact with sort order 1 and flags shows the owner label.
        if ((contact.getSortOrder() == 1 || contact.hasFlags()) && this.mode == 0) {
            binding.initiator.setVisibility(View.VISIBLE);
            if (contact.getSortOrder() == 1) {
                binding.initiator.setText(R.string.userOwner);
            } else {
                binding.initiator.setText(R.string.admin);
            }
        } else {
            binding.initiator.setVisibility(View.GONE);
        }

    }


    /**
     * Listeners are cleared so tapping a removed row does nothing, even if a tag from an earlier
     * bind remains on the container.
     */
    public final void bindRemovedContact(@NonNull GroupContactItemBinding binding) {
        binding.contactContainer.setOnClickListener(null);
        binding.contactContainer.setOnLongClickListener(null);
        binding.userName.setText(R.string.memberIsRemovedFromDomain);
        binding.userAvatar.setImageDrawable(binding.userAvatar.getContext().getDrawable(R.drawable.user_default_avatar));
        binding.contactSecureStatus.setVisibility(View.GONE);
    }

    @NonNull
    public List<Long> getOtherUserIds() {
        // Returns a new list of member ids in list order, without the current user's id.
        return this.contacts.stream().map(new ContactIdFunction()).filter(id -> id != currentUserId).collect(Collectors.toList());
    }

    /**
     * Returns null only when the display name is missing in FIRST_LAST or LAST_FIRST; any other
     * format yields the unknown-user string with no highlight.
     */
    @Nullable
    public final SpannableString buildDisplayName(Context context, Contact2 contact) {
        SpannableString spannableString;
        int[] offsets = null;
        switch (this.nameFormatter) {
            case FIRST_LAST:
                if (contact.getDisplayName() == null) {
                    return null;
                }

                spannableString = new SpannableString(contact.getDisplayName());
                // The offsets are a start and end index into the name; a black ForegroundColorSpan
                // is applied over that range below.
                offsets = contact.getNameHighlight();


                break;
            case LAST_FIRST:
                if (contact.getDisplayName() == null) {
                    return null;
                }


                // This format shows the alternate name, with its own highlight offsets.
                spannableString = new SpannableString(contact.getDisplayNameAlt());
                offsets = contact.getAltNameHighlight();


                break;
            default:
                spannableString = new SpannableString(context.getString(R.string.chatUnknownUserName));
                break;
        }

        if (offsets != null) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getColor(R.color.black));
            // The end index is exclusive, so offsets {0, 3} color the first three characters; the
            // flags argument is 0.
            spannableString.setSpan(span, offsets[0], offsets[1], 0);
        }

        return spannableString;
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder contactViewHolder, int position) {
        // A null entry, or one with no display name, is drawn as a removed member.
        Contact2 contact = this.contacts.get(position);
        if (contact == null || contact.getDisplayName() == null) {
            bindRemovedContact(ContactViewHolder.bindingOf(contactViewHolder));
        } else {
            bindContact(contact, ContactViewHolder.bindingOf(contactViewHolder));
        }
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ContactViewHolder(GroupContactItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Empties and refills the shared list in place, then redraws every row because no per-item
     * changes are computed.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public void replaceAll(@NonNull List<Contact2> fileListItems) {
        this.contacts.clear();
        this.contacts.addAll(fileListItems);
        notifyDataSetChanged();
    }

    /**
     * isSecure picks the id to compare: member id when true, standard id when false. Only the
     * first match is redrawn.
     */
    public synchronized void refreshContact(long id, boolean isSecure) {
        for (int index = 0; index < this.contacts.size(); index++) {
            long memId = (isSecure ? this.contacts.get(index).getMemberId() : this.contacts.get(index).getStandardId());
            if (memId == id) {
                notifyItemChanged(index);
                return;
            }
        }
    }

    public void updateContactDetails(long standardId, String displayName, String alternateName, String otherDetails) {
        for (int position = 0; position < contacts.size(); position++) {
            Contact2 contact = contacts.get(position);
            // Only standard-type contacts match, by standard id. The three strings go to the
            // first, middle and last name in that order.
            if (contact.getType() == ContactInfo.ContactSecurity.Standard.ordinal() && contact.getStandardId() == standardId) {
                contact.setFirstName(displayName);
                contact.setMiddleName(alternateName);
                contact.setLastName(otherDetails);
                notifyItemChanged(position);
                return;
            }
        }
    }


    public void updateContactType(long memberId, int presenceId) {
        for (int i = 0; i < this.contacts.size(); i++) {
            Contact2 contact = this.contacts.get(i);
            // Skips a contact with no stored presence or an unchanged value, so a repeated status
            // (stored 2, new 2) causes no redraw.
            if (contact.getMemberId() == memberId && contact.getPresenceStatus() != null && contact.getPresenceStatus() != presenceId) {
                contact.setPresenceStatus(presenceId);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onCaptionChanged(String text) {
    }

    @Override
    public void onClick(View view) {
        // Forwards only taps on the container, and only when the tag holds a contact and a
        // listener is attached.
        if (view.getId() == R.id.contactContainer && view.getTag() instanceof Contact2 && this.listener != null) {
            this.listener.onContactClicked((Contact2) view.getTag());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() != R.id.contactContainer) {
            return false;
        }
        if (view.getTag() instanceof Contact2 && this.listener != null) {
            this.listener.onContactLongClicked((Contact2) view.getTag());
        }
        // Returns true for the container even without a listener, which consumes the long press so
        // no normal click follows.
        return true;
    }


    /**
     * Receives the contact taken from the tapped row's tag.
     */
    public interface ContactActionListener {
        void onContactClicked(Contact2 contact);

        void onContactLongClicked(Contact2 contact);
    }

    /**
     * Keeps the inflated binding so row views are reached without lookups; bindingOf is a static
     * accessor for it.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public final GroupContactItemBinding binding;

        public ContactViewHolder(@NonNull GroupContactItemBinding binding2) {
            super(binding2.rootView);
            this.binding = binding2;
        }

        public static GroupContactItemBinding bindingOf(ContactViewHolder contactViewHolder) {
            return contactViewHolder.binding;
        }

    }
}
