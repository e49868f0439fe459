package app.client

import b10.e_2
import o20.f_2
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides

@Module
@e_2(SingletonComponent::class)
object VoiceCoreHolder {

    @f_2
    @Provides
    fun getVoiceCore(): VoiceManager {
        // Nothing is cached here; every call asks the registry again.
        return ComponentRegistry.getInstance().getWorkQueue()
    }
}
