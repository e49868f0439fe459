/*
 * Gives service subclasses shared on/off flags, readiness checks and helpers that hand a Runnable
 * to an executor. The shutdown and enabled flags are static AtomicBooleans, so every subclass and
 * thread sees the same values. isAvailable combines the shutdown flag with AppLifecycle voice
 * readiness. checkStatus instead turns shutdown and network connectivity into a SyncResult that
 * callers test before queueing work. The execute helpers pass tasks to SessionExecutors'
 * executors, and postToMainThread passes them to ThreadManager.
 */
package app.service;

import android.content.Context;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.NetworkUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import app.async.ThreadManager;

import service.SessionExecutors;

import app.notify.SyncManager;
import app.notify.SyncResult;

import app.di2.AppLifecycle;

import app.image.StringUtils;

public abstract class BaseService {

    /**
     * Static, so one setShutdown(true) stops every subclass at once; the atomic type lets any
     * thread read and write it without locking.
     */
    public static final AtomicBoolean shutdown = new AtomicBoolean(false);
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    public BaseService() {
    }

    public BaseService(int i) {
    }

    /**
     * Checks if service is available for use.
     *
     * @return true if service is available
     */
    public static boolean isAvailable() {
        // Checks voice readiness but not network connectivity, so it can be true while checkStatus
        // reports NO_INTERNET_CONNECTION.
        return !shutdown.get() && AppLifecycle.isVoiceReady();
    }

    @Nullable
    public static String encodeValue(@Nullable final String data) {
        return StringUtils.normalizeWithDefaults(data);
    }

    /**
     * Check if service is connected.
     */
    public static boolean isConnected() {
        return AppLifecycle.isVoiceReady();
    }

    public static boolean isShutdown() {
        return shutdown.get();
    }

    public static boolean isEnabled() {
        return enabled.get();
    }

    /**
     * Only a true value also resets SyncManager's active members; passing false just clears the
     * flag.
     */
    public static void setShutdown(boolean value) {
        shutdown.set(value);
        if (value) {
            SyncManager.getInstance().resetActiveMembers();
        }
    }

    public static void setEnabled(boolean value) {
        enabled.set(value);
    }

    public final void executeNetworkTask(@NonNull final Runnable task) {
        SessionExecutors.getInstance().executeOnMainExecutor(task);
    }

    public final void executeLowPriority(@NonNull final Runnable task) {
        SessionExecutors.getInstance().executeOnAvatars(task);
    }

    public final void executeNow(@NonNull final Runnable task) {
        SessionExecutors.getInstance().executeOnImmediate(task);
    }

    public final void postToMainThread(@NonNull final Runnable task) {
        ThreadManager.getInstance().postToMain(task);
    }

    public final void executeDeferred(@NonNull final Runnable task) {
        SessionExecutors.getInstance().executeOnRefresh(task);
    }

    @NonNull
    public Context getContext() {
        return CTAppExtension.getAppContext();
    }

    /**
     * Shutdown is tested first, so a shut-down service that is also offline reports SHUTDOWN
     * rather than NO_INTERNET_CONNECTION.
     */
    public final SyncResult checkStatus() {
        if (isShutdown()) {
            return SyncResult.SHUTDOWN;
        }
        Context mContext = getContext();
        if (!NetworkUtils.INSTANCE.isConnected(mContext)) {
            return SyncResult.NO_INTERNET_CONNECTION;
        }
        return SyncResult.SUCCESS;
    }
}
