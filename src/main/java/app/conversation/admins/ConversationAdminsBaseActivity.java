/*
 * Provides the dependency-injection setup for the edit-admins screen. The constructor registers a
 * context-available listener, so the first time a context is attached, injectIfNeeded casts the
 * generated component to ConversationAdminsInjector and injects the activity. The component
 * manager is built lazily, once, under componentLock. onMAMCreate then takes its holder and gives
 * it the default ViewModel creation extras when it asks for them, and onMAMDestroy clears those
 * extras again. The ViewModel factory is wrapped by DefaultViewModelFactories so that injected
 * view models can be built.
 */
package app.conversation.admins;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.CallSuper;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.di.generated.GeneratedComponentOwner;
import managers.ComponentHolder;
import managers.ComponentManager;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.conversation_admins.EditConversationAdminsActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ConversationAdminsBaseActivity extends BaseActivity implements GeneratedComponentOwner
{
    /**
     * Set in onMAMCreate, so it is null before then; onMAMDestroy checks for that.
     */
    public ComponentHolder componentManager;
    public final Object componentLock = new Object();
    /**
     * Volatile together with componentLock gives double-checked lazy creation: racing threads
     * still build only one manager, and threads that skip the lock still see the finished
     * instance.
     */
    public volatile ComponentManager generatedComponentManager;
    /**
     * Keeps inject() to a single run per activity instance, even if the context listener fires
     * again.
     */
    public boolean injected = false;

    public ConversationAdminsBaseActivity()
    {
        // Registered in the constructor so the listener is already in place when the context
        // becomes available.
        setupContextListener();
    }

    private void setupContextListener()
    {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context)
            {
                injectIfNeeded();
            }
        });
    }

    private void initComponentManager()
    {
        componentManager = getComponentManager().getHolder();
        // The extras are handed over only when the holder reports that it needs them.
        if (componentManager.needsExtras())
        {
            componentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final ComponentManager getComponentManager()
    {
        if (generatedComponentManager == null)
        {
            synchronized (componentLock)
            {
                if (generatedComponentManager == null)
                {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    public ComponentManager createComponentManager()
    {
        return new ComponentManager(this);
    }

    public void injectIfNeeded()
    {
        if (!injected)
        {
            // The flag is set before inject() runs, so a re-entrant call during injection does not
            // inject a second time.
            injected = true;
            ConversationAdminsInjector injector = (ConversationAdminsInjector) generatedComponent();
            // This requires the concrete class to be EditConversationAdminsActivity; any other
            // subclass fails here with a ClassCastException.
            EditConversationAdminsActivity activity = (EditConversationAdminsActivity) this;
            injector.inject(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent()
    {
        return getComponentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onMAMCreate(Bundle savedInstanceState)
    {
        super.onMAMCreate(savedInstanceState);
        // Runs after super.onMAMCreate, so the base activity's setup is finished before the holder
        // is fetched.
        initComponentManager();
    }

    @Override
    public void onMAMDestroy()
    {
        super.onMAMDestroy();
        ComponentHolder componentManager = this.componentManager;
        if (componentManager != null)
        {
            // Drops the creation extras so the holder does not keep them after the activity is
            // destroyed.
            componentManager.extras = null;
        }
    }
}
