/*
 * Supplies the constant true for a view-model key-set entry: get(), isEnabled() and getBoolean()
 * all yield true, and getInstance() hands out one shared instance.
 */
package app.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@dagger.internal.ScopeMetadata
public final class BooleanKeySetProvider implements Factory {

    /**
     * Holder class: the shared instance is created when this nested class is first initialized,
     * which happens on the first getInstance() call.
     */
    public static final class Singleton {
        public static final BooleanKeySetProvider instance = new BooleanKeySetProvider(0);
    }

    public BooleanKeySetProvider() {}

    // The argument is not used.
    public BooleanKeySetProvider(int i) {}

    @Override
    public Object get() {
        // Boolean.valueOf(true) returns the cached Boolean.TRUE, so get() and getBoolean() return
        // the same object.
        boolean b = isEnabled();
        Boolean bool = Boolean.valueOf(b);
        return bool;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static BooleanKeySetProvider getInstance() {
        return Singleton.instance;
    }

    public Boolean getBoolean() {
        return Boolean.TRUE;
    }
}
