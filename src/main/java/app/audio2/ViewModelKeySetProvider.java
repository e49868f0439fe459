package app.audio2;

import f20.e_2;
import f20.h_2;

/**
 * Supplies the view-model key-set flag; every accessor returns true whatever the state.
 */
@e_2 @f20.w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet") @f20.x_2
public final class ViewModelKeySetProvider implements h_2 {

  public ViewModelKeySetProvider() {}

  /**
   * Always returns the one shared instance, never a new one.
   */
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

  public static final class KeySetHolder {
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider(0);
  }
}
