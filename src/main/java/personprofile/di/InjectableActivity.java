/*
 * Gives the profile activity its dependency-injection plumbing: a ComponentManager built once on
 * first demand, an injection hook that fires when the context becomes available, and a view model
 * factory routed through Hilt. getComponentManager builds the manager under a lock, and
 * generatedComponent, inject and onMAMCreate all reach the component through it. On create, the
 * manager's ComponentHolder is fetched and given view model creation extras if it asks for them.
 * On destroy, those extras are cleared.
 */
package personprofile.di;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import sim.calling.BaseProfileActivity;

import androidx.annotation.CallSuper;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileActivity;

import app.di.generated.GeneratedComponentOwner;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import managers.ComponentHolder;
import managers.ComponentManager;

public abstract class InjectableActivity extends BaseProfileActivity implements GeneratedComponentOwner {


    /**
     * Written once, under componentLock. It is volatile so that a thread which sees it non-null
     * outside the lock also sees a fully constructed manager.
     */
    public volatile ComponentManager componentHolder;
    public final Object componentLock = new Object();
    /**
     * This is set to true after we {@code inject()} the first time.
     */
    public boolean injected = false;

    public InjectableActivity() {
        super();
        // Registered in the constructor so the listener is already in place when the context
        // becomes available, and inject runs at that moment.
        setupContextListener();
    }
    private void setupContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }


    @Override
    @CallSuper
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Runs after super.onMAMCreate, so the activity's own create work finishes before the
        // holder is fetched and given extras.
        initComponentManager();
    }
    public ComponentHolder componentManager;

    private void initComponentManager() {
        componentManager = getComponentManager().getComponentHolder();
        // Extras are set only when the holder reports that it needs them; a holder that doesn't
        // ask is left untouched.
        if (componentManager.needsExtras()) {
            componentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        if (componentManager != null) {
            // The null check covers a destroy with no earlier initComponentManager. Clearing the
            // extras drops the holder's reference to them once the activity is gone.
            componentManager.extras = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().getComponent();
    }

    @Override
    public final ComponentManager getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from each creating a manager.
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = createComponentManager();
                }
            }
        }
        return componentHolder;
    }

    /**
     * Called at most once per activity, from inside the lock. Because it is public and not final,
     * a subclass can override it to return a different manager.
     */
    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    public void inject() {
        // The flag is set before the casts, so later calls return at once even if a cast throws.
        if (!injected) {
            injected = true;
            // Only checks that the component and this activity have the expected types.
            ProfileActivityComponent component = (ProfileActivityComponent) generatedComponent();
            PersonProfileActivity activity = (PersonProfileActivity) this;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's activity factory, so Hilt-registered view
        // models come from the component and all others fall back to the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
