/*
 * Gives typed access to the views of the conference call profile layout. Both inflate overloads
 * build the view tree from R.layout.activity_conference_call_profile and then call bind. bind
 * looks up each required child by id and stores it in a public final field. bind either finds all
 * twenty-five children and returns a new object, or throws on the first one missing, so there is
 * never a partly filled result. The header child is not stored as a view but wrapped in its own
 * GroupProfileHeaderBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Meets the ViewBinding contract by returning the outer LinearLayout from getRoot. Its only state
 * is the view references set once in the constructor.
 */
public final class ConferenceCallProfileBinding implements ViewBinding {
  /**
   * The outer view of the layout, the same object bind received, narrowed to LinearLayout. It is
   * the view to attach to a screen when the binding was inflated without a parent.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View addParticipantContainerDivider;

  @NonNull
  public final ConstraintLayout addParticipantsContainer;

  @NonNull
  public final SecureTextView badgeText;

  @NonNull
  public final ConstraintLayout bodyContainer;

  @NonNull
  public final View buttonsContainerDivider;

  @NonNull
  public final SecureTextView confTypeText;

  @NonNull
  public final LinearLayout conferenceInfo;

  @NonNull
  public final SecureTextView createdByText;

  @NonNull
  public final SecureTextView createdTimeText;

  /**
   * Unlike the other fields this holds a binding, not a view. bind finds the child under
   * R.id.header and wraps it with GroupProfileHeaderBinding.bind.
   */
  @NonNull
  public final GroupProfileHeaderBinding header;

  @NonNull
  public final SecureTextView invitePersonButton;

  @NonNull
  public final AppCompatButton messageConferenceBtn;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SecureTextView participantCount;

  @NonNull
  public final RecyclerView participantsList;

  @NonNull
  public final FrameLayout participantsListContainer;

  @NonNull
  public final View participantsListContainerDivider;

  @NonNull
  public final ProgressBar participantsLoadingProgressBar;

  @NonNull
  public final ProgressBar participantsSyncProgress;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final SecureTextView secureStatusHeader;

  @NonNull
  public final ImageView secureStatusIcon;

  @NonNull
  public final SecureTextView secureStatusText;

  @NonNull
  public final ConstraintLayout statusContainer;

  @NonNull
  public final View statusContainerDivider;

  public ConferenceCallProfileBinding(@NonNull LinearLayout rootLayout,
      @NonNull View addParticipantContainerDivider,
      @NonNull ConstraintLayout addParticipantsContainer, @NonNull SecureTextView badgeText,
      @NonNull ConstraintLayout bodyContainer, @NonNull View buttonsContainerDivider,
      @NonNull SecureTextView confTypeText, @NonNull LinearLayout conferenceInfo,
      @NonNull SecureTextView createdByText, @NonNull SecureTextView createdTimeText,
      @NonNull GroupProfileHeaderBinding header, @NonNull SecureTextView invitePersonButton,
      @NonNull AppCompatButton messageConferenceBtn, @NonNull NestedScrollView nestedScrollView,
      @NonNull SecureTextView participantCount, @NonNull RecyclerView participantsList,
      @NonNull FrameLayout participantsListContainer,
      @NonNull View participantsListContainerDivider,
      @NonNull ProgressBar participantsLoadingProgressBar,
      @NonNull ProgressBar participantsSyncProgress, @NonNull ImageView plusIcon,
      @NonNull SecureTextView secureStatusHeader, @NonNull ImageView secureStatusIcon,
      @NonNull SecureTextView secureStatusText, @NonNull ConstraintLayout statusContainer,
      @NonNull View statusContainerDivider) {
    this.rootLayout = rootLayout;
    this.addParticipantContainerDivider = addParticipantContainerDivider;
    this.addParticipantsContainer = addParticipantsContainer;
    this.badgeText = badgeText;
    this.bodyContainer = bodyContainer;
    this.buttonsContainerDivider = buttonsContainerDivider;
    this.confTypeText = confTypeText;
    this.conferenceInfo = conferenceInfo;
    this.createdByText = createdByText;
    this.createdTimeText = createdTimeText;
    this.header = header;
    this.invitePersonButton = invitePersonButton;
    this.messageConferenceBtn = messageConferenceBtn;
    this.nestedScrollView = nestedScrollView;
    this.participantCount = participantCount;
    this.participantsList = participantsList;
    this.participantsListContainer = participantsListContainer;
    this.participantsListContainerDivider = participantsListContainerDivider;
    this.participantsLoadingProgressBar = participantsLoadingProgressBar;
    this.participantsSyncProgress = participantsSyncProgress;
    this.plusIcon = plusIcon;
    this.secureStatusHeader = secureStatusHeader;
    this.secureStatusIcon = secureStatusIcon;
    this.secureStatusText = secureStatusText;
    this.statusContainer = statusContainer;
    this.statusContainerDivider = statusContainerDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes from the XML then have no parent to
   * build layout params from, so the caller must supply them when adding the view.
   */
  @NonNull
  public static ConferenceCallProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceCallProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the parent's type,
    // while attachToRoot stays false. Attaching, when asked, is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_conference_call_profile, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that flag requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout, because it is cast at the end. Each of the twenty-five
   * children must be present under its id.
   */
  @NonNull
  public static ConferenceCallProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The labeled block gives every failed lookup a single exit. Each break skips the constructor
    // call and falls through to the error path, where id still holds the id that was not found.
    // For example, if badgeText is absent, id is left equal to R.id.badgeText and no later lookups
    // run.
    missingId: {
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when none has the id. A view with the right id but another class fails with
      // ClassCastException at the typed assignment rather than with the missing-view message.
      id = R.id.addParticipantContainerDivider;
      View addParticipantContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantContainerDivider == null) {
        break missingId;
      }

      id = R.id.addParticipantsContainer;
      ConstraintLayout addParticipantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsContainer == null) {
        break missingId;
      }

      id = R.id.badgeText;
      SecureTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.bodyContainer;
      ConstraintLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.buttonsContainerDivider;
      View buttonsContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainerDivider == null) {
        break missingId;
      }

      id = R.id.confTypeText;
      SecureTextView confTypeText = ViewBindings.findChildViewById(rootView, id);
      if (confTypeText == null) {
        break missingId;
      }

      id = R.id.conferenceInfo;
      LinearLayout conferenceInfo = ViewBindings.findChildViewById(rootView, id);
      if (conferenceInfo == null) {
        break missingId;
      }

      id = R.id.createdByText;
      SecureTextView createdByText = ViewBindings.findChildViewById(rootView, id);
      if (createdByText == null) {
        break missingId;
      }

      id = R.id.createdTimeText;
      SecureTextView createdTimeText = ViewBindings.findChildViewById(rootView, id);
      if (createdTimeText == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View so it can be handed to the nested binding. If the header is
      // absent, the break comes before GroupProfileHeaderBinding.bind is called.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only this nested binding is passed to the constructor. The header view itself is kept in
      // no field of this class.
      GroupProfileHeaderBinding headerBinding = GroupProfileHeaderBinding.bind(header);

      id = R.id.invitePersonButton;
      SecureTextView invitePersonButton = ViewBindings.findChildViewById(rootView, id);
      if (invitePersonButton == null) {
        break missingId;
      }

      id = R.id.messageConferenceBtn;
      AppCompatButton messageConferenceBtn = ViewBindings.findChildViewById(rootView, id);
      if (messageConferenceBtn == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.participantCount;
      SecureTextView participantCount = ViewBindings.findChildViewById(rootView, id);
      if (participantCount == null) {
        break missingId;
      }

      id = R.id.participantsList;
      RecyclerView participantsList = ViewBindings.findChildViewById(rootView, id);
      if (participantsList == null) {
        break missingId;
      }

      id = R.id.participantsListContainer;
      FrameLayout participantsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantsListContainer == null) {
        break missingId;
      }

      id = R.id.participantsListContainerDivider;
      View participantsListContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (participantsListContainerDivider == null) {
        break missingId;
      }

      id = R.id.participantsLoadingProgressBar;
      ProgressBar participantsLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (participantsLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.participantsSyncProgress;
      ProgressBar participantsSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (participantsSyncProgress == null) {
        break missingId;
      }

      id = R.id.plusIcon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.secureStatusHeader;
      SecureTextView secureStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (secureStatusHeader == null) {
        break missingId;
      }

      id = R.id.secureStatusIcon;
      ImageView secureStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (secureStatusIcon == null) {
        break missingId;
      }

      id = R.id.secureStatusText;
      SecureTextView secureStatusText = ViewBindings.findChildViewById(rootView, id);
      if (secureStatusText == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      ConstraintLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      // Last lookup. The checks run in field order, so when several views are missing, only the
      // first in that order is named in the error.
      id = R.id.statusContainerDivider;
      View statusContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusContainerDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. A root of another type passes all the lookups
      // and then fails here with ClassCastException.
      return new ConferenceCallProfileBinding((LinearLayout) rootView,
          addParticipantContainerDivider, addParticipantsContainer, badgeText, bodyContainer,
          buttonsContainerDivider, confTypeText, conferenceInfo, createdByText, createdTimeText,
          headerBinding, invitePersonButton, messageConferenceBtn, nestedScrollView,
          participantCount, participantsList, participantsListContainer,
          participantsListContainerDivider, participantsLoadingProgressBar, participantsSyncProgress,
          plusIcon, secureStatusHeader, secureStatusIcon, secureStatusText, statusContainer,
          statusContainerDivider);
    }
    // Turns the last attempted id into its full resource name, which ends in id/ plus the entry,
    // for example id/participantsList when that RecyclerView was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absence as a NullPointerException carrying that name, at bind time rather than
    // when a null field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
