/*
 * Click listener that passes every clicked view to the static ForwardCallActivity.onEmptyClick;
 * the int constructor ignores its argument.
 */
package app.audio2;

import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.voice.ForwardCallActivity;

public final class ForwardCallClickListener implements View.OnClickListener {
  public ForwardCallClickListener() {}
  @Override public final void onClick(View view) { ForwardCallActivity.onEmptyClick(view); }
  public ForwardCallClickListener(int i) {}
}
