/*
 * Gives typed access to the views of the bt_device_list_item layout, whose root is a LinearLayout.
 * inflate builds that layout and calls bind, which looks up its three children in field order.
 * bind throws a NullPointerException naming the first absent one; otherwise it casts the root and
 * calls the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class BtDeviceListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SecureTextView deviceName;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageView statusIcon;

  public BtDeviceListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView deviceName, @NonNull ConstraintLayout itemContainer,
      @NonNull ImageView statusIcon) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.itemContainer = itemContainer;
    this.statusIcon = statusIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container gives the root layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches separately, so bind sees the item root itself; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bt_device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast happens last, so a wrong root type is reported only when all three children were
   * found. A missing child is reported first.
   */
  @NonNull
  public static BtDeviceListItemBinding bind(@NonNull View rootView) {
    // The id of the first required child that is missing is reported after the block.
    int id;
    // id holds the id being tried, so after a break it names the view that was missing.
    missingId: {
      id = R.id.deviceName;
      SecureTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      return new BtDeviceListItemBinding((LinearLayout) rootView, deviceName, itemContainer,
          statusIcon);
    }
    // getResourceName yields the package:type/entry form, for example one ending in id/statusIcon,
    // used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
