package app.notify;

import dagger.internal.Factory;

import app.service.VoiceRecordingManager;

/**
 * Factory of the VoiceRecordingManager binding: the app-wide VoiceRecordingManager.
 */
public final class VoiceRecordingManagerProvider implements Factory<VoiceRecordingManager> {
    @Override
    public VoiceRecordingManager get() {
        return provideDependency();
    }

    public static VoiceRecordingManager provideDependency() {
        return VoiceRecordingManager.getInstance();
    }
}
