package app.audio2;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.ForwardCallActivity;

import d10.a_2;

/**
 * Injection entry point for ForwardCallActivity; HiltBaseActivity casts its component to this
 * type.
 */
@dagger.hilt.InstallIn(a_2.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ForwardCallActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ForwardCallActivityInjector {
  void injectForwardCallActivity(ForwardCallActivity activity);
}
