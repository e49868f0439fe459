/*
 * Activity base that sets up Hilt injection for QRCodeProfileActivity through an activity
 * component manager. The constructor registers a listener, so injection runs once when the context
 * becomes available. The component manager is created lazily under a lock and supplies both the
 * generated component and the saved state handle holder. onMAMCreate gives that holder the default
 * view model creation extras when it is invalid, and onMAMDestroy clears them.
 */
package app.profileexport;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class BaseProfileExportActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public SavedStateHandleHolder componentHolder;
    /**
     * volatile makes the double-checked creation in componentManager work: a thread that reads a
     * non-null value also sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public BaseProfileExportActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseProfileExportActivity.this.injectOnce();
            }
        });
    }


    private void initComponentHolder() {
        componentHolder = componentManager().getSavedStateHandleHolder();
        if (componentHolder.isInvalid()) {
            componentHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }


    @Override
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The first check skips the lock once the manager exists; the second check inside the lock
        // makes createComponentManager run at most once per activity even with concurrent callers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }


    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public void injectOnce() {
        if (!injected) {
            // The flag is set before injecting so a repeated context callback does not inject
            // again; the cast throws ClassCastException for any subclass other than
            // QRCodeProfileActivity.
            injected = true;

            ((ProfileExportInjector) generatedComponent())
                    .injectActivity(
                            (QRCodeProfileActivity)this);
        }
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @androidx.annotation.CallSuper
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Runs after super.onMAMCreate; it calls componentManager(), which creates the manager if
        // no earlier call has.
        initComponentHolder();
    }


    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // clear extra creation extras if applicable
        if (this.componentHolder != null)
            componentHolder.extras = null;
    }
}
