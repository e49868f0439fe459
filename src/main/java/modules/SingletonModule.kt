/*
 * Binds CallerLookupFactory as an application-wide singleton, handing out the value itself rather
 * than creating a new instance.
 */
package modules

import app.image.CallerLookupFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SingletonModule {
  @Singleton
  @Provides
  fun provideService(): CallerLookupFactory {
    return CallerLookupFactory
  }
}
