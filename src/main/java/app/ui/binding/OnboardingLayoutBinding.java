/*
 * Holds typed references to the views of the onboarding_layout layout: a ScrollView root holding a
 * title, an info text, a clarification text and two image views, icon and iconBackground. The
 * inflate overloads build the tree and pass it to bind, and bind also accepts an existing tree.
 * bind looks up all five children by id and builds the object only when each is present; otherwise
 * it throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/** A view binding for onboarding_layout.xml. **/
public final class OnboardingLayoutBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final SecureTextView clarificationText;

  /**
   * icon and iconBackground are separate ImageViews; the binding does not tie one to the other.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconBackground;

  @NonNull
  public final SecureTextView info;

  @NonNull
  public final SecureTextView title;

  /**
   * Stores the views without checks; bind is what ensures they were found.
   */
  public OnboardingLayoutBinding(@NonNull ScrollView rootScrollView,
      @NonNull SecureTextView clarificationText, @NonNull ImageView icon,
      @NonNull ImageView iconBackground, @NonNull SecureTextView info,
      @NonNull SecureTextView title) {
    this.rootScrollView = rootScrollView;
    this.clarificationText = clarificationText;
    this.icon = icon;
    this.iconBackground = iconBackground;
    this.info = info;
    this.title = title;
  }

  @NonNull
  public ScrollView getRootScrollView() {
    return rootScrollView;
  }

  /**
   * Returns the same ScrollView as getRootScrollView, typed as View for the ViewBinding interface.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static OnboardingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that a non-null parent can still supply layout params; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.onboarding_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // id is updated before each search and still holds the failing id after a break. For example,
    // if clarificationText is found but icon is not, the message names icon and iconBackground,
    // info and title are never searched.
    missingId: {
      id = R.id.clarificationText;
      SecureTextView clarificationText = ViewBindings.findChildViewById(rootView, id);
      if (clarificationText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconBackground;
      ImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.info;
      SecureTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a ScrollView throws
      // ClassCastException.
      return new OnboardingLayoutBinding((ScrollView) rootView, clarificationText, icon,
          iconBackground, info, title);
    }
    // Resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
