/*
 * Dagger factory that builds ProfileExportViewModel from seven providers: application context,
 * contact use case, file loader, logger, caller lookup factory and two coroutine dispatchers.
 * get() asks every provider for a value on each call and passes the results in constructor order,
 * so whether instances are shared depends on each provider's scope. create wraps the providers in
 * a new factory, and provideInstance builds a view model straight from values that are already
 * resolved.
 */
package app.profileexport;

import android.content.Context;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel;

import app.contact.ContactUseCase;
import app.filecache.FileLoader;
import app.image.CallerLookupFactory;
import app.log.Logger2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@QualifierMetadata({
        "dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherDefault",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"
})
@ScopeMetadata
public final class ProfileExportViewModelFactory implements Factory<ProfileExportViewModel>  {
	public final Provider<Context> contextProvider;

	public final Provider<ContactUseCase> repositoryProvider;

	public final Provider<FileLoader> settingsProvider;

	public final Provider<Logger2> loggerProvider;

	public final Provider<CallerLookupFactory> phoneProvider;

	// Both dispatcher providers have the same type and are told apart only by the DispatcherIO and
	// DispatcherDefault qualifiers listed in QualifierMetadata.
	public final Provider<CoroutineDispatcher> ioDispatcherProvider;

	public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

	public ProfileExportViewModelFactory(Provider<Context> contextProvider, Provider<ContactUseCase> repositoryProvider, Provider<FileLoader> settingsProvider, Provider<Logger2> loggerProvider, Provider<CallerLookupFactory> phoneProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider) {
		this.contextProvider = contextProvider;
		this.repositoryProvider = repositoryProvider;
		this.settingsProvider = settingsProvider;
		this.loggerProvider = loggerProvider;
		this.phoneProvider = phoneProvider;
		this.ioDispatcherProvider = ioDispatcherProvider;
		this.defaultDispatcherProvider = defaultDispatcherProvider;
	}

	@Override
	public ProfileExportViewModel get() {
		// The IO dispatcher goes before the default one; since both are CoroutineDispatcher,
		// swapping them still compiles but hands the view model the wrong dispatcher.
		return new ProfileExportViewModel(contextProvider.get(), repositoryProvider.get(), settingsProvider.get(), loggerProvider.get(), phoneProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
	}

	public static ProfileExportViewModelFactory create(Provider<Context> contextProvider, Provider<ContactUseCase> repositoryProvider, Provider<FileLoader> settingsProvider, Provider<Logger2> loggerProvider, Provider<CallerLookupFactory> phoneProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider) {
		return new ProfileExportViewModelFactory(contextProvider, repositoryProvider, settingsProvider, loggerProvider, phoneProvider, ioDispatcherProvider, defaultDispatcherProvider);
	}

	// Uses no providers and no factory state, so it creates a new view model on every call from
	// the arguments exactly as given.
	public static ProfileExportViewModel provideInstance(Context context, ContactUseCase repository, FileLoader settingsProvider, Logger2 loggerProvider, CallerLookupFactory phoneProvider, CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher) {
		return new ProfileExportViewModel(context, repository, settingsProvider, loggerProvider, phoneProvider, ioDispatcher, defaultDispatcher);
	}
}
