/*
 * Feeds a RecyclerView with call log entries and handles row clicks and selection. It keeps three
 * lists: allCalls holds every entry received, visibleCalls holds the entries whose name contains
 * the lower-cased filterText, and selectedCalls holds the entries ticked in edit mode. The
 * ContactListListener callbacks change allCalls, refresh the first and last id/key bookmarks, and
 * then re-filter, so visibleCalls is always rebuilt from allCalls. Binding reads visibleCalls by
 * adapter position and stores each entry as the view tag, so the shared onClick/onLongClick
 * handlers can find the entry and forward to CallItemListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.contacts.NameFormat;
import app.image.CallHelper;
import app.image.StringUtils;
import app.image.TimeFormatter;
import app.log.LogHelper;
import app.model3.CallLogEntry;
import app.model3.CallType;
import app.theme.ThemeUtils;
import app.ui.binding.RecentCallListItemBinding;
import app.util.ListElements;

/**
 * Adapter prikazuje mergovane liste pozivanja (grupisanje po telefonskim brojevima).
 */
public class CallLogAdapter extends DiffListAdapter<CallLogEntry, CallLogAdapter.CallViewHolder> implements ContactListListener<CallLogEntry>, View.OnClickListener, View.OnLongClickListener {

    /**
     * When true, each row shows its selection checkbox and a tap on the row no longer opens the
     * call.
     */
    public boolean editMode;
    public CallItemListener listener;
    /**
     * Id and key of the entry updateLastItemIds reads from the end of allCalls; null until data
     * arrives and again after reset.
     */
    public Long lastItemId;
    public Long lastItemKey;
    /**
     * Id and key of allCalls' head entry, refreshed whenever entries are added at the front; null
     * after reset.
     */
    public Long firstItemId;
    public Long firstItemKey;
    /**
     * Controls whether ongoing calls show "now" with the normal icons and whether the own-number
     * line is shown at all.
     */
    public boolean showOngoingDetails = true;

    /**
     * Master list in arrival order; batches from onItemsReplaced and single updates are put at the
     * front, onItemsAdded batches at the end.
     */
    public ArrayList<CallLogEntry> allCalls = new ArrayList<>();
    /**
     * Holds references to the same objects as allCalls, so flag changes made through either list
     * show in both; indexes here are adapter positions.
     */
    public ArrayList<CallLogEntry> visibleCalls = new ArrayList<>();
    /**
     * Kept in step with each entry's selected flag by setEditMode2, selectAll and the checkbox
     * branch of onClick.
     */
    public ArrayList<CallLogEntry> selectedCalls = new ArrayList<>();
    public NameFormat phoneFormatter;
    /**
     * Stored lower-cased with the default locale; an empty string matches every name because every
     * string contains it.
     */
    public String filterText = "";
    /**
     * Must be true for the voicemail button to appear on any row.
     */
    public boolean callbackEnabled = false;

    /**
     * Receives UI events from the adapter; the instance is used in the constructor, so it must not
     * be null.
     */
    public interface CallItemListener {
        void onSelectionChanged(boolean allSelected);

        void onEmptyStateChanged(boolean isEmpty);

        void onCallLongClick(CallLogEntry call);

        void onCallOpened(CallLogEntry call);

        void onCallbackRequested(CallLogEntry call);
    }

    /**
     * Holds the generated binding so onBindViewHolder can reach every row view without lookups.
     */
    public static class CallViewHolder extends RecyclerView.ViewHolder {

        public final RecentCallListItemBinding binding;

        public CallViewHolder(@NonNull final RecentCallListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Tells the listener at once that the list is not empty and fetches the phone formatter used
     * by getDisplayNameIn; the first applyFilter or reset reports the real state.
     */
    public CallLogAdapter(final Context context, final CallItemListener listener) {
        super(0);
        this.listener = listener;
        editMode = false;
        listener.onEmptyStateChanged(false);

        phoneFormatter = NameFormat.getInstance(context);
    }


    /**
     * Compares counts only: two selected of two visible gives true, and zero of zero also gives
     * true.
     */
    private boolean isAllSelected() {
        return selectedCalls != null && visibleCalls != null && selectedCalls.size() == visibleCalls.size();
    }


    public void setShowOngoingDetails(boolean showOngoingDetails) {
        this.showOngoingDetails = showOngoingDetails;
    }

    /**
     * @param selectedId Poziv koji se odmah oznacava kao izabran, ili null ako nijedan nije izabran.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode2(final boolean isEditMode, @Nullable Long selectedId) {

        // Switches edit mode and rebuilds the selection so that at most the entry with selectedId
        // is ticked; entries hidden by the filter keep their flags.
        LogHelper.debugCategorized("GEN-12339", null, "Adapter:setEditMode(" + isEditMode + ")->received event Activity->Fragment->Adapter");

        editMode = isEditMode;

        // A null selectedId means the loop only clears flags.
        boolean isSelected = false;
        if (selectedId != null) {
            isSelected = true;
        }

        // Make sure no calls are selected
        selectedCalls.clear();

        // Only the call with the given id stays selected
        for (CallLogEntry callLogEntry : visibleCalls) {
            // Each visible entry is either selected and added to selectedCalls or explicitly
            // unselected, so no stale flag survives from earlier edit sessions.
            if (isSelected && selectedId == callLogEntry.getId()) {
                callLogEntry.setSelected(true);
                selectedCalls.add(callLogEntry);
                continue;
            }
            callLogEntry.setSelected(false);
        }

        // A full refresh is needed because every row's checkbox visibility changes with the mode.
        notifyDataSetChanged();
        LogHelper.debugCategorized("GEN-12339", null, "Adapter:setEditMode(" + isEditMode + ")->received event Activity->Fragment->Adapter. EndMethod remove size=" + selectedCalls.size());

    }


    /**
     * Folds each entry into its next neighbour when both have the same caller and neither has
     * voicemail; the later entry gains one to its count and records the removed id. The index is
     * not advanced after a removal, so the survivor is compared again: A, A, B with maxIndex 2
     * becomes A with its count raised by one, then B.
     */
    @Deprecated
    public final void mergeAdjacentCalls(int maxIndex) {
        for (int i = 0; i < maxIndex && i + 1 < allCalls.size(); ) {
            CallLogEntry call1 = allCalls.get(i);
            CallLogEntry call2 = allCalls.get(i + 1);

            if (call1.isSameCaller(call2) && call1.hasVoiceMail() == call2.hasVoiceMail() && !call1.hasVoiceMail()) {
                call2.setCallCount(call2.getCallCount() + 1);
                call2.addLegacyId(call1.getId());
                allCalls.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Walks from the end down to minIndex and folds the earlier neighbour into the later one under
     * the same rule. Three same-caller entries without voicemail and minIndex 0 collapse into the
     * last one, whose count rises by two.
     */
    @Deprecated
    public final void mergeAdjacentCallsFromEnd(int minIndex) {
        for (int i = allCalls.size() - 1; i >= minIndex; i--) {
            int j = i - 1;
            if (j >= 0) {
                CallLogEntry call1 = allCalls.get(i);
                CallLogEntry call2 = allCalls.get(j);

                if (call1.isSameCaller(call2) && call2.hasVoiceMail() == call1.hasVoiceMail() && !call2.hasVoiceMail()) {
                    call1.setCallCount(call1.getCallCount() + 1);
                    call1.addLegacyId(call2.getId());
                    allCalls.remove(j);
                }
            }
        }
    }

    /**
     * Matches callId against the member id of each entry's first contact only, then clears its new
     * flag and name highlight; no notify is sent, so rows change on their next bind.
     */
    public void clearMessageFlags(long callId) {
        for (CallLogEntry call : allCalls) {
            if (call.getContacts().size() > 0) {
                if (call.getContacts().get(0).getMemberId() == callId) {
                    call.getContacts().get(0).setNew(false);
                    call.getContacts().get(0).nameHighlight = null;
                }
            }
        }
    }

    /**
     * The first loop updates entries hidden by the filter; the second sets the same flag again
     * only so it knows which visible positions to notify.
     */
    public void updateCallsByNumber(@NonNull String number, boolean read) {
        for (CallLogEntry call : allCalls) {
            if (number.equals(call.getLookupNumber())) {
                call.setRead(read);
            }
        }
        for (int i = 0; i < visibleCalls.size(); i++) {
            CallLogEntry call = visibleCalls.get(i);
            if (number.equals(call.getLookupNumber())) {
                call.setRead(read);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Filters like applyFilter, but gives the new and old lists to the base class's updateItems
     * instead of refreshing everything; the old list's contents are discarded only after that
     * call.
     */
    @Override
    public void onCaptionChanged(String caption) {
        filterText = caption.toLowerCase(Locale.getDefault());

        ArrayList<CallLogEntry> filteredCalls = new ArrayList<CallLogEntry>();

        for (CallLogEntry call : allCalls) {
            if (call.getFullName().toLowerCase(Locale.getDefault()).contains(filterText)) {
                filteredCalls.add(call);
            }
        }

        updateItems(filteredCalls, visibleCalls);
        visibleCalls.clear();
        visibleCalls = filteredCalls;
        updateEmptyState();
    }

    /**
     * Appends the batch, so both the first and last bookmarks may change, then rebuilds
     * visibleCalls from the stored filter.
     */
    @Override
    public void onItemsAdded(List<CallLogEntry> calls) {

        int maxIndex = allCalls.isEmpty() ? 0 : allCalls.size() - 1;

        allCalls.addAll(calls);

        updateFirstItemIds();
        updateLastItemIds();
        applyFilter(filterText);
    }

    @Override
    public void onItemsRemoved(List<CallLogEntry> newItems) {
    }

    /**
     * Puts the entry at the head of allCalls without removing any earlier copy, so only the first
     * bookmarks change.
     */
    @Override
    public void onItemUpdated(CallLogEntry newItem) {
        allCalls.add(0, newItem);
        updateFirstItemIds();
        applyFilter(filterText);
    }

    /**
     * Inserts each entry of calls that visibleCalls does not contain, at the index it has in
     * calls; with calls A, B, C and visible A, C, B goes in at position 1. Earlier positions must
     * already line up for the indexes to be right.
     */
    public final void insertMissingItems(List<CallLogEntry> calls) {
        int size = calls.size();
        for (int i = 0; i < size; i++) {
            CallLogEntry call = calls.get(i);
            if (!visibleCalls.contains(call)) {
                insertItem(i, call, visibleCalls);
            }
        }
    }

    /**
     * Prepends the whole batch to allCalls without removing anything, then refreshes the head
     * bookmarks and re-filters.
     */
    @Override
    public void onItemsReplaced(List<CallLogEntry> calls) {
        allCalls.addAll(0, calls);
        updateFirstItemIds();
        applyFilter(filterText);
    }

    // Pomera vidljive pozive na pozicije koje imaju u datoj listi
    public final void moveItemsToPositions(List<CallLogEntry> calls) {
        // For each entry still visible, moveItem brings it from its current index to its index in
        // calls; entries absent from visibleCalls are skipped.
        for (int i = calls.size() - 1; i >= 0; i--) {
            CallLogEntry call = calls.get(i);
            int index = visibleCalls.indexOf(call);
            if (index >= 0 && index != i) {
                moveItem(index, i, visibleCalls);
            }
        }
    }

    /**
     * Walking backwards means a removal at index i never shifts the lower indexes still to be
     * checked.
     */
    public final void removeMissingItems(List<CallLogEntry> calls) {
        for (int i = visibleCalls.size() - 1; i >= 0; i--) {
            if (!calls.contains(visibleCalls.get(i))) {
                removeAt(i, visibleCalls);
            }
        }
    }

    /**
     * Matches by getId rather than equals; a null or empty list or a null call gives false.
     */
    public final boolean containsCallById(List<CallLogEntry> list, CallLogEntry call) {
        if (list == null || list.isEmpty() || call == null)
            return false;
        for (CallLogEntry current : list) {
            if (current.getId() == call.getId())
                return true;
        }
        return false;
    }

    /**
     * Clears all three lists and the four bookmarks, then reports the empty state directly without
     * re-filtering.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void reset() {
        // Clear all collections
        allCalls.clear();
        visibleCalls.clear();
        selectedCalls.clear();

        // Reset IDs
        lastItemId = null;
        firstItemId = null;
        lastItemKey = null;
        firstItemKey = null;

        // Notify that the state has changed
        notifyDataSetChanged();
        listener.onEmptyStateChanged(true);
    }

    /**
     * Notifies the listener on every call, even when the state has not changed.
     */
    public void updateEmptyState() {
        if (visibleCalls.isEmpty()) {
            listener.onEmptyStateChanged(true);
            return;
        }

        listener.onEmptyStateChanged(false);
    }

    /**
     * Searches allCalls, including entries hidden by the filter, and accepts a stored number equal
     * to either the raw input or its stripPhoneFormatting form.
     */
    public boolean hasCallForNumber(@Nullable String tn) {
        if (tn != null) {
            String normalizedNumber = StringUtils.stripPhoneFormatting(tn);
            for (CallLogEntry call : allCalls) {
                if (tn.equals(call.getTelNumber()) || normalizedNumber.equals(call.getTelNumber())) {
                    return true;
                }
            }

        }
        return false;
    }


    /**
     * Same number match as hasCallForNumber, but only entries with a null or empty contact list
     * count.
     */
    public boolean hasUngroupedCallForNumber(@Nullable String tn) {
        if (tn == null) {
            return false;
        }

        String normalizedNumber = StringUtils.stripPhoneFormatting(tn);

        for (CallLogEntry call : allCalls) {
            // Ako poziv nema nikakve članove ekipe
            if (call.getContacts() == null || call.getContacts().isEmpty()) {
                // Pošto znamo da nije u grupi, samo uporedi broj da li je u listi
                if (tn.equals(call.getTelNumber()) || normalizedNumber.equals(call.getTelNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds visibleCalls as the entries of allCalls whose full name contains the lower-cased
     * filter, keeping their order; getFullName must not return null.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void applyFilter(String filterText) {
        this.filterText = filterText.toLowerCase(Locale.getDefault());

        ArrayList<CallLogEntry> filteredCalls = new ArrayList<CallLogEntry>();

        for (CallLogEntry call : allCalls) {
            if (call.getFullName().toLowerCase(Locale.getDefault()).contains(this.filterText)) {
                filteredCalls.add(call);
            }
        }

        // visibleCalls is replaced rather than edited, so a full notifyDataSetChanged is used
        // instead of per-item notifications.
        visibleCalls.clear();
        visibleCalls = filteredCalls;
        notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Returns the live list, so callers that change it change the adapter's selection.
     */
    public ArrayList<CallLogEntry> getSelectedCalls() {
        return selectedCalls;
    }

    /**
     * Searches allCalls, so entries hidden by the filter are found too; null when no id matches.
     */
    @Nullable
    public CallLogEntry findCallById(long callId) {
        for (CallLogEntry call : allCalls) {
            if (call.getId() == callId)
                return call;
        }

        return null;
    }

    /**
     * Each listed type gets a drawable and a tint taken from a theme attribute, with a fixed color
     * resource as fallback; missed and rejected calls share the error tint.
     */
    public final void bindCallTypeIcon(CallType callType, CallViewHolder holder, Context context) {

        RecentCallListItemBinding binding = holder.binding;
        switch (callType) {
            case OUTGOING_CALL:
                binding.callTypeIcon.setImageDrawable(context.getDrawable(R.drawable.phone_forwarded_48px));
                binding.callTypeIcon.setColorFilter(ThemeUtils.resolveColor(context, R.attr.greenColorOnBackground, context.getColor(R.color.mainGreenColor)));
                break;
            case VIDEO_CALL_INCOMING:
            case VIDEO_CALL_OUTGOING:
                binding.callTypeIcon.setImageDrawable(context.getDrawable(R.drawable.ct_video_call_disabled));
                binding.callTypeIcon.setColorFilter(ThemeUtils.resolveColor(context, R.attr.colorOnBackground, context.getColor(R.color.mainGrayColor)));
                break;
            case CONFERENCE_CALL:
            case AUDIO_CONFERENCE_CALL:
                binding.callTypeIcon.setImageDrawable(context.getDrawable(R.drawable.ic_conference_192px));
                binding.callTypeIcon.setColorFilter(ThemeUtils.resolveColor(context, R.attr.colorOnBackground, context.getColor(R.color.mainGrayColor)));
                break;
            case INCOMING_CALL:
                binding.callTypeIcon.setImageDrawable(context.getDrawable(R.drawable.phone_callback_48px));
                binding.callTypeIcon.setColorFilter(ThemeUtils.resolveColor(context, R.attr.greenColorOnBackground, context.getColor(R.color.mainGreenColor)));
                break;
            case REJECTED_CALL:
            case MISSED_CALL:
                binding.callTypeIcon.setImageDrawable(context.getDrawable(R.drawable.phone_missed_48px));
                binding.callTypeIcon.setColorFilter(ThemeUtils.resolveColor(context, R.attr.colorError, context.getColor(R.color.errorColorDark)));
                break;
        }
    }

    /**
     * The tag and listener let onClick find the entry when the box is tapped; outside edit mode
     * the box is removed from layout.
     */
    public final void bindCheckBox(CallViewHolder holder, CallLogEntry call) {

        RecentCallListItemBinding binding = holder.binding;

        if (editMode) {
            binding.removeCheckBox.setVisibility(View.VISIBLE);
            binding.removeCheckBox.setChecked(call.isSelected());
            binding.removeCheckBox.setTag(call);
            binding.removeCheckBox.setOnClickListener(this);
        } else {
            binding.removeCheckBox.setVisibility(View.GONE);
        }
    }

    public Long getFirstItemId() {
        return firstItemId;
    }

    /**
     * Does nothing on an empty list, so the old values stay until reset.
     */
    public final void updateFirstItemIds() {
        if (!allCalls.isEmpty()) {
            firstItemId = allCalls.get(0).getId();
            firstItemKey = allCalls.get(0).getKey();

        }
    }

    /**
     * Reads the entry that ListElements.fromEnd returns for offset 1 twice, once for the id and
     * once for the key; an empty list leaves both values unchanged.
     */
    public final void updateLastItemIds() {
        if (!allCalls.isEmpty()) {
            lastItemId = ListElements.fromEnd(allCalls, 1).getId();
            lastItemKey = ListElements.fromEnd(allCalls, 1).getKey();

        }
    }

    public Long getFirstItemKey() {
        return firstItemKey;
    }

    public Long getLastItemId() {
        return lastItemId;
    }


    public Long getLastItemKey() {
        return lastItemKey;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only visible entries change; with select true all of them are added, with false the list is
     * just emptied.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectAll(boolean select) {

        selectedCalls.clear();
        for (CallLogEntry callLogEntry : visibleCalls) {
            callLogEntry.setSelected(select);
        }
        if (select) {
            selectedCalls.addAll(visibleCalls);
        }
        notifyDataSetChanged();
    }

    /**
     * Each index is taken before removal so notifyItemRemoved reports the row's position at that
     * moment; entries not visible leave allCalls without any notification. The selection is
     * emptied afterwards.
     */
    public void removeSelected() {
        for (CallLogEntry call : selectedCalls) {
            allCalls.remove(call);
            int index = visibleCalls.indexOf(call);
            visibleCalls.remove(call);
            if (index != -1) {
                notifyItemRemoved(index);
            }

            updateEmptyState();
        }
        selectedCalls.clear();
    }

    /**
     * Same removal steps as removeSelected, but the selection list is left unchanged.
     */
    public void removeCalls(@NonNull ArrayList<CallLogEntry> selectedCalls2) {

        for (CallLogEntry call : selectedCalls2) {
            allCalls.remove(call);
            int index = visibleCalls.indexOf(call);
            visibleCalls.remove(call);
            if (index != -1) {
                notifyItemRemoved(index);
            }

            updateEmptyState();
        }
    }

    /**
     * Views without an entry tag are ignored; the tag is set in onBindViewHolder and bindCheckBox.
     */
    @Override
    public void onClick(View view) {

        if (view.getTag() instanceof CallLogEntry) {
            CallLogEntry call = (CallLogEntry) view.getTag();

            int id = view.getId();
            if (id == R.id.callItemArea) {
                if (!isEditMode()) {
                    listener.onCallOpened(call);
                }
            } else if (id == R.id.removeCheckBox) {

                CheckBox checkBox = (CheckBox) view;

                // The CheckBox has already toggled when its click listener runs, so isChecked
                // gives the new state; the id check stops the entry from being added twice.
                if (checkBox.isChecked()) {
                    if (!containsCallById(selectedCalls, call)) {
                        selectedCalls.add(call);
                    }
                    call.setSelected(true);
                } else {
                    if (containsCallById(selectedCalls, call)) {
                        selectedCalls.remove(call);
                    }
                    call.setSelected(false);
                }

                listener.onSelectionChanged(isAllSelected());
            }
        }

    }

    /**
     * Returns false so the long press is not marked as consumed; outside edit mode the listener
     * receives the entry.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() instanceof CallLogEntry) {
            CallLogEntry call = (CallLogEntry) view.getTag();
            if (view.getId() == R.id.callItemArea && !isEditMode()) {
                listener.onCallLongClick(call);
            }
        }
        return false;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CallViewHolder holder, int position) {
        // Every view property is set on each bind, in both branches, because rows are recycled and
        // would otherwise keep values from an earlier entry.
        RecentCallListItemBinding binding = holder.binding;
        Context context = binding.callName.getContext();

        CallLogEntry call = visibleCalls.get(position);

        binding.callName.setText(call.getDisplayNameIn(phoneFormatter));

        // Unread entries use bold text on the name, description and own-number lines.
        binding.callName.setTypeface(null, call.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        binding.callDescription.setTypeface(null, call.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        binding.myMbn.setTypeface(null, call.isRead() ? Typeface.NORMAL : Typeface.BOLD);

        // The phone type label comes only from the first contact, and only when it is not hidden
        // and has a type; otherwise the text is cleared.
        if (call.getContacts() != null && !call.getContacts().isEmpty() && !call.getContacts().get(0).isHidden() && call.getContacts().get(0).getPhoneType() != null) {
            binding.phoneTypeStandard.setText(call.getContacts().get(0).getPhoneType().getLabelRes());
        } else binding.phoneTypeStandard.setText("");

        // Ako kontakt nije poznat, prikazi status poziva; inace prikazi tel. broj ili opis
        binding.callDescription.setVisibility(View.VISIBLE);
        // Unknown contacts show the call type's label; known contacts show either their
        // description or the formatted number.
        if (!call.isKnownContact()) {
            binding.callDescription.setText(context.getString(call.getCallType().labelResId));
        } else {

            if (!call.shouldShowNumber()) {
                binding.callDescription.setText(call.getDescription());
            } else {
                // An empty number or one that CallHelper reports as voicemail or anonymous hides
                // the description line entirely.
                if (TextUtils.isEmpty(call.getTelNumber()) || CallHelper.isVoicemailOrAnonymous(call.getTelNumber())) {
                    binding.callDescription.setVisibility(View.GONE);
                    binding.callDescription.setText("");
                } else {
                    binding.callDescription.setText(StringUtils.formatPhoneNumber(call.getTelNumber()));
                    binding.callDescription.setVisibility(View.VISIBLE);
                }
            }
        }

        // The own-number line needs both a non-empty value and showOngoingDetails.
        if (TextUtils.isEmpty(call.getMyMbn())) {
            binding.myMbn.setVisibility(View.GONE);
        } else {

            if (showOngoingDetails) {
                binding.myMbn.setVisibility(View.VISIBLE);
                binding.myMbn.setText(context.getString(R.string.myMbn, StringUtils.formatPhoneNumber(call.getMyMbn())));
            } else binding.myMbn.setVisibility(View.GONE);

        }

        binding.callTypeIcon.setVisibility(View.VISIBLE);
        bindCallTypeIcon(call.getCallType(), holder, context);

        // Finished calls show a formatted date with a spoken "at" prefix; ongoing calls show
        // "now", or, with details off, a hold or talking label and no type icon.
        if (!call.isOngoing()) {
            binding.callDate.setText(TimeFormatter.formatDate(context, call.getDate(), 3));
            binding.callDate.setContentDescription(context.getString(R.string.at) + " " + binding.callDate.getText());
        } else {

            if (showOngoingDetails) {
                binding.callDate.setText(R.string.now);
            } else {
                binding.callTypeIcon.setVisibility(View.GONE);
                binding.numberBlockedBadge.setVisibility(View.GONE);
                binding.callDate.setText(call.isOnHold() ? R.string.onHold : R.string.talking);
            }
        }

        // Appended after the display name is set, so a name with a count of 3 reads "Name (3)",
        // and that text also feeds the accessibility description below.
        if (call.getCallCount() > 1) {
            // Ako je više poziva od istog broja,
            // prikaži broj tih poziva pored imena.
            binding.callName.setText(binding.callName.getText() + " (" + call.getCallCount() + ")");
        }

        binding.isCallSecureIcon.setImageResource(call.isSecure() ? R.drawable.lock_icon_blue : R.drawable.lock_icon_white);
        binding.isCallSecureIcon.setColorFilter(call.isSecure() ? ThemeUtils.resolveColor(context, android.R.attr.colorPrimary, context.getColor(R.color.mainBlueColor)) : ThemeUtils.resolveColor(context, R.attr.colorOnBackground, context.getColor(R.color.mainGrayColor)));
        binding.numberBlockedBadge.setVisibility(call.isBlocked() ? View.VISIBLE : View.GONE);

        bindCheckBox(holder, call);

        String callItemDesc = buildCallDescription(binding.callName.getContext(), binding.callName.getText().toString(), call);

        binding.callName.setContentDescription(callItemDesc);

        binding.removeCheckBox.setContentDescription(context.getString(R.string.select) + " " + callItemDesc);

        // The voicemail button needs every condition to pass: callbacks enabled, a finished missed
        // call, voicemail present with visual voicemail on, and not yet heard.
        if (!callbackEnabled || call.isOngoing() || !call.getCallType().equals(CallType.MISSED_CALL) || !call.hasVoiceMail() || !call.getVoiceMail().visualVMEnabled || call.isVoiceMailHeard()) {
            binding.voiceMailButton.setVisibility(View.GONE);
            binding.voiceMailButton.setOnClickListener(null);
        } else {
            binding.voiceMailButton.setVisibility(View.VISIBLE);
            // Edit mode is checked when the tap happens, not at bind time, because the mode can
            // change while the row stays on screen.
            binding.voiceMailButton.setOnClickListener(l -> {
                if (isEditMode()) return;
                listener.onCallbackRequested(call);

            });
        }


        // Tagging the row area lets the shared click and long-click handlers resolve the entry.
        binding.callItemArea.setTag(call);
        binding.callItemArea.setOnClickListener(this);
        binding.callItemArea.setOnLongClickListener(this);
    }

    /**
     * Starts with the secure or standard label and adds a phrase for the call type with the name
     * filled in, giving the secure label, a space, then the outgoing phrase for a secure outgoing
     * call; types without a case get only the label.
     */
    @NonNull
    public final String buildCallDescription(@NonNull Context context, @NonNull String name, @NonNull CallLogEntry call) {
        String desc = "";

        if (call.isSecure()) {
            desc += context.getString(R.string.secure);
        } else desc += context.getString(R.string.standard);

        switch (call.getCallType()) {
            case OUTGOING_CALL:
                desc += " " + context.getString(R.string.outgoingCallToParam, name);
                break;
            case VIDEO_CALL_INCOMING:
            case VIDEO_CALL_OUTGOING:
                desc += " " + context.getString(R.string.videoCallWithParam, name);
                break;
            case CONFERENCE_CALL:
            case AUDIO_CONFERENCE_CALL:
                desc += " " + context.getString(R.string.conferenceCallWithParam, name);
                break;
            case MISSED_CALL:
            case REJECTED_CALL:
                desc += " " + context.getString(R.string.missedCallFromParam, name);
                break;
            case INCOMING_CALL:
                desc += " " + context.getString(R.string.incomingCallFromParam, name);
                break;
        }
        return desc;
    }

    /**
     * The root is not attached here because RecyclerView adds the row view itself.
     */
    @Override
    public CallViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new CallViewHolder(RecentCallListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Counts visibleCalls, the same list onBindViewHolder reads by position, so both always agree
     * on the rows.
     */
    @Override
    public int getItemCount() {
        return visibleCalls.size();
    }

}
