package app.voice;

import androidx.annotation.NonNull;

import app.di2.AppLifecycle;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;

/** Starts the voice engine again from a screen, when a call could not start because it was down. */
public final class VoiceStarter {
    private VoiceStarter() {
    }

    public static void startMainApp(@NonNull BaseActivity activity) {
        AppLifecycle.startMainApp(activity, false, false);
    }
}
