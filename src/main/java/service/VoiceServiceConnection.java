/*
 * Shared ServiceConnection that only logs connect and disconnect events under the voice category,
 * and forgets the shared instance once the service disconnects.
 */
package service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.log.LogHelper;
import app.model3.LogCategory;

public class VoiceServiceConnection implements ServiceConnection
{
    private static final String LOG_TAG = "s";
    private static VoiceServiceConnection instance;

    public static VoiceServiceConnection getInstance ()
    {
        if (instance == null) {
            instance = new VoiceServiceConnection();
        }
        return instance;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        LogHelper.infoCategorized(LOG_TAG, LogCategory.Voice, "onServiceConnected(" + name.toString() + ", " + service.toString() + "): Gained connection to service.");
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        LogHelper.infoCategorized(LOG_TAG, LogCategory.Voice, "onServiceDisconnected(" + name.toString() + "): Lost connection to service");
        // The next getInstance call then builds a fresh connection object; the old one stays
        // usable for whoever still holds it.
        instance = null;
    }
}
