/*
 * Factory whose get() always yields Boolean true, autoboxed from alwaysTrue(). getInstance()
 * returns one shared instance.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@dagger.internal.ScopeMetadata
@dagger.internal.QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class TrueSupplier implements Factory {

  public TrueSupplier() {}

  public TrueSupplier(int i) {}

  /**
   * The holder class loads on the first getInstance() call, so the shared instance is created
   * lazily, and only once.
   */
  public static final class InstanceHolder {
    public static final TrueSupplier INSTANCE = new TrueSupplier(0);
  }

  public static TrueSupplier getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean alwaysTrue() {
    return true;
  }

  public java.lang.Boolean getBoolean() {
    return alwaysTrue();
  }

  @Override
  public Object get() {
    return alwaysTrue();
  }
}
