/*
 * Click listener for the close-search button; each click calls hideSearch on the controller given
 * at construction.
 */
package app.search3;

public final class SearchCloseListener implements android.view.View.OnClickListener {

    public final SearchBarController controller;

    public SearchCloseListener(SearchBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(android.view.View v) {
        controller.hideSearch();
    }
}
