/*
 * Runs voice tasks on a dedicated looper thread, gated by the static voiceReady flag that onReady
 * sets and onDestroy clears. While the flag is false, execute and executeDelayed log an error and
 * drop the task, but executeInBackground always hands it to ThreadManager. Queued tasks reach an
 * ExecutorHandler, which onCreate creates and getExecutor otherwise creates on first use.
 */
package com.dravenex.secureline.executive.service;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.async.ThreadManager;
import app.client.Lifecycle;
import app.client.TaskScheduler;
import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;

public class SipService extends TaskScheduler implements Lifecycle {

    /**
     * Static, so every instance shares it: once onDestroy clears it, all execute and
     * executeDelayed calls are refused until onReady runs again.
     */
    public static boolean voiceReady = false;

    public ExecutorHandler executor;

    public String tag = SipService.class.getSimpleName();

    @Override
    public void onReady() {
        voiceReady = true;
    }

    @Override
    public void onPaused() {
        // do nothing
    }

    @Override
    public void onResumed() {
        // do nothing
    }

    @Override
    public void onStopped() {
        // do nothing
    }

    @Override
    public void execute(Runnable runnable) {
        if (isReady()) {
            // Goes through getExecutor rather than the field, so a task submitted before onCreate
            // still finds a handler.
            getExecutor().enqueue(runnable);
        } else {
            LogHelper.errorCategorized(tag, LogCategory.Voice, "execute: Voice not ready");
        }
    }

    @Override
    public void executeInBackground(@NonNull Runnable runnable) {
        // Not gated by isReady, so background tasks still run before onReady and after onDestroy.
        ThreadManager.getInstance().execute(runnable);
    }

    @Override
    public void executeDelayed(Runnable runnable, long delay) {
        if (isReady()) {
            // Uses postDelayed, so the Handler runs the task as the message callback, bypassing
            // handleMessage and its runSafely wrapper.
            getExecutor().enqueueDelayed(runnable, delay);
        } else {
            LogHelper.errorCategorized(tag, LogCategory.Voice, "executeDelayed: Voice not ready");
        }
    }

    @Override
    public boolean isReady() {
        return voiceReady;
    }

    public static Looper getExecutorLooper() {
        return createExecutorLooper();
    }

    // Starts a dedicated thread for SIP tasks and returns its looper.
    public static Looper createExecutorLooper() {
        HandlerThread thread = new HandlerThread("SipService.Executor");
        thread.start();
        return thread.getLooper();
    }

    @Override
    public void onCreate() {
        executor = new ExecutorHandler();
    }

    @Override
    public synchronized void onDestroy() {
        voiceReady = false;

        super.onDestroy();
    }

    @Override
    public IBinder onMAMBind(Intent intent) {
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onMAMStart(Intent intent, int startId) {
        super.onMAMStart(intent, startId);
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        return super.onMAMStartCommand(intent, flags, startId);
    }

    public final ExecutorHandler getExecutor() {
        ExecutorHandler executor = this.executor;
        // Creates and caches the handler when the field is still null, for example when called
        // before onCreate has run.
        if (executor == null) {
            executor = new ExecutorHandler();
            this.executor = executor;
        }
        return executor;
    }

    public static class ExecutorHandler extends Handler {

        public ExecutorHandler() {
            // Each construction starts a fresh HandlerThread through getExecutorLooper, so each
            // handler owns its own thread.
            super(getExecutorLooper());
        }

        public void enqueue(Runnable runnable) {
            // The task travels in msg.obj with what=0, so dispatch reaches handleMessage, which
            // unwraps it and runs it through runSafely.
            Message.obtain(this, 0, runnable).sendToTarget();
        }

        public void enqueueDelayed(Runnable runnable, long delay) {
            postDelayed(runnable, delay);
        }

        public final void runSafely(Runnable runnable) {
            try {
                runnable.run();
            } catch (Throwable e) {
                LogHelper.debugCategorized(SipService.class.getSimpleName(), null, "Sip Service: run task failure: " + e.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            if (obj instanceof Runnable) {
                runSafely((Runnable) obj);
            } else {
                // Messages whose obj is not a Runnable are only logged.
                LogHelper.debugCategorized(SipService.class.getSimpleName(), null, "Sip Service: Can't handle: " + msg);
            }
        }
    }
}
