/*
 * Collects what a grouped call notification needs: channel, name, times, count, ongoing and urgent
 * flags, the list of CallNotificationState entries and the PendingIntent opened on tap.
 * createContentIntent fills that PendingIntent. clear drops the intent and the stored Context and
 * keeps every other field.
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.intent.PendingIntentFactory;
import app.navigation.IntentFactory;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ConversationInfo {
    public Context context;
    public long lastUpdateTime;
    public int count;
    public long startTime;
    public String channelId;
    public boolean ongoing;
    public ArrayList<CallNotificationState> entries;
    public PendingIntent pendingIntent;
    public boolean urgent;
    public String name;

    public ConversationInfo() {
        this.entries = new ArrayList<>();
    }

    /**
     * Picks the tap target. An ongoing call uses IntentFactory.newIncomingCallWithIdIntent with ID
     * -1. Any other case uses newCallIdIntent for conversationId. The resulting PendingIntent
     * replaces pendingIntent.
     */
    public void createContentIntent(Context appContext, int conversationId, boolean ongoingCall) {
        Intent contentIntent;

        if(ongoingCall) {
            contentIntent = IntentFactory.newIncomingCallWithIdIntent(appContext, -1);
        } else {
            contentIntent = IntentFactory.newCallIdIntent(appContext, conversationId);
        }

        PendingIntentFactory.PendingIntentBuilder type = new PendingIntentFactory.PendingIntentBuilder();
        type.intent = contentIntent;
        // The low 28 bits of the wall-clock milliseconds give a non-negative request code that
        // differs between calls made in different milliseconds; two calls within the same
        // millisecond get the same code.
        type.requestCode = (int) (System.currentTimeMillis() & 0xFFFFFFFL);
        type.flags = PendingIntent.FLAG_UPDATE_CURRENT;
        this.pendingIntent = PendingIntentFactory.getActivityFrom(type.build());
    }
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getCount() {
        return count;
    }

    @NonNull
    public ArrayList<CallNotificationState> getEntries() {
        return entries;
    }

    public String getChannelId() {
        return channelId;
    }

    public Context getContext() {
        return context;
    }

    public long getStartTime() {
        return startTime;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public String getName() {
        return name;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public boolean isUrgent() {
        return urgent;
    }

    /**
     * Only the Context and PendingIntent references are released; counts, times, name, flags and
     * entries keep their values.
     */
    public void clear(){
        pendingIntent = null;
        context = null;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEntries(ArrayList<CallNotificationState> entries) {
        this.entries = entries;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }
}
