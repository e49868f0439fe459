/*
 * Dagger factory for Logger2: get and provideDependency both return
 * SdkServiceModule.INSTANCE.provideBillingClient() on each call, with nothing cached here.
 */
package modules;

import dagger.internal.Factory;

import app.log.Logger2;

/**
 * Factory of the Logger2 binding: SdkServiceModule's Logger2.
 */
public final class LoggerProvider implements Factory<Logger2> {
    @Override
    public Logger2 get() {
        return provideDependency();
    }

    public static Logger2 provideDependency() {
        return SdkServiceModule.INSTANCE.provideBillingClient();
    }
}
