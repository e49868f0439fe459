/*
 * Holds typed references to the views of the set_my_status_screen layout: a RelativeLayout root
 * with two pairs of check image and row layout, a back button, a progress bar, a status text, a
 * plain view named pageTop, an app bar and a container for voice settings. The inflate overloads
 * create the tree and pass it to bind, and bind can also be called on an existing tree. bind finds
 * all ten children by id before it builds anything, and throws a NullPointerException naming the
 * first missing id otherwise. Resource ids written in snake case, such as
 * available_messages_check, are stored in camel-case fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/** A view binding for set_my_status_screen.xml. **/
public final class SetMyStatusBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The check image and row layout for the available and busy states are four separate references;
   * this class sets no state on them.
   */
  @NonNull
  public final ImageView availableMessagesCheck;

  @NonNull
  public final LinearLayout availableMessagesLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView busyMessagesCheck;

  @NonNull
  public final LinearLayout busyMessagesLayout;

  @NonNull
  public final ProgressBar changeStatusProgress;

  @NonNull
  public final SecureTextView messagesStatusText;

  /**
   * Bound as a plain View, so this field offers only View members whatever widget the layout uses.
   */
  @NonNull
  public final View pageTop;

  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final LinearLayout voiceSettingsContainer;

  /**
   * Stores all eleven views as given, unchecked; only bind ensures they came from the tree.
   */
  public SetMyStatusBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView availableMessagesCheck, @NonNull LinearLayout availableMessagesLayout,
      @NonNull ImageButton backButton, @NonNull ImageView busyMessagesCheck,
      @NonNull LinearLayout busyMessagesLayout, @NonNull ProgressBar changeStatusProgress,
      @NonNull SecureTextView messagesStatusText, @NonNull View pageTop,
      @NonNull AppBarLayout toolbar, @NonNull LinearLayout voiceSettingsContainer) {
    this.rootLayout = rootLayout;
    this.availableMessagesCheck = availableMessagesCheck;
    this.availableMessagesLayout = availableMessagesLayout;
    this.backButton = backButton;
    this.busyMessagesCheck = busyMessagesCheck;
    this.busyMessagesLayout = busyMessagesLayout;
    this.changeStatusProgress = changeStatusProgress;
    this.messagesStatusText = messagesStatusText;
    this.pageTop = pageTop;
    this.toolbar = toolbar;
    this.voiceSettingsContainer = voiceSettingsContainer;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Returns the same RelativeLayout as getRootLayout, typed as View for the ViewBinding interface.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SetMyStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetMyStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a non-null parent can still provide layout params; attaching happens
    // below only on request, and then parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.set_my_status_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetMyStatusBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below.
    int id;
    // Each step sets id before searching, so after a break id names the view that failed. For
    // example, if the first five views are found but changeStatusProgress is not, bind stops at
    // step six, the last four views are not searched, and the message names changeStatusProgress.
    missingId: {
      id = R.id.available_messages_check;
      ImageView availableMessagesCheck = ViewBindings.findChildViewById(rootView, id);
      if (availableMessagesCheck == null) {
        break missingId;
      }

      id = R.id.available_messages_layout;
      LinearLayout availableMessagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableMessagesLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.busy_messages_check;
      ImageView busyMessagesCheck = ViewBindings.findChildViewById(rootView, id);
      if (busyMessagesCheck == null) {
        break missingId;
      }

      id = R.id.busy_messages_layout;
      LinearLayout busyMessagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (busyMessagesLayout == null) {
        break missingId;
      }

      id = R.id.changeStatusProgress;
      ProgressBar changeStatusProgress = ViewBindings.findChildViewById(rootView, id);
      if (changeStatusProgress == null) {
        break missingId;
      }

      id = R.id.messages_status_text;
      SecureTextView messagesStatusText = ViewBindings.findChildViewById(rootView, id);
      if (messagesStatusText == null) {
        break missingId;
      }

      // The lookup asks only for a View, so any widget type carrying this id passes the null
      // check.
      id = R.id.pageTop;
      View pageTop = ViewBindings.findChildViewById(rootView, id);
      if (pageTop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.voice_settings_container;
      LinearLayout voiceSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceSettingsContainer == null) {
        break missingId;
      }

      // The cast runs only after all ten children are found; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new SetMyStatusBinding((RelativeLayout) rootView, availableMessagesCheck,
          availableMessagesLayout, backButton, busyMessagesCheck, busyMessagesLayout,
          changeStatusProgress, messagesStatusText, pageTop, toolbar, voiceSettingsContainer);
    }
    // Converts the numeric id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
