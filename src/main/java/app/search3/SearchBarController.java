/*
 * Drives a toolbar that switches between three containers: a general bar, a search field, and an
 * edit bar with a check-all box and a delete button. Toolbar button clicks are bound once in the
 * constructor and forwarded to an optional SearchBarListener. The search field's text is passed on
 * through queryWatcher only while the search is open. The searchActive and resultsPending flags
 * are shared by showSearch, hideSearch, onItemChanged and reset: onItemChanged swaps an open
 * search for the edit bar but keeps searchActive, so that reset can reopen it. setMode,
 * compactLayout, optionsVisible and showCallAction together decide which buttons show.
 */
package app.search3;

import app.contacts.ImageSize;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.StringRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.contact3.PresenceStatus;

import avatar.AvatarLoader2;

import app.model3.Conversation;
import model.SingleItem;

import app.ui.binding.ActionBarBinding;
import search.SearchBarListener;

public class SearchBarController {
    /**
     * Remembered so that applyOptionsMode can use it when the mode is set later; setOptionsVisible
     * writes it even after release.
     */
    public boolean optionsVisible = false;
    /**
     * When true, messages mode shows the scheduled messages button; fixed at construction.
     */
    public final boolean showCallAction;
    /**
     * May be null; every forwarding call checks it first, so clicks made while no listener is set
     * are dropped.
     */
    public @Nullable SearchBarListener listener;
    /**
     * Set to null by release; each method that touches a view returns early while it is null.
     */
    public @Nullable ActionBarBinding views;
    /**
     * When true, groups, calls and options modes show the home button container and logo, and
     * setOptionsVisible keeps the options container hidden.
     */
    public boolean compactLayout;
    /**
     * Null until setMode is first called; showSearch and setOptionsVisible compare against it.
     */
    public @Nullable SearchMode mode;
    /**
     * True while the search is open, and also kept true while the edit bar covers the search after
     * onItemChanged.
     */
    public boolean searchActive;
    /**
     * Set by onItemChanged and cleared by reset; while it is set, isSearchActive reports false.
     */
    public boolean resultsPending;

    /**
     * Attached in showSearch and removed in hideSearch and release, so the listener only hears
     * about typing while the search is open.
     */
    public final TextWatcher queryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reports the whole current text after each edit, not just the changed range.
            if (listener != null)
                listener.onFilterTextChanged(s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * hideSearch runs last so the toolbar starts on the general bar with an empty, unwatched
     * field; searchActive is still false here, so the listener is not notified.
     */
    public SearchBarController(@NonNull ActionBarBinding views, boolean showCallAction, boolean compactLayout) {
        this.views = views;
        this.showCallAction = showCallAction;
        this.compactLayout = compactLayout;
        bindListeners();
        hideSearch();
    }

    /**
     * Each click handler forwards to one listener callback and does nothing without a listener;
     * bindListeners decides which button reaches which handler.
     */
    public final void onCancelClick(android.view.View v){
        if (listener != null) listener.onCancelRequested();
    }

    public final void onInfoClick(android.view.View v) {
        if (listener != null) listener.onCameraRequested();
    }

    public final void onClearClick(android.view.View v){
        if (listener != null) listener.onScheduledMessagesRequested();
    }

    public final void onAddClick(android.view.View v){
        if (listener != null) listener.onSessionChanged();
    }

    /**
     * Opens the search directly instead of going through the listener.
     */
    public final void onHeaderClick(View v) {
        showSearch();
    }

    public final void onSearchClick(android.view.View v) {
        if (listener != null) listener.onLogoutRequested();
    }

    public final void onResetClick(android.view.View v) {
        hideSearch();
    }

    public final void onGroupsClick(android.view.View v){
        if (listener != null) listener.onCheckboxRequested();
    }

    /**
     * The new state is computed from the box and applied here, so the listener gets the value now
     * shown; for example, an unchecked box becomes checked and onNetworkChanged(true) is called.
     */
    public final void onToggleChecked(android.view.View v) {
        if (views == null) return;;
        final boolean checked = !views.checkBoxAll.isChecked();
        views.checkBoxAll.setChecked(checked);
        if (listener != null) listener.onNetworkChanged(checked);
    }

    public final void onMoreClick(android.view.View v) {
        if (listener != null) listener.onClearRequested();
    }

    public void showSearch() {
        if (views == null) return;;

        // In messages mode the listener runs the search itself
        if (SearchMode.MESSAGES.equals(mode)) {
            if (listener != null) listener.onSearchRequested();
            // Returns before searchActive is set, so in messages mode the flag and the containers
            // are left unchanged.
            return;
        }

        // INVISIBLE rather than GONE keeps the general bar's space in the layout while the search
        // container shows.
        views.toolbarGeneralContainer.setVisibility(View.INVISIBLE);
        views.toolbarSearchContainer.setVisibility(View.VISIBLE);
        views.toolbarEditConversationsContainer.setVisibility(View.GONE);

        // Attached before focusing, so text typed from this point reaches the listener.
        views.searchEditText.addTextChangedListener(queryWatcher);
        views.searchEditText.requestFocus();

        // Opens the soft keyboard for the field that just took focus.
        InputMethodManager imm = (InputMethodManager) views.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(views.searchEditText, 0);

        if (listener != null) listener.onScreenShown();

        // Set after onScreenShown, so the listener runs while the flag still holds its old value.
        searchActive = true;
    }

    /**
     * searchButton and closeSearchButton get separate listener objects that call showSearch and
     * hideSearch; the other buttons get method references.
     */
    public final void bindListeners() {
        if (views == null) return;

        views.switchDomainButton.setOnClickListener(this::onMoreClick);
        views.profileButton.setOnClickListener(this::onCancelClick);
        views.scheduledMessagesButton.setOnClickListener(this::onClearClick);
        views.homeButton.setOnClickListener(this::onSearchClick);
        views.searchButton.setOnClickListener(new SearchOpenListener(this));
        views.logoutButton.setOnClickListener(this::onGroupsClick);
        views.qrButton.setOnClickListener(this::onInfoClick);

        views.closeSearchButton.setOnClickListener(new SearchCloseListener(this));

        views.deleteConversationsBtn.setOnClickListener(this::onAddClick);

        views.buttonCheckAll.setOnClickListener(this::onToggleChecked);
    }

    public void updateOrgUnitLabel(boolean missing) {
        if (views == null) return;
        // When missing is true, the badge shows and the longer description is used; when false,
        // the badge is INVISIBLE and keeps its space.
        views.switchDomainBadge.setVisibility(missing ? View.VISIBLE : View.INVISIBLE);
        views.switchDomainButton.setContentDescription(missing ? views.switchDomainButton.getContext().getString(R.string.changeOrgUnitOtherOrgUnitsHaveMissingEvents) : views.switchDomainButton.getContext().getString(R.string.changeOrgUnit));
    }

    public void setListener(@Nullable SearchBarListener listener) {
        this.listener = listener;
    }

    public void setWarningVisible(boolean visible) {
        if (views == null) return;
        views.qrButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOptionsVisible(boolean visible) {
        this.optionsVisible = visible;
        if (views == null) return;

        // Visible only when all three hold; for example, visible set to true in CONTACTS mode
        // still gives INVISIBLE.
        views.switchDomainContainer.setVisibility(visible && mode == SearchMode.OPTIONS && !compactLayout ? View.VISIBLE : View.INVISIBLE);
    }

    public void onItemChanged(@Nullable Object o) {
        // Any open search is closed first, which notifies the listener, before the confirm state
        // replaces it. searchActive stays set so that reset() opens it again.
        boolean searchWasActive = searchActive;
        // isSearchActive is false once resultsPending is set, so a second onItemChanged before
        // reset does not call hideSearch again.
        if (isSearchActive())
            hideSearch();
        // hideSearch cleared the flag; restoring it lets reset reopen the search.
        searchActive = searchWasActive;

        resultsPending = true;

        // A Conversation gives the remove label with check-all shown; a SingleItem gives delete
        // with check-all hidden; any other object, null included, gives delete with check-all
        // shown.
        boolean isGroup = o instanceof Conversation;
        @StringRes int stringRes = isGroup ? R.string.remove : R.string.delete;
        boolean showCheckAll = !(o instanceof SingleItem);
        showConfirmState(showCheckAll, stringRes);
    }

    public void loadAvatar(long domainId) {
        if (views == null) return;
        // The domain id selects the image loaded into orgUnitLogo.
        AvatarLoader2.getInstance().loadAvatarById(views.orgUnitLogo, domainId, false);
    }

    public void setPresenceStatus(long userId, @NonNull PresenceStatus status) {
        if (views == null) return;
        // The avatar is loaded on every call, before the status icon is chosen.
        AvatarLoader2.getInstance().loadContact(views.profileAvatar, userId, true, ImageSize.CONTACT_ITEM);
        switch (status) {
            case Available:
                views.profileStatus.setImageResource(R.drawable.available);
                break;
            case Busy:
                views.profileStatus.setImageResource(R.drawable.do_not_disturb);
                break;
            case Offline:
                views.profileStatus.setImageResource(R.drawable.offline);
                break;
            // Any status other than the three listed gets the away icon.
            default:
                views.profileStatus.setImageResource(R.drawable.away);
        }
    }

    public void setToggleChecked(boolean checked) {
        if (views == null) return;
        views.checkBoxAll.setChecked(checked);
    }

    public void setMode(SearchMode mode) {
        // Stored before the switch; mode must be non-null, since switching on a null enum throws
        // NullPointerException.
        this.mode = mode;
        // Every apply method sets the same eight buttons and containers, so a later setMode fully
        // replaces the earlier layout.
        switch (mode) {
            case GROUPS:
                applyGroupsMode();
                break;
            case MESSAGES:
                applyMessagesMode();
                break;
            case CALLS:
                applyCallsMode();
                break;
            case CONTACTS:
                applyContactsMode();
                break;
            case OPTIONS:
                applyOptionsMode();
                break;
        }
    }

    public void reset() {
        // Cleared first so that isSearchActive reports true again once showSearch has run.
        resultsPending = false;
        if (searchActive) {
            // In messages mode this only calls onSearchRequested.
            showSearch();
        } else {
            showResultsOnly();
        }

        // Called in both branches, after the toolbar has been restored.
        if (listener != null) listener.onSessionEnded();
    }

    public void hideSearch() {
        if (views == null) return;

        views.toolbarSearchContainer.setVisibility(View.GONE);
        views.toolbarGeneralContainer.setVisibility(View.VISIBLE);
        views.toolbarEditConversationsContainer.setVisibility(View.GONE);

        // Cleared while the watcher is still attached, so an open search reports an empty filter
        // through it before it is removed.
        views.searchEditText.setText("");
        views.searchEditText.removeTextChangedListener(queryWatcher);

        InputMethodManager imm = (InputMethodManager) views.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(views.searchEditText.getWindowToken(), 0);

        // Moves focus off the search field onto closeSearchButton.
        views.closeSearchButton.requestFocus();

        // The listener is told only when a search was open, so the constructor's call and repeated
        // calls stay silent.
        if (searchActive && listener != null) {
            listener.onFilterTextChanged("");
            listener.onScreenHidden();
        }

        searchActive = false;
    }

    public final void applyCallsMode() {
        if (views == null) return;

        views.scheduledMessagesButton.setVisibility(View.GONE);
        views.switchDomainContainer.setVisibility(View.GONE);
        if (compactLayout) {
            views.homeButtonContainer.setVisibility(View.VISIBLE);
            views.ctLogo.setVisibility(View.VISIBLE);
            views.profileButton.setVisibility(View.GONE);
        } else {
            views.homeButtonContainer.setVisibility(View.GONE);
            views.ctLogo.setVisibility(View.GONE);
            views.profileButton.setVisibility(View.VISIBLE);
        }
        // Calls mode has no search button, unlike groups and messages.
        views.searchButton.setVisibility(View.GONE);
        views.logoutButton.setVisibility(View.GONE);
        views.qrButton.setVisibility(View.GONE);
    }

    /**
     * Used by reset when no search was open; unlike hideSearch, it leaves the field, watcher,
     * keyboard and flags alone.
     */
    public final void showResultsOnly() {
        if (views == null) return;
        views.toolbarGeneralContainer.setVisibility(View.VISIBLE);
        views.toolbarSearchContainer.setVisibility(View.GONE);
        views.toolbarEditConversationsContainer.setVisibility(View.GONE);
    }

    public final void showConfirmState(boolean showCheckAll, @StringRes int action) {
        if (views == null) return;

        views.toolbarGeneralContainer.setVisibility(View.INVISIBLE);
        views.toolbarSearchContainer.setVisibility(View.GONE);
        views.toolbarEditConversationsContainer.setVisibility(View.VISIBLE);
        // The check box starts unchecked each time the edit bar opens; action is a string resource
        // used as the delete button's text.
        views.checkBoxAll.setChecked(false);
        views.buttonCheckAll.setVisibility(showCheckAll ? View.VISIBLE : View.GONE);
        views.deleteConversationsBtn.setText(action);
    }

    public final void applyGroupsMode() {
        if (views == null) return;

        views.scheduledMessagesButton.setVisibility(View.GONE);
        views.switchDomainContainer.setVisibility(View.GONE);
        if (compactLayout) {
            views.homeButtonContainer.setVisibility(View.VISIBLE);
            views.ctLogo.setVisibility(View.VISIBLE);
            views.profileButton.setVisibility(View.GONE);
        } else {
            views.homeButtonContainer.setVisibility(View.GONE);
            views.ctLogo.setVisibility(View.GONE);
            views.profileButton.setVisibility(View.VISIBLE);
        }
        views.searchButton.setVisibility(View.VISIBLE);
        views.logoutButton.setVisibility(View.GONE);
        views.qrButton.setVisibility(View.GONE);
    }

    public final void applyMessagesMode() {
        if (views == null) return;

        // applyGroupsMode sets scheduledMessagesButton to GONE, so the next line must come after
        // it.
        applyGroupsMode();
        views.scheduledMessagesButton.setVisibility(showCallAction ? View.VISIBLE : View.GONE);
    }

    public final void applyContactsMode() {
        if (views == null) return;

        views.scheduledMessagesButton.setVisibility(View.GONE);
        views.switchDomainContainer.setVisibility(View.GONE);
        if (compactLayout) {
            views.ctLogo.setVisibility(View.VISIBLE);
            views.profileButton.setVisibility(View.GONE);
        } else {
            views.ctLogo.setVisibility(View.GONE);
            views.profileButton.setVisibility(View.VISIBLE);
        }
        // Contacts mode hides the home button container in both layouts.
        views.homeButtonContainer.setVisibility(View.GONE);
        views.searchButton.setVisibility(View.GONE);
        views.logoutButton.setVisibility(View.GONE);
        views.qrButton.setVisibility(View.GONE);
    }

    public final void applyOptionsMode() {
        if (views == null) return;

        views.scheduledMessagesButton.setVisibility(View.GONE);
        views.profileButton.setVisibility(View.GONE);
        if (compactLayout) {
            views.homeButtonContainer.setVisibility(View.VISIBLE);
            views.ctLogo.setVisibility(View.VISIBLE);
            views.switchDomainContainer.setVisibility(View.GONE);
        } else {
            views.homeButtonContainer.setVisibility(View.GONE);
            views.ctLogo.setVisibility(View.GONE);
            // Follows optionsVisible from the latest setOptionsVisible call.
            views.switchDomainContainer.setVisibility(optionsVisible ? View.VISIBLE : View.GONE);
        }
        views.searchButton.setVisibility(View.GONE);
        // Options mode is the only one that shows logoutButton.
        views.logoutButton.setVisibility(View.VISIBLE);
        views.qrButton.setVisibility(View.GONE);
    }

    public void release() {
        if (views == null) return;

        views.searchEditText.removeTextChangedListener(queryWatcher);
        // The listener is kept; after this, the view methods return early, and only flags and
        // listener calls still run.
        views = null;
    }

    public boolean isResultsPending() {
        return resultsPending;
    }

    /** False while the confirm state covers the search, which reset() then opens again. */
    public boolean isSearchActive() {
        return searchActive && !resultsPending;
    }
}
