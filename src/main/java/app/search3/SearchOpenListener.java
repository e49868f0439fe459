/*
 * Click listener for the search button; each click calls showSearch on the controller given at
 * construction.
 */
package app.search3;

public final class SearchOpenListener implements android.view.View.OnClickListener {

    public final SearchBarController controller;

    public SearchOpenListener(SearchBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(android.view.View v) {
        controller.showSearch();
    }
}
