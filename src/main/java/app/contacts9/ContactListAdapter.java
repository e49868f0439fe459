package app.contacts9;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseController;
import app.conversation.delete.EventBus;

/**
 * Adds nothing to BaseController; all behaviour comes from the base class.
 */
public class ContactListAdapter extends BaseController {

    /** The argument is unused. */
    public ContactListAdapter(int flags) {
    }

    @NonNull
    public EventBus getEventBus() {
        return getBus();
    }

    /** Runs the callback with the payload later on the main thread. */
    public void post(@NonNull Callback callback, @Nullable Object payload) {
        postCallback(callback, payload);
    }
}
