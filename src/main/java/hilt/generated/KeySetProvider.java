/*
 * Factory for the KeySet-qualified binding. get() always returns Boolean.TRUE, and one shared
 * instance is held lazily in the nested Holder class.
 */
package hilt.generated;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class KeySetProvider implements Factory {
  @Override
  public Object get() {
    return getTrue();
  }

  public static final class Holder {
    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded, on the first getInstance
     * call, with no explicit locking.
     */
    public static final KeySetProvider INSTANCE = new KeySetProvider(0);
  }

  public static KeySetProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static boolean isEnabled() {
    return true;
  }

  public KeySetProvider() {
  }

  public KeySetProvider(int i) {
  }

  public Boolean getTrue() {
    return Boolean.TRUE;
  }
}
