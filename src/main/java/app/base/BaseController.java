/*
 * Base for controllers that gives each subclass a main-thread Handler and the shared ThreadManager
 * executor, plus shortcuts to app-wide singletons: the application context, the contact sort
 * store, the event bus and connectivity checks. Background work goes through runInBackground, and
 * results return through postToMain or postCallback, which queue onto the main looper. deliver
 * instead calls the callback at once on the caller's thread.
 */
package app.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.contacts.ContactSortOrder;

import app.conversation.delete.EventBus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.tls.NetworkMonitor;

import app.async.ThreadManager;

import app.build.NetworkUtils;
import app.build.PrefsStore;

public abstract class BaseController {

    public Handler handler;

    public ThreadManager executor;

    public static void deliver(Callback callback, Object payload) {
        callback.onResult(payload);
    }

    public void postToMain(@NonNull Runnable action) {
        handler.post(action);
    }

    public void postCallback(@NonNull Callback callback, @Nullable Object payload) {
        handler.post(() -> callback.onResult(payload));
    }

    public void runInBackground(@NonNull Runnable task) {
        executor.execute(task);
    }

    @NonNull
    public Context getContext() {
        return CTAppExtension.getAppContext();
    }

    @NonNull
    public ContactSortOrder getStore() {
        return ContactSortOrder.getInstance(getContext());
    }

    public long getBootTime() {
        // Read from PrefsStore on every call, not cached; ShareController uses it as the owner or
        // sender id of its requests.
        return PrefsStore.getSyncStateTime(getContext());
    }

    public long currentTime() {
        return System.currentTimeMillis();
    }

    @NonNull
    public EventBus getBus() {
        return EventBus.getInstance();
    }

    public boolean isFeatureEnabled() {
        // The result is NetworkMonitor's current connected state.
        return NetworkMonitor.getInstance().queryConnected();
    }

    @Deprecated
    public boolean isActive() {
        Context context = this.getContext();
        return NetworkUtils.INSTANCE.isConnected(context);
    }

    {
        // An instance initializer runs before any constructor body, so subclass constructors can
        // already post or run background work.
        handler = new Handler(Looper.getMainLooper());
        executor = ThreadManager.getInstance();
    }

    @FunctionalInterface
    public interface Callback {

        void onResult(@Nullable Object payload);

    }
}
