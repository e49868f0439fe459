/*
 * Click listener that makes the held category filter dialog recalculate its selected categories on
 * each click; the view is ignored.
 */
package app.contact.filter;

import android.view.View;

public final class ReplyClickListener implements android.view.View.OnClickListener {
    public final FilterExchangeContactByCategoryBottomDialog dialog;

    public ReplyClickListener(FilterExchangeContactByCategoryBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.calculateSelectedCategories();
    }
}
