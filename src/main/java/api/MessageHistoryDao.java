/*
 * Reads and writes the history table through HistoryRepository, always passing the same table
 * name. Lookups build a WHERE clause with ? placeholders, bind the arguments in matching order,
 * and use only the first returned row, falling back to a default when nothing matches.
 */
package api;

import android.content.ContentValues;

import app.audio.MessageLogger;
import app.data2.HistoryRepository;
import app.db.schema.DatabaseTable;
import app.log.LogHelper;
import app.model3.HistoryBean;

import java.util.ArrayList;

@Deprecated
public class MessageHistoryDao {

    /**
     * Shared instance, created by getInstance on its first call and reused afterwards.
     */
    public static MessageHistoryDao instance;
    /**
     * Enum name() returns the constant's identifier, so this is "TABLE_HISTORY".
     */
    public final static String tableName = DatabaseTable.TABLE_HISTORY.name();
    /**
     * Simple name of the runtime class, used as the log tag in logAll.
     */
    public String tag = this.getClass().getSimpleName();

    public static MessageHistoryDao getInstance(){
        if(instance == null)
            instance = new MessageHistoryDao();
        return instance;
    }
    public void deleteByUsernameAndUrl(String username, String url){
        HistoryRepository.getInstance().addHistoryInfo(username, url, tableName);
    }

    public void insert(HistoryBean data){
        HistoryRepository.getInstance().addOrUpdateHistoryInfo(data, tableName);
    }

    public long getIdByUsernameAndUrl(String username, String url){
        // Example: with columns USERNAME and URL this becomes " WHERE USERNAME=? AND URL=?", so
        // the argument array must list username before url.
        String selection = " WHERE " + DatabaseTable.AccountColumns.USERNAME.name() +"=?"+" AND "+DatabaseTable.AccountColumns.URL.name()+"=?";
        ArrayList<ContentValues> ret = HistoryRepository.getInstance().queryHistory(tableName, selection, new String[]{username, url});
        // Several rows may match; only the first row's deviceId is returned, and 0 means no row
        // matched or the query returned null.
        if( ret != null && ret.size() > 0)
            return new HistoryBean(ret.get(0)).deviceId;
        else
            return 0;
    }

    public long getIdByUrl(String url){
        String selection = " WHERE " + DatabaseTable.AccountColumns.URL.name()+"=?";
        ArrayList<ContentValues> ret = HistoryRepository.getInstance().queryHistory(tableName, selection, new String[]{url});
        if( ret != null && ret.size() > 0)
            return new HistoryBean(ret.get(0)).deviceId;
        else
            return 0;
    }

    public String getDeviceIdByUsernameAndUrl(String username,String url){
        String selection = " WHERE " + DatabaseTable.AccountColumns.USERNAME.name() +"=?"+" AND "+DatabaseTable.AccountColumns.URL.name()+"=?";
        ArrayList<ContentValues> ret = HistoryRepository.getInstance().queryHistory(tableName, selection, new String[]{username, url});
        if( ret != null && ret.size() > 0) {
            // Same lookup as getIdByUsernameAndUrl, but returns the first row's
            // selectedDomainGlobalId, or an empty string when nothing matches.
            return new HistoryBean(ret.get(0)).selectedDomainGlobalId;
        }
        else{
            return "";
        }
    }

    /**
     * For each stored row logs a username line, a url line and a device id line; does nothing when
     * the query returns null or no rows.
     */
    public void logAll(){
        ArrayList<ContentValues> ret = HistoryRepository.getInstance().getHistory(tableName);
        if( ret != null && ret.size() > 0) {
            for(int i=0; i<ret.size(); i++){
                HistoryBean bean = new HistoryBean(ret.get(i));
                MessageLogger.log(new StringBuilder("username: "), bean.username, tag, null);
                MessageLogger.log(new StringBuilder("url: "), bean.url, tag, null);
                LogHelper.debugCategorized(tag, null, "device id: "+bean.deviceId+" \n");
            }
        }
    }

    public void updateIdByUrl(String url, long updatedId){
        HistoryRepository.getInstance().updateDeviceId(url, updatedId, tableName);
    }

    public void updateByUsernameAndUrl(String username,String url, String selectedDomainGlobalId){
        HistoryRepository.getInstance().updateSelectedDomainGuid(tableName,username, url, selectedDomainGlobalId);
    }
}
