package com.dravenex.sl2_valritor;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.di2.FcmCompleteCallback;
import app.log.LogHelper;
import app.push.PushNotificationHandler;
import app.version.GcmPreferences;

/**
 * Receives the Firebase push token: asked for explicitly with requestPushToken, or handed over by
 * Firebase in onNewToken. A new token is stored as not yet sent to the server. Pushes go to
 * PushNotificationHandler with their data as a bundle.
 */
public class SecureLineFcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "SecureLineFcmListenerService";

    /** Hears the outcome of one token request. */
    public interface TokenCallback {
        void onToken(String token);

        void onFailure(Exception exception);

        void onCanceled();
    }

    @Nullable
    private static TokenCallback pendingCallback;

    /** Asks Firebase for the current token; the callback hears the outcome once. */
    public static synchronized void requestPushToken(@NonNull Context context, @NonNull TokenCallback callback) {
        pendingCallback = callback;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmCompleteCallback());
    }

    /** Stores the token of a successful request and tells the waiting callback. */
    public static void onTokenTaskComplete(@NonNull Task task) {
        TokenCallback callback;
        synchronized (SecureLineFcmListenerService.class) {
            callback = pendingCallback;
            pendingCallback = null;
        }
        if (task.isCanceled()) {
            LogHelper.warnCategorized(TAG, null, "Push token request canceled");
            if (callback != null) callback.onCanceled();
        } else if (task.isSuccessful() && task.getResult() instanceof String) {
            String token = (String) task.getResult();
            storeToken(token);
            if (callback != null) callback.onToken(token);
        } else {
            Exception error = task.getException() != null ? task.getException()
                    : new IllegalStateException("No push token");
            LogHelper.warnCategorized(TAG, null, "Push token request failed: " + error.getMessage());
            if (callback != null) callback.onFailure(error);
        }
    }

    private static void storeToken(String token) {
        Context context = CTAppExtension.getAppContext();
        GcmPreferences.setPushToken(token, context);
        GcmPreferences.setGcmRegistered(true, context);
        GcmPreferences.setTokenUpdatedAtServer(context, false);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        storeToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        Bundle pushData = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            pushData.putString(entry.getKey(), entry.getValue());
        }
        PushNotificationHandler.handlePush(message.getMessageId(), message.getPriority(), pushData);
    }
}
