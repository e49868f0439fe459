package app.data2

import b10.e_2
import o20.f_2
import dagger.Module
import dagger.Provides
import app.data2.LegacyMessageRepository as LocalStore

/**
 * Each provider returns an existing shared instance instead of building a new one. Injected
 * consumers and direct getInstance() callers therefore see the same object.
 */
@Module
@e_2(dagger.hilt.components.SingletonComponent::class)
class DaoModule {
    @f_2
    @Provides
    fun getContentRepository(): ContentRepository {
        return ContentRepository.getInstance()
    }

    @f_2
    @Provides
    fun getConfigStore(): ConfigStore {
        return ConfigStore.getInstance()
    }

    @f_2
    @Provides
    fun getContactDao(): ContactDao {
        return ContactDao.getInstance()
    }

    @f_2
    @Provides
    fun getConversationService(): ConversationService {
        return ConversationService.getInstance()
    }

    @f_2
    @Provides
    fun getExchangeContactDao(): ExchangeContactDao {
        // ExchangeContactDao is a Kotlin object, so the object itself is returned.
        // ModuleLastSyncDao, ProvisionChannelPhoneNumberDao and PushTokenDao below work the same
        // way.
        return ExchangeContactDao
    }

    @f_2
    @Provides
    fun getMessageRepository(): MessageRepository {
        return MessageRepository.getInstance()
    }

    @f_2
    @Provides
    fun getContactRepository(): ContactRepository {
        return ContactRepository.getInstance()
    }

    @f_2
    @Provides
    fun getLastUpdateTimeStore(): LastUpdateTimeStore {
        return LastUpdateTimeStore.getInstance()
    }

    @f_2
    @Provides
    fun getSecureDataStore(): SecureDataStore {
        return SecureDataStore.getInstance()
    }

    @f_2
    @Provides
    fun getMessageRepository2(): MessageRepository2 {
        return MessageRepository2.getInstance()
    }

    @f_2
    @Provides
    fun getLocalStore(): LocalStore {
        return LocalStore.getInstance()
    }

    @f_2
    @Provides
    fun getModuleLastSyncDao(): ModuleLastSyncDao {
        return ModuleLastSyncDao
    }

    @f_2
    @Provides
    fun getProvisionChannelPhoneNumberDao(): ProvisionChannelPhoneNumberDao {
        return ProvisionChannelPhoneNumberDao
    }

    @f_2
    @Provides
    fun getPushTokenDao(): PushTokenDao {
        return PushTokenDao
    }

    @f_2
    @Provides
    fun getScheduleRepository(): ScheduleRepository {
        return ScheduleRepository.getInstance()
    }

    @f_2
    @Provides
    fun getCallsRepository(): CallsRepository {
        return CallsRepository.getInstance()
    }
}
