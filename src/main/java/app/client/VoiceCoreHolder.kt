package app.client

import dagger.hilt.InstallIn
import javax.inject.Singleton
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object VoiceCoreHolder {

    @Singleton
    @Provides
    fun getVoiceCore(): VoiceManager {
        // Hilt provides this single VoiceManager app-wide by handing out the work queue that
        // ComponentRegistry holds.
        return ComponentRegistry.getInstance().getWorkQueue()
    }
}
