/*
 * Wraps the views of a push-to-talk attachment menu layout so callers reach them as typed fields
 * instead of repeated id lookups. Each inflate overload creates the layout and hands its root to
 * bind. bind finds each required child in a fixed order, wraps the header child in its own nested
 * binding and builds the instance. The first child that is not found aborts the whole bind with an
 * exception naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.VoiceMemoWidget;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class AttachedMenuPushToTalkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final HeaderPhotoVideoBinding header;

  @NonNull
  public final TintableImageView refreshButton;

  @NonNull
  public final SecureTextView timer;

  @NonNull
  public final VoiceMemoWidget voiceMemoWidget;

  public AttachedMenuPushToTalkBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderPhotoVideoBinding header, @NonNull TintableImageView refreshButton,
      @NonNull SecureTextView timer, @NonNull VoiceMemoWidget voiceMemoWidget) {
    this.rootLayout = rootView;
    this.header = header;
    this.refreshButton = refreshButton;
    this.timer = timer;
    this.voiceMemoWidget = voiceMemoWidget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AttachedMenuPushToTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachedMenuPushToTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root itself rather than the
    // parent, while a given parent still supplies layout parameters. Attaching is then done by
    // hand below. A true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_attached_menu_push_to_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachedMenuPushToTalkBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each lookup stores its id in id before searching. When a break leaves this block, id
    // therefore still names the view that was missing. For example, a missing timer leaves
    // R.ViewIds.timer for the message below.
    missingId: {
      id = R.ViewIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header child is passed to its nested binding class, so its inner views are reached
      // through the header field rather than looked up here.
      HeaderPhotoVideoBinding binding_header = HeaderPhotoVideoBinding.bind(header);

      id = R.ViewIds.refreshButton;
      TintableImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.ViewIds.timer;
      SecureTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.ViewIds.voiceMemoWidget;
      VoiceMemoWidget voiceMemoWidget = ViewBindings.findChildViewById(rootView, id);
      if (voiceMemoWidget == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if the
      // inflated layout's root is not a RelativeLayout.
      return new AttachedMenuPushToTalkBinding((RelativeLayout) rootView, binding_header,
          refreshButton, timer, voiceMemoWidget);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
