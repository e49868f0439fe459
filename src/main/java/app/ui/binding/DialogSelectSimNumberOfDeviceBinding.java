/*
 * Binds the SIM-number selection dialog layout, whose root is a CoordinatorLayout holding a title,
 * a subtitle, two LinearLayout lists, a divider and add and skip buttons. Each inflate overload
 * inflates the layout and hands the root to bind. bind checks seven children by id in constructor
 * order and throws on the first one missing. Only after all are found does it cast the root to
 * CoordinatorLayout and build the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class DialogSelectSimNumberOfDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields it is not searched by id but is the view passed
   * to bind.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Button addSimNumberButton;

  /**
   * fieldsList and registeredSimNumbersList share the LinearLayout type, so the constructor
   * accepts them swapped without a compile error; bind passes them in the right order.
   */
  @NonNull
  public final LinearLayout fieldsList;

  @NonNull
  public final LinearLayout registeredSimNumbersList;

  /**
   * Stored as a plain View, so only View methods such as setVisibility are available without a
   * cast.
   */
  @NonNull
  public final View shareAsOptionBottomDivider;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final SecureTextView subTitle;

  @NonNull
  public final SecureTextView title;

  /**
   * Assigns without validation; a caller of the constructor has to supply non-null views in
   * parameter order, which bind does.
   */
  public DialogSelectSimNumberOfDeviceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button addSimNumberButton, @NonNull LinearLayout fieldsList,
      @NonNull LinearLayout registeredSimNumbersList,
      @NonNull View shareAsOptionBottomDivider, @NonNull Button skipButton,
      @NonNull SecureTextView subTitle, @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.addSimNumberButton = addSimNumberButton;
    this.fieldsList = fieldsList;
    this.registeredSimNumbersList = registeredSimNumbersList;
    this.shareAsOptionBottomDivider = shareAsOptionBottomDivider;
    this.skipButton = skipButton;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectSimNumberOfDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes have no container to turn them into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectSimNumberOfDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this call, so the return value is the root itself; the optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_select_sim_number_of_device, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static DialogSelectSimNumberOfDeviceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in constructor order, so if both addSimNumberButton and title were missing,
      // only addSimNumberButton would be reported.
      id = R.ViewIds.addSimNumberButton;
      Button addSimNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (addSimNumberButton == null) {
        break missingId;
      }

      id = R.ViewIds.fieldsList;
      LinearLayout fieldsList = ViewBindings.findChildViewById(rootView, id);
      if (fieldsList == null) {
        break missingId;
      }

      id = R.ViewIds.registeredSimNumbersList;
      LinearLayout registeredSimNumbersList = ViewBindings.findChildViewById(rootView, id);
      if (registeredSimNumbersList == null) {
        break missingId;
      }

      id = R.ViewIds.shareAsOptionBottomDivider;
      // Any View type fits this field, so the divider's id can sit on any widget in the layout
      // without this binding changing.
      View shareAsOptionBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (shareAsOptionBottomDivider == null) {
        break missingId;
      }

      id = R.ViewIds.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.ViewIds.subTitle;
      SecureTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.ViewIds.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups; a root that is not a
      // CoordinatorLayout throws ClassCastException at this point.
      return new DialogSelectSimNumberOfDeviceBinding((CoordinatorLayout) rootView,
          addSimNumberButton, fieldsList, registeredSimNumbersList, shareAsOptionBottomDivider,
          skipButton, subTitle, title);
    }
    // id holds the failed lookup; getResourceName converts it to the package:type/entry name used
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
