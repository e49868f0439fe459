/*
 * Inflates the recent_call_list_item layout and keeps final, typed references to its root
 * LinearLayout and thirteen descendants. Among them are SecureTextViews, ImageViews, two
 * constraint Barriers, a ConstraintLayout, a CheckBox and a FrameLayout. Both inflate overloads
 * end in bind. bind resolves the thirteen ids one after another, in alphabetical order of id, and
 * stops at the first absent one to throw NullPointerException with its resource name. Every field
 * must be found, so a layout that drops any one of these views cannot be bound at all. getRoot and
 * getRootLayout hand back the same root object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

public final class RecentCallListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SecureTextView callDate;

  @NonNull
  public final SecureTextView callDescription;

  @NonNull
  public final ConstraintLayout callItemArea;

  @NonNull
  public final SecureTextView callName;

  @NonNull
  public final ImageView callTypeIcon;

  /**
   * A Barrier is bound and null-checked like any other view, so the layout must keep a Barrier
   * under this id even though it draws nothing.
   */
  @NonNull
  public final Barrier dateSectionBarrier;

  @NonNull
  public final ImageView isCallSecureIcon;

  @NonNull
  public final Barrier lockIconBarrier;

  @NonNull
  public final SecureTextView myMbn;

  @NonNull
  public final ImageView numberBlockedBadge;

  @NonNull
  public final SecureTextView phoneTypeStandard;

  @NonNull
  public final CheckBox removeCheckBox;

  @NonNull
  public final FrameLayout voiceMailButton;

  /**
   * Takes fourteen views in the same order bind passes them. The parameters include several of the
   * same type, such as five SecureTextViews and three ImageViews, so swapping two of the same type
   * would compile and silently bind the wrong view.
   */
  public RecentCallListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView callDate, @NonNull SecureTextView callDescription,
      @NonNull ConstraintLayout callItemArea, @NonNull SecureTextView callName,
      @NonNull ImageView callTypeIcon, @NonNull Barrier dateSectionBarrier,
      @NonNull ImageView isCallSecureIcon, @NonNull Barrier lockIconBarrier,
      @NonNull SecureTextView myMbn, @NonNull ImageView numberBlockedBadge,
      @NonNull SecureTextView phoneTypeStandard, @NonNull CheckBox removeCheckBox,
      @NonNull FrameLayout voiceMailButton) {
    this.rootView = rootView;
    this.callDate = callDate;
    this.callDescription = callDescription;
    this.callItemArea = callItemArea;
    this.callName = callName;
    this.callTypeIcon = callTypeIcon;
    this.dateSectionBarrier = dateSectionBarrier;
    this.isCallSecureIcon = isCallSecureIcon;
    this.lockIconBarrier = lockIconBarrier;
    this.myMbn = myMbn;
    this.numberBlockedBadge = numberBlockedBadge;
    this.phoneTypeStandard = phoneTypeStandard;
    this.removeCheckBox = removeCheckBox;
    this.voiceMailButton = voiceMailButton;
  }

  /**
   * Same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentCallListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and gets no LayoutParams from a parent. A RecyclerView
    // adapter would usually call the three-argument overload with its parent instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentCallListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and attachment happens below. attachToParent true with a
    // null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.recent_call_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentCallListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by resource name.
    int id;
    // Thirteen lookups run in sequence, each storing its id before searching. A break therefore
    // always leaves id pointing at the failed view, and views after it are never searched.
    missingId: {
      id = R.id.callDate;
      SecureTextView callDate = ViewBindings.findChildViewById(rootView, id);
      if (callDate == null) {
        break missingId;
      }

      id = R.id.callDescription;
      SecureTextView callDescription = ViewBindings.findChildViewById(rootView, id);
      if (callDescription == null) {
        break missingId;
      }

      id = R.id.callItemArea;
      // callItemArea is searched among the descendants like the other views. It is a separate
      // ConstraintLayout, not the root, and its absence is reported like any other.
      ConstraintLayout callItemArea = ViewBindings.findChildViewById(rootView, id);
      if (callItemArea == null) {
        break missingId;
      }

      id = R.id.callName;
      SecureTextView callName = ViewBindings.findChildViewById(rootView, id);
      if (callName == null) {
        break missingId;
      }

      id = R.id.callTypeIcon;
      ImageView callTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (callTypeIcon == null) {
        break missingId;
      }

      id = R.id.dateSectionBarrier;
      // The generic lookup casts to Barrier. A view of another class under this id throws
      // ClassCastException instead of breaking.
      Barrier dateSectionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (dateSectionBarrier == null) {
        break missingId;
      }

      id = R.id.isCallSecureIcon;
      ImageView isCallSecureIcon = ViewBindings.findChildViewById(rootView, id);
      if (isCallSecureIcon == null) {
        break missingId;
      }

      id = R.id.lockIconBarrier;
      Barrier lockIconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (lockIconBarrier == null) {
        break missingId;
      }

      id = R.id.myMbn;
      SecureTextView myMbn = ViewBindings.findChildViewById(rootView, id);
      if (myMbn == null) {
        break missingId;
      }

      id = R.id.numberBlockedBadge;
      ImageView numberBlockedBadge = ViewBindings.findChildViewById(rootView, id);
      if (numberBlockedBadge == null) {
        break missingId;
      }

      id = R.id.phoneTypeStandard;
      SecureTextView phoneTypeStandard = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeStandard == null) {
        break missingId;
      }

      id = R.id.removeCheckBox;
      // removeCheckBox is required like the rest. A layout variant without it fails binding here
      // rather than leaving the field null.
      CheckBox removeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (removeCheckBox == null) {
        break missingId;
      }

      id = R.id.voiceMailButton;
      FrameLayout voiceMailButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailButton == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout. A different root type throws ClassCastException
      // after all thirteen lookups have succeeded.
      return new RecentCallListItemBinding((LinearLayout) rootView, callDate, callDescription,
          callItemArea, callName, callTypeIcon, dateSectionBarrier, isCallSecureIcon,
          lockIconBarrier, myMbn, numberBlockedBadge, phoneTypeStandard, removeCheckBox,
          voiceMailButton);
    }
    // For example, if the first eight lookups succeed and myMbn is absent, id is R.id.myMbn and
    // the message ends with package:id/myMbn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
