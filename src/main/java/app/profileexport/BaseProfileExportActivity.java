package app.profileexport;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import j10.n_2;

/**
 * injectOnce casts this to QRCodeProfileActivity, so any other subclass fails with
 * ClassCastException.
 */
public abstract class BaseProfileExportActivity extends BaseActivity implements s10.d_2 {
    public n_2 componentHolder;
    public volatile j10.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public BaseProfileExportActivity() {
        // Registered in the constructor so that injection runs when the context becomes available,
        // which is before onCreate.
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
        componentHolder = U1().b();
        if (componentHolder.c()) {
            componentHolder.d(getDefaultViewModelCreationExtras());
        }
    }


    @Override
    public final j10.a_2 U1() {
        // componentManager is volatile, so the unlocked first check sees a fully built instance.
        // The second check under the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }


    public j10.a_2 createComponentManager() {
        return new j10.a_2(this);
    }

    public void injectOnce() {
        // The flag is set before injecting, so repeated context callbacks inject only once. It is
        // not reset if injection throws.
        if (!injected) {
            injected = true;

            ((ProfileExportInjector) k4())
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
    public final Object k4() {
        return U1().k4();
    }

    @Override
    @j.i_2
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        initComponentHolder();
    }


    @Override
    public void onMAMDestroy() {
        // componentHolder is null if creation never reached initComponentHolder.
        super.onMAMDestroy();
        // clear extra creation extras if applicable
        if (this.componentHolder != null)
            componentHolder.a = null;
    }
}
