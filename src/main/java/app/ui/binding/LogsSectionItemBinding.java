/*
 * Binds the logs_section_item layout, a RelativeLayout holding an arrow image and a section name
 * text, to typed fields. inflate builds the tree and calls bind, which checks the two looked-up
 * children and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class LogsSectionItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView arrow;

  /**
   * Refers to the same object as rootLayout, because bind takes it from the root view rather than
   * looking it up by id.
   */
  @NonNull
  public final RelativeLayout sectionContainer;

  @NonNull
  public final SecureTextView sectionName;

  public LogsSectionItemBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView arrow,
      @NonNull RelativeLayout sectionContainer, @NonNull SecureTextView sectionName) {
    this.rootLayout = rootLayout;
    this.arrow = arrow;
    this.sectionContainer = sectionContainer;
    this.sectionName = sectionName;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LogsSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogsSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below. With attachToParent true, a null parent
    // makes that call fail.
    View root = inflater.inflate(R.layout.logs_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsSectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // No lookup or null check for the container, since the root view itself is used. It can
      // never be reported missing, and a root that is not a RelativeLayout fails here with a
      // ClassCastException.
      RelativeLayout sectionContainer = (RelativeLayout) rootView;

      id = R.ViewIds.sectionName;
      SecureTextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      return new LogsSectionItemBinding((RelativeLayout) rootView, arrow, sectionContainer,
          sectionName);
    }
    // Reached only by a break, with id holding the arrow or sectionName id, whichever was checked
    // first and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
