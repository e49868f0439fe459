// Stand-in for Play Core's AppUpdateManagerFactory. There is no app store here, so the manager always answers
// that no update is available: no flow ever starts and no install state is ever sent.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new StoreUpdateManager();
    }

    private static final class StoreUpdateManager implements AppUpdateManager {
        private final List<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            return Tasks.forResult(new AppUpdateInfo(AppUpdateInfo.UPDATE_NOT_AVAILABLE, AppUpdateInfo.INSTALL_STATUS_UNKNOWN));
        }

        @Override
        public void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity,
                int requestCode) {
            return appUpdateInfo.isUpdateTypeAllowed(appUpdateType);
        }

        @Override
        public void completeUpdate() {
            // Nothing was downloaded, so there is nothing to install.
        }
    }
}
