/*
 * Older wrapper that forwards event-log reads and writes to the EventLogStore singleton, reached
 * through a lazily created shared instance.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import app.model3.EventLog;

import app.contacts8.EventLogStore;

@Deprecated
public class DeprecatedRecordStore {
    public static DeprecatedRecordStore instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static DeprecatedRecordStore getInstance(){
        if (instance == null)
            instance = new DeprecatedRecordStore();
        return instance;
    }

    @Deprecated
    public boolean isReady(){
        // Clears every stored event log and reports the result of that deletion, not any readiness
        // state.
        return EventLogStore.getInstance().deleteAllRecords();
    }

    @Deprecated
    public ArrayList<EventLog> getPages(){
        ArrayList<EventLog> response = new ArrayList<>();
        Context appContext = CTAppExtension.getAppContext();
        // When the user is not logged in the result is an empty list, not null; each stored row
        // becomes one EventLog.
        if (PrefsStore.isUserLoggedIn(appContext)) {
            ArrayList<ContentValues> records = EventLogStore.getInstance().getAllEventLogs();
            if (records.size() > 0){
                for (ContentValues record : records){
                    response.add(new EventLog(record));
                }
            }
        }
        return response;
    }

    @Deprecated
    @androidx.annotation.NonNull
    public List<ContentValues> getRecords(int limit){
        return EventLogStore.getInstance().getLatestLogs(limit);
    }

    @Deprecated
    public boolean updateRecord(String content, String num){
        return EventLogStore.getInstance().insertLogInfo(content, num);
    }

}
