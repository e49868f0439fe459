/*
 * Binds the fragment_conversation_emoticons layout, whose LinearLayout root contains a single
 * RecyclerView. inflate creates the tree and passes it to bind, which looks up that one child.
 * bind returns the binding or throws a NullPointerException carrying the resource name of the
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class ConversationEmoticonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView emoticonsGrid;

  public ConversationEmoticonsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView emoticonsGrid) {
    this.rootView = rootView;
    this.emoticonsGrid = emoticonsGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationEmoticonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationEmoticonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that addView below runs only on request; attachToParent true with a
    // null parent throws.
    View root = inflater.inflate(R.layout.fragment_conversation_emoticons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationEmoticonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emoticonsGrid;
      RecyclerView emoticonsGrid = ViewBindings.findChildViewById(rootView, id);
      if (emoticonsGrid == null) {
        break missingId;
      }

      return new ConversationEmoticonsBinding((LinearLayout) rootView, emoticonsGrid);
    }
    // Reached only through the break above, so id here is always emoticonsGrid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
