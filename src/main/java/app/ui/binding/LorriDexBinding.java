/*
 * Binds the activity_conversation_profile layout under a LinearLayout root. inflate creates the
 * view tree, bind walks it, and the constructor stores every required child view, plus a nested
 * GroupProfileHeaderBinding for the header, in public final fields. bind looks the children up one
 * by one and keeps the id of the current lookup in a single local, so the first failure can be
 * named in the exception. No binding object is made unless every lookup succeeds, and all fields
 * are set in the constructor and never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Each instance belongs to one inflated tree. Binding the same root again gives another object
 * pointing at the same views.
 */
public final class LorriDexBinding implements ViewBinding {
  /**
   * The same object that was passed to bind as rootView, after the cast to LinearLayout; getRoot
   * hands it back.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout addAdminsContainer;

  @NonNull
  public final SecureTextView adminsCount;

  @NonNull
  public final ImageView adminsPlusIcon;

  @NonNull
  public final AppCompatButton blockUnblockButton;

  @NonNull
  public final RelativeLayout channelContainer;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final SecureTextView channelValue;

  @NonNull
  public final AppCompatButton closeOpenConvBtn;

  @NonNull
  public final SecureTextView convTypeText;

  @NonNull
  public final SecureTextView createdByText;

  @NonNull
  public final SecureTextView createdTimeText;

  @NonNull
  public final AppCompatButton deleteConvBtn;

  @NonNull
  public final RelativeLayout distroMbnContainer;

  @NonNull
  public final ImageView distroMbnFlag;

  @NonNull
  public final SecureTextView distroMbnValue;

  /**
   * Holds the result of GroupProfileHeaderBinding.bind on the view found under the header id,
   * rather than that view itself.
   */
  @NonNull
  public final GroupProfileHeaderBinding header;

  @NonNull
  public final AppCompatButton leaveConvBtn;

  @NonNull
  public final RelativeLayout mbnContainer;

  @NonNull
  public final ImageView mbnFlag;

  @NonNull
  public final SecureTextView mbnValue;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SwitchCompat notificationToggle;

  @NonNull
  public final SecureTextView participantsCount;

  @NonNull
  public final RecyclerView participantsList;

  @NonNull
  public final ProgressBar participantsLoadingProgressBar;

  @NonNull
  public final ImageView secureParticipantsPlusIcon;

  @NonNull
  public final SecureTextView secureStatusHeader;

  @NonNull
  public final ImageView secureStatusIcon;

  @NonNull
  public final SecureTextView secureStatusText;

  @NonNull
  public final FrameLayout sharedFilesContainer;

  @NonNull
  public final SecureTextView sharedFilesCount;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final RelativeLayout updateParticipantsContainer;

  @NonNull
  public final RelativeLayout updatingParticipantsListContainer;

  @NonNull
  public final SecureTextView updatingParticipantsListLabel;

  @NonNull
  public final ProgressBar updatingParticipantsListProgress;

  /**
   * Takes the views already resolved by bind and stores them unchanged. Many parameters share a
   * type, such as the RelativeLayout, ImageView and SecureTextView ones, so a swapped pair in a
   * call still compiles; keep the argument order in bind in step with this list. The NonNull
   * annotations are not enforced at run time.
   */
  public LorriDexBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addAdminsContainer, @NonNull SecureTextView adminsCount,
      @NonNull ImageView adminsPlusIcon, @NonNull AppCompatButton blockUnblockButton,
      @NonNull RelativeLayout channelContainer, @NonNull ImageView channelIcon,
      @NonNull SecureTextView channelValue, @NonNull AppCompatButton closeOpenConvBtn,
      @NonNull SecureTextView convTypeText, @NonNull SecureTextView createdByText,
      @NonNull SecureTextView createdTimeText, @NonNull AppCompatButton deleteConvBtn,
      @NonNull RelativeLayout distroMbnContainer, @NonNull ImageView distroMbnFlag,
      @NonNull SecureTextView distroMbnValue, @NonNull GroupProfileHeaderBinding header,
      @NonNull AppCompatButton leaveConvBtn, @NonNull RelativeLayout mbnContainer,
      @NonNull ImageView mbnFlag, @NonNull SecureTextView mbnValue,
      @NonNull NestedScrollView nestedScrollView, @NonNull SwitchCompat notificationToggle,
      @NonNull SecureTextView participantsCount, @NonNull RecyclerView participantsList,
      @NonNull ProgressBar participantsLoadingProgressBar,
      @NonNull ImageView secureParticipantsPlusIcon,
      @NonNull SecureTextView secureStatusHeader, @NonNull ImageView secureStatusIcon,
      @NonNull SecureTextView secureStatusText,
      @NonNull FrameLayout sharedFilesContainer, @NonNull SecureTextView sharedFilesCount,
      @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull RelativeLayout updateParticipantsContainer,
      @NonNull RelativeLayout updatingParticipantsListContainer,
      @NonNull SecureTextView updatingParticipantsListLabel,
      @NonNull ProgressBar updatingParticipantsListProgress) {
    this.rootLayout = rootView;
    this.addAdminsContainer = addAdminsContainer;
    this.adminsCount = adminsCount;
    this.adminsPlusIcon = adminsPlusIcon;
    this.blockUnblockButton = blockUnblockButton;
    this.channelContainer = channelContainer;
    this.channelIcon = channelIcon;
    this.channelValue = channelValue;
    this.closeOpenConvBtn = closeOpenConvBtn;
    this.convTypeText = convTypeText;
    this.createdByText = createdByText;
    this.createdTimeText = createdTimeText;
    this.deleteConvBtn = deleteConvBtn;
    this.distroMbnContainer = distroMbnContainer;
    this.distroMbnFlag = distroMbnFlag;
    this.distroMbnValue = distroMbnValue;
    this.header = header;
    this.leaveConvBtn = leaveConvBtn;
    this.mbnContainer = mbnContainer;
    this.mbnFlag = mbnFlag;
    this.mbnValue = mbnValue;
    this.nestedScrollView = nestedScrollView;
    this.notificationToggle = notificationToggle;
    this.participantsCount = participantsCount;
    this.participantsList = participantsList;
    this.participantsLoadingProgressBar = participantsLoadingProgressBar;
    this.secureParticipantsPlusIcon = secureParticipantsPlusIcon;
    this.secureStatusHeader = secureStatusHeader;
    this.secureStatusIcon = secureStatusIcon;
    this.secureStatusText = secureStatusText;
    this.sharedFilesContainer = sharedFilesContainer;
    this.sharedFilesCount = sharedFilesCount;
    this.swipeToRefresh = swipeToRefresh;
    this.updateParticipantsContainer = updateParticipantsContainer;
    this.updatingParticipantsListContainer = updatingParticipantsListContainer;
    this.updatingParticipantsListLabel = updatingParticipantsListLabel;
    this.updatingParticipantsListProgress = updatingParticipantsListProgress;
  }

  /**
   * Returns the inflated layout root itself, never the parent it may have been added to by
   * inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static LorriDexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LorriDexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent build the root's layout params while the
    // call still returns the root. The addView below then attaches it, and a null parent with
    // attachToParent true makes that call throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_conversation_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or of a tree holding every id below. The lookups run
   * in alphabetical order of id name, which decides which missing view is reported when several
   * are absent.
   */
  @NonNull
  public static LorriDexBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The label shares the name missingId with the String local after the block; labels have their
    // own namespace, so the two do not clash.
    missingId: {
      id = R.ViewIds.addAdminsContainer;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches. Its generic result is cast at this
      // assignment, so a view of another type under the id throws ClassCastException here instead
      // of taking the break.
      RelativeLayout addAdminsContainer = ViewBindings.findChildViewById(rootView, id);
      if (addAdminsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.adminsCount;
      SecureTextView adminsCount = ViewBindings.findChildViewById(rootView, id);
      if (adminsCount == null) {
        break missingId;
      }

      id = R.ViewIds.adminsPlusIcon;
      ImageView adminsPlusIcon = ViewBindings.findChildViewById(rootView, id);
      if (adminsPlusIcon == null) {
        break missingId;
      }

      id = R.ViewIds.blockUnblockButton;
      AppCompatButton blockUnblockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockUnblockButton == null) {
        break missingId;
      }

      id = R.ViewIds.channelContainer;
      RelativeLayout channelContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelContainer == null) {
        break missingId;
      }

      id = R.ViewIds.channelIcon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.ViewIds.channelValue;
      SecureTextView channelValue = ViewBindings.findChildViewById(rootView, id);
      if (channelValue == null) {
        break missingId;
      }

      id = R.ViewIds.closeOpenConvBtn;
      AppCompatButton closeOpenConvBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeOpenConvBtn == null) {
        break missingId;
      }

      id = R.ViewIds.convTypeText;
      SecureTextView convTypeText = ViewBindings.findChildViewById(rootView, id);
      if (convTypeText == null) {
        break missingId;
      }

      id = R.ViewIds.createdByText;
      SecureTextView createdByText = ViewBindings.findChildViewById(rootView, id);
      if (createdByText == null) {
        break missingId;
      }

      id = R.ViewIds.createdTimeText;
      SecureTextView createdTimeText = ViewBindings.findChildViewById(rootView, id);
      if (createdTimeText == null) {
        break missingId;
      }

      id = R.ViewIds.deleteConvBtn;
      AppCompatButton deleteConvBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteConvBtn == null) {
        break missingId;
      }

      id = R.ViewIds.distroMbnContainer;
      RelativeLayout distroMbnContainer = ViewBindings.findChildViewById(rootView, id);
      if (distroMbnContainer == null) {
        break missingId;
      }

      id = R.ViewIds.distroMbnFlag;
      ImageView distroMbnFlag = ViewBindings.findChildViewById(rootView, id);
      if (distroMbnFlag == null) {
        break missingId;
      }

      id = R.ViewIds.distroMbnValue;
      SecureTextView distroMbnValue = ViewBindings.findChildViewById(rootView, id);
      if (distroMbnValue == null) {
        break missingId;
      }

      id = R.ViewIds.header;
      // Fetched as a plain View, since its typed children are resolved by the nested binding below
      // rather than here.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the header view is known to exist and before the lookups that follow, so
      // anything this call throws surfaces ahead of a missing view later in the list.
      GroupProfileHeaderBinding headerBinding = GroupProfileHeaderBinding.bind(header);

      // The id local is overwritten here, so after the header step it again names only lookups
      // made on this root.
      id = R.ViewIds.leaveConvBtn;
      AppCompatButton leaveConvBtn = ViewBindings.findChildViewById(rootView, id);
      if (leaveConvBtn == null) {
        break missingId;
      }

      id = R.ViewIds.mbnContainer;
      RelativeLayout mbnContainer = ViewBindings.findChildViewById(rootView, id);
      if (mbnContainer == null) {
        break missingId;
      }

      // For example, if both mbnFlag and sharedFilesCount are missing, the lookup for mbnFlag
      // breaks first and only mbnFlag is named; sharedFilesCount is never checked.
      id = R.ViewIds.mbnFlag;
      ImageView mbnFlag = ViewBindings.findChildViewById(rootView, id);
      if (mbnFlag == null) {
        break missingId;
      }

      id = R.ViewIds.mbnValue;
      SecureTextView mbnValue = ViewBindings.findChildViewById(rootView, id);
      if (mbnValue == null) {
        break missingId;
      }

      id = R.ViewIds.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.ViewIds.notificationToggle;
      SwitchCompat notificationToggle = ViewBindings.findChildViewById(rootView, id);
      if (notificationToggle == null) {
        break missingId;
      }

      id = R.ViewIds.participantsCount;
      SecureTextView participantsCount = ViewBindings.findChildViewById(rootView, id);
      if (participantsCount == null) {
        break missingId;
      }

      id = R.ViewIds.participantsList;
      RecyclerView participantsList = ViewBindings.findChildViewById(rootView, id);
      if (participantsList == null) {
        break missingId;
      }

      id = R.ViewIds.participantsLoadingProgressBar;
      ProgressBar participantsLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (participantsLoadingProgressBar == null) {
        break missingId;
      }

      id = R.ViewIds.secureParticipantsPlusIcon;
      ImageView secureParticipantsPlusIcon = ViewBindings.findChildViewById(rootView, id);
      if (secureParticipantsPlusIcon == null) {
        break missingId;
      }

      id = R.ViewIds.secureStatusHeader;
      SecureTextView secureStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (secureStatusHeader == null) {
        break missingId;
      }

      id = R.ViewIds.secureStatusIcon;
      ImageView secureStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (secureStatusIcon == null) {
        break missingId;
      }

      id = R.ViewIds.secureStatusText;
      SecureTextView secureStatusText = ViewBindings.findChildViewById(rootView, id);
      if (secureStatusText == null) {
        break missingId;
      }

      id = R.ViewIds.sharedFilesContainer;
      FrameLayout sharedFilesContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharedFilesContainer == null) {
        break missingId;
      }

      id = R.ViewIds.sharedFilesCount;
      SecureTextView sharedFilesCount = ViewBindings.findChildViewById(rootView, id);
      if (sharedFilesCount == null) {
        break missingId;
      }

      // Like every lookup here, this one can match a view nested inside an earlier container such
      // as nestedScrollView, because the search goes through all descendants, not just direct
      // children.
      id = R.ViewIds.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.updateParticipantsContainer;
      RelativeLayout updateParticipantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateParticipantsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.updatingParticipantsListContainer;
      RelativeLayout updatingParticipantsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (updatingParticipantsListContainer == null) {
        break missingId;
      }

      id = R.ViewIds.updatingParticipantsListLabel;
      SecureTextView updatingParticipantsListLabel = ViewBindings.findChildViewById(rootView, id);
      if (updatingParticipantsListLabel == null) {
        break missingId;
      }

      // This is the last lookup. Passing it means every required view exists, and execution falls
      // through to the constructor call with all locals definitely assigned.
      id = R.ViewIds.updatingParticipantsListProgress;
      ProgressBar updatingParticipantsListProgress = ViewBindings.findChildViewById(rootView, id);
      if (updatingParticipantsListProgress == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise. The arguments follow the constructor's parameter order, with headerBinding in
      // the header slot.
      return new LorriDexBinding((LinearLayout) rootView, addAdminsContainer, adminsCount,
          adminsPlusIcon, blockUnblockButton, channelContainer, channelIcon, channelValue,
          closeOpenConvBtn, convTypeText, createdByText, createdTimeText, deleteConvBtn,
          distroMbnContainer, distroMbnFlag, distroMbnValue, headerBinding, leaveConvBtn,
          mbnContainer, mbnFlag, mbnValue, nestedScrollView, notificationToggle, participantsCount,
          participantsList, participantsLoadingProgressBar, secureParticipantsPlusIcon,
          secureStatusHeader, secureStatusIcon, secureStatusText, sharedFilesContainer,
          sharedFilesCount, swipeToRefresh, updateParticipantsContainer,
          updatingParticipantsListContainer, updatingParticipantsListLabel,
          updatingParticipantsListProgress);
    }
    // Only reached by a break, so id holds the failing lookup's id. getResourceName turns it into
    // package:type/entry form, for example ending in id/participantsList when that view is absent,
    // and throws Resources.NotFoundException itself for an id with no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind declare no throws clause. Because the
    // throw comes before any constructor call, no binding is ever returned half filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
