/*
 * Collects typed references to the group profile screen: the creator and creation-date rows, the
 * message-creation buttons, the participant list with its loading and updating indicators, the
 * status rows, and a header that has its own binding class. The two inflate overloads build a root
 * from activity_group_profile and hand it to bind, and bind can also be called on a root inflated
 * elsewhere. bind looks up each required child in a fixed order and hands the header subtree to
 * GroupProfileHeaderBinding.bind. It then either returns a fully populated instance or throws,
 * naming the first id it could not find. Once built, an instance keeps the same view objects for
 * its lifetime, since every field is final.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Every field points into the single hierarchy passed to bind. An instance describes exactly one
 * inflated screen and cannot be pointed at another.
 */
public final class GroupProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout changeMembersContainer;

  @NonNull
  public final LinearLayout createDispMessageBtn;

  @NonNull
  public final LinearLayout createGroupMessageBtn;

  @NonNull
  public final LinearLayout createSharedMessageBtn;

  @NonNull
  public final SecureTextView createdByLabel;

  @NonNull
  public final AppCompatButton deleteGroupButton;

  @NonNull
  public final SecureTextView groupCreatedDate;

  @NonNull
  public final ImageView groupCreatorArrow;

  @NonNull
  public final ConstraintLayout groupCreatorContainer;

  /**
   * This field is typed as a plain View, so only View methods such as visibility changes are
   * available without a cast.
   */
  @NonNull
  public final View groupCreatorContainerTopDivider;

  @NonNull
  public final SecureTextView groupCreatorValue;

  /**
   * This field holds a nested binding rather than a view. It is built from the view found under
   * the headerContainer id, so the header's own children are reached through it.
   */
  @NonNull
  public final GroupProfileHeaderBinding headerContainer;

  @NonNull
  public final RelativeLayout mbnContainer;

  @NonNull
  public final ImageView mbnFlag;

  @NonNull
  public final SecureTextView mbnValue;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SecureTextView participantCount;

  @NonNull
  public final RecyclerView participantsList;

  @NonNull
  public final ProgressBar participantsLoadingProgressBar;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final LinearLayout profileBtnContainer;

  @NonNull
  public final SecureTextView secureStatusHeader;

  @NonNull
  public final ImageView secureStatusIcon;

  @NonNull
  public final SecureTextView secureStatusText;

  @NonNull
  public final RelativeLayout updatingParticipantsListContainer;

  @NonNull
  public final SecureTextView updatingParticipantsListLabel;

  @NonNull
  public final ProgressBar updatingParticipantsListProgress;

  public GroupProfileBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout changeMembersContainer,
      @NonNull LinearLayout createDispMessageBtn, @NonNull LinearLayout createGroupMessageBtn,
      @NonNull LinearLayout createSharedMessageBtn, @NonNull SecureTextView createdByLabel,
      @NonNull AppCompatButton deleteGroupButton, @NonNull SecureTextView groupCreatedDate,
      @NonNull ImageView groupCreatorArrow, @NonNull ConstraintLayout groupCreatorContainer,
      @NonNull View groupCreatorContainerTopDivider, @NonNull SecureTextView groupCreatorValue,
      @NonNull GroupProfileHeaderBinding headerContainer, @NonNull RelativeLayout mbnContainer,
      @NonNull ImageView mbnFlag, @NonNull SecureTextView mbnValue,
      @NonNull NestedScrollView nestedScrollView, @NonNull SecureTextView participantCount,
      @NonNull RecyclerView participantsList,
      @NonNull ProgressBar participantsLoadingProgressBar, @NonNull ImageView plusIcon,
      @NonNull LinearLayout profileBtnContainer, @NonNull SecureTextView secureStatusHeader,
      @NonNull ImageView secureStatusIcon, @NonNull SecureTextView secureStatusText,
      @NonNull RelativeLayout updatingParticipantsListContainer,
      @NonNull SecureTextView updatingParticipantsListLabel,
      @NonNull ProgressBar updatingParticipantsListProgress) {
    this.rootView = rootView;
    this.changeMembersContainer = changeMembersContainer;
    this.createDispMessageBtn = createDispMessageBtn;
    this.createGroupMessageBtn = createGroupMessageBtn;
    this.createSharedMessageBtn = createSharedMessageBtn;
    this.createdByLabel = createdByLabel;
    this.deleteGroupButton = deleteGroupButton;
    this.groupCreatedDate = groupCreatedDate;
    this.groupCreatorArrow = groupCreatorArrow;
    this.groupCreatorContainer = groupCreatorContainer;
    this.groupCreatorContainerTopDivider = groupCreatorContainerTopDivider;
    this.groupCreatorValue = groupCreatorValue;
    this.headerContainer = headerContainer;
    this.mbnContainer = mbnContainer;
    this.mbnFlag = mbnFlag;
    this.mbnValue = mbnValue;
    this.nestedScrollView = nestedScrollView;
    this.participantCount = participantCount;
    this.participantsList = participantsList;
    this.participantsLoadingProgressBar = participantsLoadingProgressBar;
    this.plusIcon = plusIcon;
    this.profileBtnContainer = profileBtnContainer;
    this.secureStatusHeader = secureStatusHeader;
    this.secureStatusIcon = secureStatusIcon;
    this.secureStatusText = secureStatusText;
    this.updatingParticipantsListContainer = updatingParticipantsListContainer;
    this.updatingParticipantsListLabel = updatingParticipantsListLabel;
    this.updatingParticipantsListProgress = updatingParticipantsListProgress;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with a null parent and does not attach. The root therefore carries no
    // layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing parent gives the root layout
    // parameters that match that parent, without adding it yet.
    View root = inflater.inflate(R.layout.activity_group_profile, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child and keeps the layout parameters set
      // during inflation. A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupProfileBinding bind(@NonNull View rootView) {
    // id is updated before each lookup and read only after the labelled block. If both mbnFlag and
    // plusIcon were absent, the message would name mbnFlag, because it is checked earlier.
    int id;
    // Left with the id of the first required view that is missing.
    missingId: {
      // findChildViewById returns its result typed to the variable it is assigned to. A view with
      // the right id but an unexpected class therefore fails here with ClassCastException rather
      // than being reported as missing.
      id = R.id.changeMembersContainer;
      RelativeLayout changeMembersContainer = ViewBindings.findChildViewById(rootView, id);
      if (changeMembersContainer == null) {
        break missingId;
      }

      id = R.id.createDispMessageBtn;
      LinearLayout createDispMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (createDispMessageBtn == null) {
        break missingId;
      }

      id = R.id.createGroupMessageBtn;
      LinearLayout createGroupMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (createGroupMessageBtn == null) {
        break missingId;
      }

      id = R.id.createSharedMessageBtn;
      LinearLayout createSharedMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (createSharedMessageBtn == null) {
        break missingId;
      }

      id = R.id.createdByLabel;
      SecureTextView createdByLabel = ViewBindings.findChildViewById(rootView, id);
      if (createdByLabel == null) {
        break missingId;
      }

      id = R.id.deleteGroupButton;
      AppCompatButton deleteGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteGroupButton == null) {
        break missingId;
      }

      id = R.id.groupCreatedDate;
      SecureTextView groupCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (groupCreatedDate == null) {
        break missingId;
      }

      id = R.id.groupCreatorArrow;
      ImageView groupCreatorArrow = ViewBindings.findChildViewById(rootView, id);
      if (groupCreatorArrow == null) {
        break missingId;
      }

      id = R.id.groupCreatorContainer;
      ConstraintLayout groupCreatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupCreatorContainer == null) {
        break missingId;
      }

      id = R.id.groupCreatorContainerTopDivider;
      // Because the declared type is View, any widget with this id is accepted. Only its absence
      // can make this step fail.
      View groupCreatorContainerTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupCreatorContainerTopDivider == null) {
        break missingId;
      }

      id = R.id.groupCreatorValue;
      SecureTextView groupCreatorValue = ViewBindings.findChildViewById(rootView, id);
      if (groupCreatorValue == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      // The header is fetched as a plain View, because it is used only as the root passed to the
      // header's own binding on the next step.
      View headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }
      // This runs the header binding's own checks immediately. If one of its children is missing,
      // its exception propagates from here, this method's message is not built, and the lookups
      // from mbnContainer onward are never made.
      GroupProfileHeaderBinding binding_headerContainer = GroupProfileHeaderBinding.bind(headerContainer);

      id = R.id.mbnContainer;
      RelativeLayout mbnContainer = ViewBindings.findChildViewById(rootView, id);
      if (mbnContainer == null) {
        break missingId;
      }

      id = R.id.mbnFlag;
      ImageView mbnFlag = ViewBindings.findChildViewById(rootView, id);
      if (mbnFlag == null) {
        break missingId;
      }

      id = R.id.mbnValue;
      SecureTextView mbnValue = ViewBindings.findChildViewById(rootView, id);
      if (mbnValue == null) {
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
      // The list is returned without an adapter or layout manager. Callers must configure both
      // before it shows participants.
      RecyclerView participantsList = ViewBindings.findChildViewById(rootView, id);
      if (participantsList == null) {
        break missingId;
      }

      id = R.id.participantsLoadingProgressBar;
      ProgressBar participantsLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (participantsLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.plusIcon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.profileBtnContainer;
      LinearLayout profileBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileBtnContainer == null) {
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

      id = R.id.updatingParticipantsListContainer;
      RelativeLayout updatingParticipantsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (updatingParticipantsListContainer == null) {
        break missingId;
      }

      id = R.id.updatingParticipantsListLabel;
      SecureTextView updatingParticipantsListLabel = ViewBindings.findChildViewById(rootView, id);
      if (updatingParticipantsListLabel == null) {
        break missingId;
      }

      id = R.id.updatingParticipantsListProgress;
      ProgressBar updatingParticipantsListProgress = ViewBindings.findChildViewById(rootView, id);
      if (updatingParticipantsListProgress == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. The header field receives the
      // nested binding built above rather than the raw view, and the root is cast to LinearLayout
      // only here, after all children were found.
      return new GroupProfileBinding((LinearLayout) rootView, changeMembersContainer,
          createDispMessageBtn, createGroupMessageBtn, createSharedMessageBtn, createdByLabel,
          deleteGroupButton, groupCreatedDate, groupCreatorArrow, groupCreatorContainer,
          groupCreatorContainerTopDivider, groupCreatorValue, binding_headerContainer,
          mbnContainer, mbnFlag, mbnValue, nestedScrollView, participantCount, participantsList,
          participantsLoadingProgressBar, plusIcon, profileBtnContainer, secureStatusHeader,
          secureStatusIcon, secureStatusText, updatingParticipantsListContainer,
          updatingParticipantsListLabel, updatingParticipantsListProgress);
    }
    // getResourceName turns the failing numeric id into its qualified name, so the message names
    // the view, for example id/participantsList when only that list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
