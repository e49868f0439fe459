/*
 * Binds Dispatchers.Default, IO, Unconfined and Main to four qualifier annotations, so injection
 * sites choose a dispatcher by annotation. The providers are unscoped, but each returns a
 * dispatcher object shared through kotlinx.coroutines.
 */
package modules

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object DispatcherModule {
  @DefaultDispatcher
  @Provides
  fun provideDefaultDispatcher(): CoroutineDispatcher {
    return Dispatchers.Default
  }

  @IoDispatcher
  @Provides
  fun provideIoDispatcher(): CoroutineDispatcher {
    return Dispatchers.IO
  }

  @UnconfinedDispatcher
  @Provides
  fun provideUnconfinedDispatcher(): CoroutineDispatcher {
    return Dispatchers.Unconfined
  }

  /**
   * Using Dispatchers.Main fails at runtime unless a main-thread dispatcher is available.
   */
  @MainDispatcher
  @Provides
  fun provideMainDispatcher(): CoroutineDispatcher {
    return Dispatchers.Main
  }
}
