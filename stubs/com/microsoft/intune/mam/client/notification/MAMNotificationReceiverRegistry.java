// Stand-in for Intune MAM's MAMNotificationReceiverRegistry: receivers by notification type. notifyReceivers
// (used by the other stand-ins) delivers a notification to each receiver of its type on the main thread.
package com.microsoft.intune.mam.client.notification;

import android.os.Handler;
import android.os.Looper;

import com.microsoft.intune.mam.policy.notification.MAMNotification;
import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class MAMNotificationReceiverRegistry {
    private final Map<MAMNotificationType, List<MAMNotificationReceiver>> receivers =
            new EnumMap<>(MAMNotificationType.class);

    public synchronized void registerReceiver(MAMNotificationReceiver receiver, MAMNotificationType type) {
        List<MAMNotificationReceiver> list = receivers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(type, list);
        }
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    public synchronized void unregisterReceiver(MAMNotificationReceiver receiver, MAMNotificationType type) {
        List<MAMNotificationReceiver> list = receivers.get(type);
        if (list != null) {
            list.remove(receiver);
        }
    }

    public void notifyReceivers(MAMNotification notification) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<MAMNotificationReceiver> targets;
            synchronized (this) {
                List<MAMNotificationReceiver> list = receivers.get(notification.getType());
                targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
            }
            for (MAMNotificationReceiver receiver : targets) {
                receiver.onReceive(notification);
            }
        });
    }
}
