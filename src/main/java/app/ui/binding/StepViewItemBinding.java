package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Holds the views of step_view_item. A successful bind leaves every field non-null.
 */
public final class StepViewItemBinding implements androidx.viewbinding.ViewBinding {
  @j.o0_2
  public final RelativeLayout root;

  @j.o0_2
  public final View connectingLine;

  @j.o0_2
  public final SecureTextView itemText;

  /**
   * This is the same object as root. bind fills both from the one root view.
   */
  @j.o0_2
  public final RelativeLayout stepItemlayout;

  public StepViewItemBinding(@j.o0_2 RelativeLayout rootView,
      @j.o0_2 View connectingLine, @j.o0_2 SecureTextView itemText,
      @j.o0_2 RelativeLayout stepItemlayout) {
    this.root = rootView;
    this.connectingLine = connectingLine;
    this.itemText = itemText;
    this.stepItemlayout = stepItemlayout;
  }

  @j.o0_2
  public RelativeLayout getRootLayout() {
    return root;
  }

  @Override
  @j.o0_2
  public View getRoot() {
    return root;
  }

  @j.o0_2
  public static StepViewItemBinding inflate(@j.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @j.o0_2
  public static StepViewItemBinding inflate(@j.o0_2 LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent. A true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.step_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @j.o0_2
  public static StepViewItemBinding bind(@j.o0_2 View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_line;
      View connectingLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (connectingLine == null) {
        break missingId;
      }

      id = R.id.item_text;
      SecureTextView itemText = (SecureTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The root is the step item layout, so bind only succeeds when the layout root is a
      // RelativeLayout.
      RelativeLayout stepItemlayout = (RelativeLayout) rootView;

      return new StepViewItemBinding((RelativeLayout) rootView, connectingLine, itemText,
          stepItemlayout);
    }
    // Reports only the first missing id, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
