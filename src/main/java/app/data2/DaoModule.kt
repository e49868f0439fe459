package app.data2

import b10.e_2
import o20.f_2
import z00.h_2
import z00.i_2
import app.data2.LegacyMessageRepository as LocalStore

/**
 * Each provider returns an existing shared instance instead of building a new one. Injected
 * consumers and direct getInstance() callers therefore see the same object.
 */
@h_2
@e_2(dagger.hilt.components.SingletonComponent::class)
class DaoModule {
    @f_2
    @i_2
    fun getContentRepository(): ContentRepository {
        return ContentRepository.getInstance()
    }

    @f_2
    @i_2
    fun getConfigStore(): ConfigStore {
        return ConfigStore.getInstance()
    }

    @f_2
    @i_2
    fun getContactDao(): ContactDao {
        return ContactDao.getInstance()
    }

    @f_2
    @i_2
    fun getConversationService(): ConversationService {
        return ConversationService.getInstance()
    }

    @f_2
    @i_2
    fun getExchangeContactDao(): ExchangeContactDao {
        // ExchangeContactDao is a Kotlin object, so the object itself is returned.
        // ModuleLastSyncDao, ProvisionChannelPhoneNumberDao and PushTokenDao below work the same
        // way.
        return ExchangeContactDao
    }

    @f_2
    @i_2
    fun getMessageRepository(): MessageRepository {
        return MessageRepository.getInstance()
    }

    @f_2
    @i_2
    fun getContactRepository(): ContactRepository {
        return ContactRepository.getInstance()
    }

    @f_2
    @i_2
    fun getLastUpdateTimeStore(): LastUpdateTimeStore {
        return LastUpdateTimeStore.getInstance()
    }

    @f_2
    @i_2
    fun getSecureDataStore(): SecureDataStore {
        return SecureDataStore.getInstance()
    }

    @f_2
    @i_2
    fun getMessageRepository2(): MessageRepository2 {
        return MessageRepository2.getInstance()
    }

    @f_2
    @i_2
    fun getLocalStore(): LocalStore {
        return LocalStore.getInstance()
    }

    @f_2
    @i_2
    fun getModuleLastSyncDao(): ModuleLastSyncDao {
        return ModuleLastSyncDao
    }

    @f_2
    @i_2
    fun getProvisionChannelPhoneNumberDao(): ProvisionChannelPhoneNumberDao {
        return ProvisionChannelPhoneNumberDao
    }

    @f_2
    @i_2
    fun getPushTokenDao(): PushTokenDao {
        return PushTokenDao
    }

    @f_2
    @i_2
    fun getScheduleRepository(): ScheduleRepository {
        return ScheduleRepository.getInstance()
    }

    @f_2
    @i_2
    fun getCallsRepository(): CallsRepository {
        return CallsRepository.getInstance()
    }
}
