/*
 * Binds the dialog_active_calls_selection layout: a ConstraintLayout root with a RecyclerView
 * callsList and a TextView header. Inflation always goes through bind, which checks callsList and
 * then header and throws naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

/**
 * A view binding for the {@code dialog_active_calls_selection} layout.
 */
public final class ActiveCallsSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView callsList;

  @NonNull
  public final TextView header;

  /**
   * Stores the views as given, with no checks here; only bind guarantees that the fields refer to
   * views found in the layout.
   */
  public ActiveCallsSelectionBinding(
      @NonNull ConstraintLayout root,
      @NonNull RecyclerView callsList,
      @NonNull TextView header) {
    this.root = root;
    this.callsList = callsList;
    this.header = header;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ActiveCallsSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveCallsSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates without attaching, so the returned view is the layout's own root, and root, when
    // given, only supplies layout params until addView below; a true attachToRoot with a null root
    // fails at addView.
    View view = inflater.inflate(R.layout.dialog_active_calls_selection, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActiveCallsSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block to the throw, and id keeps the ID that was not
    // found.
    missingId: {
      id = R.id.callsList;
      RecyclerView callsList = ViewBindings.findChildViewById(rootView, id);
      if (callsList == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout, after both
      // children were already found.
      return new ActiveCallsSelectionBinding((ConstraintLayout) rootView, callsList, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
