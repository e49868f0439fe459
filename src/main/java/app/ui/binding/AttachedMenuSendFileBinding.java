/*
 * Binds the send-file attachment menu. inflate creates R.layout.fragment_attached_menu_send_file
 * and passes the root to bind, which finds six child views by id. Three of them, under
 * imagesButton, storageButton and videoButton, are fetched as plain Views and handed to
 * AttachedMenuButtonBinding.bind, and the resulting nested bindings are kept instead of the raw
 * views; the other three are stored directly. A missing view stops bind with an exception naming
 * its id, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class AttachedMenuSendFileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding whose input is the view found under the imagesButton id; storageButton and
   * videoButton are built the same way.
   */
  @NonNull
  public final AttachedMenuButtonBinding imagesButton;

  @NonNull
  public final RelativeLayout preparingFileProgress;

  @NonNull
  public final ProgressBar progressBarPreparingFile;

  @NonNull
  public final AttachedMenuButtonBinding storageButton;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AttachedMenuButtonBinding videoButton;

  public AttachedMenuSendFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttachedMenuButtonBinding imagesButton,
      @NonNull RelativeLayout preparingFileProgress,
      @NonNull ProgressBar progressBarPreparingFile,
      @NonNull AttachedMenuButtonBinding storageButton, @NonNull SecureTextView title,
      @NonNull AttachedMenuButtonBinding videoButton) {
    this.rootView = rootView;
    this.imagesButton = imagesButton;
    this.preparingFileProgress = preparingFileProgress;
    this.progressBarPreparingFile = progressBarPreparingFile;
    this.storageButton = storageButton;
    this.title = title;
    this.videoButton = videoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachedMenuSendFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachedMenuSendFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout params to the inflated root; attaching happens in
    // the addView step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_attached_menu_send_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachedMenuSendFileBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Every lookup exits this block on null, leaving id at the view that failed. The order images,
    // progress container, progress bar, storage, title, video fixes which one is named when
    // several are absent.
    missingId: {
      id = R.ViewIds.imagesButton;
      // Fetched as a plain View, since what is kept is the result of
      // AttachedMenuButtonBinding.bind on it, and that call runs only after the null check passes.
      View imagesButton = ViewBindings.findChildViewById(rootView, id);
      if (imagesButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding binding_imagesButton = AttachedMenuButtonBinding.bind(imagesButton);

      id = R.ViewIds.preparingFileProgress;
      RelativeLayout preparingFileProgress = ViewBindings.findChildViewById(rootView, id);
      if (preparingFileProgress == null) {
        break missingId;
      }

      id = R.ViewIds.progressBarPreparingFile;
      ProgressBar progressBarPreparingFile = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPreparingFile == null) {
        break missingId;
      }

      id = R.ViewIds.storageButton;
      View storageButton = ViewBindings.findChildViewById(rootView, id);
      if (storageButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding binding_storageButton = AttachedMenuButtonBinding.bind(storageButton);

      id = R.ViewIds.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.videoButton;
      View videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }
      AttachedMenuButtonBinding binding_videoButton = AttachedMenuButtonBinding.bind(videoButton);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AttachedMenuSendFileBinding((ConstraintLayout) rootView, binding_imagesButton,
          preparingFileProgress, progressBarPreparingFile, binding_storageButton, title,
          binding_videoButton);
    }
    // Reached only through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
