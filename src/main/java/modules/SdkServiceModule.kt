/*
 * Exposes existing instances to Hilt as application-wide bindings. Most providers return a
 * getInstance() result, a few return a value directly, and one builds a ResourceStringProvider
 * from the application context. Hilt matches bindings by return type, so the provider method names
 * play no part in what gets injected. Because every provider is @Singleton, Hilt calls each one at
 * most once per application component and gives the cached value to every injection site.
 */
package modules

import android.content.Context
import app.bridge.EventBus
import app.callrecord.DocumentCache
import app.callrecord.PhotoRepository
import app.conversation2.ConversationSettingsCache
import app.conversation2.LicenseCache
import app.devicecontacts.DeviceContactsManager
import app.exchange.ExchangeDataSourceProvider
import app.filecache.FileLoader
import app.log.DefaultLogger
import app.log.Logger2
import presence.PresenceManager
import app.net.tls.CertificateManager
import app.net.tls.NetworkMonitor
import app.security.SecurePolicyHolder
import app.async.ThreadManager
import avatar.AvatarLoader2
import avatar.AvatarRenderer
import com.google.i18n.phonenumbers.PhoneNumberUtil
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SdkServiceModule {
  @Singleton
  @Provides
  fun provideRemoteConfig(): AvatarRenderer {
    return AvatarLoader2.getInstance()
  }

  @Singleton
  @Provides
  fun provideBillingClient(): Logger2 {
    // DefaultLogger is handed out directly with no getInstance call, and the same holds for
    // DeviceContactsManager, ExchangeDataSourceProvider and LicenseCache below.
    return DefaultLogger
  }

  @Singleton
  @Provides
  fun provideCrashReporter(): DeviceContactsManager {
    return DeviceContactsManager
  }

  @Singleton
  @Provides
  fun provideMessaging(): EventBus {
    return EventBus.getInstance()
  }

  @Singleton
  @Provides
  fun provideNetworkMonitor(): ExchangeDataSourceProvider {
    return ExchangeDataSourceProvider
  }

  @Singleton
  @Provides
  fun provideAuthClient(): PhotoRepository {
    return DocumentCache.getInstance()
  }

  @Singleton
  @Provides
  fun provideStorage(): FileLoader {
    return FileLoader.getInstance()
  }

  @Singleton
  @Provides
  fun provideAdsSettings(): NetworkMonitor {
    return NetworkMonitor.getInstance()
  }

  @Singleton
  @Provides
  fun providePhoneNumberUtil(): PhoneNumberUtil {
    return PhoneNumberUtil.getInstance()
  }

  @Singleton
  @Provides
  fun provideLocation(): PresenceManager {
    return PresenceManager.getInstance()
  }

  @Singleton
  @Provides
  fun provideSdkInfo(): LicenseCache {
    return LicenseCache
  }

  @Singleton
  @Provides
  fun provideInstallations(): SecurePolicyHolder {
    return SecurePolicyHolder.getInstance()
  }

  @Singleton
  @Provides
  fun provideInstallationId(): ConversationSettingsCache {
    return ConversationSettingsCache.getInstance()
  }

  @Singleton
  @Provides
  fun provideAppConfig(@ApplicationContext appContext: Context): app.base.StringProvider {
    return app.base.ResourceStringProvider(appContext)
  }

  @Singleton
  @Provides
  fun provideEncryptor(): CertificateManager {
    return CertificateManager.getInstance()
  }

  /**
   * The full package name is needed because app.bridge.EventBus is already imported. The two
   * EventBus types are distinct, so both bindings coexist without a qualifier.
   */
  @Singleton
  @Provides
  fun provideBridgeEventBus(): app.conversation.delete.EventBus {
    return app.conversation.delete.EventBus.getInstance()
  }

  @Singleton
  @Provides
  fun provideDeviceInfo(): ThreadManager {
    return ThreadManager.getInstance()
  }
}
