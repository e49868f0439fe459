/*
 * Inflates or binds the fragment_attached_menu_make_photo layout and exposes its root FrameLayout,
 * a nested header binding, two image views, a relative-layout container and two progress bars as
 * final fields. Both inflate overloads end in bind. bind finds each child by ID, binds the header
 * through HeaderPhotoVideoBinding, and only then builds the object, so an instance built by bind
 * has every field set. A missing child becomes a NullPointerException naming that resource, and
 * nothing changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

public final class AttachedMenuMakePhotoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Holds a binding for the nested header layout rather than the raw view; bind builds it from the
   * child found under ViewIds.header.
   */
  @NonNull
  public final HeaderPhotoVideoBinding header;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ImageView photoBroken;

  @NonNull
  public final RelativeLayout preparingFileProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarPreparingFile;

  public AttachedMenuMakePhotoBinding(@NonNull FrameLayout rootView,
      @NonNull HeaderPhotoVideoBinding header, @NonNull ImageView photo,
      @NonNull ImageView photoBroken, @NonNull RelativeLayout preparingFileProgress,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarPreparingFile) {
    // The root parameter is stored under the name rootLayout; getRoot and getRootLayout both hand
    // back this one object.
    this.rootLayout = rootView;
    this.header = header;
    this.photo = photo;
    this.photoBroken = photoBroken;
    this.preparingFileProgress = preparingFileProgress;
    this.progressBar = progressBar;
    this.progressBarPreparingFile = progressBarPreparingFile;
  }

  /**
   * Returns the same object as getRoot, but typed as FrameLayout so callers need no cast.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AttachedMenuMakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout parameters declared on the layout's root element are not applied,
    // and the caller must add the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachedMenuMakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout parameters;
    // a true attachToParent therefore requires a non-null parent, because addView is then called
    // on it.
    View root = inflater.inflate(R.layout.fragment_attached_menu_make_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachedMenuMakePhotoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it holds exactly the ID that
      // was not found.
      id = ViewIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound as soon as it is found; if a later child is missing, this binding is
      // simply dropped.
      HeaderPhotoVideoBinding binding_header = HeaderPhotoVideoBinding.bind(header);

      id = ViewIds.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = ViewIds.photoBroken;
      ImageView photoBroken = ViewBindings.findChildViewById(rootView, id);
      if (photoBroken == null) {
        break missingId;
      }

      id = ViewIds.preparingFileProgress;
      RelativeLayout preparingFileProgress = ViewBindings.findChildViewById(rootView, id);
      if (preparingFileProgress == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.progressBarPreparingFile;
      ProgressBar progressBarPreparingFile = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPreparingFile == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout throws ClassCastException here instead of the
      // missing-view error.
      return new AttachedMenuMakePhotoBinding((FrameLayout) rootView, binding_header, photo,
          photoBroken, preparingFileProgress, progressBar, progressBarPreparingFile);
    }
    // Example: if photoBroken is absent, the last assignment was id = ViewIds.photoBroken, so the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
