/*
 * Inflates the forward_call_mbn_item layout and keeps final, typed references to its root
 * RelativeLayout and its child views: a ProgressBar, two ImageViews, a SecureTextView and an
 * AppCompatSpinner. Both inflate overloads end in bind. bind searches for each child by id in a
 * fixed order and throws NullPointerException naming the first one absent. The relativeLayout
 * field is not looked up: bind fills it with the root itself, so it and rootView refer to the same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class ForwardCallMbnItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar itemInProgress;

  @NonNull
  public final ImageView mbnCountryFlag;

  @NonNull
  public final SecureTextView mbnNumber;

  @NonNull
  public final ImageView mbnPrimaryFlag;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final AppCompatSpinner relayTypeSpinner;

  /**
   * When built by bind, rootView and relativeLayout receive the same root view. A direct caller
   * may pass different ones, since nothing here checks them.
   */
  public ForwardCallMbnItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar itemInProgress, @NonNull ImageView mbnCountryFlag,
      @NonNull SecureTextView mbnNumber, @NonNull ImageView mbnPrimaryFlag,
      @NonNull RelativeLayout relativeLayout, @NonNull AppCompatSpinner relayTypeSpinner) {
    this.rootView = rootView;
    this.itemInProgress = itemInProgress;
    this.mbnCountryFlag = mbnCountryFlag;
    this.mbnNumber = mbnNumber;
    this.mbnPrimaryFlag = mbnPrimaryFlag;
    this.relativeLayout = relativeLayout;
    this.relayTypeSpinner = relayTypeSpinner;
  }

  /**
   * Same object as getRoot, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ForwardCallMbnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForwardCallMbnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attachment is done by hand below. A true
    // attachToParent with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.forward_call_mbn_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForwardCallMbnItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by resource name.
    int id;
    // A null result breaks out of the block with id set to the failing lookup. Later views are
    // then never searched.
    missingId: {
      id = R.id.itemInProgress;
      ProgressBar itemInProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemInProgress == null) {
        break missingId;
      }

      id = R.id.mbnCountryFlag;
      ImageView mbnCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (mbnCountryFlag == null) {
        break missingId;
      }

      id = R.id.mbnNumber;
      SecureTextView mbnNumber = ViewBindings.findChildViewById(rootView, id);
      if (mbnNumber == null) {
        break missingId;
      }

      id = R.id.mbnPrimaryFlag;
      ImageView mbnPrimaryFlag = ViewBindings.findChildViewById(rootView, id);
      if (mbnPrimaryFlag == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by id, so it can never be missing. A root that
      // is not a RelativeLayout throws ClassCastException here, before the spinner is searched.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.relayTypeSpinner;
      AppCompatSpinner relayTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (relayTypeSpinner == null) {
        break missingId;
      }

      return new ForwardCallMbnItemBinding((RelativeLayout) rootView, itemInProgress, mbnCountryFlag,
          mbnNumber, mbnPrimaryFlag, relativeLayout, relayTypeSpinner);
    }
    // For example, if the first four lookups succeed but relayTypeSpinner is absent, id is
    // R.id.relayTypeSpinner and the message ends with package:id/relayTypeSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
