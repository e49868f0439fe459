package app.notify;

import dagger.internal.Factory;

import app.service.FileService;

/**
 * Factory of the FileService binding: the app-wide FileService.
 */
public final class FileServiceProvider implements Factory<FileService> {
    @Override
    public FileService get() {
        return provideDependency();
    }

    public static FileService provideDependency() {
        return FileService.getInstance();
    }
}
