/*
 * Gives typed access to the named views of the member profile layout. inflate builds the view tree
 * from R.layout.activity_member_profile and passes its root to bind. bind finds each required
 * descendant by id, wraps the four included sub-layouts in their own binding classes, and hands
 * everything to the constructor. The resulting object only holds final references: callers read
 * views through its public fields and use getRoot to attach or show the tree. If any required view
 * is absent, binding stops with a NullPointerException that names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * One instance corresponds to one inflated tree. It is built only through the constructor,
 * normally from bind, and no field changes after construction. Nothing here sets text, visibility
 * or listeners, so all of that is left to the caller.
 */
public final class MemberProfileBinding implements ViewBinding {
  /**
   * Top of the tree, and the same object getRoot returns. It keeps its concrete LinearLayout type
   * so callers need no cast. bind produces it by casting the view it was given.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Each field keeps the exact type bind assigned. findChildViewById's generic result is cast to
   * that type on assignment, so a view with this id of any other class makes bind fail with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final SecureTextView actionsHeader;

  /**
   * The button and its FrameLayout are resolved by separate ids, so either can be reached on its
   * own. The binding does not record how the two are nested.
   */
  @NonNull
  public final AppCompatButton addRemoveContactButton;

  @NonNull
  public final FrameLayout addRemoveContactButtonContainer;

  /**
   * This button is paired with blockUnblockButtonContainer in the same way as the add/remove pair
   * above: two ids and two independent references.
   */
  @NonNull
  public final AppCompatButton blockUnblockButton;

  @NonNull
  public final FrameLayout blockUnblockButtonContainer;

  /**
   * Typed as a LinearLayout despite the Btn suffix. Code that reacts to taps works with a
   * LinearLayout here, not with a Button subclass.
   */
  @NonNull
  public final LinearLayout callActionBtn;

  /**
   * A RelativeLayout looked up alongside its day, time and header text views. Each of these needs
   * its own id in the layout, or bind fails.
   */
  @NonNull
  public final RelativeLayout callHistoryContainer;

  @NonNull
  public final SecureTextView callHistoryDay;

  @NonNull
  public final SecureTextView callHistoryHeader;

  @NonNull
  public final SecureTextView callHistoryTime;

  @NonNull
  public final SecureTextView categoriesHeader;

  /**
   * The categories list and the HorizontalScrollView are separate references. Content added to
   * categoriesList is only reachable through this field, not through the scroll view's field type.
   */
  @NonNull
  public final LinearLayout categoriesList;

  @NonNull
  public final HorizontalScrollView categoriesScroll;

  /**
   * Binding of an included sub-layout rather than a single view. Its own fields reach the views
   * inside that include. bind builds it from the view carrying R.id.contactDetailsContainer.
   */
  @NonNull
  public final ContactDetailsBinding contactDetailsContainer;

  @NonNull
  public final LinearLayout customTonesContainer;

  @NonNull
  public final SecureTextView customTonesHeader;

  /**
   * Guideline is a ConstraintLayout helper that draws nothing. Holding a reference allows its
   * position to be changed at runtime through Guideline's own setters.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Another included sub-layout, wrapped by ProfileHeaderBinding. Only the wrapper is stored, not
   * the include's root view.
   */
  @NonNull
  public final ProfileHeaderBinding header;

  @NonNull
  public final SecureTextView mediaHeader;

  @NonNull
  public final ImageView memberOnlineStatusArrow;

  /**
   * The memberOnlineStatus views (button, arrow, indicator, label, progress, value) are six
   * separate lookups. This binding does not link them, so which of them is shown at a given time
   * is up to the caller.
   */
  @NonNull
  public final ConstraintLayout memberOnlineStatusButton;

  @NonNull
  public final ImageView memberOnlineStatusIndicator;

  @NonNull
  public final SecureTextView memberOnlineStatusLabel;

  @NonNull
  public final ProgressBar memberOnlineStatusProgress;

  @NonNull
  public final SecureTextView memberOnlineStatusValue;

  @NonNull
  public final LinearLayout messageActionBtn;

  @NonNull
  public final RelativeLayout messageHistoryContainer;

  @NonNull
  public final SecureTextView messageHistoryDay;

  @NonNull
  public final SecureTextView messageHistoryHeader;

  @NonNull
  public final SecureTextView messageHistoryTime;

  /**
   * The message tone button, container, label and value follow the same four-view shape as the
   * ringtone group further down. Each group needs all four ids present.
   */
  @NonNull
  public final RelativeLayout messageToneButton;

  @NonNull
  public final FrameLayout messageToneContainer;

  @NonNull
  public final SecureTextView messageToneLabel;

  @NonNull
  public final SecureTextView messageToneValue;

  /**
   * Typed as a plain ScrollView, so only ScrollView's API is available through this field.
   */
  @NonNull
  public final ScrollView nestedScrollView;

  /**
   * Two fields share the type ProfileContactItemBinding because the same sub-layout is included
   * twice, with different ids. Each include gets its own binding instance.
   */
  @NonNull
  public final ProfileContactItemBinding profDetailsEmailContainer;

  @NonNull
  public final ProfileContactItemBinding profDetailsPhoneContainer;

  @NonNull
  public final LinearLayout profileDetailsSectionContent;

  @NonNull
  public final SecureTextView profileDetailsSectionHeader;

  /**
   * A text view looked up independently of viewMediaButton and viewMediaContainer. No count is
   * computed or stored by this class.
   */
  @NonNull
  public final SecureTextView quantityAttachedFiles;

  @NonNull
  public final RelativeLayout ringtoneButton;

  @NonNull
  public final FrameLayout ringtoneContainer;

  @NonNull
  public final SecureTextView ringtoneLabel;

  @NonNull
  public final SecureTextView ringtoneValue;

  @NonNull
  public final SecureTextView standardContactProviderHeader;

  @NonNull
  public final SecureTextView standardContactProviderValue;

  /**
   * The provisioned-channels group has an add button, a list, a progress bar, a header and a
   * ConstraintLayout container, all resolved directly under rootView rather than through a nested
   * binding.
   */
  @NonNull
  public final LinearLayout standardContactProvisionedChannelsAddButton;

  @NonNull
  public final ConstraintLayout standardContactProvisionedChannelsContainer;

  @NonNull
  public final SecureTextView standardContactProvisionedChannelsHeader;

  @NonNull
  public final LinearLayout standardContactProvisionedChannelsList;

  @NonNull
  public final ProgressBar standardContactProvisionedChannelsProgress;

  @NonNull
  public final SecureTextView standardContactStatusHeader;

  @NonNull
  public final SecureTextView standardContactStatusValue;

  @NonNull
  public final SecureTextView statusHeader;

  @NonNull
  public final SecureTextView statusValue;

  @NonNull
  public final LinearLayout videoCallActionBtn;

  @NonNull
  public final RelativeLayout viewMediaButton;

  @NonNull
  public final FrameLayout viewMediaContainer;

  @NonNull
  public final LinearLayout whatsappMessageActionBtn;

  public MemberProfileBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout actionsContainer, @NonNull SecureTextView actionsHeader,
      @NonNull AppCompatButton addRemoveContactButton,
      @NonNull FrameLayout addRemoveContactButtonContainer,
      @NonNull AppCompatButton blockUnblockButton,
      @NonNull FrameLayout blockUnblockButtonContainer, @NonNull LinearLayout callActionBtn,
      @NonNull RelativeLayout callHistoryContainer, @NonNull SecureTextView callHistoryDay,
      @NonNull SecureTextView callHistoryHeader, @NonNull SecureTextView callHistoryTime,
      @NonNull SecureTextView categoriesHeader, @NonNull LinearLayout categoriesList,
      @NonNull HorizontalScrollView categoriesScroll,
      @NonNull ContactDetailsBinding contactDetailsContainer,
      @NonNull LinearLayout customTonesContainer, @NonNull SecureTextView customTonesHeader,
      @NonNull Guideline guideline, @NonNull ProfileHeaderBinding header,
      @NonNull SecureTextView mediaHeader, @NonNull ImageView memberOnlineStatusArrow,
      @NonNull ConstraintLayout memberOnlineStatusButton,
      @NonNull ImageView memberOnlineStatusIndicator,
      @NonNull SecureTextView memberOnlineStatusLabel,
      @NonNull ProgressBar memberOnlineStatusProgress,
      @NonNull SecureTextView memberOnlineStatusValue, @NonNull LinearLayout messageActionBtn,
      @NonNull RelativeLayout messageHistoryContainer, @NonNull SecureTextView messageHistoryDay,
      @NonNull SecureTextView messageHistoryHeader, @NonNull SecureTextView messageHistoryTime,
      @NonNull RelativeLayout messageToneButton, @NonNull FrameLayout messageToneContainer,
      @NonNull SecureTextView messageToneLabel, @NonNull SecureTextView messageToneValue,
      @NonNull ScrollView nestedScrollView,
      @NonNull ProfileContactItemBinding profDetailsEmailContainer,
      @NonNull ProfileContactItemBinding profDetailsPhoneContainer,
      @NonNull LinearLayout profileDetailsSectionContent,
      @NonNull SecureTextView profileDetailsSectionHeader,
      @NonNull SecureTextView quantityAttachedFiles, @NonNull RelativeLayout ringtoneButton,
      @NonNull FrameLayout ringtoneContainer, @NonNull SecureTextView ringtoneLabel,
      @NonNull SecureTextView ringtoneValue,
      @NonNull SecureTextView standardContactProviderHeader,
      @NonNull SecureTextView standardContactProviderValue,
      @NonNull LinearLayout standardContactProvisionedChannelsAddButton,
      @NonNull ConstraintLayout standardContactProvisionedChannelsContainer,
      @NonNull SecureTextView standardContactProvisionedChannelsHeader,
      @NonNull LinearLayout standardContactProvisionedChannelsList,
      @NonNull ProgressBar standardContactProvisionedChannelsProgress,
      @NonNull SecureTextView standardContactStatusHeader,
      @NonNull SecureTextView standardContactStatusValue, @NonNull SecureTextView statusHeader,
      @NonNull SecureTextView statusValue, @NonNull LinearLayout videoCallActionBtn,
      @NonNull RelativeLayout viewMediaButton, @NonNull FrameLayout viewMediaContainer,
      @NonNull LinearLayout whatsappMessageActionBtn) {
    // Plain assignments. Every field is final, so this constructor is the only place any of them
    // is set.
    this.rootLayout = rootLayout;
    this.actionsContainer = actionsContainer;
    this.actionsHeader = actionsHeader;
    this.addRemoveContactButton = addRemoveContactButton;
    this.addRemoveContactButtonContainer = addRemoveContactButtonContainer;
    this.blockUnblockButton = blockUnblockButton;
    this.blockUnblockButtonContainer = blockUnblockButtonContainer;
    this.callActionBtn = callActionBtn;
    this.callHistoryContainer = callHistoryContainer;
    this.callHistoryDay = callHistoryDay;
    this.callHistoryHeader = callHistoryHeader;
    this.callHistoryTime = callHistoryTime;
    this.categoriesHeader = categoriesHeader;
    this.categoriesList = categoriesList;
    this.categoriesScroll = categoriesScroll;
    this.contactDetailsContainer = contactDetailsContainer;
    this.customTonesContainer = customTonesContainer;
    this.customTonesHeader = customTonesHeader;
    this.guideline = guideline;
    this.header = header;
    this.mediaHeader = mediaHeader;
    this.memberOnlineStatusArrow = memberOnlineStatusArrow;
    this.memberOnlineStatusButton = memberOnlineStatusButton;
    this.memberOnlineStatusIndicator = memberOnlineStatusIndicator;
    this.memberOnlineStatusLabel = memberOnlineStatusLabel;
    this.memberOnlineStatusProgress = memberOnlineStatusProgress;
    this.memberOnlineStatusValue = memberOnlineStatusValue;
    this.messageActionBtn = messageActionBtn;
    this.messageHistoryContainer = messageHistoryContainer;
    this.messageHistoryDay = messageHistoryDay;
    this.messageHistoryHeader = messageHistoryHeader;
    this.messageHistoryTime = messageHistoryTime;
    this.messageToneButton = messageToneButton;
    this.messageToneContainer = messageToneContainer;
    this.messageToneLabel = messageToneLabel;
    this.messageToneValue = messageToneValue;
    this.nestedScrollView = nestedScrollView;
    this.profDetailsEmailContainer = profDetailsEmailContainer;
    this.profDetailsPhoneContainer = profDetailsPhoneContainer;
    this.profileDetailsSectionContent = profileDetailsSectionContent;
    this.profileDetailsSectionHeader = profileDetailsSectionHeader;
    this.quantityAttachedFiles = quantityAttachedFiles;
    this.ringtoneButton = ringtoneButton;
    this.ringtoneContainer = ringtoneContainer;
    this.ringtoneLabel = ringtoneLabel;
    this.ringtoneValue = ringtoneValue;
    this.standardContactProviderHeader = standardContactProviderHeader;
    this.standardContactProviderValue = standardContactProviderValue;
    this.standardContactProvisionedChannelsAddButton = standardContactProvisionedChannelsAddButton;
    this.standardContactProvisionedChannelsContainer = standardContactProvisionedChannelsContainer;
    this.standardContactProvisionedChannelsHeader = standardContactProvisionedChannelsHeader;
    this.standardContactProvisionedChannelsList = standardContactProvisionedChannelsList;
    this.standardContactProvisionedChannelsProgress = standardContactProvisionedChannelsProgress;
    this.standardContactStatusHeader = standardContactStatusHeader;
    this.standardContactStatusValue = standardContactStatusValue;
    this.statusHeader = statusHeader;
    this.statusValue = statusValue;
    this.videoCallActionBtn = videoCallActionBtn;
    this.viewMediaButton = viewMediaButton;
    this.viewMediaContainer = viewMediaContainer;
    this.whatsappMessageActionBtn = whatsappMessageActionBtn;
  }

  /**
   * Same object as getRoot, but with its declared LinearLayout type, for callers that need
   * LinearLayout methods.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Satisfies the ViewBinding contract, which exposes the root only as a View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attach. With a null parent, LayoutInflater does not turn the
   * root's layout_ attributes into LayoutParams, so whoever adds the root to a container later
   * supplies or accepts default params.
   */
  @NonNull
  public static MemberProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build LayoutParams for the root, while attachToRoot is
    // false. With true, inflate would return parent instead of the profile layout's root, and bind
    // would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_member_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the root is already in parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Resolves each required view with ViewBindings.findChildViewById, which searches the subtree
   * below rootView and returns null when no view there has the id. Preconditions: rootView must be
   * a LinearLayout, since it is cast at the end, and it must contain every listed id with the
   * expected view class. It works on any tree with that shape, not only one made by inflate here.
   */
  @NonNull
  public static MemberProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // A labeled block, not a loop. break missingId jumps past the closing brace to the error path
    // and skips the return. Control never falls off the end of the block, because the block ends
    // with return.
    missingId: {
      // The lookups follow field order. Order only decides which id is reported when several are
      // missing. For example, if both callHistoryDay and ringtoneValue are absent, callHistoryDay
      // is checked first, so it is the one named in the message.
      id = R.id.actionsContainer;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.actionsHeader;
      SecureTextView actionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (actionsHeader == null) {
        break missingId;
      }

      id = R.id.addRemoveContactButton;
      AppCompatButton addRemoveContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addRemoveContactButton == null) {
        break missingId;
      }

      id = R.id.addRemoveContactButtonContainer;
      FrameLayout addRemoveContactButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (addRemoveContactButtonContainer == null) {
        break missingId;
      }

      id = R.id.blockUnblockButton;
      AppCompatButton blockUnblockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockUnblockButton == null) {
        break missingId;
      }

      id = R.id.blockUnblockButtonContainer;
      FrameLayout blockUnblockButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockUnblockButtonContainer == null) {
        break missingId;
      }

      id = R.id.callActionBtn;
      LinearLayout callActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (callActionBtn == null) {
        break missingId;
      }

      id = R.id.callHistoryContainer;
      RelativeLayout callHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (callHistoryContainer == null) {
        break missingId;
      }

      id = R.id.callHistoryDay;
      SecureTextView callHistoryDay = ViewBindings.findChildViewById(rootView, id);
      if (callHistoryDay == null) {
        break missingId;
      }

      id = R.id.callHistoryHeader;
      SecureTextView callHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (callHistoryHeader == null) {
        break missingId;
      }

      id = R.id.callHistoryTime;
      SecureTextView callHistoryTime = ViewBindings.findChildViewById(rootView, id);
      if (callHistoryTime == null) {
        break missingId;
      }

      id = R.id.categoriesHeader;
      SecureTextView categoriesHeader = ViewBindings.findChildViewById(rootView, id);
      if (categoriesHeader == null) {
        break missingId;
      }

      id = R.id.categoriesList;
      LinearLayout categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.categoriesScroll;
      HorizontalScrollView categoriesScroll = ViewBindings.findChildViewById(rootView, id);
      if (categoriesScroll == null) {
        break missingId;
      }

      id = R.id.contactDetailsContainer;
      // Fetched as a plain View because the include is handled by its own binding class rather
      // than by a widget type.
      View contactDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsContainer == null) {
        break missingId;
      }
      // The wrapper is built right after the include is found and before later lookups run.
      // Whatever ContactDetailsBinding.bind does with the include's children happens inside that
      // call, not in this method.
      ContactDetailsBinding contactDetailsContainerBinding = ContactDetailsBinding.bind(contactDetailsContainer);

      id = R.id.customTonesContainer;
      LinearLayout customTonesContainer = ViewBindings.findChildViewById(rootView, id);
      if (customTonesContainer == null) {
        break missingId;
      }

      id = R.id.customTonesHeader;
      SecureTextView customTonesHeader = ViewBindings.findChildViewById(rootView, id);
      if (customTonesHeader == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      // Same pattern as contactDetailsContainer: locate the include root by its id, then wrap it.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Only headerBinding reaches the constructor. The raw header View is not kept anywhere in
      // this class.
      ProfileHeaderBinding headerBinding = ProfileHeaderBinding.bind(header);

      id = R.id.mediaHeader;
      SecureTextView mediaHeader = ViewBindings.findChildViewById(rootView, id);
      if (mediaHeader == null) {
        break missingId;
      }

      id = R.id.memberOnlineStatusArrow;
      ImageView memberOnlineStatusArrow = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlineStatusArrow == null) {
        break missingId;
      }

      id = R.id.memberOnlineStatusButton;
      ConstraintLayout memberOnlineStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlineStatusButton == null) {
        break missingId;
      }

      id = R.id.memberOnlineStatusIndicator;
      ImageView memberOnlineStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlineStatusIndicator == null) {
        break missingId;
      }

      id = R.id.memberOnlineStatusLabel;
      SecureTextView memberOnlineStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlineStatusLabel == null) {
        break missingId;
      }

      id = R.id.memberOnlineStatusProgress;
      ProgressBar memberOnlineStatusProgress = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlineStatusProgress == null) {
        break missingId;
      }

      id = R.id.memberOnlineStatusValue;
      SecureTextView memberOnlineStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlineStatusValue == null) {
        break missingId;
      }

      id = R.id.messageActionBtn;
      LinearLayout messageActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (messageActionBtn == null) {
        break missingId;
      }

      id = R.id.messageHistoryContainer;
      RelativeLayout messageHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageHistoryContainer == null) {
        break missingId;
      }

      id = R.id.messageHistoryDay;
      SecureTextView messageHistoryDay = ViewBindings.findChildViewById(rootView, id);
      if (messageHistoryDay == null) {
        break missingId;
      }

      id = R.id.messageHistoryHeader;
      SecureTextView messageHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (messageHistoryHeader == null) {
        break missingId;
      }

      id = R.id.messageHistoryTime;
      SecureTextView messageHistoryTime = ViewBindings.findChildViewById(rootView, id);
      if (messageHistoryTime == null) {
        break missingId;
      }

      id = R.id.messageToneButton;
      RelativeLayout messageToneButton = ViewBindings.findChildViewById(rootView, id);
      if (messageToneButton == null) {
        break missingId;
      }

      id = R.id.messageToneContainer;
      FrameLayout messageToneContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageToneContainer == null) {
        break missingId;
      }

      id = R.id.messageToneLabel;
      SecureTextView messageToneLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageToneLabel == null) {
        break missingId;
      }

      id = R.id.messageToneValue;
      SecureTextView messageToneValue = ViewBindings.findChildViewById(rootView, id);
      if (messageToneValue == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      ScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.profDetailsEmailContainer;
      // The email and phone includes use the same binding class. Their different ids are what keep
      // the two instances apart.
      View profDetailsEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (profDetailsEmailContainer == null) {
        break missingId;
      }
      ProfileContactItemBinding profDetailsEmailContainerBinding = ProfileContactItemBinding.bind(profDetailsEmailContainer);

      id = R.id.profDetailsPhoneContainer;
      View profDetailsPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (profDetailsPhoneContainer == null) {
        break missingId;
      }
      // The phone include is wrapped independently of the email one, so a problem with one include
      // does not affect how the other is found.
      ProfileContactItemBinding profDetailsPhoneContainerBinding = ProfileContactItemBinding.bind(profDetailsPhoneContainer);

      id = R.id.profileDetailsSectionContent;
      LinearLayout profileDetailsSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (profileDetailsSectionContent == null) {
        break missingId;
      }

      id = R.id.profileDetailsSectionHeader;
      SecureTextView profileDetailsSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileDetailsSectionHeader == null) {
        break missingId;
      }

      id = R.id.quantityAttachedFiles;
      SecureTextView quantityAttachedFiles = ViewBindings.findChildViewById(rootView, id);
      if (quantityAttachedFiles == null) {
        break missingId;
      }

      id = R.id.ringtoneButton;
      RelativeLayout ringtoneButton = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneButton == null) {
        break missingId;
      }

      id = R.id.ringtoneContainer;
      FrameLayout ringtoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneContainer == null) {
        break missingId;
      }

      id = R.id.ringtoneLabel;
      SecureTextView ringtoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneLabel == null) {
        break missingId;
      }

      id = R.id.ringtoneValue;
      SecureTextView ringtoneValue = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneValue == null) {
        break missingId;
      }

      id = R.id.standardContactProviderHeader;
      SecureTextView standardContactProviderHeader = ViewBindings.findChildViewById(rootView, id);
      if (standardContactProviderHeader == null) {
        break missingId;
      }

      id = R.id.standardContactProviderValue;
      SecureTextView standardContactProviderValue = ViewBindings.findChildViewById(rootView, id);
      if (standardContactProviderValue == null) {
        break missingId;
      }

      id = R.id.standardContactProvisionedChannelsAddButton;
      LinearLayout standardContactProvisionedChannelsAddButton = ViewBindings.findChildViewById(rootView, id);
      if (standardContactProvisionedChannelsAddButton == null) {
        break missingId;
      }

      id = R.id.standardContactProvisionedChannelsContainer;
      ConstraintLayout standardContactProvisionedChannelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (standardContactProvisionedChannelsContainer == null) {
        break missingId;
      }

      id = R.id.standardContactProvisionedChannelsHeader;
      SecureTextView standardContactProvisionedChannelsHeader = ViewBindings.findChildViewById(rootView, id);
      if (standardContactProvisionedChannelsHeader == null) {
        break missingId;
      }

      id = R.id.standardContactProvisionedChannelsList;
      LinearLayout standardContactProvisionedChannelsList = ViewBindings.findChildViewById(rootView, id);
      if (standardContactProvisionedChannelsList == null) {
        break missingId;
      }

      id = R.id.standardContactProvisionedChannelsProgress;
      ProgressBar standardContactProvisionedChannelsProgress = ViewBindings.findChildViewById(rootView, id);
      if (standardContactProvisionedChannelsProgress == null) {
        break missingId;
      }

      id = R.id.standardContactStatusHeader;
      SecureTextView standardContactStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (standardContactStatusHeader == null) {
        break missingId;
      }

      id = R.id.standardContactStatusValue;
      SecureTextView standardContactStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (standardContactStatusValue == null) {
        break missingId;
      }

      id = R.id.statusHeader;
      SecureTextView statusHeader = ViewBindings.findChildViewById(rootView, id);
      if (statusHeader == null) {
        break missingId;
      }

      id = R.id.statusValue;
      SecureTextView statusValue = ViewBindings.findChildViewById(rootView, id);
      if (statusValue == null) {
        break missingId;
      }

      id = R.id.videoCallActionBtn;
      LinearLayout videoCallActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoCallActionBtn == null) {
        break missingId;
      }

      id = R.id.viewMediaButton;
      RelativeLayout viewMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMediaButton == null) {
        break missingId;
      }

      id = R.id.viewMediaContainer;
      FrameLayout viewMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewMediaContainer == null) {
        break missingId;
      }

      // Last check. If this passes, every local below holds a non-null view of the declared type.
      id = R.id.whatsappMessageActionBtn;
      LinearLayout whatsappMessageActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (whatsappMessageActionBtn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast to LinearLayout here, so a root
      // of another type fails with a ClassCastException even after all children were found. The
      // arguments must stay in constructor parameter order.
      return new MemberProfileBinding((LinearLayout) rootView, actionsContainer, actionsHeader,
          addRemoveContactButton, addRemoveContactButtonContainer, blockUnblockButton,
          blockUnblockButtonContainer, callActionBtn, callHistoryContainer, callHistoryDay,
          callHistoryHeader, callHistoryTime, categoriesHeader, categoriesList, categoriesScroll,
          contactDetailsContainerBinding, customTonesContainer, customTonesHeader, guideline,
          headerBinding, mediaHeader, memberOnlineStatusArrow, memberOnlineStatusButton,
          memberOnlineStatusIndicator, memberOnlineStatusLabel, memberOnlineStatusProgress,
          memberOnlineStatusValue, messageActionBtn, messageHistoryContainer, messageHistoryDay,
          messageHistoryHeader, messageHistoryTime, messageToneButton, messageToneContainer,
          messageToneLabel, messageToneValue, nestedScrollView, profDetailsEmailContainerBinding,
          profDetailsPhoneContainerBinding, profileDetailsSectionContent,
          profileDetailsSectionHeader, quantityAttachedFiles, ringtoneButton, ringtoneContainer,
          ringtoneLabel, ringtoneValue, standardContactProviderHeader, standardContactProviderValue,
          standardContactProvisionedChannelsAddButton, standardContactProvisionedChannelsContainer,
          standardContactProvisionedChannelsHeader, standardContactProvisionedChannelsList,
          standardContactProvisionedChannelsProgress, standardContactStatusHeader,
          standardContactStatusValue, statusHeader, statusValue, videoCallActionBtn, viewMediaButton,
          viewMediaContainer, whatsappMessageActionBtn);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, a missing
    // statusValue gives a name ending in id/statusValue, preceded by the app's package.
    // getResourceName itself throws Resources.NotFoundException if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure type is NullPointerException, so code that wants to catch a layout mismatch must
    // catch that type. concat appends the resolved name to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
