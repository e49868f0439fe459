/*
 * Dagger factory for the view-model key-set flag; every accessor here returns true. create returns
 * one shared instance held by the nested KeySetHolder.
 */
package app.audio2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated @dagger.internal.QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet") @dagger.internal.ScopeMetadata
public final class ViewModelKeySetProvider implements Factory {

  public ViewModelKeySetProvider() {}

  public static ViewModelKeySetProvider create() {
    return KeySetHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return true;
  }

  public Boolean getEnabledValue() {
    return true;
  }

  @Override
  public Object get() {
    return Boolean.TRUE;
  }

  public ViewModelKeySetProvider(int i) {}

  /**
   * The holder class is initialized on first access, so INSTANCE is built when create is first
   * called.
   */
  public static final class KeySetHolder {
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider(0);
  }
}
