/*
 * Gives an activity typed access to the views of its initialization screen: an error message,
 * error and progress containers, and two buttons. inflate always inflates without attaching and
 * then hands the root to bind, so both entry points go through the same checks. bind looks up five
 * children in a fixed sequence and stops at the first one that is absent. It reports that view's
 * resource name through a NullPointerException instead of returning a partly filled object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

/**
 * Typed references to the views of ct_valritor_init_activity. No field is null once bind returns.
 */
public final class CtValritorInitBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView authErrorMessage;

  @NonNull
  public final LinearLayout initializationValritorError;

  @NonNull
  public final LinearLayout initializationValritorProgress;

  @NonNull
  public final AppCompatButton repeatAuthButton;

  @NonNull
  public final AppCompatButton reportProblemButton;

  public CtValritorInitBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView authErrorMessage, @NonNull LinearLayout initializationValritorError,
      @NonNull LinearLayout initializationValritorProgress,
      @NonNull AppCompatButton repeatAuthButton, @NonNull AppCompatButton reportProblemButton) {
    this.rootView = rootView;
    this.authErrorMessage = authErrorMessage;
    this.initializationValritorError = initializationValritorError;
    this.initializationValritorProgress = initializationValritorProgress;
    this.repeatAuthButton = repeatAuthButton;
    this.reportProblemButton = reportProblemButton;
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
  public static CtValritorInitBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root gets no layout parameters from a container
    // and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtValritorInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here. Attaching is handled separately so that bind always
    // receives the inflated root itself and not the parent.
    View root = inflater.inflate(R.layout.ct_valritor_init_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtValritorInitBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so on the break it still holds the id that failed. If
    // repeatAuthButton and reportProblemButton were both absent, only repeatAuthButton would be
    // named, because it is checked first.
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      id = R.id.authErrorMessage;
      TextView authErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (authErrorMessage == null) {
        break missingId;
      }

      id = R.id.initializationValritorError;
      LinearLayout initializationValritorError = ViewBindings.findChildViewById(rootView, id);
      if (initializationValritorError == null) {
        break missingId;
      }

      id = R.id.initializationValritorProgress;
      LinearLayout initializationValritorProgress = ViewBindings.findChildViewById(rootView, id);
      if (initializationValritorProgress == null) {
        break missingId;
      }

      id = R.id.repeatAuthButton;
      AppCompatButton repeatAuthButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatAuthButton == null) {
        break missingId;
      }

      id = R.id.reportProblemButton;
      AppCompatButton reportProblemButton = ViewBindings.findChildViewById(rootView, id);
      if (reportProblemButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found. A root of another type
      // throws ClassCastException at this point, not a missing-view error.
      return new CtValritorInitBinding((RelativeLayout) rootView, authErrorMessage,
          initializationValritorError, initializationValritorProgress, repeatAuthButton,
          reportProblemButton);
    }
    // The id is resolved to its resource name so the exception identifies the view by name rather
    // than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
