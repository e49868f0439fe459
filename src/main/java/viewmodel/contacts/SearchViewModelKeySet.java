/*
 * Provider for the key-set flag of SearchContactsViewModel: every path returns true, and
 * getInstance exposes one shared instance.
 */
package viewmodel.contacts;

import dagger.internal.DaggerGenerated;

import binding.Provider;

import dagger.internal.QualifierMetadata;

import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class SearchViewModelKeySet implements Provider<Boolean> {

    public static final class KeySetHolder {
        /**
         * The nested holder class delays creating the shared instance until getInstance first
         * loads it, and class loading makes that creation happen once.
         */
        public static final SearchViewModelKeySet INSTANCE = new SearchViewModelKeySet(0);
    }

    public SearchViewModelKeySet() {}

    public static SearchViewModelKeySet getInstance() {
        return KeySetHolder.INSTANCE;
    }

    public static boolean isEnabled() {
        return true;
    }

    public Boolean getEnabledValue() {
        return true;
    }

    @Override
    public Boolean get() {
        return getEnabledValue();
    }

    public SearchViewModelKeySet(int i) {}
}
