package app.client

import b10.e_2
import javax.inject.Singleton
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides

@Module
@e_2(SingletonComponent::class)
object VoiceCoreHolder {

    @Singleton
    @Provides
    fun getVoiceCore(): VoiceManager {
        // Nothing is cached here; every call asks the registry again.
        return ComponentRegistry.getInstance().getWorkQueue()
    }
}
