/*
 * Supplies the constant Boolean.TRUE under the HiltViewModelMap.KeySet qualifier, the marker that
 * flags a view model class as enabled; getInstance returns one shared instance held in a lazily
 * loaded holder class.
 */
package app.messaging.template;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata(
        "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
)
@ScopeMetadata
public final class HiltKeySetProvider implements Factory {
  public HiltKeySetProvider() {
  }

  public static HiltKeySetProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return true;
  }

  public Boolean getValue() {
    return Boolean.TRUE;
  }

  @Override
  public Object get() {
    return Boolean.TRUE;
  }

  public HiltKeySetProvider(int ignored) {
  }

  public static final class InstanceHolder {
    public static final HiltKeySetProvider INSTANCE = new HiltKeySetProvider(0);
  }
}
