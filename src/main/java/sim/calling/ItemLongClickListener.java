/*
 * Binds one host and MbnInfo pair so a long press passes host, item and the pressed view to
 * BaseProfileActivity.onMbnLongClickCopy; returning false reports the long click as not consumed.
 */
package sim.calling;

import android.view.View;

import app.contact3.MbnInfo;

// Интерфейс: OnLongClickListener
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final BaseProfileActivity host;
    public final MbnInfo item;

    public ItemLongClickListener(BaseProfileActivity host, MbnInfo mbnInfo) {
        this.host = host;
        item = mbnInfo;
    }

    @Override
    public final boolean onLongClick(View view) {
        BaseProfileActivity.onMbnLongClickCopy(host, item, view);
        return false;
    }
}
