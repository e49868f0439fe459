/*
 * Binds the share_description_container layout: a RelativeLayout root holding a FrameLayout share
 * button and two SecureTextView texts. inflate creates the view and passes it to bind, which finds
 * the button and both texts by ID, takes the container from the root itself, and throws, naming
 * the first missing ID, if any lookup fails. rootView and shareDescriptionContainer end up as the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareDescriptionContainerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout shareButton;

  /**
   * Same object as rootView; the layout's top view also serves as this container.
   */
  @NonNull
  public final RelativeLayout shareDescriptionContainer;

  @NonNull
  public final SecureTextView shareButtonText;

  @NonNull
  public final SecureTextView shareDescriptionText;

  public ShareDescriptionContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout shareButton, @NonNull RelativeLayout shareDescriptionContainer,
      @NonNull SecureTextView shareButtonText, @NonNull SecureTextView shareDescriptionText) {
    this.rootView = rootView;
    this.shareButton = shareButton;
    this.shareDescriptionContainer = shareDescriptionContainer;
    this.shareButtonText = shareButtonText;
    this.shareDescriptionText = shareDescriptionText;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDescriptionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDescriptionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_description_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDescriptionContainerBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      // The field and ID names differ here: shareButton is found under buttonShare, and the texts
      // under textButtonShare and textDescriptionShare.
      id = R.ViewIds.buttonShare;
      FrameLayout shareButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // findChildViewById searches the root's children and their subtrees but never the root
      // itself, so the container, being the root, is cast directly instead; this step cannot fail
      // the missing-view check.
      RelativeLayout shareDescriptionContainer = (RelativeLayout) rootView;

      // id still held buttonShare until this line, so only the two text lookups can fail from here
      // on.
      id = R.ViewIds.textButtonShare;
      SecureTextView shareButtonText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (shareButtonText == null) {
        break missingId;
      }

      id = R.ViewIds.textDescriptionShare;
      SecureTextView shareDescriptionText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
      if (shareDescriptionText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new ShareDescriptionContainerBinding((RelativeLayout) rootView, shareButton,
          shareDescriptionContainer, shareButtonText, shareDescriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
