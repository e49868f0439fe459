/*
 * Gives typed access to the views of the activity_original_picture layout. inflate builds the tree
 * from that layout and passes its root to bind. bind finds each of eleven required children by id
 * in field order, then passes them, with the root cast to RelativeLayout, to the constructor. If
 * any child is absent, bind throws a NullPointerException naming the first missing id, so every
 * field of a returned binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ZoomableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.gif.GifMovieView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityOriginalPictureBinding implements ViewBinding {
  /**
   * The only field not found by id: bind casts the view it was given and getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton downloadBtn;

  @NonNull
  public final GifMovieView gifImageView;

  @NonNull
  public final FrameLayout gifImageViewContainer;

  @NonNull
  public final SecureTextView imageSenderDetails;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton saveToBBBtn;

  @NonNull
  public final ImageButton saveToMIBtn;

  @NonNull
  public final AppBarLayout screenTitleContainer;

  @NonNull
  public final ImageButton shareBtn;

  @NonNull
  public final ZoomableImageView zoomableImageView;

  /**
   * Assigns the references without checks. Eight parameters are ImageButton, so callers must keep
   * the exact positional order or buttons would be silently swapped.
   */
  public ActivityOriginalPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backBtn, @NonNull ImageButton downloadBtn,
      @NonNull GifMovieView gifImageView, @NonNull FrameLayout gifImageViewContainer,
      @NonNull SecureTextView imageSenderDetails, @NonNull ProgressBar progressBar,
      @NonNull ImageButton saveToBBBtn, @NonNull ImageButton saveToMIBtn,
      @NonNull AppBarLayout screenTitleContainer, @NonNull ImageButton shareBtn,
      @NonNull ZoomableImageView zoomableImageView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.downloadBtn = downloadBtn;
    this.gifImageView = gifImageView;
    this.gifImageViewContainer = gifImageViewContainer;
    this.imageSenderDetails = imageSenderDetails;
    this.progressBar = progressBar;
    this.saveToBBBtn = saveToBBBtn;
    this.saveToMIBtn = saveToMIBtn;
    this.screenTitleContainer = screenTitleContainer;
    this.shareBtn = shareBtn;
    this.zoomableImageView = zoomableImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOriginalPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOriginalPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent used only for layout params, so bind always gets the layout's
    // own root whether or not it is attached afterwards.
    View root = inflater.inflate(R.layout.activity_original_picture, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in field order and reports only the first one missing. If both progressBar and
   * shareBtn are absent, the message names progressBar.
   */
  @NonNull
  public static ActivityOriginalPictureBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported after the block.
    int id;
    // A break leaves id holding the id that was not found. The block ends in a return, so the
    // lines after it run only on a break.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      ImageButton downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.gifImageView;
      GifMovieView gifImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.gifImageViewContainer;
      FrameLayout gifImageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (gifImageViewContainer == null) {
        break missingId;
      }

      id = R.id.imageSenderDetails;
      SecureTextView imageSenderDetails = ViewBindings.findChildViewById(rootView, id);
      if (imageSenderDetails == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveToBBBtn;
      // The local variables are spelled saveToBbBtn and saveToMiBtn, while the ids and fields keep
      // BB and MI. The constructor links them purely by position.
      ImageButton saveToBbBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToBbBtn == null) {
        break missingId;
      }

      id = R.id.saveToMIBtn;
      ImageButton saveToMiBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToMiBtn == null) {
        break missingId;
      }

      id = R.id.screenTitleContainer;
      AppBarLayout screenTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenTitleContainer == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      ImageButton shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.zoomableImageView;
      ZoomableImageView zoomableImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImageView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a non-RelativeLayout root raises
      // ClassCastException only when every child was found.
      return new ActivityOriginalPictureBinding((RelativeLayout) rootView, backBtn, downloadBtn,
          gifImageView, gifImageViewContainer, imageSenderDetails, progressBar, saveToBbBtn,
          saveToMiBtn, screenTitleContainer, shareBtn, zoomableImageView);
    }
    // Converts the int id to its package:type/entry resource name for a readable message, for
    // example one ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
