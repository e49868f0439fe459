/*
 * Factory whose value is always Boolean true. A single shared instance lives in the nested holder
 * class, created by JVM class initialization on the first getInstance call; isEnabled unboxes that
 * instance's value and get returns it boxed.
 */
package app.mynumbers.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata({
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
})
@ScopeMetadata
public final class ViewModelKeySetProvider implements Factory {
  public ViewModelKeySetProvider() {
  }

  public ViewModelKeySetProvider(int i) {
  }

  public static final class ViewModelKeySetHolder {
    public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider(0);
  }

  public static ViewModelKeySetProvider getInstance() {
    return ViewModelKeySetHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return getInstance().getEnabled().booleanValue();
  }

  @Override
  public Object get() {
    return getEnabled();
  }

  public Boolean getEnabled() {
    return true;
  }
}
