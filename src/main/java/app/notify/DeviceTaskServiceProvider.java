package app.notify;

import dagger.internal.Factory;

import app.service.DeviceTaskService;

/**
 * Factory of the DeviceTaskService binding: the app-wide DeviceTaskService.
 */
public final class DeviceTaskServiceProvider implements Factory<DeviceTaskService> {
    @Override
    public DeviceTaskService get() {
        return provideDependency();
    }

    public static DeviceTaskService provideDependency() {
        return DeviceTaskService.getInstance();
    }
}
