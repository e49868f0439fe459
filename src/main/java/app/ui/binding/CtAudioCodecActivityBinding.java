/*
 * Binds the ct_audio_codec_activity layout: a LinearLayout root with two ImageButtons, a
 * RecyclerView, a SecureTextView and an AppBarLayout, each found by id. inflate creates the view
 * and passes it to bind. bind looks up the five children in field order, casts each and constructs
 * the holder, or throws NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class CtAudioCodecActivityBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout root;

  /**
   * addButton and backButton share the ImageButton type, so swapping them in the constructor call
   * would compile and bind each field to the other button.
   */
  @androidx.annotation.NonNull
  public final ImageButton addButton;

  /**
   * The binding stores only the reference and configures nothing on it, so no adapter is set here.
   */
  @androidx.annotation.NonNull
  public final RecyclerView audioCodecList;

  @androidx.annotation.NonNull
  public final ImageButton backButton;

  @androidx.annotation.NonNull
  public final SecureTextView title;

  @androidx.annotation.NonNull
  public final AppBarLayout topBar;

  /**
   * Assigns without checks; non-null values come from bind, and the argument order must match its
   * call.
   */
  public CtAudioCodecActivityBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageButton addButton, @androidx.annotation.NonNull RecyclerView audioCodecList,
      @androidx.annotation.NonNull ImageButton backButton, @androidx.annotation.NonNull SecureTextView title,
      @androidx.annotation.NonNull AppBarLayout topBar) {
    this.root = rootView;
    this.addButton = addButton;
    this.audioCodecList = audioCodecList;
    this.backButton = backButton;
    this.title = title;
    this.topBar = topBar;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static CtAudioCodecActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CtAudioCodecActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_audio_codec_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CtAudioCodecActivityBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addButton;
      ImageButton addButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.audioCodecList;
      // A view under this id that is not a RecyclerView fails this cast with ClassCastException
      // rather than the null check.
      RecyclerView audioCodecList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (audioCodecList == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      // Last lookup; passing it means all five children were found.
      AppBarLayout topBar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only here, after every lookup, so a wrong root type
      // is reported only once all ids are present.
      return new CtAudioCodecActivityBinding((LinearLayout) rootView, addButton, audioCodecList,
          backButton, title, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
