/*
 * Supplies the constant true for a view-model key-set entry: get() boxes isEnabled(), getBoolean()
 * returns Boolean.TRUE, and getInstance() returns the single instance held in SearchSingleton.
 */
package app.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class SearchMapKeySetProvider implements Factory {

    /**
     * Initialized on first access through getInstance(), giving one shared instance without
     * explicit locking.
     */
    public static final class SearchSingleton {
        public static final SearchMapKeySetProvider instance = new SearchMapKeySetProvider(0);
    }

    public SearchMapKeySetProvider() {}

    // The argument is not used.
    public SearchMapKeySetProvider(int i) {}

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

    public static SearchMapKeySetProvider getInstance() {
        return SearchSingleton.instance;
    }

    public Boolean getBoolean() {
        return Boolean.TRUE;
    }
}
