/*
 * Wraps one inflated automatic-replies screen and hands its child views to callers as typed, final
 * fields. Callers either call inflate, which inflates R.layout.ct_set_automatic_replies_activity
 * and then calls bind, or call bind directly on a view tree they already hold. bind looks up each
 * child by id in a set order and stops at the first required one that is missing, throwing a
 * NullPointerException that names it. If all are found, bind passes every view to the constructor.
 * The two tab items are the only views allowed to be absent, and standalone items replace them.
 * The root must be a FrameLayout, because bind casts to it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so that generic code can reach the screen through getRoot. Each field
 * holds a view found once in bind and is never reassigned, since every field is final.
 */
public final class AutomaticRepliesBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is the same object that was given to bind, and both getRoot and
   * getRootLayout return it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final SecureTextView charactersLeft;

  @NonNull
  public final RadioButton doNotSendRepliesRadio;

  @NonNull
  public final SecureTextView endTimeDate;

  @NonNull
  public final SecureTextView endTimeHours;

  @NonNull
  public final SecureTextView endTimeMinutes;

  @NonNull
  public final SecureTextView endTimeText;

  @NonNull
  public final SecureTextView endTimeTwoDots;

  @NonNull
  public final ProgressBar initializeProgressBar;

  @NonNull
  public final TextInputLayout insideOrganizationInputLayout;

  /**
   * May be a TabItem built in bind that is not attached to messageTypeTabLayout, so changes made
   * to it do not reach the visible tabs.
   */
  @NonNull
  public final TabItem insideOrganizationTab;

  @NonNull
  public final SecureAppCompatEditText insideOrganizationText;

  @NonNull
  public final TabLayout messageTypeTabLayout;

  @NonNull
  public final SecureTextView offlineDisclaimer;

  @NonNull
  public final CheckBox onlySendTimeRange;

  @NonNull
  public final TextInputLayout outsideOrganizationInputLayout;

  /**
   * Like insideOrganizationTab, this may be a detached item created in bind rather than one found
   * in the layout.
   */
  @NonNull
  public final TabItem outsideOrganizationTab;

  @NonNull
  public final SecureAppCompatEditText outsideOrganizationText;

  @NonNull
  public final AppCompatButton saveChanges;

  @NonNull
  public final ProgressBar saveChangesProgressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout sendRepliesContainer;

  @NonNull
  public final RadioButton sendRepliesRadio;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final SecureTextView startTimeDate;

  @NonNull
  public final SecureTextView startTimeHours;

  @NonNull
  public final SecureTextView startTimeMinutes;

  @NonNull
  public final SecureTextView startTimeText;

  @NonNull
  public final SecureTextView startTimeTwoDots;

  @NonNull
  public final RelativeLayout timeRangeContainer;

  @NonNull
  public final AppBarLayout topPart;

  public AutomaticRepliesBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton,
      @NonNull SecureTextView charactersLeft, @NonNull RadioButton doNotSendRepliesRadio,
      @NonNull SecureTextView endTimeDate, @NonNull SecureTextView endTimeHours,
      @NonNull SecureTextView endTimeMinutes, @NonNull SecureTextView endTimeText,
      @NonNull SecureTextView endTimeTwoDots, @NonNull ProgressBar initializeProgressBar,
      @NonNull TextInputLayout insideOrganizationInputLayout,
      @NonNull TabItem insideOrganizationTab, @NonNull SecureAppCompatEditText insideOrganizationText,
      @NonNull TabLayout messageTypeTabLayout, @NonNull SecureTextView offlineDisclaimer,
      @NonNull CheckBox onlySendTimeRange, @NonNull TextInputLayout outsideOrganizationInputLayout,
      @NonNull TabItem outsideOrganizationTab, @NonNull SecureAppCompatEditText outsideOrganizationText,
      @NonNull AppCompatButton saveChanges, @NonNull ProgressBar saveChangesProgressBar,
      @NonNull ScrollView scrollView, @NonNull LinearLayout sendRepliesContainer,
      @NonNull RadioButton sendRepliesRadio, @NonNull LinearLayout settingsContainer,
      @NonNull SecureTextView startTimeDate, @NonNull SecureTextView startTimeHours,
      @NonNull SecureTextView startTimeMinutes, @NonNull SecureTextView startTimeText,
      @NonNull SecureTextView startTimeTwoDots, @NonNull RelativeLayout timeRangeContainer,
      @NonNull AppBarLayout topPart) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.charactersLeft = charactersLeft;
    this.doNotSendRepliesRadio = doNotSendRepliesRadio;
    this.endTimeDate = endTimeDate;
    this.endTimeHours = endTimeHours;
    this.endTimeMinutes = endTimeMinutes;
    this.endTimeText = endTimeText;
    this.endTimeTwoDots = endTimeTwoDots;
    this.initializeProgressBar = initializeProgressBar;
    this.insideOrganizationInputLayout = insideOrganizationInputLayout;
    this.insideOrganizationTab = insideOrganizationTab;
    this.insideOrganizationText = insideOrganizationText;
    this.messageTypeTabLayout = messageTypeTabLayout;
    this.offlineDisclaimer = offlineDisclaimer;
    this.onlySendTimeRange = onlySendTimeRange;
    this.outsideOrganizationInputLayout = outsideOrganizationInputLayout;
    this.outsideOrganizationTab = outsideOrganizationTab;
    this.outsideOrganizationText = outsideOrganizationText;
    this.saveChanges = saveChanges;
    this.saveChangesProgressBar = saveChangesProgressBar;
    this.scrollView = scrollView;
    this.sendRepliesContainer = sendRepliesContainer;
    this.sendRepliesRadio = sendRepliesRadio;
    this.settingsContainer = settingsContainer;
    this.startTimeDate = startTimeDate;
    this.startTimeHours = startTimeHours;
    this.startTimeMinutes = startTimeMinutes;
    this.startTimeText = startTimeText;
    this.startTimeTwoDots = startTimeTwoDots;
    this.timeRangeContainer = timeRangeContainer;
    this.topPart = topPart;
  }

  /**
   * Returns the same object as getRoot but typed as FrameLayout, so callers can use
   * layout-specific methods without casting.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  /**
   * ViewBinding contract method. It returns the root as a plain View for code that works with any
   * binding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the root's XML layout params have
   * no container to be resolved against, and the result is attached nowhere.
   */
  @NonNull
  public static AutomaticRepliesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutomaticRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. A given parent still supplies layout
    // params, but the returned value stays the inflated root rather than parent. Attachment is
    // then done explicitly below.
    View root = inflater.inflate(R.layout.ct_set_automatic_replies_activity, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true. A null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing tree rooted at rootView. Lookups search below rootView, and the returned
   * binding keeps rootView itself as its root.
   */
  @NonNull
  public static AutomaticRepliesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block gives one exit for every missing-view case. Any break skips the
    // constructor and lands on the throw below, with id still holding the failed lookup's id. For
    // example, if backButton and saveChanges were both absent, id is R.id.backButton when the
    // break fires, so only backButton is reported.
    missingId: {
      id = R.id.backButton;
      // findChildViewById is generic, so the cast to ImageButton happens on assignment. A view
      // with this id but another class throws ClassCastException instead of reaching the
      // missing-view message.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.charactersLeft;
      SecureTextView charactersLeft = ViewBindings.findChildViewById(rootView, id);
      if (charactersLeft == null) {
        break missingId;
      }

      id = R.id.doNotSendRepliesRadio;
      RadioButton doNotSendRepliesRadio = ViewBindings.findChildViewById(rootView, id);
      if (doNotSendRepliesRadio == null) {
        break missingId;
      }

      id = R.id.endTimeDate;
      SecureTextView endTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (endTimeDate == null) {
        break missingId;
      }

      id = R.id.endTimeHours;
      SecureTextView endTimeHours = ViewBindings.findChildViewById(rootView, id);
      if (endTimeHours == null) {
        break missingId;
      }

      id = R.id.endTimeMinutes;
      SecureTextView endTimeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (endTimeMinutes == null) {
        break missingId;
      }

      id = R.id.endTimeText;
      SecureTextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.endTimeTwoDots;
      SecureTextView endTimeTwoDots = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTwoDots == null) {
        break missingId;
      }

      id = R.id.initializeProgressBar;
      ProgressBar initializeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (initializeProgressBar == null) {
        break missingId;
      }

      id = R.id.insideOrganizationInputLayout;
      TextInputLayout insideOrganizationInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (insideOrganizationInputLayout == null) {
        break missingId;
      }

      id = R.id.insideOrganizationTab;
      TabItem insideOrganizationTab = ViewBindings.findChildViewById(rootView, id);
      // TabLayout turns TabItem children into tabs and does not keep them in the view tree, so a
      // standalone item stands in when the lookup finds nothing.
      if (insideOrganizationTab == null) {
        // The new item uses rootView's context and is added to no parent, so it exists only as
        // this field's value.
        insideOrganizationTab = new TabItem(rootView.getContext());
      }

      id = R.id.insideOrganizationText;
      SecureAppCompatEditText insideOrganizationText = ViewBindings.findChildViewById(rootView, id);
      if (insideOrganizationText == null) {
        break missingId;
      }

      id = R.id.messageTypeTabLayout;
      TabLayout messageTypeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageTypeTabLayout == null) {
        break missingId;
      }

      id = R.id.offlineDisclaimer;
      SecureTextView offlineDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (offlineDisclaimer == null) {
        break missingId;
      }

      id = R.id.onlySendTimeRange;
      CheckBox onlySendTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (onlySendTimeRange == null) {
        break missingId;
      }

      id = R.id.outsideOrganizationInputLayout;
      TextInputLayout outsideOrganizationInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (outsideOrganizationInputLayout == null) {
        break missingId;
      }

      id = R.id.outsideOrganizationTab;
      TabItem outsideOrganizationTab = ViewBindings.findChildViewById(rootView, id);
      // Same fallback as for insideOrganizationTab. A missing tab item never ends the bind, unlike
      // every other view looked up here.
      if (outsideOrganizationTab == null) {
        outsideOrganizationTab = new TabItem(rootView.getContext());
      }

      id = R.id.outsideOrganizationText;
      SecureAppCompatEditText outsideOrganizationText = ViewBindings.findChildViewById(rootView, id);
      if (outsideOrganizationText == null) {
        break missingId;
      }

      id = R.id.saveChanges;
      AppCompatButton saveChanges = ViewBindings.findChildViewById(rootView, id);
      if (saveChanges == null) {
        break missingId;
      }

      id = R.id.saveChangesProgressBar;
      ProgressBar saveChangesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (saveChangesProgressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sendRepliesContainer;
      LinearLayout sendRepliesContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendRepliesContainer == null) {
        break missingId;
      }

      id = R.id.sendRepliesRadio;
      RadioButton sendRepliesRadio = ViewBindings.findChildViewById(rootView, id);
      if (sendRepliesRadio == null) {
        break missingId;
      }

      id = R.id.settingsContainer;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.startTimeDate;
      SecureTextView startTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (startTimeDate == null) {
        break missingId;
      }

      id = R.id.startTimeHours;
      SecureTextView startTimeHours = ViewBindings.findChildViewById(rootView, id);
      if (startTimeHours == null) {
        break missingId;
      }

      id = R.id.startTimeMinutes;
      SecureTextView startTimeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (startTimeMinutes == null) {
        break missingId;
      }

      id = R.id.startTimeText;
      SecureTextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.startTimeTwoDots;
      SecureTextView startTimeTwoDots = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTwoDots == null) {
        break missingId;
      }

      id = R.id.timeRangeContainer;
      RelativeLayout timeRangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeContainer == null) {
        break missingId;
      }

      // The resource id is top_part while the field is topPart. A rename in the layout must change
      // this lookup, not just the field.
      id = R.id.top_part;
      AppBarLayout topPart = ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast requires the layout root to be
      // a FrameLayout; any other root type throws ClassCastException here, after all lookups have
      // passed.
      return new AutomaticRepliesBinding((FrameLayout) rootView, backButton, charactersLeft,
          doNotSendRepliesRadio, endTimeDate, endTimeHours, endTimeMinutes, endTimeText,
          endTimeTwoDots, initializeProgressBar, insideOrganizationInputLayout,
          insideOrganizationTab, insideOrganizationText, messageTypeTabLayout, offlineDisclaimer,
          onlySendTimeRange, outsideOrganizationInputLayout, outsideOrganizationTab,
          outsideOrganizationText, saveChanges, saveChangesProgressBar, scrollView,
          sendRepliesContainer, sendRepliesRadio, settingsContainer, startTimeDate, startTimeHours,
          startTimeMinutes, startTimeText, startTimeTwoDots, timeRangeContainer, topPart);
    }
    // Turns the numeric id into its full resource name for the message. A view missing from the
    // layout therefore surfaces at bind time, rather than later at first use of a field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
