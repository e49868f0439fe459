/*
 * Deprecated key-value style wrapper in which every method forwards to
 * MessageHistoryDao.getInstance(), passing its arguments through unchanged. The method names do
 * not match the DAO calls they make, so read each body: putString deletes, clear calls logAll, and
 * the getters read ids or a device id.
 */
package api;

import app.model3.HistoryBean;

@Deprecated
public class StorageFacade {
    /**
     * Public and mutable. getInstance fills it on first use, and any code may reassign it.
     */
    public static StorageFacade instance;

    public StorageFacade() {
    }

    public static StorageFacade getInstance() {
        // The first call creates the instance; later calls return the same object unless the field
        // is reassigned.
        if (instance == null) {
            instance = new StorageFacade();
        }
        return instance;
    }

    public void putString(String key, String value) {
        MessageHistoryDao.getInstance().deleteByUsernameAndUrl(key, value);
    }

    public void saveState(HistoryBean storage) {
        MessageHistoryDao.getInstance().insert(storage);
    }

    public long getLongFor(String key, String url) {
        return MessageHistoryDao.getInstance().getIdByUsernameAndUrl(key, url);
    }

    public long getLong(String key) {
        return MessageHistoryDao.getInstance().getIdByUrl(key);
    }

    public String getString(String key, String defaultValue) {
        return MessageHistoryDao.getInstance().getDeviceIdByUsernameAndUrl(key, defaultValue);
    }


    public void clear() {
        MessageHistoryDao.getInstance().logAll();
    }

    public void putLong(String key, long value) {
        MessageHistoryDao.getInstance().updateIdByUrl(key, value);
    }

    public void putStringEntry(String url, String value, String deviceId) {
        MessageHistoryDao.getInstance().updateByUsernameAndUrl(url, value, deviceId);
    }
}
