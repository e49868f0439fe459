/*
 * Forwards a long press to the adapter's handleLongClick and always returns true, marking the
 * press as consumed so no normal click follows.
 */
package app.messaging.template;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MessagingTemplateAdapter adapter;

    public ItemLongClickListener(MessagingTemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.handleLongClick(view);
        return true;
    }
}
