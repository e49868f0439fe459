/*
 * Provides a Play services SmsRetrieverClient, imported under the alias ContextClient, built by
 * SmsRetriever.getClient, which is imported as ContextClientImpl.
 */
package modules

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetrieverClient as ContextClient
import com.google.android.gms.auth.api.phone.SmsRetriever.getClient as ContextClientImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object ContextModule {
  /**
   * ViewModel scope means one client per ViewModel, and using the application context keeps the
   * client from holding an Activity.
   */
  @Provides
  @ViewModelScoped
  fun provideStore(@ApplicationContext appContext: Context): ContextClient {
    val client: ContextClient = ContextClientImpl(appContext)
    return client
  }
}
