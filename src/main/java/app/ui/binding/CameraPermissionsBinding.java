/*
 * Gives typed access to the views of the fragment_camera_permissions layout: a ConstraintLayout
 * root, two nested ConstraintLayout containers, a Barrier, and several image and text views.
 * inflate delegates to inflateWithParent, which inflates the layout and passes the result to bind;
 * bind can also be used on its own with a view inflated elsewhere. bind resolves the eleven
 * children in a fixed order and constructs the binding only when none is missing. Otherwise it
 * throws with the id of the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class CameraPermissionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SecureTextView cancelButton;

  /**
   * The Barrier is a ConstraintLayout helper view, yet bind requires it as strictly as the visible
   * children.
   */
  @NonNull
  public final Barrier permissionContainerBottomBarrier;

  @NonNull
  public final ImageView photoCameraIcon;

  @NonNull
  public final ConstraintLayout photoPermissionsContainer;

  @NonNull
  public final SecureTextView photoText;

  @NonNull
  public final SecureTextView settingsButton;

  @NonNull
  public final ImageView videoCameraIcon;

  @NonNull
  public final LinearLayout videoIconsContainer;

  @NonNull
  public final ImageView videoMicIcon;

  @NonNull
  public final ConstraintLayout videoPermissionsContainer;

  @NonNull
  public final SecureTextView videoText;

  public CameraPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecureTextView cancelButton,
      @NonNull Barrier permissionContainerBottomBarrier, @NonNull ImageView photoCameraIcon,
      @NonNull ConstraintLayout photoPermissionsContainer, @NonNull SecureTextView photoText,
      @NonNull SecureTextView settingsButton, @NonNull ImageView videoCameraIcon,
      @NonNull LinearLayout videoIconsContainer, @NonNull ImageView videoMicIcon,
      @NonNull ConstraintLayout videoPermissionsContainer, @NonNull SecureTextView videoText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.permissionContainerBottomBarrier = permissionContainerBottomBarrier;
    this.photoCameraIcon = photoCameraIcon;
    this.photoPermissionsContainer = photoPermissionsContainer;
    this.photoText = photoText;
    this.settingsButton = settingsButton;
    this.videoCameraIcon = videoCameraIcon;
    this.videoIconsContainer = videoIconsContainer;
    this.videoMicIcon = videoMicIcon;
    this.videoPermissionsContainer = videoPermissionsContainer;
    this.videoText = videoText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CameraPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static CameraPermissionsBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout params; attach is false
    // so that the view is not added twice when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_permissions, parent, false);
    // Setting attachToParent to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPermissionsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so if both cancelButton and
      // videoText were absent, only cancelButton would be reported.
      id = R.ViewIds.cancelButton;
      SecureTextView cancelButton = ViewBindings.findChildViewById(rootView, R.ViewIds.cancelButton);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.ViewIds.permissionContainerBottomBarrier;
      Barrier permissionContainerBottomBarrier = ViewBindings.findChildViewById(rootView, R.ViewIds.permissionContainerBottomBarrier);
      if (permissionContainerBottomBarrier == null) {
        break missingId;
      }

      id = R.ViewIds.photoCameraIcon;
      ImageView photoCameraIcon = ViewBindings.findChildViewById(rootView, R.ViewIds.photoCameraIcon);
      if (photoCameraIcon == null) {
        break missingId;
      }

      id = R.ViewIds.photoPermissionsContainer;
      // ViewBindings.findChildViewById searches below the root at any depth, so views held inside
      // nested containers are found the same way as direct children.
      ConstraintLayout photoPermissionsContainer = ViewBindings.findChildViewById(rootView, R.ViewIds.photoPermissionsContainer);
      if (photoPermissionsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.photoText;
      SecureTextView photoText = ViewBindings.findChildViewById(rootView, R.ViewIds.photoText);
      if (photoText == null) {
        break missingId;
      }

      id = R.ViewIds.settingsButton;
      SecureTextView settingsButton = ViewBindings.findChildViewById(rootView, R.ViewIds.settingsButton);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.ViewIds.videoCameraIcon;
      ImageView videoCameraIcon = ViewBindings.findChildViewById(rootView, R.ViewIds.videoCameraIcon);
      if (videoCameraIcon == null) {
        break missingId;
      }

      id = R.ViewIds.videoIconsContainer;
      LinearLayout videoIconsContainer = ViewBindings.findChildViewById(rootView, R.ViewIds.videoIconsContainer);
      if (videoIconsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.videoMicIcon;
      ImageView videoMicIcon = ViewBindings.findChildViewById(rootView, R.ViewIds.videoMicIcon);
      if (videoMicIcon == null) {
        break missingId;
      }

      id = R.ViewIds.videoPermissionsContainer;
      ConstraintLayout videoPermissionsContainer = ViewBindings.findChildViewById(rootView, R.ViewIds.videoPermissionsContainer);
      if (videoPermissionsContainer == null) {
        break missingId;
      }

      // videoText is checked last; if it alone is missing, the ten earlier lookups all succeed
      // before id is set to R.ViewIds.videoText and the block is left.
      id = R.ViewIds.videoText;
      SecureTextView videoText = ViewBindings.findChildViewById(rootView, R.ViewIds.videoText);
      if (videoText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the constructor arguments follow the
      // field order.
      return new CameraPermissionsBinding((ConstraintLayout) rootView, cancelButton,
          permissionContainerBottomBarrier, photoCameraIcon, photoPermissionsContainer, photoText,
          settingsButton, videoCameraIcon, videoIconsContainer, videoMicIcon,
          videoPermissionsContainer, videoText);
    }
    // getResourceName turns the numeric id into the resource's full name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
