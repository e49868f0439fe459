/*
 * Wraps the swipe control for an incoming call in one object that holds its ConstraintLayout root
 * and 13 required ImageViews. inflate creates the layout and passes its root to bind, and bind can
 * also be called on a root view that already exists. bind looks up each child by ID in a fixed
 * order and builds the object only when every lookup succeeds; the first ID not found is reported
 * in a NullPointerException. The fields are final and are set once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

/**
 * All 13 children share the ImageView type, so only their resource IDs keep them apart.
 */
public final class IncomingCallSwipeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the ID answer_view; a few IDs in this layout use underscores, which do not match
   * the camelCase field names.
   */
  @NonNull
  public final ImageView answerView;

  @NonNull
  public final ImageView callArrowBottom1;

  @NonNull
  public final ImageView callArrowBottom2;

  @NonNull
  public final ImageView callArrowBottom3;

  @NonNull
  public final ImageView callArrowLeft1;

  @NonNull
  public final ImageView callArrowLeft2;

  @NonNull
  public final ImageView callArrowLeft3;

  @NonNull
  public final ImageView callArrowRight1;

  @NonNull
  public final ImageView callArrowRight2;

  @NonNull
  public final ImageView callArrowRight3;

  /**
   * Filled from the ID movable_answer_view; it is a separate view from answerView, and each one
   * needs its own ID in the layout.
   */
  @NonNull
  public final ImageView movableAnswerView;

  @NonNull
  public final ImageView rejectView;

  @NonNull
  public final ImageView rejectWithMessageView;

  /**
   * Takes the arrows in the order bottom, left, right, each numbered 1 to 3. Because every
   * parameter is an ImageView, swapping two arguments still compiles, so bind's call must keep
   * this order.
   */
  public IncomingCallSwipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView answerView, @NonNull ImageView callArrowBottom1,
      @NonNull ImageView callArrowBottom2, @NonNull ImageView callArrowBottom3,
      @NonNull ImageView callArrowLeft1, @NonNull ImageView callArrowLeft2,
      @NonNull ImageView callArrowLeft3, @NonNull ImageView callArrowRight1,
      @NonNull ImageView callArrowRight2, @NonNull ImageView callArrowRight3,
      @NonNull ImageView movableAnswerView, @NonNull ImageView rejectView,
      @NonNull ImageView rejectWithMessageView) {
    this.rootView = rootView;
    this.answerView = answerView;
    this.callArrowBottom1 = callArrowBottom1;
    this.callArrowBottom2 = callArrowBottom2;
    this.callArrowBottom3 = callArrowBottom3;
    this.callArrowLeft1 = callArrowLeft1;
    this.callArrowLeft2 = callArrowLeft2;
    this.callArrowLeft3 = callArrowLeft3;
    this.callArrowRight1 = callArrowRight1;
    this.callArrowRight2 = callArrowRight2;
    this.callArrowRight3 = callArrowRight3;
    this.movableAnswerView = movableAnswerView;
    this.rejectView = rejectView;
    this.rejectWithMessageView = rejectWithMessageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

  @NonNull
  public static IncomingCallSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingCallSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is the layout's own top view, and the parent
    // is used only to build matching LayoutParams; a true attachToParent needs a non-null parent
    // for the addView call.
    View root = inflater.inflate(R.layout.incoming_call_swipe_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingCallSwipeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // The snake-case IDs here (answer_view, movable_answer_view, reject_view,
      // reject_with_message_view) must be renamed together with the layout, because the field
      // names do not show them.
      id = R.id.answer_view;
      ImageView answerView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      id = R.id.callArrowBottom1;
      ImageView callArrowBottom1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowBottom1 == null) {
        break missingId;
      }

      id = R.id.callArrowBottom2;
      ImageView callArrowBottom2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowBottom2 == null) {
        break missingId;
      }

      id = R.id.callArrowBottom3;
      ImageView callArrowBottom3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowBottom3 == null) {
        break missingId;
      }

      id = R.id.callArrowLeft1;
      ImageView callArrowLeft1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowLeft1 == null) {
        break missingId;
      }

      id = R.id.callArrowLeft2;
      ImageView callArrowLeft2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowLeft2 == null) {
        break missingId;
      }

      id = R.id.callArrowLeft3;
      ImageView callArrowLeft3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowLeft3 == null) {
        break missingId;
      }

      id = R.id.callArrowRight1;
      ImageView callArrowRight1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowRight1 == null) {
        break missingId;
      }

      id = R.id.callArrowRight2;
      ImageView callArrowRight2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowRight2 == null) {
        break missingId;
      }

      id = R.id.callArrowRight3;
      ImageView callArrowRight3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (callArrowRight3 == null) {
        break missingId;
      }

      id = R.id.movable_answer_view;
      ImageView movableAnswerView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (movableAnswerView == null) {
        break missingId;
      }

      id = R.id.reject_view;
      ImageView rejectView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rejectView == null) {
        break missingId;
      }

      id = R.id.reject_with_message_view;
      ImageView rejectWithMessageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rejectWithMessageView == null) {
        break missingId;
      }

      // This line is reached only when all 13 lookups succeeded. A root that is not a
      // ConstraintLayout fails on this cast with ClassCastException rather than with the
      // missing-view message.
      return new IncomingCallSwipeBinding((ConstraintLayout) rootView, answerView,
          callArrowBottom1, callArrowBottom2, callArrowBottom3, callArrowLeft1, callArrowLeft2,
          callArrowLeft3, callArrowRight1, callArrowRight2, callArrowRight3, movableAnswerView,
          rejectView, rejectWithMessageView);
    }
    // id still holds the ID whose lookup returned null; for example, if only reject_view is
    // absent, every lookup before it succeeded and the message ends with id/reject_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
