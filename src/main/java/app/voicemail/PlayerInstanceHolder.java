package app.voicemail;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerViewModel;

/**
 * Lazy class key of VoiceMailRecordPlayerViewModel for Hilt's view model maps: its class name, and a typed field that keeps
 * the class.
 */
@DaggerGenerated
@IdentifierNameString
public final class PlayerInstanceHolder {
    public static String playerClassName = "com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerViewModel";

    @KeepFieldType
    public static VoiceMailRecordPlayerViewModel keptType;
}
