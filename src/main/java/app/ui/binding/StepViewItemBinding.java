/*
 * Binds the step_view_item layout: inflate creates a RelativeLayout root, and bind finds two
 * children by id and uses the root itself as stepItemlayout, returning the holder or throwing
 * NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class StepViewItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final RelativeLayout root;

  /**
   * Bound from R.id.item_line, so the field name and the layout id differ; searching the layout
   * for connectingLine finds nothing.
   */
  @androidx.annotation.NonNull
  public final View connectingLine;

  @androidx.annotation.NonNull
  public final SecureTextView itemText;

  /**
   * Same object as root: bind assigns the cast rootView rather than looking it up.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout stepItemlayout;

  public StepViewItemBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull View connectingLine, @androidx.annotation.NonNull SecureTextView itemText,
      @androidx.annotation.NonNull RelativeLayout stepItemlayout) {
    this.root = rootView;
    this.connectingLine = connectingLine;
    this.itemText = itemText;
    this.stepItemlayout = stepItemlayout;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static StepViewItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static StepViewItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.step_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static StepViewItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_line;
      // Plain View with no cast, so any element type under item_line is accepted.
      View connectingLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (connectingLine == null) {
        break missingId;
      }

      id = R.id.item_text;
      // Bound from R.id.item_text; a view there that is not a SecureTextView fails this cast with
      // ClassCastException.
      SecureTextView itemText = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so it cannot be reported missing; the cast to
      // RelativeLayout runs only once both lookups succeed.
      RelativeLayout stepItemlayout = (RelativeLayout) rootView;

      return new StepViewItemBinding((RelativeLayout) rootView, connectingLine, itemText,
          stepItemlayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
