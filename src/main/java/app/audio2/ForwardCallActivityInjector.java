/*
 * Hilt entry point installed in the activity component, through which ForwardCallActivity is
 * injected; HiltBaseActivity casts the component returned by generatedComponent() to this type.
 */
package app.audio2;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.ForwardCallActivity;

import dagger.hilt.android.components.ActivityComponent;

@InstallIn(ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ForwardCallActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ForwardCallActivityInjector {
  void injectForwardCallActivity(ForwardCallActivity activity);
}
