/*
 * Binds the fragment_scheduled_message_details layout, whose root is a RelativeLayout, to one
 * public final field per child view, among them buttons, progress bars, text views, an edit text
 * with its TextInputLayout, a switch, a ScrollView and a RecyclerView. The two inflate methods
 * inflate the layout and pass its root to bind, and bind can also be called on a root inflated
 * elsewhere. bind looks up every child by ID in a fixed alphabetical order and either builds the
 * binding with all of them or throws on the first ID it cannot find, so a binding it returns never
 * has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come either from bind, after every lookup succeeded, or from the public constructor,
 * which only stores what it is given.
 */
public final class ScheduledMessageDetailsBinding implements ViewBinding {
  /**
   * The RelativeLayout returned by getRoot; it is the very view bind received as rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout addExistingConversations;

  @NonNull
  public final AppCompatButton addUpdateSchedMsgButton;

  @NonNull
  public final ProgressBar addUpdateScheduledMessageProgress;

  /**
   * Typed as plain View, so bind accepts any view class found under this ID; only a missing ID
   * makes its lookup fail.
   */
  @NonNull
  public final View blockView;

  @NonNull
  public final LinearLayout bodyContainer;

  @NonNull
  public final SecureTextView bodyError;

  /**
   * bodyInput and bodyInputLayout are found separately by their own IDs; bind does not check that
   * one sits inside the other.
   */
  @NonNull
  public final SecureAppCompatEditText bodyInput;

  @NonNull
  public final TextInputLayout bodyInputLayout;

  @NonNull
  public final RelativeLayout buttonsContainer;

  @NonNull
  public final AppCompatButton cancelAddUpdateSchedMsgButton;

  /**
   * Like blockView, typed as plain View, so the layout element under this ID may be of any View
   * class without bind failing.
   */
  @NonNull
  public final View centerPoint;

  @NonNull
  public final SecureTextView charactersLeft;

  @NonNull
  public final SecureTextView convError;

  @NonNull
  public final LinearLayout createNewConv;

  @NonNull
  public final SecureTextView date;

  @NonNull
  public final SecureTextView dateTimeError;

  @NonNull
  public final ImageView editNewConv;

  @NonNull
  public final LinearLayout editNewConvContainer;

  @NonNull
  public final SecureTextView failedText;

  @NonNull
  public final SecureTextView failedValue;

  @NonNull
  public final LinearLayout failureReasonContainer;

  @NonNull
  public final SecureTextView failureReasonValue;

  @NonNull
  public final SecureTextView hours;

  @NonNull
  public final SwitchCompat isUrgentToggle;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout messageDetailsContainer;

  @NonNull
  public final SecureTextView minutes;

  @NonNull
  public final SecureTextView newConvSubjectText;

  @NonNull
  public final SecureTextView newConvSubjectValue;

  @NonNull
  public final SecureTextView newConvTypeText;

  @NonNull
  public final SecureTextView newConvTypeValue;

  @NonNull
  public final ImageView removeNewConv;

  @NonNull
  public final LinearLayout scheduledMessageTimeContainer;

  @NonNull
  public final SecureTextView scheduledMessageTimeText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SecureTextView statusText;

  @NonNull
  public final SecureTextView statusValue;

  @NonNull
  public final RecyclerView toExistingConvList;

  @NonNull
  public final SecureTextView toExistingConvText;

  @NonNull
  public final RelativeLayout toNewConvContainer;

  @NonNull
  public final SecureTextView toNewConvText;

  /**
   * Parameters follow the same alphabetical order as the fields and the lookups in bind; many
   * share the type SecureTextView, so swapping two of them in a call still compiles but puts each
   * view into the wrong field.
   */
  public ScheduledMessageDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addExistingConversations,
      @NonNull AppCompatButton addUpdateSchedMsgButton,
      @NonNull ProgressBar addUpdateScheduledMessageProgress, @NonNull View blockView,
      @NonNull LinearLayout bodyContainer, @NonNull SecureTextView bodyError,
      @NonNull SecureAppCompatEditText bodyInput, @NonNull TextInputLayout bodyInputLayout,
      @NonNull RelativeLayout buttonsContainer,
      @NonNull AppCompatButton cancelAddUpdateSchedMsgButton, @NonNull View centerPoint,
      @NonNull SecureTextView charactersLeft, @NonNull SecureTextView convError,
      @NonNull LinearLayout createNewConv, @NonNull SecureTextView date,
      @NonNull SecureTextView dateTimeError, @NonNull ImageView editNewConv,
      @NonNull LinearLayout editNewConvContainer, @NonNull SecureTextView failedText,
      @NonNull SecureTextView failedValue, @NonNull LinearLayout failureReasonContainer,
      @NonNull SecureTextView failureReasonValue, @NonNull SecureTextView hours,
      @NonNull SwitchCompat isUrgentToggle, @NonNull ProgressBar loadingProgress,
      @NonNull RelativeLayout messageDetailsContainer, @NonNull SecureTextView minutes,
      @NonNull SecureTextView newConvSubjectText, @NonNull SecureTextView newConvSubjectValue,
      @NonNull SecureTextView newConvTypeText, @NonNull SecureTextView newConvTypeValue,
      @NonNull ImageView removeNewConv,
      @NonNull LinearLayout scheduledMessageTimeContainer,
      @NonNull SecureTextView scheduledMessageTimeText, @NonNull ScrollView scrollView,
      @NonNull SecureTextView statusText, @NonNull SecureTextView statusValue,
      @NonNull RecyclerView toExistingConvList, @NonNull SecureTextView toExistingConvText,
      @NonNull RelativeLayout toNewConvContainer, @NonNull SecureTextView toNewConvText) {
    // Plain assignments with no checks; the NonNull annotations are only hints, so a null passed
    // straight to this constructor is stored as is.
    this.rootLayout = rootView;
    this.addExistingConversations = addExistingConversations;
    this.addUpdateSchedMsgButton = addUpdateSchedMsgButton;
    this.addUpdateScheduledMessageProgress = addUpdateScheduledMessageProgress;
    this.blockView = blockView;
    this.bodyContainer = bodyContainer;
    this.bodyError = bodyError;
    this.bodyInput = bodyInput;
    this.bodyInputLayout = bodyInputLayout;
    this.buttonsContainer = buttonsContainer;
    this.cancelAddUpdateSchedMsgButton = cancelAddUpdateSchedMsgButton;
    this.centerPoint = centerPoint;
    this.charactersLeft = charactersLeft;
    this.convError = convError;
    this.createNewConv = createNewConv;
    this.date = date;
    this.dateTimeError = dateTimeError;
    this.editNewConv = editNewConv;
    this.editNewConvContainer = editNewConvContainer;
    this.failedText = failedText;
    this.failedValue = failedValue;
    this.failureReasonContainer = failureReasonContainer;
    this.failureReasonValue = failureReasonValue;
    this.hours = hours;
    this.isUrgentToggle = isUrgentToggle;
    this.loadingProgress = loadingProgress;
    this.messageDetailsContainer = messageDetailsContainer;
    this.minutes = minutes;
    this.newConvSubjectText = newConvSubjectText;
    this.newConvSubjectValue = newConvSubjectValue;
    this.newConvTypeText = newConvTypeText;
    this.newConvTypeValue = newConvTypeValue;
    this.removeNewConv = removeNewConv;
    this.scheduledMessageTimeContainer = scheduledMessageTimeContainer;
    this.scheduledMessageTimeText = scheduledMessageTimeText;
    this.scrollView = scrollView;
    this.statusText = statusText;
    this.statusValue = statusValue;
    this.toExistingConvList = toExistingConvList;
    this.toExistingConvText = toExistingConvText;
    this.toNewConvContainer = toNewConvContainer;
    this.toNewConvText = toNewConvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the field set from rootView, so for a binding made by inflate this is the inflated
    // view, whether or not it was attached to a parent.
    return rootLayout;
  }

  @NonNull
  public static ScheduledMessageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater has no ViewGroup to create layout params from and
    // the root element's layout attributes take effect only once the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduledMessageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the inflated RelativeLayout itself
    // instead of parent, and that view is what bind needs as its root.
    View root = inflater.inflate(R.layout.fragment_scheduled_message_details, parent, false);
    if (attachToParent) {
      // Adds the view as the last child of parent; with attachToParent true, parent must be
      // non-null, or this call throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain every ID below among its descendants and must itself be a
   * RelativeLayout; the lookups fail on the first absent ID, and the cast after them fails on a
   * root of another class.
   */
  @NonNull
  public static ScheduledMessageDetailsBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A break leaves the labeled block, skips the constructor call and falls through to the throw
    // after it; a pass with every view present returns from inside the block, so the code after it
    // runs only for a missing view.
    missingId: {
      id = R.id.addExistingConversations;
      // findChildViewById is generic, so the declared local type acts as a cast: a view found
      // under this ID but of an incompatible class throws ClassCastException here rather than
      // giving null.
      LinearLayout addExistingConversations = ViewBindings.findChildViewById(rootView, id);
      if (addExistingConversations == null) {
        break missingId;
      }

      id = R.id.addUpdateSchedMsgButton;
      AppCompatButton addUpdateSchedMsgButton = ViewBindings.findChildViewById(rootView, id);
      if (addUpdateSchedMsgButton == null) {
        break missingId;
      }

      id = R.id.addUpdateScheduledMessageProgress;
      // Each step sets id before its lookup; a new step added without that assignment would report
      // the previous view's name when it fails.
      ProgressBar addUpdateScheduledMessageProgress = ViewBindings.findChildViewById(rootView, id);
      if (addUpdateScheduledMessageProgress == null) {
        break missingId;
      }

      id = R.id.blockView;
      // This lookup and the one for centerPoint match any view class, so only a missing ID can
      // fail them.
      View blockView = ViewBindings.findChildViewById(rootView, id);
      if (blockView == null) {
        break missingId;
      }

      id = R.id.bodyContainer;
      LinearLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.bodyError;
      SecureTextView bodyError = ViewBindings.findChildViewById(rootView, id);
      if (bodyError == null) {
        break missingId;
      }

      id = R.id.bodyInput;
      // Lookups search the whole tree under rootView, so views nested inside containers such as
      // bodyContainer or scrollView are found directly by their own IDs.
      SecureAppCompatEditText bodyInput = ViewBindings.findChildViewById(rootView, id);
      if (bodyInput == null) {
        break missingId;
      }

      id = R.id.bodyInputLayout;
      TextInputLayout bodyInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyInputLayout == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      RelativeLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.cancelAddUpdateSchedMsgButton;
      AppCompatButton cancelAddUpdateSchedMsgButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelAddUpdateSchedMsgButton == null) {
        break missingId;
      }

      id = R.id.centerPoint;
      View centerPoint = ViewBindings.findChildViewById(rootView, id);
      if (centerPoint == null) {
        break missingId;
      }

      id = R.id.charactersLeft;
      SecureTextView charactersLeft = ViewBindings.findChildViewById(rootView, id);
      if (charactersLeft == null) {
        break missingId;
      }

      id = R.id.convError;
      SecureTextView convError = ViewBindings.findChildViewById(rootView, id);
      if (convError == null) {
        break missingId;
      }

      id = R.id.createNewConv;
      LinearLayout createNewConv = ViewBindings.findChildViewById(rootView, id);
      if (createNewConv == null) {
        break missingId;
      }

      id = R.id.date;
      SecureTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateTimeError;
      SecureTextView dateTimeError = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeError == null) {
        break missingId;
      }

      id = R.id.editNewConv;
      ImageView editNewConv = ViewBindings.findChildViewById(rootView, id);
      if (editNewConv == null) {
        break missingId;
      }

      id = R.id.editNewConvContainer;
      LinearLayout editNewConvContainer = ViewBindings.findChildViewById(rootView, id);
      if (editNewConvContainer == null) {
        break missingId;
      }

      id = R.id.failedText;
      SecureTextView failedText = ViewBindings.findChildViewById(rootView, id);
      if (failedText == null) {
        break missingId;
      }

      id = R.id.failedValue;
      SecureTextView failedValue = ViewBindings.findChildViewById(rootView, id);
      if (failedValue == null) {
        break missingId;
      }

      id = R.id.failureReasonContainer;
      LinearLayout failureReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (failureReasonContainer == null) {
        break missingId;
      }

      id = R.id.failureReasonValue;
      SecureTextView failureReasonValue = ViewBindings.findChildViewById(rootView, id);
      if (failureReasonValue == null) {
        break missingId;
      }

      id = R.id.hours;
      SecureTextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      // The chain stops at the first null, so if isUrgentToggle and a later view such as
      // scrollView are both absent, only isUrgentToggle is reported; once it is present, the next
      // bind names scrollView.
      id = R.id.isUrgentToggle;
      SwitchCompat isUrgentToggle = ViewBindings.findChildViewById(rootView, id);
      if (isUrgentToggle == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      // The two ProgressBars are told apart only by ID; here both are required, and the lookup
      // order, not their place in the layout, decides which missing one is named first.
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.messageDetailsContainer;
      RelativeLayout messageDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageDetailsContainer == null) {
        break missingId;
      }

      id = R.id.minutes;
      SecureTextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.newConvSubjectText;
      SecureTextView newConvSubjectText = ViewBindings.findChildViewById(rootView, id);
      if (newConvSubjectText == null) {
        break missingId;
      }

      id = R.id.newConvSubjectValue;
      SecureTextView newConvSubjectValue = ViewBindings.findChildViewById(rootView, id);
      if (newConvSubjectValue == null) {
        break missingId;
      }

      id = R.id.newConvTypeText;
      SecureTextView newConvTypeText = ViewBindings.findChildViewById(rootView, id);
      if (newConvTypeText == null) {
        break missingId;
      }

      id = R.id.newConvTypeValue;
      SecureTextView newConvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (newConvTypeValue == null) {
        break missingId;
      }

      id = R.id.removeNewConv;
      ImageView removeNewConv = ViewBindings.findChildViewById(rootView, id);
      if (removeNewConv == null) {
        break missingId;
      }

      id = R.id.scheduledMessageTimeContainer;
      LinearLayout scheduledMessageTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduledMessageTimeContainer == null) {
        break missingId;
      }

      id = R.id.scheduledMessageTimeText;
      SecureTextView scheduledMessageTimeText = ViewBindings.findChildViewById(rootView, id);
      if (scheduledMessageTimeText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusText;
      SecureTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.statusValue;
      SecureTextView statusValue = ViewBindings.findChildViewById(rootView, id);
      if (statusValue == null) {
        break missingId;
      }

      id = R.id.toExistingConvList;
      // A RecyclerView is bound like any other view; bind sets no adapter or layout manager on it.
      RecyclerView toExistingConvList = ViewBindings.findChildViewById(rootView, id);
      if (toExistingConvList == null) {
        break missingId;
      }

      id = R.id.toExistingConvText;
      SecureTextView toExistingConvText = ViewBindings.findChildViewById(rootView, id);
      if (toExistingConvText == null) {
        break missingId;
      }

      id = R.id.toNewConvContainer;
      RelativeLayout toNewConvContainer = ViewBindings.findChildViewById(rootView, id);
      if (toNewConvContainer == null) {
        break missingId;
      }

      id = R.id.toNewConvText;
      SecureTextView toNewConvText = ViewBindings.findChildViewById(rootView, id);
      if (toNewConvText == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups; a root with every child present but of
      // another class throws ClassCastException instead of the missing-view NullPointerException.
      return new ScheduledMessageDetailsBinding((RelativeLayout) rootView, addExistingConversations,
          addUpdateSchedMsgButton, addUpdateScheduledMessageProgress, blockView, bodyContainer,
          bodyError, bodyInput, bodyInputLayout, buttonsContainer, cancelAddUpdateSchedMsgButton,
          centerPoint, charactersLeft, convError, createNewConv, date, dateTimeError, editNewConv,
          editNewConvContainer, failedText, failedValue, failureReasonContainer, failureReasonValue,
          hours, isUrgentToggle, loadingProgress, messageDetailsContainer, minutes, newConvSubjectText,
          newConvSubjectValue, newConvTypeText, newConvTypeValue, removeNewConv,
          scheduledMessageTimeContainer, scheduledMessageTimeText, scrollView, statusText,
          statusValue, toExistingConvList, toExistingConvText, toNewConvContainer, toNewConvText);
    }
    // Turns the int left in id into its full resource name of the form package:id/entry, for
    // example one ending in id/toNewConvText when the last lookup failed; this needs rootView's
    // Resources to know that ID.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither inflate nor bind declares it and callers need
    // no throws clause; a layout that lacks any bound ID fails here on its first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
