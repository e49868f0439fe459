/*
 * Holds typed references to the views of the set_server_screen layout: a RelativeLayout root with
 * an app bar, two image buttons, a progress bar, a scroll view with a list container, several text
 * views, and four repeated groups (core version, OS time, OS version, runtime version), each with
 * a container, an icon, a label and a text. Either inflate overload builds the layout and passes
 * its root to bind. bind resolves 25 children by id in a fixed order and throws on the first
 * absent one, so every binding it returns has all 26 fields set. Fields are final and the class
 * keeps no other state.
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
import android.widget.ScrollView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SetServerScreenBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Like every child field, it is found by id among the root's descendants and is never null once
   * bind returns.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * First of four fields for the core version entry. Each entry group (coreVersion, osTime,
   * osVersion, runtimeVersion) follows the same Container, Icon, Label and Text pattern, and bind
   * looks up each group's four ids one after another.
   */
  @NonNull
  public final RelativeLayout coreVersionContainer;

  @NonNull
  public final ImageView coreVersionIcon;

  @NonNull
  public final SecureTextView coreVersionLabel;

  @NonNull
  public final SecureTextView coreVersionText;

  /**
   * Looked up between the core version and OS time groups, so a missing listContainer is reported
   * before any OS time view is checked.
   */
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RelativeLayout osTimeContainer;

  @NonNull
  public final ImageView osTimeIcon;

  @NonNull
  public final SecureTextView osTimeLabel;

  @NonNull
  public final SecureTextView osTimeText;

  @NonNull
  public final RelativeLayout osVersionContainer;

  @NonNull
  public final ImageView osVersionIcon;

  @NonNull
  public final SecureTextView osVersionLabel;

  @NonNull
  public final SecureTextView osVersionText;

  /**
   * Declared as a plain View, so any view class carrying the id pageTop satisfies the lookup and
   * no class check is made.
   */
  @NonNull
  public final View pageTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout runtimeVersionContainer;

  @NonNull
  public final ImageView runtimeVersionIcon;

  @NonNull
  public final SecureTextView runtimeVersionLabel;

  @NonNull
  public final SecureTextView runtimeVersionText;

  /**
   * Bound under the id scrollView, so renaming that id in the layout makes bind throw for this
   * view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecureTextView serverText;

  @NonNull
  public final ImageButton stubButton;

  /**
   * Looked up under the id top_part, which uses an underscore where the field name uses camel
   * case.
   */
  @NonNull
  public final AppBarLayout topPart;

  /**
   * Last lookup in bind; it is reached only when all 24 earlier ids were found.
   */
  @NonNull
  public final SecureTextView voipServerText;

  /**
   * Takes the 26 views in the same order bind passes them and stores them without checks, so a
   * direct caller must keep that order to avoid crossing same-typed views such as the label and
   * text fields.
   */
  public SetServerScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull RelativeLayout coreVersionContainer,
      @NonNull ImageView coreVersionIcon, @NonNull SecureTextView coreVersionLabel,
      @NonNull SecureTextView coreVersionText, @NonNull LinearLayout listContainer,
      @NonNull RelativeLayout osTimeContainer, @NonNull ImageView osTimeIcon,
      @NonNull SecureTextView osTimeLabel, @NonNull SecureTextView osTimeText,
      @NonNull RelativeLayout osVersionContainer, @NonNull ImageView osVersionIcon,
      @NonNull SecureTextView osVersionLabel, @NonNull SecureTextView osVersionText,
      @NonNull View pageTop, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout runtimeVersionContainer, @NonNull ImageView runtimeVersionIcon,
      @NonNull SecureTextView runtimeVersionLabel, @NonNull SecureTextView runtimeVersionText,
      @NonNull ScrollView scrollView, @NonNull SecureTextView serverText,
      @NonNull ImageButton stubButton, @NonNull AppBarLayout topPart,
      @NonNull SecureTextView voipServerText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.coreVersionContainer = coreVersionContainer;
    this.coreVersionIcon = coreVersionIcon;
    this.coreVersionLabel = coreVersionLabel;
    this.coreVersionText = coreVersionText;
    this.listContainer = listContainer;
    this.osTimeContainer = osTimeContainer;
    this.osTimeIcon = osTimeIcon;
    this.osTimeLabel = osTimeLabel;
    this.osTimeText = osTimeText;
    this.osVersionContainer = osVersionContainer;
    this.osVersionIcon = osVersionIcon;
    this.osVersionLabel = osVersionLabel;
    this.osVersionText = osVersionText;
    this.pageTop = pageTop;
    this.progressBar = progressBar;
    this.runtimeVersionContainer = runtimeVersionContainer;
    this.runtimeVersionIcon = runtimeVersionIcon;
    this.runtimeVersionLabel = runtimeVersionLabel;
    this.runtimeVersionText = runtimeVersionText;
    this.scrollView = scrollView;
    this.serverText = serverText;
    this.stubButton = stubButton;
    this.topPart = topPart;
    this.voipServerText = voipServerText;
  }

  /**
   * Typed RelativeLayout form of the root; getRoot returns the same object as a View.
   */
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SetServerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetServerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, addView is called on parent, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.set_server_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry all 25 ids. Each result is also cast to its declared
   * type, so a view with the right id but a different class throws ClassCastException instead of
   * being reported as missing.
   */
  @NonNull
  public static SetServerScreenBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.coreVersionContainer;
      RelativeLayout coreVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (coreVersionContainer == null) {
        break missingId;
      }

      id = R.id.coreVersionIcon;
      ImageView coreVersionIcon = ViewBindings.findChildViewById(rootView, id);
      if (coreVersionIcon == null) {
        break missingId;
      }

      id = R.id.coreVersionLabel;
      SecureTextView coreVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (coreVersionLabel == null) {
        break missingId;
      }

      id = R.id.coreVersionText;
      SecureTextView coreVersionText = ViewBindings.findChildViewById(rootView, id);
      if (coreVersionText == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.osTimeContainer;
      RelativeLayout osTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (osTimeContainer == null) {
        break missingId;
      }

      id = R.id.osTimeIcon;
      ImageView osTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (osTimeIcon == null) {
        break missingId;
      }

      id = R.id.osTimeLabel;
      SecureTextView osTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (osTimeLabel == null) {
        break missingId;
      }

      id = R.id.osTimeText;
      SecureTextView osTimeText = ViewBindings.findChildViewById(rootView, id);
      if (osTimeText == null) {
        break missingId;
      }

      id = R.id.osVersionContainer;
      RelativeLayout osVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (osVersionContainer == null) {
        break missingId;
      }

      id = R.id.osVersionIcon;
      ImageView osVersionIcon = ViewBindings.findChildViewById(rootView, id);
      if (osVersionIcon == null) {
        break missingId;
      }

      id = R.id.osVersionLabel;
      SecureTextView osVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (osVersionLabel == null) {
        break missingId;
      }

      id = R.id.osVersionText;
      SecureTextView osVersionText = ViewBindings.findChildViewById(rootView, id);
      if (osVersionText == null) {
        break missingId;
      }

      // The generic lookup is assigned to View here, so any view class with this id is accepted.
      id = R.id.pageTop;
      View pageTop = ViewBindings.findChildViewById(rootView, id);
      if (pageTop == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.runtimeVersionContainer;
      RelativeLayout runtimeVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (runtimeVersionContainer == null) {
        break missingId;
      }

      id = R.id.runtimeVersionIcon;
      ImageView runtimeVersionIcon = ViewBindings.findChildViewById(rootView, id);
      if (runtimeVersionIcon == null) {
        break missingId;
      }

      id = R.id.runtimeVersionLabel;
      SecureTextView runtimeVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (runtimeVersionLabel == null) {
        break missingId;
      }

      id = R.id.runtimeVersionText;
      SecureTextView runtimeVersionText = ViewBindings.findChildViewById(rootView, id);
      if (runtimeVersionText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.serverText;
      SecureTextView serverText = ViewBindings.findChildViewById(rootView, id);
      if (serverText == null) {
        break missingId;
      }

      id = R.id.stubButton;
      ImageButton stubButton = ViewBindings.findChildViewById(rootView, id);
      if (stubButton == null) {
        break missingId;
      }

      id = R.id.top_part;
      AppBarLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      id = R.id.voipServerText;
      SecureTextView voipServerText = ViewBindings.findChildViewById(rootView, id);
      if (voipServerText == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. Casting the root throws ClassCastException if it
      // is not a RelativeLayout.
      return new SetServerScreenBinding((RelativeLayout) rootView, backButton,
          coreVersionContainer, coreVersionIcon, coreVersionLabel, coreVersionText, listContainer,
          osTimeContainer, osTimeIcon, osTimeLabel, osTimeText, osVersionContainer, osVersionIcon,
          osVersionLabel, osVersionText, pageTop, progressBar, runtimeVersionContainer,
          runtimeVersionIcon, runtimeVersionLabel, runtimeVersionText, scrollView, serverText,
          stubButton, topPart, voipServerText);
    }
    // id holds the lookup that failed. If coreVersionIcon is absent, the message names it, and
    // none of the later 22 ids are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
