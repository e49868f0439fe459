package app.profileexport;

import f20.e_2;
import f20.h_2;
import f20.w_2;
import f20.x_2;

@e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class KeySetProvider implements h_2 {
  public KeySetProvider() {
  }

  /**
   * get, getBooleanValue and isEnabled always return true. getInstance returns one shared
   * instance, which is created when KeySetHolder is first used.
   */
  @Override
  public Object get() {
    return Boolean.TRUE;
  }

  public Boolean getBooleanValue() {
    return Boolean.TRUE;
  }

  public static boolean isEnabled() {
    return true;
  }

  public static KeySetProvider getInstance() {
    return KeySetHolder.INSTANCE;
  }

  public KeySetProvider(int i) {
  }

  public static final class KeySetHolder {
    public static final KeySetProvider INSTANCE = new KeySetProvider(0);
  }
}
