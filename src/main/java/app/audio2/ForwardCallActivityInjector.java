package app.audio2;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.ForwardCallActivity;

import d10.a_2;

/**
 * Injection entry point for ForwardCallActivity; HiltBaseActivity casts its component to this
 * type.
 */
@e_2(a_2.class)
@q10.a_2(topLevelClass = ForwardCallActivity.class)
@s10.e_2
public interface ForwardCallActivityInjector {
  void injectForwardCallActivity(ForwardCallActivity activity);
}
