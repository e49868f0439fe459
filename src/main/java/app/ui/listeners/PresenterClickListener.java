/*
 * Click listener bound to one CallTransferDialog at construction; each click, from whatever view,
 * calls that dialog's handleClick.
 */
package app.ui.listeners;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {

    public final CallTransferDialog presenter;

    public PresenterClickListener(CallTransferDialog calltransferdialog) {
        this.presenter = calltransferdialog;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.handleClick();
    }
}
