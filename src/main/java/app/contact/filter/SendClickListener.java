/*
 * Click listener that calls the held category filter dialog's c2 method on every click, whatever
 * view was clicked.
 */
package app.contact.filter;

import android.view.View;

public final class SendClickListener implements android.view.View.OnClickListener {
    public final FilterExchangeContactByCategoryBottomDialog dialog;

    public SendClickListener(FilterExchangeContactByCategoryBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.c2();
    }
}
