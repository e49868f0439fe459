/*
 * Hilt entry point installed in the activity component that declares member injection for
 * VoiceMailListActivity; VoiceMailListActivityBase casts the generated component to this type and
 * calls inject.
 */
package app.voicemail.ui;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list.VoiceMailListActivity;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = VoiceMailListActivity.class)
@GeneratedEntryPoint
public interface VoiceMailListComponent {
    void inject(VoiceMailListActivity activity);
}
