/*
 * Holds typed references to a dial pad layout with twelve keys, four row barriers and a
 * ConstraintLayout root. Digits 0 to 9 each have a ConstraintLayout container, a TextView label
 * and a Barrier. The asterisk and sharp keys have only a container and a label. The inflate
 * overloads inflate the layout and pass its root to bind, which looks up 38 children by id in a
 * fixed order. bind builds the binding only when all of them are found, and otherwise throws
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialPadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The container, label and barrier of the 0 key form one triple. Keys 1 through 9 repeat the
   * same three fields below, bound from ids k<n>, k<n>d and k<n>dbaseline.
   */
  @NonNull
  public final ConstraintLayout key0Layout;

  @NonNull
  public final TextView key0Label;

  /**
   * Barrier is a ConstraintLayout helper whose position follows the outer edge of the views it
   * references. This binding only holds the reference and does not configure it.
   */
  @NonNull
  public final Barrier key0Barrier;

  @NonNull
  public final ConstraintLayout key1Layout;

  @NonNull
  public final TextView key1Label;

  @NonNull
  public final Barrier key1Barrier;

  @NonNull
  public final ConstraintLayout key2Layout;

  @NonNull
  public final TextView key2Label;

  @NonNull
  public final Barrier key2Barrier;

  @NonNull
  public final ConstraintLayout key3Layout;

  @NonNull
  public final TextView key3Label;

  @NonNull
  public final Barrier key3Barrier;

  @NonNull
  public final ConstraintLayout key4Layout;

  @NonNull
  public final TextView key4Label;

  @NonNull
  public final Barrier key4Barrier;

  @NonNull
  public final ConstraintLayout key5Layout;

  @NonNull
  public final TextView key5Label;

  @NonNull
  public final Barrier key5Barrier;

  @NonNull
  public final ConstraintLayout key6Layout;

  @NonNull
  public final TextView key6Label;

  @NonNull
  public final Barrier key6Barrier;

  @NonNull
  public final ConstraintLayout key7Layout;

  @NonNull
  public final TextView key7Label;

  @NonNull
  public final Barrier key7Barrier;

  @NonNull
  public final ConstraintLayout key8Layout;

  @NonNull
  public final TextView key8Label;

  @NonNull
  public final Barrier key8Barrier;

  @NonNull
  public final ConstraintLayout key9Layout;

  @NonNull
  public final TextView key9Label;

  @NonNull
  public final Barrier key9Barrier;

  /**
   * Unlike digits 0 to 9, the asterisk and sharp keys have a container and a label but no per-key
   * barrier.
   */
  @NonNull
  public final ConstraintLayout keyAsteriskLayout;

  @NonNull
  public final TextView keyAsteriskLabel;

  @NonNull
  public final ConstraintLayout keySharpLayout;

  @NonNull
  public final TextView keySharpLabel;

  /**
   * The four row barriers are held alongside the per-key views and are required by bind like every
   * other field.
   */
  @NonNull
  public final Barrier rowBarrier0;

  @NonNull
  public final Barrier rowBarrier123;

  @NonNull
  public final Barrier rowBarrier456;

  @NonNull
  public final Barrier rowBarrier789;

  /**
   * The 39 arguments follow the field declaration order: the root, then each digit's container,
   * label and barrier from 0 to 9, then the asterisk and sharp pairs, then the four row barriers.
   * Many arguments share a type, so swapping two of the same type still compiles and silently
   * mislabels views. Callers must keep this order.
   */
  public DialPadBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout key0Layout,
      @NonNull TextView key0Label, @NonNull Barrier key0Barrier,
      @NonNull ConstraintLayout key1Layout, @NonNull TextView key1Label,
      @NonNull Barrier key1Barrier, @NonNull ConstraintLayout key2Layout,
      @NonNull TextView key2Label, @NonNull Barrier key2Barrier,
      @NonNull ConstraintLayout key3Layout, @NonNull TextView key3Label,
      @NonNull Barrier key3Barrier, @NonNull ConstraintLayout key4Layout,
      @NonNull TextView key4Label, @NonNull Barrier key4Barrier,
      @NonNull ConstraintLayout key5Layout, @NonNull TextView key5Label,
      @NonNull Barrier key5Barrier, @NonNull ConstraintLayout key6Layout,
      @NonNull TextView key6Label, @NonNull Barrier key6Barrier,
      @NonNull ConstraintLayout key7Layout, @NonNull TextView key7Label,
      @NonNull Barrier key7Barrier, @NonNull ConstraintLayout key8Layout,
      @NonNull TextView key8Label, @NonNull Barrier key8Barrier,
      @NonNull ConstraintLayout key9Layout, @NonNull TextView key9Label,
      @NonNull Barrier key9Barrier, @NonNull ConstraintLayout keyAsteriskLayout,
      @NonNull TextView keyAsteriskLabel, @NonNull ConstraintLayout keySharpLayout,
      @NonNull TextView keySharpLabel, @NonNull Barrier rowBarrier0,
      @NonNull Barrier rowBarrier123, @NonNull Barrier rowBarrier456,
      @NonNull Barrier rowBarrier789) {
    this.rootView = rootView;
    this.key0Layout = key0Layout;
    this.key0Label = key0Label;
    this.key0Barrier = key0Barrier;
    this.key1Layout = key1Layout;
    this.key1Label = key1Label;
    this.key1Barrier = key1Barrier;
    this.key2Layout = key2Layout;
    this.key2Label = key2Label;
    this.key2Barrier = key2Barrier;
    this.key3Layout = key3Layout;
    this.key3Label = key3Label;
    this.key3Barrier = key3Barrier;
    this.key4Layout = key4Layout;
    this.key4Label = key4Label;
    this.key4Barrier = key4Barrier;
    this.key5Layout = key5Layout;
    this.key5Label = key5Label;
    this.key5Barrier = key5Barrier;
    this.key6Layout = key6Layout;
    this.key6Label = key6Label;
    this.key6Barrier = key6Barrier;
    this.key7Layout = key7Layout;
    this.key7Label = key7Label;
    this.key7Barrier = key7Barrier;
    this.key8Layout = key8Layout;
    this.key8Label = key8Label;
    this.key8Barrier = key8Barrier;
    this.key9Layout = key9Layout;
    this.key9Label = key9Label;
    this.key9Barrier = key9Barrier;
    this.keyAsteriskLayout = keyAsteriskLayout;
    this.keyAsteriskLabel = keyAsteriskLabel;
    this.keySharpLayout = keySharpLayout;
    this.keySharpLabel = keySharpLabel;
    this.rowBarrier0 = rowBarrier0;
    this.rowBarrier123 = rowBarrier123;
    this.rowBarrier456 = rowBarrier456;
    this.rowBarrier789 = rowBarrier789;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout. Every other field was found by
    // searching among this view's children.
    return rootView;
  }

  @NonNull
  public static DialPadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params are not resolved against any container. The
    // caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialPadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false here even when a parent is given. The parent only lets the
    // inflater generate layout params for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.ct_dial_pad2, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so on success with attachToParent true the returned
    // root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static DialPadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // The labeled block is left with break at the first null lookup, and control falls through to
    // the throw with id still holding the failing id. For example, if k3d is missing, the nine
    // lookups for keys 0, 1 and 2 plus the one for k3 succeed. id then becomes k3d, that lookup
    // returns null, and the exception message names k3d.
    missingId: {
      // findChildViewById searches the root's children and returns null rather than throwing when
      // nothing matches, which is what drives each break. The result is cast to the variable's
      // type on assignment, so a view of another class throws ClassCastException instead of
      // producing null.
      id = R.ViewIds.k0;
      ConstraintLayout key0Layout = ViewBindings.findChildViewById(rootView, id);
      if (key0Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k0d;
      TextView key0Label = ViewBindings.findChildViewById(rootView, id);
      if (key0Label == null) {
        break missingId;
      }

      // The lookup order matches the constructor order. Reordering lookups changes only which id
      // is reported when several are missing, not what a successful bind returns.
      id = R.ViewIds.k0dbaseline;
      Barrier key0Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key0Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k1;
      ConstraintLayout key1Layout = ViewBindings.findChildViewById(rootView, id);
      if (key1Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k1d;
      TextView key1Label = ViewBindings.findChildViewById(rootView, id);
      if (key1Label == null) {
        break missingId;
      }

      id = R.ViewIds.k1dbaseline;
      Barrier key1Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key1Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k2;
      ConstraintLayout key2Layout = ViewBindings.findChildViewById(rootView, id);
      if (key2Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k2d;
      TextView key2Label = ViewBindings.findChildViewById(rootView, id);
      if (key2Label == null) {
        break missingId;
      }

      id = R.ViewIds.k2dbaseline;
      Barrier key2Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key2Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k3;
      ConstraintLayout key3Layout = ViewBindings.findChildViewById(rootView, id);
      if (key3Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k3d;
      TextView key3Label = ViewBindings.findChildViewById(rootView, id);
      if (key3Label == null) {
        break missingId;
      }

      id = R.ViewIds.k3dbaseline;
      Barrier key3Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key3Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k4;
      ConstraintLayout key4Layout = ViewBindings.findChildViewById(rootView, id);
      if (key4Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k4d;
      TextView key4Label = ViewBindings.findChildViewById(rootView, id);
      if (key4Label == null) {
        break missingId;
      }

      id = R.ViewIds.k4dbaseline;
      Barrier key4Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key4Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k5;
      ConstraintLayout key5Layout = ViewBindings.findChildViewById(rootView, id);
      if (key5Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k5d;
      TextView key5Label = ViewBindings.findChildViewById(rootView, id);
      if (key5Label == null) {
        break missingId;
      }

      id = R.ViewIds.k5dbaseline;
      Barrier key5Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key5Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k6;
      ConstraintLayout key6Layout = ViewBindings.findChildViewById(rootView, id);
      if (key6Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k6d;
      TextView key6Label = ViewBindings.findChildViewById(rootView, id);
      if (key6Label == null) {
        break missingId;
      }

      id = R.ViewIds.k6dbaseline;
      Barrier key6Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key6Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k7;
      ConstraintLayout key7Layout = ViewBindings.findChildViewById(rootView, id);
      if (key7Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k7d;
      TextView key7Label = ViewBindings.findChildViewById(rootView, id);
      if (key7Label == null) {
        break missingId;
      }

      id = R.ViewIds.k7dbaseline;
      Barrier key7Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key7Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k8;
      ConstraintLayout key8Layout = ViewBindings.findChildViewById(rootView, id);
      if (key8Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k8d;
      TextView key8Label = ViewBindings.findChildViewById(rootView, id);
      if (key8Label == null) {
        break missingId;
      }

      id = R.ViewIds.k8dbaseline;
      Barrier key8Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key8Barrier == null) {
        break missingId;
      }

      id = R.ViewIds.k9;
      ConstraintLayout key9Layout = ViewBindings.findChildViewById(rootView, id);
      if (key9Layout == null) {
        break missingId;
      }

      id = R.ViewIds.k9d;
      TextView key9Label = ViewBindings.findChildViewById(rootView, id);
      if (key9Label == null) {
        break missingId;
      }

      id = R.ViewIds.k9dbaseline;
      Barrier key9Barrier = ViewBindings.findChildViewById(rootView, id);
      if (key9Barrier == null) {
        break missingId;
      }

      // From the asterisk key on there is no per-key barrier lookup, so each of these two keys
      // takes two lookups instead of three.
      id = R.ViewIds.kasterisk;
      ConstraintLayout keyAsteriskLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyAsteriskLayout == null) {
        break missingId;
      }

      id = R.ViewIds.kasteriskd;
      TextView keyAsteriskLabel = ViewBindings.findChildViewById(rootView, id);
      if (keyAsteriskLabel == null) {
        break missingId;
      }

      id = R.ViewIds.ksharp;
      ConstraintLayout keySharpLayout = ViewBindings.findChildViewById(rootView, id);
      if (keySharpLayout == null) {
        break missingId;
      }

      id = R.ViewIds.ksharpd;
      TextView keySharpLabel = ViewBindings.findChildViewById(rootView, id);
      if (keySharpLabel == null) {
        break missingId;
      }

      // The row barriers are checked last, so a layout missing both a key view and a row barrier
      // reports the key view.
      id = R.ViewIds.rowBarrier0;
      Barrier rowBarrier0 = ViewBindings.findChildViewById(rootView, id);
      if (rowBarrier0 == null) {
        break missingId;
      }

      id = R.ViewIds.rowBarrier123;
      Barrier rowBarrier123 = ViewBindings.findChildViewById(rootView, id);
      if (rowBarrier123 == null) {
        break missingId;
      }

      id = R.ViewIds.rowBarrier456;
      Barrier rowBarrier456 = ViewBindings.findChildViewById(rootView, id);
      if (rowBarrier456 == null) {
        break missingId;
      }

      id = R.ViewIds.rowBarrier789;
      Barrier rowBarrier789 = ViewBindings.findChildViewById(rootView, id);
      if (rowBarrier789 == null) {
        break missingId;
      }

      // Reached only after all 38 lookups succeed. The root cast assumes the layout's top view is
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new DialPadBinding((ConstraintLayout) rootView, key0Layout, key0Label, key0Barrier,
          key1Layout, key1Label, key1Barrier, key2Layout, key2Label, key2Barrier, key3Layout,
          key3Label, key3Barrier, key4Layout, key4Label, key4Barrier, key5Layout, key5Label,
          key5Barrier, key6Layout, key6Label, key6Barrier, key7Layout, key7Label, key7Barrier,
          key8Layout, key8Label, key8Barrier, key9Layout, key9Label, key9Barrier, keyAsteriskLayout,
          keyAsteriskLabel, keySharpLayout, keySharpLabel, rowBarrier0, rowBarrier123,
          rowBarrier456, rowBarrier789);
    }
    // Reached only through a break, so id is always assigned. getResourceName turns the numeric id
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
