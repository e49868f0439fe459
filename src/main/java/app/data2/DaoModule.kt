/*
 * Hands the data layer's existing process-wide instances to Hilt injection. Most providers call
 * the type's getInstance(), while ExchangeContactDao, ModuleLastSyncDao,
 * ProvisionChannelPhoneNumberDao and PushTokenDao are Kotlin objects and are returned as they are.
 * Each provider is @Singleton in SingletonComponent, so Hilt calls it at most once per component
 * and then reuses that result.
 */
package app.data2

import dagger.hilt.InstallIn
import javax.inject.Singleton
import dagger.Module
import dagger.Provides
import app.data2.LegacyMessageRepository as LocalStore

/**
 * No provider takes parameters, so the graph never builds these types itself; their lifetime is
 * set by their own getInstance() or object initialization.
 */
@Module
@InstallIn(dagger.hilt.components.SingletonComponent::class)
class DaoModule {
    @Singleton
    @Provides
    fun getContentRepository(): ContentRepository {
        return ContentRepository.getInstance()
    }

    @Singleton
    @Provides
    fun getConfigStore(): ConfigStore {
        return ConfigStore.getInstance()
    }

    @Singleton
    @Provides
    fun getContactDao(): ContactDao {
        return ContactDao.getInstance()
    }

    @Singleton
    @Provides
    fun getConversationService(): ConversationService {
        return ConversationService.getInstance()
    }

    @Singleton
    @Provides
    fun getExchangeContactDao(): ExchangeContactDao {
        // ExchangeContactDao is an object declaration, so its single instance is returned directly
        // with no getInstance() call.
        return ExchangeContactDao
    }

    @Singleton
    @Provides
    fun getMessageRepository(): MessageRepository {
        return MessageRepository.getInstance()
    }

    @Singleton
    @Provides
    fun getContactRepository(): ContactRepository {
        return ContactRepository.getInstance()
    }

    @Singleton
    @Provides
    fun getLastUpdateTimeStore(): LastUpdateTimeStore {
        return LastUpdateTimeStore.getInstance()
    }

    @Singleton
    @Provides
    fun getSecureDataStore(): SecureDataStore {
        return SecureDataStore.getInstance()
    }

    @Singleton
    @Provides
    fun getMessageRepository2(): MessageRepository2 {
        return MessageRepository2.getInstance()
    }

    @Singleton
    @Provides
    fun getLocalStore(): LocalStore {
        // LocalStore is the import alias for LegacyMessageRepository, so anything that injects
        // LegacyMessageRepository receives this instance.
        return LocalStore.getInstance()
    }

    @Singleton
    @Provides
    fun getModuleLastSyncDao(): ModuleLastSyncDao {
        return ModuleLastSyncDao
    }

    @Singleton
    @Provides
    fun getProvisionChannelPhoneNumberDao(): ProvisionChannelPhoneNumberDao {
        return ProvisionChannelPhoneNumberDao
    }

    @Singleton
    @Provides
    fun getPushTokenDao(): PushTokenDao {
        return PushTokenDao
    }

    @Singleton
    @Provides
    fun getScheduleRepository(): ScheduleRepository {
        return ScheduleRepository.getInstance()
    }

    @Singleton
    @Provides
    fun getCallsRepository(): CallsRepository {
        return CallsRepository.getInstance()
    }
}
