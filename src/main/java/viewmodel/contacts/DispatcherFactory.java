/*
 * Provider that builds a SearchContactsViewModel from a contact DAO and a coroutine dispatcher,
 * each pulled from its own DependencyProvider.
 */
package viewmodel.contacts;

import binding.DependencyProvider;

import dagger.internal.DaggerGenerated;

import binding.Provider;

import dagger.internal.QualifierMetadata;

import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

import app.data2.ContactDao;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("com.dravenex.secureline.shim.android.system.DispatcherDefault")
public final class DispatcherFactory implements Provider<SearchContactsViewModel> {
    public final DependencyProvider<ContactDao> firstProvider;
    public final DependencyProvider<CoroutineDispatcher> secondProvider;


    public DispatcherFactory(DependencyProvider<ContactDao> firstProvider, DependencyProvider<CoroutineDispatcher> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static DispatcherFactory create(DependencyProvider<ContactDao> contactDao, DependencyProvider<CoroutineDispatcher> dispatcher) {
        return new DispatcherFactory(contactDao, dispatcher);
    }

    /**
     * Builds the view model directly from values that are already resolved, with no provider
     * lookup; get() goes through this method.
     */
    public static SearchContactsViewModel newInstance(ContactDao contactDao, CoroutineDispatcher dispatcher) {
        return new SearchContactsViewModel(contactDao, dispatcher);
    }

    @Override
    public SearchContactsViewModel get() {
        // Both providers are queried on every call, and a new view model is constructed each time.
        // Any caching therefore depends on the providers passed in, not on this class.
        return newInstance(this.firstProvider.get(), this.secondProvider.get());
    }
}
