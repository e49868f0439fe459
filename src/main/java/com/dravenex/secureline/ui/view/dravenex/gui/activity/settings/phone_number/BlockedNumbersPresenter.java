/*
 * Mediates between the blocked-numbers view and a BlockRuleViewModel. start subscribes to six bus
 * events, and onUiEvent hands each payload to service.postCallback with a matching handler. Every
 * handler returns early unless the view is still set and its check passes. List events count only
 * when their request's memberId equals service.getBootTime; a success then re-runs search with the
 * remembered query. A block success fetches the rule so it can be added, and an unblock success
 * removes the number by id. onDestroy must run to unsubscribe and drop the view.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.phone_number;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.blocking.BlockRuleViewModel;

import app.conversation.delete.UiEventHandler;

import java.util.ArrayList;
import java.util.List;

import app.model3.ContactEntity;

import app.notify.SyncResult;

import app.phonenumber.model.BlockEvent;
import app.phonenumber.model.BlockedNumbersList;
import app.phonenumber.model.UnblockPhoneNumberResult;

public class BlockedNumbersPresenter implements BlockedNumbersContract.Presenter, UiEventHandler {

    /**
     * Set by the view before it asks for confirmation, and read by loadMore; while it is null,
     * loadMore does nothing.
     */
    @Nullable
    public Long pageToken;

    @Nullable
    public BlockedNumbersContract.View2 view;

    @NonNull
    public BlockRuleViewModel service;

    /**
     * Holds the last query given to search, starting empty, so that a refreshed list is reloaded
     * with the same filter.
     */
    @NonNull
    public String searchQuery;

    public BlockedNumbersPresenter(@NonNull BlockedNumbersContract.View2 view, @NonNull BlockRuleViewModel service) {
        this.view = view;
        this.service = service;
        searchQuery = "";
    }

    /**
     * Only a BlockEvent payload is used: its number id is looked up, and onNumberLoaded adds the
     * result to the view.
     */
    private void onBlockSuccess(@Nullable Object event) {
        if (view == null || !view.check() || !(event instanceof BlockEvent)) {
            return;
        }
        service.fetchBlockRule(((BlockEvent) event).tordaTraNumberId, this::onNumberLoaded);
    }

    // Subscribes to or unsubscribes from the block list events.
    private void setListening(boolean listen) {
        // The same six names are passed to subscribe and unsubscribe, so these are the only ids
        // onUiEvent's switch needs to match.
        String[] namespace = new String[]{
                "EVENT_LIST_BLOCKED_PHONE_NUMBERS",
                "EVENT_LIST_BLOCKED_PHONE_NUMBERS_FAILURE",
                "EVENT_BLOCK_PHONE_NUMBER",
                "EVENT_BLOCK_PHONE_NUMBER_FAILURE",
                "EVENT_UNBLOCK_PHONE_NUMBER",
                "EVENT_UNBLOCK_PHONE_NUMBER_FAILURE"
        };
        if (listen) {
            service.getBus().subscribe(namespace, this);
        } else {
            service.getBus().unsubscribe(namespace, this);
        }
    }

    @Override
    public void search(@NonNull String query) {
        searchQuery = query;
        service.fetchBlockRules(query, this::onListLoaded);
    }

    @Override
    public void setPageToken(@Nullable Long pageToken) {
        this.pageToken = pageToken;
    }

    @Override
    public long getUserId() {
        // This is the same value that list events are compared against in onListFailure and
        // onListRefreshed.
        return service.getBootTime();
    }

    @Override
    public void refresh() {
        if (view == null || !view.check()) {
            return;
        }
        SyncResult syncResult = service.getSession();
        // Only the no-connection outcome is handled here, and it stops the spinner at once; any
        // other result leaves the spinner to onListRefreshed or onListFailure.
        if (SyncResult.NO_INTERNET_CONNECTION.equals(syncResult)) {
            view.showNoNetworkError();
            view.hideRefreshing();
        }
    }

    public final void onNumberLoaded(@Nullable ContactEntity item) {
        if (item == null || view == null || !view.check()) {
            return;
        }
        view.showAddedNumber(item);
    }

    @Override
    public void onUiEvent(String eventId, Object info) {
        // Each handler is passed to service.postCallback with the raw payload rather than called
        // directly; the handler then checks the payload's type itself.
        switch (eventId) {

            case "EVENT_LIST_BLOCKED_PHONE_NUMBERS_FAILURE":
                service.postCallback(this::onListFailure, info);
                break;

            case "EVENT_LIST_BLOCKED_PHONE_NUMBERS":
                service.postCallback(this::onListRefreshed, info);
                break;

            case "EVENT_BLOCK_PHONE_NUMBER":
                service.postCallback(this::onBlockSuccess, info);
                break;

            case "EVENT_BLOCK_PHONE_NUMBER_FAILURE":
                service.postCallback(this::onBlockFailure, info);
                break;

            case "EVENT_UNBLOCK_PHONE_NUMBER":
                service.postCallback(this::onUnblockSuccess, info);
                break;
            case "EVENT_UNBLOCK_PHONE_NUMBER_FAILURE":
                service.postCallback(this::onUnblockFailure, info);
                break;
        }
    }

    public final void onBlockFailure(@Nullable Object info) {
        if (view == null || !view.check() || !(info instanceof BlockEvent)) {
            return;
        }
        view.showError(((BlockEvent) info).errorMessage);
    }

    public final void onListFailure(@Nullable Object info) {
        if (view == null || !view.check() || !(info instanceof BlockedNumbersList)) {
            return;
        }
        BlockedNumbersList result = (BlockedNumbersList) info;
        // A failure for a request whose memberId differs from service.getBootTime() is ignored,
        // and the spinner keeps running.
        if (result.getRequest().memberId == service.getBootTime()) {
            view.hideRefreshing();
            view.showError(result.errorMessage);
        }
    }

    public final void onListLoaded(@Nullable List<ContactEntity> result) {
        if (view == null || !view.check()) {
            return;
        }
        // A null result is turned into an empty list, so the view still recomputes its empty
        // state.
        if (result == null) {
            view.showBlockedNumbers(new ArrayList<>());
        } else {
            view.showBlockedNumbers(result);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing comes before dropping the view; callbacks that were already posted then
        // find view null and return.
        setListening(false);
        view = null;
    }

    public final void onListRefreshed(@Nullable Object info) {
        if (view == null || !view.check() || !(info instanceof BlockedNumbersList)) {
            return;
        }
        if (((BlockedNumbersList) info).getRequest().memberId == service.getBootTime()) {
            view.hideRefreshing();
            // The payload's contents are not shown directly: the list is reloaded through search,
            // so a query such as "12" stays applied after a refresh.
            search(searchQuery);
        }
    }

    @Override
    public void loadMore() {
        if (view == null || !view.check() || pageToken == null) {
            return;
        }
        // The stored token goes to service.fetchConversation, and only a no-connection result
        // produces feedback here.
        SyncResult result = service.fetchConversation(pageToken);
        if (SyncResult.NO_INTERNET_CONNECTION.equals(result)) {
            view.showNoNetworkError();
        }
    }

    public final void onUnblockSuccess(@Nullable Object event) {
        if (view == null || !view.check() || !(event instanceof UnblockPhoneNumberResult)) {
            return;
        }
        // The new entity carries only the id taken from the unblock request, and its other fields
        // keep their defaults.
        ContactEntity unBlockNumber = new ContactEntity();
        unBlockNumber.id = ((UnblockPhoneNumberResult) event).getRequest().getTordaTraNumberId();
        view.removeNumber(unBlockNumber);
    }

    public final void onUnblockFailure(@Nullable Object err) {
        if (view == null || !view.check() || !(err instanceof UnblockPhoneNumberResult)) {
            return;
        }
        view.showError(((UnblockPhoneNumberResult) err).errorMessage);
    }

    @Override
    public void start() {
        // Subscribes first, then calls getSession and ignores its result; that result is only
        // checked in refresh.
        setListening(true);
        service.getSession();
    }
}
