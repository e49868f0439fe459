/*
 * Declares the member-injection method that the activity component provides for
 * VoiceMailRecordPlayerActivity. The interface is installed in ActivityComponent and tied to that
 * activity through @OriginatingElement.
 */
package app.hilt.aggregated;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects VoiceMailRecordPlayerActivity's members; the activity component implements it.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = VoiceMailRecordPlayerActivity.class)
public interface VoiceMailRecordPlayerActivityInjector {
  void inject(VoiceMailRecordPlayerActivity voiceMailRecordPlayerActivity);
}
