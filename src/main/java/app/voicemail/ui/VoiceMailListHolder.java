/*
 * Holds the view model's class name as a string and a static field typed with that class; Dagger's
 * IdentifierNameString and KeepFieldType annotations tell code shrinkers to keep the two matching.
 */
package app.voicemail.ui;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListViewModel;

import dagger.internal.KeepFieldType;
import dagger.internal.IdentifierNameString;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
@IdentifierNameString
public final class VoiceMailListHolder {
    public static String activityClassName = "com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListViewModel";

    @KeepFieldType
    public static VoiceMailListViewModel activityHolder;
}
