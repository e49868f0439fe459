/*
 * Inflates or binds the fragment_scheduled_messages_existing_conv_list layout and exposes its root
 * RelativeLayout and eight children as final fields. The children are a placeholder LinearLayout,
 * two RecyclerViews, two ProgressBars, a RelativeLayout container, a search icon and an
 * EditTextEmoji input. Both inflate overloads end in bind. bind looks up the eight children in a
 * fixed order and constructs the binding only after every one is found. The first missing child
 * becomes a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

public final class ScheduledMessagesExistingConvListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyListPlaceholder;

  /**
   * A separate view from selectedList; each has its own ID and each is required by bind.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar listProgress;

  /**
   * A RelativeLayout like the root but found by its own ID, so it is a distinct child, not the
   * root.
   */
  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditTextEmoji searchInput;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final RecyclerView selectedList;

  /**
   * Only assigns fields; the checks that every child exists live in bind.
   */
  public ScheduledMessagesExistingConvListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyListPlaceholder, @NonNull RecyclerView list,
      @NonNull ProgressBar listProgress, @NonNull RelativeLayout searchContainer,
      @NonNull ImageView searchIcon, @NonNull EditTextEmoji searchInput,
      @NonNull ProgressBar searchProgress, @NonNull RecyclerView selectedList) {
    this.rootView = rootView;
    this.emptyListPlaceholder = emptyListPlaceholder;
    this.list = list;
    this.listProgress = listProgress;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.searchProgress = searchProgress;
    this.selectedList = selectedList;
  }

  /**
   * Same object as getRoot, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduledMessagesExistingConvListBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent, so the caller must attach it and the root element's layout
    // parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduledMessagesExistingConvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, so attachToParent true
    // is only valid with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scheduled_messages_existing_conv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduledMessagesExistingConvListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Eight lookups run in this order; with several children absent, only the earliest one in
      // this sequence is reported.
      id = ViewIds.emptyListPlaceholder;
      LinearLayout emptyListPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyListPlaceholder == null) {
        break missingId;
      }

      id = ViewIds.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.listProgress;
      ProgressBar listProgress = ViewBindings.findChildViewById(rootView, id);
      if (listProgress == null) {
        break missingId;
      }

      id = ViewIds.searchContainer;
      RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = ViewIds.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ViewIds.searchInput;
      // Because findChildViewById is generic, a view under this ID that is not an EditTextEmoji
      // throws ClassCastException on assignment instead of taking the missing-view path.
      EditTextEmoji searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ViewIds.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = ViewIds.selectedList;
      // Last check: only once this succeeds are all eight children known to be present.
      RecyclerView selectedList = ViewBindings.findChildViewById(rootView, id);
      if (selectedList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new ScheduledMessagesExistingConvListBinding((RelativeLayout) rootView,
          emptyListPlaceholder, list, listProgress, searchContainer, searchIcon, searchInput,
          searchProgress, selectedList);
    }
    // id is the last ID assigned before the break, so the message names the child that failed, for
    // example listProgress when only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
