/*
 * Binds one item layout with a frame root: a progress bar, a clickable constraint area, image
 * views for icons and flags, and two text views. Inflation always goes through bind, which finds
 * the eight children in field order and builds the holder only when every one exists; otherwise it
 * throws a NullPointerException naming the first missing id. The fields are final and set once, so
 * a freshly inflated view needs a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChangeMbnScreenItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar itemInProgress;

  @NonNull
  public final ImageView mbnCallIcon;

  @NonNull
  public final ImageView mbnCountryFlag;

  @NonNull
  public final ConstraintLayout mbnItemClickableArea;

  @NonNull
  public final ImageView mbnMessageIcon;

  @NonNull
  public final SecureTextView mbnNumber;

  @NonNull
  public final SecureTextView mbnPhoneProvisionedChannels;

  @NonNull
  public final ImageView mbnPrimaryFlag;

  /**
   * Stores the views as given and does no lookup, null check or type check of its own; it is bind
   * that guarantees they all come from rootView's tree.
   */
  public ChangeMbnScreenItemBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar itemInProgress, @NonNull ImageView mbnCallIcon,
      @NonNull ImageView mbnCountryFlag, @NonNull ConstraintLayout mbnItemClickableArea,
      @NonNull ImageView mbnMessageIcon, @NonNull SecureTextView mbnNumber,
      @NonNull SecureTextView mbnPhoneProvisionedChannels, @NonNull ImageView mbnPrimaryFlag) {
    this.rootView = rootView;
    this.itemInProgress = itemInProgress;
    this.mbnCallIcon = mbnCallIcon;
    this.mbnCountryFlag = mbnCountryFlag;
    this.mbnItemClickableArea = mbnItemClickableArea;
    this.mbnMessageIcon = mbnMessageIcon;
    this.mbnNumber = mbnNumber;
    this.mbnPhoneProvisionedChannels = mbnPhoneProvisionedChannels;
    this.mbnPrimaryFlag = mbnPrimaryFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeMbnScreenItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the returned root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeMbnScreenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, shapes the layout params only; attaching is done below so it happens once,
    // and a null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.change_mbn_screen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeMbnScreenItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported by name.
    int id;
    missingId: {
      // Ids are tried in the same order as the fields; when two or more are missing, only the
      // earliest in this order is reported.
      id = R.id.itemInProgress;
      ProgressBar itemInProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemInProgress == null) {
        break missingId;
      }

      id = R.id.mbnCallIcon;
      ImageView mbnCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (mbnCallIcon == null) {
        break missingId;
      }

      id = R.id.mbnCountryFlag;
      ImageView mbnCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (mbnCountryFlag == null) {
        break missingId;
      }

      id = R.id.mbnItemClickableArea;
      ConstraintLayout mbnItemClickableArea = ViewBindings.findChildViewById(rootView, id);
      if (mbnItemClickableArea == null) {
        break missingId;
      }

      id = R.id.mbnMessageIcon;
      ImageView mbnMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (mbnMessageIcon == null) {
        break missingId;
      }

      id = R.id.mbnNumber;
      SecureTextView mbnNumber = ViewBindings.findChildViewById(rootView, id);
      if (mbnNumber == null) {
        break missingId;
      }

      id = R.id.mbnPhoneProvisionedChannels;
      SecureTextView mbnPhoneProvisionedChannels = ViewBindings.findChildViewById(rootView, id);
      if (mbnPhoneProvisionedChannels == null) {
        break missingId;
      }

      id = R.id.mbnPrimaryFlag;
      ImageView mbnPrimaryFlag = ViewBindings.findChildViewById(rootView, id);
      if (mbnPrimaryFlag == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all eight lookups
      // have succeeded.
      return new ChangeMbnScreenItemBinding((FrameLayout) rootView, itemInProgress, mbnCallIcon,
          mbnCountryFlag, mbnItemClickableArea, mbnMessageIcon, mbnNumber,
          mbnPhoneProvisionedChannels, mbnPrimaryFlag);
    }
    // Example: with mbnNumber absent, the checks pass itemInProgress through mbnMessageIcon, break
    // with id set to R.id.mbnNumber, and the message reads "Missing required view with ID: "
    // followed by that id's package:id/mbnNumber name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
