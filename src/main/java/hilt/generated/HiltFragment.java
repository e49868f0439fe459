/*
 * Base fragment that brings Hilt injection to MessagingTemplateDetailsFragment. On attach it wraps
 * the host context in a FragmentContextWrapper, then injects once through a
 * FragmentComponentManager that is built lazily. getContext and the layout inflater both hand out
 * that wrapper, so views and lookups reach the fragment's component. View models come from Hilt's
 * factory, layered over the default one.
 */
package hilt.generated;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.fragment.BaseFragment;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.messaging_template.details.MessagingTemplateDetailsFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.annotation.MainThread;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  /**
   * Volatile, so the double-checked creation in componentManager() hands a fully built manager to
   * other threads; componentLock guards that creation.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Both onAttach overloads can run for one attach, and this flag keeps injection to a single
   * pass.
   */
  public boolean injected = false;

  /**
   * Holds the FragmentGetContextFix flag; when it is true, getContext keeps returning the wrapper
   * after detach instead of null.
   */
  public boolean contextPresent = false;

  @Override
  @androidx.annotation.CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  @androidx.annotation.CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A second attach must come from the same activity as the existing wrapper. A different one
    // means the fragment was retained, and checkState then throws an IllegalStateException.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContextWrapper();
    inject();
  }

  private void ensureContextWrapper() {
    // The wrapper is built only once, so it stays tied to the first context it was given.
    if (contextWrapper == null) {
	  Context context = super.getContext();
      contextWrapper = new dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper(context, this);
      contextPresent = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // Before attach, or after detach with the flag false, there is no host context, so null is
    // returned as a plain Fragment would.
    if (super.getContext() == null && !contextPresent) {
      return null;
    }
	ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt-bound view models, such as
    // MessagingTemplateDetailsViewModel, are built by Hilt, and other view models fall back to the
    // default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  // Injects the fragment once, on the first attach.
  public void inject() {
    if (!injected) {
      // The flag is set before injecting. The cast below means only a
      // MessagingTemplateDetailsFragment may extend this class.
      injected = true;
      ((FragmentComponent)generatedComponent()).inject(((MessagingTemplateDetailsFragment)this));
    }
  }

  @Override
  public final Object generatedComponent() {
    // The first call creates the manager, and through it the component.
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a wrapper, so views inflated here can resolve dependencies from
    // this fragment's component.
    return layoutInflater.cloneInContext(new dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
  }
}
