/*
 * Dagger factory that always yields Boolean.TRUE, whether through get, getBooleanValue or the
 * static isEnabled. getInstance returns one shared instance kept in a nested holder class, which
 * the JVM initializes only when that class is first used.
 */
package app.profileexport;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class KeySetProvider implements Factory {
  public KeySetProvider() {
  }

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
