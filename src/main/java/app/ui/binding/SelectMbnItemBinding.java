/*
 * Binds one row of the Mbn selection list. inflate builds the row from ct_select_mbn_list_item,
 * and bind finds the check box, country text, flag image and number text by id under a
 * RelativeLayout root. The holder keeps final references only; rootView and container are the same
 * object, and check state and text are left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class SelectMbnItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A plain android.widget.CheckBox; its checked state lives in the view, not in this binding.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final SecureTextView mbnCountry;

  @NonNull
  public final ImageView mbnFlag;

  @NonNull
  public final SecureTextView number;

  @NonNull
  public final RelativeLayout container;

  public SelectMbnItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull SecureTextView mbnCountry, @NonNull ImageView mbnFlag,
      @NonNull SecureTextView number, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.mbnCountry = mbnCountry;
    this.mbnFlag = mbnFlag;
    this.number = number;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectMbnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectMbnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; attachToParent true with a null parent makes
    // the addView call below throw.
    View root = inflater.inflate(R.layout.ct_select_mbn_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectMbnItemBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in the order checkBox, mbnCountry, mbnFlag, number. The first null result
    // ends the block with id left on that view's id.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.mbnCountry;
      SecureTextView mbnCountry = ViewBindings.findChildViewById(rootView, id);
      if (mbnCountry == null) {
        break missingId;
      }

      id = R.id.mbnFlag;
      ImageView mbnFlag = ViewBindings.findChildViewById(rootView, id);
      if (mbnFlag == null) {
        break missingId;
      }

      id = R.id.number;
      SecureTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The cast comes after every lookup, so missing children are reported before a wrong root
      // type would be.
      RelativeLayout container = (RelativeLayout) rootView;

      return new SelectMbnItemBinding((RelativeLayout) rootView, checkBox, mbnCountry, mbnFlag,
          number, container);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
