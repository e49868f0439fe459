package app.contact2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class InjectedActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
   // Stays null until onMAMCreate runs, so onMAMDestroy must check it first.
   public SavedStateHandleHolder viewModelHelper;
   // Volatile so that the unlocked first check in componentManager() sees a fully built manager.
   public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   // Makes inject run once, even if the context callback fires more than once.
   public boolean injected = false;

   public InjectedActivityBase() {
      // Registered in the constructor so injection happens when a context first exists, before
      // onMAMCreate sets up the view model.
      this.registerContextListener();
   }

   /**
    * Injects this activity once a context is available.
    */
   private void registerContextListener() {
      this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            InjectedActivityBase.this.inject();
         }
      });
   }

   /**
    * Takes the holder from the component manager and hands it the default creation extras when it needs them.
    */
   private void setupViewModel() {
      this.viewModelHelper = this.componentManager().getSavedStateHandleHolder();
      if (this.viewModelHelper.isInvalid()) {
         this.viewModelHelper.setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   /**
    * Returns the component manager, creating it once.
    */
   @Override
   public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
      // Double-checked locking: the outer check skips the lock once a manager exists, and the
      // inner check stops two threads from each creating one.
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   /**
    * Constructs the component manager.
    */
   public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
      return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
   }

   /**
    * Injects this activity once.
    */
   public void inject() {
      if (!this.injected) {
         // Set before the casts, so a failing cast is not tried again on a later call.
         this.injected = true;
         // Nothing to inject; the casts check the component and activity types.
         ActivityComponent component = (ActivityComponent) this.generatedComponent();
         AddUpdateStandardContactActivity activity = (AddUpdateStandardContactActivity) this;
      }

   }

   /**
    * Wraps the default factory so that injected view models can be created.
    */
   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   @androidx.annotation.CallSuper
   public void onMAMCreate(Bundle bundle) {
      super.onMAMCreate(bundle);
      // Runs after super.onMAMCreate, so the holder is fetched only once the base activity is
      // created.
      this.setupViewModel();
   }

   @Override
   public void onMAMDestroy() {
      super.onMAMDestroy();
      if (this.viewModelHelper != null) {
         this.viewModelHelper.extras = null;
      }

   }
}
