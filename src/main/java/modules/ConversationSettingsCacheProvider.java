/*
 * Dagger factory for ConversationSettingsCache: get delegates to the static provideDependency,
 * which returns SdkServiceModule.INSTANCE.provideInstallationId() on every call and keeps nothing
 * itself.
 */
package modules;

import dagger.internal.Factory;

import app.conversation2.ConversationSettingsCache;

/**
 * Factory of the ConversationSettingsCache binding: SdkServiceModule's ConversationSettingsCache.
 */
public final class ConversationSettingsCacheProvider implements Factory<ConversationSettingsCache> {
    @Override
    public ConversationSettingsCache get() {
        return provideDependency();
    }

    public static ConversationSettingsCache provideDependency() {
        return SdkServiceModule.INSTANCE.provideInstallationId();
    }
}
