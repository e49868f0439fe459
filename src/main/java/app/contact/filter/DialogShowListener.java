/*
 * Stateless show listener that passes the shown dialog to the static onShow of the category filter
 * bottom dialog.
 */
package app.contact.filter;

import android.content.DialogInterface;

public final class DialogShowListener implements android.content.DialogInterface.OnShowListener {
    public DialogShowListener() {
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        FilterExchangeContactByCategoryBottomDialog.onShow(dialog);
    }
}
