package app.client

import b10.e_2
import o20.f_2
import dagger.hilt.components.SingletonComponent
import z00.h_2
import z00.i_2

@h_2
@e_2(SingletonComponent::class)
object VoiceCoreHolder {

    @f_2
    @i_2
    fun getVoiceCore(): VoiceManager {
        // Nothing is cached here; every call asks the registry again.
        return ComponentRegistry.getInstance().getWorkQueue()
    }
}
