/*
 * Supplies the constant true as a binding value, by get(), boolValue() or the static isEnabled().
 * getInstance() returns one shared instance, created lazily when InstanceHolder is first loaded.
 */
package app.conversation.admins;

import app.di.internal.BindingFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetProvider implements BindingFactory {
  public ViewModelKeySetProvider() {
  }

  public ViewModelKeySetProvider(int i) {
  }

  @Override
  public Object get() {
    return Boolean.TRUE;
  }

  public Boolean boolValue() {
    return Boolean.TRUE;
  }

  public static boolean isEnabled() {
    return true;
  }

  public static ViewModelKeySetProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static final class InstanceHolder {
    /**
     * The holder class is loaded on first use of getInstance(), so the JVM creates this instance
     * once and thread-safely.
     */
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider(0);
  }
}
