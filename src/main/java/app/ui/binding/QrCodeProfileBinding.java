/*
 * Binds the activity_qr_code_profile layout under a ConstraintLayout root, exposing each required
 * child as a public final field typed to match the view under that id. inflate builds the tree and
 * passes its root to bind. bind resolves the children by id in alphabetical order of id name,
 * throws on the first one that is missing, and only then calls the constructor. A binding obtained
 * from bind or inflate therefore has every field pointing at a view inside the same tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class QrCodeProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageButton backButton;

  /**
   * A ConstraintLayout Barrier is a View subclass, so it is found and stored like any other child.
   */
  @NonNull
  public final Barrier bottomButtonsBarrier;

  @NonNull
  public final TextView contactData;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final LinearLayout downloadButton;

  @NonNull
  public final ImageButton optionsButton;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final ConstraintLayout qrCodeDataContainer;

  @NonNull
  public final ImageView qrCodeLogo;

  @NonNull
  public final ProgressBar qrLoadingProgress;

  @NonNull
  public final LinearLayout saveToContainerButton;

  @NonNull
  public final TextView scanQrHint;

  @NonNull
  public final LinearLayout shareButton;

  @NonNull
  public final SecureTextView title;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * Stores the resolved views without checks. TextView, ImageView and LinearLayout parameters
   * repeat, so keep the call in bind in the same order, since a swapped pair of one type still
   * compiles.
   */
  public QrCodeProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull Barrier bottomButtonsBarrier,
      @NonNull TextView contactData, @NonNull TextView contactTitle,
      @NonNull LinearLayout downloadButton, @NonNull ImageButton optionsButton,
      @NonNull ImageView qrCode, @NonNull ConstraintLayout qrCodeDataContainer,
      @NonNull ImageView qrCodeLogo, @NonNull ProgressBar qrLoadingProgress,
      @NonNull LinearLayout saveToContainerButton, @NonNull TextView scanQrHint,
      @NonNull LinearLayout shareButton, @NonNull SecureTextView title,
      @NonNull AppBarLayout topBar) {
    this.rootLayout = rootView;
    this.backButton = backButton;
    this.bottomButtonsBarrier = bottomButtonsBarrier;
    this.contactData = contactData;
    this.contactTitle = contactTitle;
    this.downloadButton = downloadButton;
    this.optionsButton = optionsButton;
    this.qrCode = qrCode;
    this.qrCodeDataContainer = qrCodeDataContainer;
    this.qrCodeLogo = qrCodeLogo;
    this.qrLoadingProgress = qrLoadingProgress;
    this.saveToContainerButton = saveToContainerButton;
    this.scanQrHint = scanQrHint;
    this.shareButton = shareButton;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QrCodeProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed so it can build layout params for the root, while attach stays false to keep
   * root as the return value. The addView below then needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static QrCodeProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qr_code_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout or of a tree holding every id below. On success it
   * must also be a ConstraintLayout for the cast at the end.
   */
  @NonNull
  public static QrCodeProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.ViewIds.bottomButtonsBarrier;
      Barrier bottomButtonsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsBarrier == null) {
        break missingId;
      }

      id = R.ViewIds.contactData;
      TextView contactData = ViewBindings.findChildViewById(rootView, id);
      if (contactData == null) {
        break missingId;
      }

      // contactData and contactTitle are looked up as plain TextView, so any TextView subclass
      // under these ids is accepted.
      id = R.ViewIds.contactTitle;
      TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.ViewIds.downloadButton;
      LinearLayout downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.ViewIds.optionsButton;
      ImageButton optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.ViewIds.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.ViewIds.qrCodeDataContainer;
      ConstraintLayout qrCodeDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeDataContainer == null) {
        break missingId;
      }

      id = R.ViewIds.qrCodeLogo;
      ImageView qrCodeLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeLogo == null) {
        break missingId;
      }

      id = R.ViewIds.qrLoadingProgress;
      ProgressBar qrLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (qrLoadingProgress == null) {
        break missingId;
      }

      id = R.ViewIds.saveToContainerButton;
      LinearLayout saveToContainerButton = ViewBindings.findChildViewById(rootView, id);
      if (saveToContainerButton == null) {
        break missingId;
      }

      id = R.ViewIds.scanQrHint;
      TextView scanQrHint = ViewBindings.findChildViewById(rootView, id);
      if (scanQrHint == null) {
        break missingId;
      }

      id = R.ViewIds.shareButton;
      LinearLayout shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      // The generic result is cast to SecureTextView at this assignment, so a TextView of another
      // class under this id throws ClassCastException here rather than taking the break.
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.topBar;
      // This is the last lookup, and the only one typed to a material-library class. Once it
      // passes, all required views are in hand.
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws ClassCastException if the layout's root
      // has another type. qrCodeDataContainer is also a ConstraintLayout, so it and rootView must
      // not be swapped.
      return new QrCodeProfileBinding((ConstraintLayout) rootView, backButton, bottomButtonsBarrier,
          contactData, contactTitle, downloadButton, optionsButton, qrCode, qrCodeDataContainer,
          qrCodeLogo, qrLoadingProgress, saveToContainerButton, scanQrHint, shareButton, title,
          topBar);
    }
    // Only reached by a break. For instance, if backButton exists but bottomButtonsBarrier does
    // not, id still holds the barrier's id and the message ends with its resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
