/*
 * Dagger factory that supplies the VoiceManager held by VoiceCoreHolder.INSTANCE. create returns
 * one shared factory from a nested holder class, and both get and getVoiceManager delegate to the
 * same voice-core lookup. Neither constructor does any work.
 */
package app.client;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ProviderFactory implements Factory {

    public ProviderFactory() {
    }

    /**
     * The int argument is unused; this constructor exists only so that Holder can build its
     * instance.
     */
    public ProviderFactory(int ignored) {
    }

    /**
     * Every call returns the same factory object, which Holder builds when create first touches
     * it.
     */
    public static ProviderFactory create() {
        return Holder.INSTANCE;
    }

    public static VoiceManager provideRegistry() {
        return VoiceCoreHolder.INSTANCE.getVoiceCore();
    }

    /**
     * The JVM initialises INSTANCE only when Holder is first used, so the factory is created
     * lazily.
     */
    public static final class Holder {
        public static final ProviderFactory INSTANCE = new ProviderFactory(0);
    }

    public VoiceManager getVoiceManager() {
        return provideRegistry();
    }

    /**
     * Returns the voice core as an Object, because Factory is used here without a type argument.
     */
    @Override
    public Object get() {
        return VoiceCoreHolder.INSTANCE.getVoiceCore();
    }
}
