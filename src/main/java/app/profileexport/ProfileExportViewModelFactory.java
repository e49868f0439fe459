package app.profileexport;

import android.content.Context;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.ProfileExportViewModel;

import app.contact.ContactUseCase;
import app.filecache.FileLoader;
import app.image.CallerLookupFactory;
import app.log.Logger2;

import f20.e_2;
import f20.h_2;
import f20.t_2;
import f20.w_2;
import f20.x_2;

import o40.m0_2;

/**
 * Creates a new ProfileExportViewModel on every get call; nothing here caches an instance.
 */
@e_2
@w_2({
        "dagger.hilt.android.qualifiers.ApplicationContext",
        "com.dravenex.secureline.shim.android.system.DispatcherDefault",
        "com.dravenex.secureline.shim.android.system.DispatcherIO"
})
@x_2
public final class ProfileExportViewModelFactory implements h_2<ProfileExportViewModel>  {
	public final t_2<Context> contextProvider;

	public final t_2<ContactUseCase> repositoryProvider;

	public final t_2<FileLoader> settingsProvider;

	public final t_2<Logger2> loggerProvider;

	public final t_2<CallerLookupFactory> phoneProvider;

	// ioDispatcherProvider and defaultDispatcherProvider have the same type and differ only by
	// qualifier, so swapping their constructor arguments would silently swap the two dispatchers.
	public final t_2<m0_2> ioDispatcherProvider;

	public final t_2<m0_2> defaultDispatcherProvider;

	public ProfileExportViewModelFactory(t_2<Context> contextProvider, t_2<ContactUseCase> repositoryProvider, t_2<FileLoader> settingsProvider, t_2<Logger2> loggerProvider, t_2<CallerLookupFactory> phoneProvider, t_2<m0_2> ioDispatcherProvider, t_2<m0_2> defaultDispatcherProvider) {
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
		// Each provider is read once per call. The argument order must match the
		// ProfileExportViewModel constructor: context, ContactUseCase, FileLoader, Logger2,
		// CallerLookupFactory, IO dispatcher, then default dispatcher.
		return new ProfileExportViewModel(contextProvider.get(), repositoryProvider.get(), settingsProvider.get(), loggerProvider.get(), phoneProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get());
	}

	public static ProfileExportViewModelFactory create(t_2<Context> contextProvider, t_2<ContactUseCase> repositoryProvider, t_2<FileLoader> settingsProvider, t_2<Logger2> loggerProvider, t_2<CallerLookupFactory> phoneProvider, t_2<m0_2> ioDispatcherProvider, t_2<m0_2> defaultDispatcherProvider) {
		return new ProfileExportViewModelFactory(contextProvider, repositoryProvider, settingsProvider, loggerProvider, phoneProvider, ioDispatcherProvider, defaultDispatcherProvider);
	}

	// Same construction as get, but takes already-resolved dependencies instead of providers.
	public static ProfileExportViewModel provideInstance(Context context, ContactUseCase repository, FileLoader settingsProvider, Logger2 loggerProvider, CallerLookupFactory phoneProvider, m0_2 ioDispatcher, m0_2 defaultDispatcher) {
		return new ProfileExportViewModel(context, repository, settingsProvider, loggerProvider, phoneProvider, ioDispatcher, defaultDispatcher);
	}
}
