/*
 * Wraps one inflated layout as an object with a typed final field for each view the code needs, so
 * callers reach those views without searching the tree themselves. Control starts at either
 * inflate overload, which inflates R.layout.fragment_more_main and passes the resulting root to
 * bind; a caller that already holds an inflated root can call bind directly. bind looks up every
 * required id beneath the root in a fixed order, stops at the first one that is absent, and throws
 * with that id's resource name; only when all are found does it call the constructor. An instance
 * keeps no state besides these references, and rootView and scrollContent point at the same
 * ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so that generic code can ask any binding for its root through getRoot.
 * The class is final and every field is public and final, so the set of views cannot change once
 * bind returns. Holding an instance keeps each referenced view reachable for as long as the
 * instance itself is reachable.
 */
public final class FragmentMoreMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value that both getRoot and getRootScroll return. bind
   * passes this same object here and to scrollContent, so on the bind path the two fields always
   * refer to the same view.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Fields that share a prefix, such as accountArrow, accountIcon, accountLabel and accountPage,
   * are each found independently from the root. The lookup of one never depends on another being
   * its parent or sibling, so moving one of them inside the layout does not affect how the others
   * are found.
   */
  @NonNull
  public final ImageView accountArrow;

  @NonNull
  public final ImageView accountIcon;

  /**
   * SecureTextView fields are cast from whatever bind finds under their ids, so the layout must
   * use SecureTextView or a subclass for each of these ids; a plain TextView under the same id
   * fails the cast.
   */
  @NonNull
  public final SecureTextView accountLabel;

  /**
   * Filled from R.id.account_page, not from an id spelled like the field. Several fields map to
   * snake_case ids this way (contactsPage, helpPage, myStatus, notificationSettingsPage,
   * profilePage, serverSettingsPage, statusTxt, voiceSettingsPage), so search the layout by the id
   * used in bind rather than by the field name.
   */
  @NonNull
  public final ConstraintLayout accountPage;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView backgroundArrow;

  @NonNull
  public final ImageView backgroundIcon;

  @NonNull
  public final SecureTextView backgroundLabel;

  /**
   * The three block containers are typed LinearLayout. The element carrying each of these ids
   * therefore has to be a LinearLayout or a subclass of it, or bind's assignment fails.
   */
  @NonNull
  public final LinearLayout block1Container;

  @NonNull
  public final LinearLayout block2Container;

  @NonNull
  public final LinearLayout block3Container;

  @NonNull
  public final ConstraintLayout blockedNumbers;

  @NonNull
  public final ImageView blockedNumbersArrow;

  @NonNull
  public final ImageView blockedNumbersIcon;

  @NonNull
  public final SecureTextView blockedNumbersLabel;

  @NonNull
  public final ImageView companyImage;

  /**
   * The only MaterialCardView field here. If the layout element with this id becomes another card
   * or layout type, the cast in bind no longer succeeds.
   */
  @NonNull
  public final MaterialCardView companyImageContainer;

  @NonNull
  public final ImageView contactsArrow;

  @NonNull
  public final ImageView contactsIcon;

  @NonNull
  public final SecureTextView contactsLabel;

  @NonNull
  public final ConstraintLayout contactsPage;

  /**
   * The three copy fields are ImageView rather than a button class, so bind accepts any ImageView
   * or subclass under these ids.
   */
  @NonNull
  public final ImageView copyEmailButton;

  @NonNull
  public final ImageView copyMbn1Button;

  @NonNull
  public final ImageView copyMbn2Button;

  @NonNull
  public final ImageView deviceArrow;

  @NonNull
  public final ConstraintLayout deviceContainer;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final SecureTextView deviceLabel;

  @NonNull
  public final ImageView deviceWarningIcon;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind. The same holds for
   * divider2 through divider4 and for headerBackground.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View headerBackground;

  /**
   * Typed ImageView, while headerBackground just above is only View; only this one can be used as
   * an image without a further cast.
   */
  @NonNull
  public final ImageView headerWallpaperBackground;

  @NonNull
  public final ImageView helpArrow;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final SecureTextView helpLabel;

  @NonNull
  public final ConstraintLayout helpPage;

  @NonNull
  public final ConstraintLayout licenses;

  @NonNull
  public final ImageView licensesArrow;

  @NonNull
  public final ImageView licensesIcon;

  @NonNull
  public final SecureTextView licensesLabel;

  /**
   * The mbn1 and mbn2 fields come in matching sets of container, icon, title and value, and each
   * set has its own copy field (copyMbn1Button, copyMbn2Button). bind requires both complete sets,
   * so removing either set from the layout makes bind throw.
   */
  @NonNull
  public final ConstraintLayout mbn1Container;

  @NonNull
  public final ImageView mbn1Icon;

  @NonNull
  public final SecureTextView mbn1Title;

  @NonNull
  public final SecureTextView mbn1Value;

  @NonNull
  public final ConstraintLayout mbn2Container;

  @NonNull
  public final ImageView mbn2Icon;

  @NonNull
  public final SecureTextView mbn2Title;

  @NonNull
  public final SecureTextView mbn2Value;

  @NonNull
  public final ConstraintLayout messagingTemplates;

  @NonNull
  public final ImageView messagingTemplatesArrow;

  @NonNull
  public final ImageView messagingTemplatesIcon;

  @NonNull
  public final SecureTextView messagingTemplatesLabel;

  @NonNull
  public final ConstraintLayout myStatus;

  @NonNull
  public final ImageView myStatusArrow;

  @NonNull
  public final ImageView myStatusIcon;

  @NonNull
  public final SecureTextView myStatusLabel;

  /**
   * The page id is notification_settings_page, while its arrow, icon and label ids begin with
   * notifications, plural. A text search for one spelling does not find the other.
   */
  @NonNull
  public final ConstraintLayout notificationSettingsPage;

  @NonNull
  public final ImageView notificationsArrow;

  @NonNull
  public final ImageView notificationsIcon;

  @NonNull
  public final SecureTextView notificationsLabel;

  @NonNull
  public final ImageView preferencesArrow;

  @NonNull
  public final ConstraintLayout preferencesContainer;

  @NonNull
  public final ImageView preferencesIcon;

  @NonNull
  public final SecureTextView preferencesLabel;

  @NonNull
  public final ImageView presenceStatus;

  @NonNull
  public final ConstraintLayout primaryMbn;

  @NonNull
  public final ImageView primaryMbnArrow;

  @NonNull
  public final ImageView primaryMbnIcon;

  @NonNull
  public final SecureTextView primaryMbnLabel;

  @NonNull
  public final ImageView profileArrow;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final SecureTextView profileLabel;

  @NonNull
  public final ConstraintLayout profilePage;

  @NonNull
  public final ConstraintLayout scheduledMessages;

  @NonNull
  public final ImageView scheduledMessagesArrow;

  @NonNull
  public final ImageView scheduledMessagesIcon;

  @NonNull
  public final SecureTextView scheduledMessagesLabel;

  /**
   * Not found by id. bind assigns the root itself here, so this field is the same ScrollView as
   * rootView, and no R.id lookup for it happens in bind.
   */
  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final ImageView serverArrow;

  @NonNull
  public final ImageView serverIcon;

  @NonNull
  public final SecureTextView serverLabel;

  @NonNull
  public final ConstraintLayout serverSettingsPage;

  @NonNull
  public final SecureTextView statusTxt;

  @NonNull
  public final ImageView userProfileAvatar;

  @NonNull
  public final SecureTextView userProfileEmail;

  @NonNull
  public final ConstraintLayout userProfileEmailContainer;

  @NonNull
  public final SecureTextView userProfileName;

  @NonNull
  public final SecureTextView versionName;

  @NonNull
  public final ImageView voiceArrow;

  @NonNull
  public final ConstraintLayout voiceChannels;

  @NonNull
  public final ImageView voiceChannelsArrow;

  @NonNull
  public final ImageView voiceChannelsIcon;

  @NonNull
  public final SecureTextView voiceChannelsLabel;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final SecureTextView voiceLabel;

  /**
   * Last lookup in bind. When every earlier id is present but this one is absent, the exception
   * names R.id.voice_settings_page.
   */
  @NonNull
  public final ConstraintLayout voiceSettingsPage;

  public FragmentMoreMainBinding(@NonNull ScrollView rootView, @NonNull ImageView accountArrow,
      @NonNull ImageView accountIcon, @NonNull SecureTextView accountLabel,
      @NonNull ConstraintLayout accountPage, @NonNull ConstraintLayout background,
      @NonNull ImageView backgroundArrow, @NonNull ImageView backgroundIcon,
      @NonNull SecureTextView backgroundLabel, @NonNull LinearLayout block1Container,
      @NonNull LinearLayout block2Container, @NonNull LinearLayout block3Container,
      @NonNull ConstraintLayout blockedNumbers, @NonNull ImageView blockedNumbersArrow,
      @NonNull ImageView blockedNumbersIcon, @NonNull SecureTextView blockedNumbersLabel,
      @NonNull ImageView companyImage, @NonNull MaterialCardView companyImageContainer,
      @NonNull ImageView contactsArrow, @NonNull ImageView contactsIcon,
      @NonNull SecureTextView contactsLabel, @NonNull ConstraintLayout contactsPage,
      @NonNull ImageView copyEmailButton, @NonNull ImageView copyMbn1Button,
      @NonNull ImageView copyMbn2Button, @NonNull ImageView deviceArrow,
      @NonNull ConstraintLayout deviceContainer, @NonNull ImageView deviceIcon,
      @NonNull SecureTextView deviceLabel, @NonNull ImageView deviceWarningIcon,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View headerBackground,
      @NonNull ImageView headerWallpaperBackground, @NonNull ImageView helpArrow,
      @NonNull ImageView helpIcon, @NonNull SecureTextView helpLabel,
      @NonNull ConstraintLayout helpPage, @NonNull ConstraintLayout licenses,
      @NonNull ImageView licensesArrow, @NonNull ImageView licensesIcon,
      @NonNull SecureTextView licensesLabel, @NonNull ConstraintLayout mbn1Container,
      @NonNull ImageView mbn1Icon, @NonNull SecureTextView mbn1Title,
      @NonNull SecureTextView mbn1Value, @NonNull ConstraintLayout mbn2Container,
      @NonNull ImageView mbn2Icon, @NonNull SecureTextView mbn2Title,
      @NonNull SecureTextView mbn2Value, @NonNull ConstraintLayout messagingTemplates,
      @NonNull ImageView messagingTemplatesArrow, @NonNull ImageView messagingTemplatesIcon,
      @NonNull SecureTextView messagingTemplatesLabel, @NonNull ConstraintLayout myStatus,
      @NonNull ImageView myStatusArrow, @NonNull ImageView myStatusIcon,
      @NonNull SecureTextView myStatusLabel,
      @NonNull ConstraintLayout notificationSettingsPage,
      @NonNull ImageView notificationsArrow, @NonNull ImageView notificationsIcon,
      @NonNull SecureTextView notificationsLabel, @NonNull ImageView preferencesArrow,
      @NonNull ConstraintLayout preferencesContainer, @NonNull ImageView preferencesIcon,
      @NonNull SecureTextView preferencesLabel, @NonNull ImageView presenceStatus,
      @NonNull ConstraintLayout primaryMbn, @NonNull ImageView primaryMbnArrow,
      @NonNull ImageView primaryMbnIcon, @NonNull SecureTextView primaryMbnLabel,
      @NonNull ImageView profileArrow, @NonNull ImageView profileIcon,
      @NonNull SecureTextView profileLabel, @NonNull ConstraintLayout profilePage,
      @NonNull ConstraintLayout scheduledMessages, @NonNull ImageView scheduledMessagesArrow,
      @NonNull ImageView scheduledMessagesIcon, @NonNull SecureTextView scheduledMessagesLabel,
      @NonNull ScrollView scrollContent, @NonNull ImageView serverArrow,
      @NonNull ImageView serverIcon, @NonNull SecureTextView serverLabel,
      @NonNull ConstraintLayout serverSettingsPage, @NonNull SecureTextView statusTxt,
      @NonNull ImageView userProfileAvatar, @NonNull SecureTextView userProfileEmail,
      @NonNull ConstraintLayout userProfileEmailContainer,
      @NonNull SecureTextView userProfileName, @NonNull SecureTextView versionName,
      @NonNull ImageView voiceArrow, @NonNull ConstraintLayout voiceChannels,
      @NonNull ImageView voiceChannelsArrow, @NonNull ImageView voiceChannelsIcon,
      @NonNull SecureTextView voiceChannelsLabel, @NonNull ImageView voiceIcon,
      @NonNull SecureTextView voiceLabel, @NonNull ConstraintLayout voiceSettingsPage) {
    this.rootView = rootView;
    this.accountArrow = accountArrow;
    this.accountIcon = accountIcon;
    this.accountLabel = accountLabel;
    this.accountPage = accountPage;
    this.background = background;
    this.backgroundArrow = backgroundArrow;
    this.backgroundIcon = backgroundIcon;
    this.backgroundLabel = backgroundLabel;
    this.block1Container = block1Container;
    this.block2Container = block2Container;
    this.block3Container = block3Container;
    this.blockedNumbers = blockedNumbers;
    this.blockedNumbersArrow = blockedNumbersArrow;
    this.blockedNumbersIcon = blockedNumbersIcon;
    this.blockedNumbersLabel = blockedNumbersLabel;
    this.companyImage = companyImage;
    this.companyImageContainer = companyImageContainer;
    this.contactsArrow = contactsArrow;
    this.contactsIcon = contactsIcon;
    this.contactsLabel = contactsLabel;
    this.contactsPage = contactsPage;
    this.copyEmailButton = copyEmailButton;
    this.copyMbn1Button = copyMbn1Button;
    this.copyMbn2Button = copyMbn2Button;
    this.deviceArrow = deviceArrow;
    this.deviceContainer = deviceContainer;
    this.deviceIcon = deviceIcon;
    this.deviceLabel = deviceLabel;
    this.deviceWarningIcon = deviceWarningIcon;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.headerBackground = headerBackground;
    this.headerWallpaperBackground = headerWallpaperBackground;
    this.helpArrow = helpArrow;
    this.helpIcon = helpIcon;
    this.helpLabel = helpLabel;
    this.helpPage = helpPage;
    this.licenses = licenses;
    this.licensesArrow = licensesArrow;
    this.licensesIcon = licensesIcon;
    this.licensesLabel = licensesLabel;
    this.mbn1Container = mbn1Container;
    this.mbn1Icon = mbn1Icon;
    this.mbn1Title = mbn1Title;
    this.mbn1Value = mbn1Value;
    this.mbn2Container = mbn2Container;
    this.mbn2Icon = mbn2Icon;
    this.mbn2Title = mbn2Title;
    this.mbn2Value = mbn2Value;
    this.messagingTemplates = messagingTemplates;
    this.messagingTemplatesArrow = messagingTemplatesArrow;
    this.messagingTemplatesIcon = messagingTemplatesIcon;
    this.messagingTemplatesLabel = messagingTemplatesLabel;
    this.myStatus = myStatus;
    this.myStatusArrow = myStatusArrow;
    this.myStatusIcon = myStatusIcon;
    this.myStatusLabel = myStatusLabel;
    this.notificationSettingsPage = notificationSettingsPage;
    this.notificationsArrow = notificationsArrow;
    this.notificationsIcon = notificationsIcon;
    this.notificationsLabel = notificationsLabel;
    this.preferencesArrow = preferencesArrow;
    this.preferencesContainer = preferencesContainer;
    this.preferencesIcon = preferencesIcon;
    this.preferencesLabel = preferencesLabel;
    this.presenceStatus = presenceStatus;
    this.primaryMbn = primaryMbn;
    this.primaryMbnArrow = primaryMbnArrow;
    this.primaryMbnIcon = primaryMbnIcon;
    this.primaryMbnLabel = primaryMbnLabel;
    this.profileArrow = profileArrow;
    this.profileIcon = profileIcon;
    this.profileLabel = profileLabel;
    this.profilePage = profilePage;
    this.scheduledMessages = scheduledMessages;
    this.scheduledMessagesArrow = scheduledMessagesArrow;
    this.scheduledMessagesIcon = scheduledMessagesIcon;
    this.scheduledMessagesLabel = scheduledMessagesLabel;
    this.scrollContent = scrollContent;
    this.serverArrow = serverArrow;
    this.serverIcon = serverIcon;
    this.serverLabel = serverLabel;
    this.serverSettingsPage = serverSettingsPage;
    this.statusTxt = statusTxt;
    this.userProfileAvatar = userProfileAvatar;
    this.userProfileEmail = userProfileEmail;
    this.userProfileEmailContainer = userProfileEmailContainer;
    this.userProfileName = userProfileName;
    this.versionName = versionName;
    this.voiceArrow = voiceArrow;
    this.voiceChannels = voiceChannels;
    this.voiceChannelsArrow = voiceChannelsArrow;
    this.voiceChannelsIcon = voiceChannelsIcon;
    this.voiceChannelsLabel = voiceChannelsLabel;
    this.voiceIcon = voiceIcon;
    this.voiceLabel = voiceLabel;
    this.voiceSettingsPage = voiceSettingsPage;
  }

  /**
   * Satisfies ViewBinding. It returns the stored root without inflating or looking anything up, so
   * repeated calls are cheap and return the same object each time.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, already typed as ScrollView, so callers that need
   * ScrollView methods can skip the cast.
   */
  @NonNull
  public ScrollView getRootScroll() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, LayoutInflater has no ViewGroup
   * from which to build layout params, so the root element's layout_ attributes are not applied
   * until the caller adds the root to a parent.
   */
  @NonNull
  public static FragmentMoreMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent decides whether the root is added to parent here; inflation itself never
   * attaches. When attachToParent is true, parent must be non-null, because parent.addView is then
   * called on it.
   */
  @NonNull
  public static FragmentMoreMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets LayoutInflater give the root layout
    // params generated from parent, but leaves adding the view to the explicit step below. As a
    // result, bind receives the inflated root itself. With attachToRoot true,
    // LayoutInflater.inflate returns the parent instead, and bind would search and cast the wrong
    // tree.
    View root = inflater.inflate(R.layout.fragment_more_main, parent, false);
    if (attachToParent) {
      // addView appends the root after the parent's existing children and keeps the layout params
      // that were set during inflation.
      parent.addView(root);
    }
    // If bind throws here after the root has been added, the root stays attached to parent even
    // though no binding is returned.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere as well as one from inflate. It makes one lookup per
   * required id in a fixed order and fails on the first absent id, so when several ids are absent,
   * only the earliest in this order is reported. For example, if accountArrow, accountIcon and
   * accountLabel are found but account_page is not, id still holds R.id.account_page when the
   * block is left, no later lookup runs, and the exception names that id.
   */
  @NonNull
  public static FragmentMoreMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // The labeled block works like a forward jump: break missingId skips the return and lands on
    // the throw below. The block can only finish normally through its final return, so reaching
    // the code after it always means a lookup failed.
    missingId: {
      id = R.id.accountArrow;
      // findChildViewById is generic, and its result is cast at this assignment. A view that has
      // this id but a different type throws ClassCastException here instead of producing the
      // missing-id message.
      ImageView accountArrow = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant of the root has this id. The break leaves id set to this
      // value, and the message is built from it.
      if (accountArrow == null) {
        break missingId;
      }

      id = R.id.accountIcon;
      ImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      id = R.id.accountLabel;
      SecureTextView accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.account_page;
      ConstraintLayout accountPage = ViewBindings.findChildViewById(rootView, id);
      if (accountPage == null) {
        break missingId;
      }

      id = R.id.background;
      ConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.backgroundArrow;
      ImageView backgroundArrow = ViewBindings.findChildViewById(rootView, id);
      if (backgroundArrow == null) {
        break missingId;
      }

      id = R.id.backgroundIcon;
      ImageView backgroundIcon = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIcon == null) {
        break missingId;
      }

      id = R.id.backgroundLabel;
      SecureTextView backgroundLabel = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLabel == null) {
        break missingId;
      }

      id = R.id.block1Container;
      LinearLayout block1Container = ViewBindings.findChildViewById(rootView, id);
      if (block1Container == null) {
        break missingId;
      }

      id = R.id.block2Container;
      LinearLayout block2Container = ViewBindings.findChildViewById(rootView, id);
      if (block2Container == null) {
        break missingId;
      }

      id = R.id.block3Container;
      LinearLayout block3Container = ViewBindings.findChildViewById(rootView, id);
      if (block3Container == null) {
        break missingId;
      }

      id = R.id.blockedNumbers;
      ConstraintLayout blockedNumbers = ViewBindings.findChildViewById(rootView, id);
      if (blockedNumbers == null) {
        break missingId;
      }

      id = R.id.blockedNumbersArrow;
      ImageView blockedNumbersArrow = ViewBindings.findChildViewById(rootView, id);
      if (blockedNumbersArrow == null) {
        break missingId;
      }

      id = R.id.blockedNumbersIcon;
      ImageView blockedNumbersIcon = ViewBindings.findChildViewById(rootView, id);
      if (blockedNumbersIcon == null) {
        break missingId;
      }

      id = R.id.blockedNumbersLabel;
      SecureTextView blockedNumbersLabel = ViewBindings.findChildViewById(rootView, id);
      if (blockedNumbersLabel == null) {
        break missingId;
      }

      id = R.id.companyImage;
      ImageView companyImage = ViewBindings.findChildViewById(rootView, id);
      if (companyImage == null) {
        break missingId;
      }

      id = R.id.companyImageContainer;
      MaterialCardView companyImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (companyImageContainer == null) {
        break missingId;
      }

      id = R.id.contactsArrow;
      ImageView contactsArrow = ViewBindings.findChildViewById(rootView, id);
      if (contactsArrow == null) {
        break missingId;
      }

      id = R.id.contactsIcon;
      ImageView contactsIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactsIcon == null) {
        break missingId;
      }

      id = R.id.contactsLabel;
      SecureTextView contactsLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactsLabel == null) {
        break missingId;
      }

      id = R.id.contacts_page;
      ConstraintLayout contactsPage = ViewBindings.findChildViewById(rootView, id);
      if (contactsPage == null) {
        break missingId;
      }

      // The three copy fields are checked together here, before the device fields and well before
      // the mbn sets. A layout that lacks copyMbn2Button therefore fails at this point, before any
      // mbn1 or mbn2 field is examined.
      id = R.id.copyEmailButton;
      ImageView copyEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (copyEmailButton == null) {
        break missingId;
      }

      id = R.id.copyMbn1Button;
      ImageView copyMbn1Button = ViewBindings.findChildViewById(rootView, id);
      if (copyMbn1Button == null) {
        break missingId;
      }

      id = R.id.copyMbn2Button;
      ImageView copyMbn2Button = ViewBindings.findChildViewById(rootView, id);
      if (copyMbn2Button == null) {
        break missingId;
      }

      id = R.id.deviceArrow;
      ImageView deviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (deviceArrow == null) {
        break missingId;
      }

      id = R.id.deviceContainer;
      ConstraintLayout deviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceContainer == null) {
        break missingId;
      }

      id = R.id.deviceIcon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.deviceLabel;
      SecureTextView deviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceLabel == null) {
        break missingId;
      }

      id = R.id.deviceWarningIcon;
      ImageView deviceWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceWarningIcon == null) {
        break missingId;
      }

      // The target type is View, and every found view is a View, so this lookup can only fail
      // because the id is absent; no cast error is possible for divider1 through divider4 or for
      // headerBackground.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.headerBackground;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.headerWallpaperBackground;
      ImageView headerWallpaperBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerWallpaperBackground == null) {
        break missingId;
      }

      id = R.id.helpArrow;
      ImageView helpArrow = ViewBindings.findChildViewById(rootView, id);
      if (helpArrow == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.helpLabel;
      SecureTextView helpLabel = ViewBindings.findChildViewById(rootView, id);
      if (helpLabel == null) {
        break missingId;
      }

      id = R.id.help_page;
      ConstraintLayout helpPage = ViewBindings.findChildViewById(rootView, id);
      if (helpPage == null) {
        break missingId;
      }

      id = R.id.licenses;
      ConstraintLayout licenses = ViewBindings.findChildViewById(rootView, id);
      if (licenses == null) {
        break missingId;
      }

      id = R.id.licensesArrow;
      ImageView licensesArrow = ViewBindings.findChildViewById(rootView, id);
      if (licensesArrow == null) {
        break missingId;
      }

      id = R.id.licensesIcon;
      ImageView licensesIcon = ViewBindings.findChildViewById(rootView, id);
      if (licensesIcon == null) {
        break missingId;
      }

      id = R.id.licensesLabel;
      SecureTextView licensesLabel = ViewBindings.findChildViewById(rootView, id);
      if (licensesLabel == null) {
        break missingId;
      }

      // From here the mbn1 set and then the mbn2 set are checked, each in the order container,
      // icon, title, value. If both sets are incomplete, the message names the first absent mbn1
      // id.
      id = R.id.mbn1Container;
      ConstraintLayout mbn1Container = ViewBindings.findChildViewById(rootView, id);
      if (mbn1Container == null) {
        break missingId;
      }

      id = R.id.mbn1Icon;
      ImageView mbn1Icon = ViewBindings.findChildViewById(rootView, id);
      if (mbn1Icon == null) {
        break missingId;
      }

      id = R.id.mbn1Title;
      SecureTextView mbn1Title = ViewBindings.findChildViewById(rootView, id);
      if (mbn1Title == null) {
        break missingId;
      }

      id = R.id.mbn1Value;
      SecureTextView mbn1Value = ViewBindings.findChildViewById(rootView, id);
      if (mbn1Value == null) {
        break missingId;
      }

      id = R.id.mbn2Container;
      ConstraintLayout mbn2Container = ViewBindings.findChildViewById(rootView, id);
      if (mbn2Container == null) {
        break missingId;
      }

      id = R.id.mbn2Icon;
      ImageView mbn2Icon = ViewBindings.findChildViewById(rootView, id);
      if (mbn2Icon == null) {
        break missingId;
      }

      id = R.id.mbn2Title;
      SecureTextView mbn2Title = ViewBindings.findChildViewById(rootView, id);
      if (mbn2Title == null) {
        break missingId;
      }

      id = R.id.mbn2Value;
      SecureTextView mbn2Value = ViewBindings.findChildViewById(rootView, id);
      if (mbn2Value == null) {
        break missingId;
      }

      id = R.id.messagingTemplates;
      ConstraintLayout messagingTemplates = ViewBindings.findChildViewById(rootView, id);
      if (messagingTemplates == null) {
        break missingId;
      }

      id = R.id.messagingTemplatesArrow;
      ImageView messagingTemplatesArrow = ViewBindings.findChildViewById(rootView, id);
      if (messagingTemplatesArrow == null) {
        break missingId;
      }

      id = R.id.messagingTemplatesIcon;
      ImageView messagingTemplatesIcon = ViewBindings.findChildViewById(rootView, id);
      if (messagingTemplatesIcon == null) {
        break missingId;
      }

      id = R.id.messagingTemplatesLabel;
      SecureTextView messagingTemplatesLabel = ViewBindings.findChildViewById(rootView, id);
      if (messagingTemplatesLabel == null) {
        break missingId;
      }

      // Looked up through R.id.my_status, while its arrow, icon and label use camelCase ids such
      // as R.id.myStatusArrow. The field names alone do not show which spelling each id has.
      id = R.id.my_status;
      ConstraintLayout myStatus = ViewBindings.findChildViewById(rootView, id);
      if (myStatus == null) {
        break missingId;
      }

      id = R.id.myStatusArrow;
      ImageView myStatusArrow = ViewBindings.findChildViewById(rootView, id);
      if (myStatusArrow == null) {
        break missingId;
      }

      id = R.id.myStatusIcon;
      ImageView myStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (myStatusIcon == null) {
        break missingId;
      }

      id = R.id.myStatusLabel;
      SecureTextView myStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (myStatusLabel == null) {
        break missingId;
      }

      id = R.id.notification_settings_page;
      ConstraintLayout notificationSettingsPage = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsPage == null) {
        break missingId;
      }

      id = R.id.notificationsArrow;
      ImageView notificationsArrow = ViewBindings.findChildViewById(rootView, id);
      if (notificationsArrow == null) {
        break missingId;
      }

      id = R.id.notificationsIcon;
      ImageView notificationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationsIcon == null) {
        break missingId;
      }

      id = R.id.notificationsLabel;
      SecureTextView notificationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (notificationsLabel == null) {
        break missingId;
      }

      id = R.id.preferencesArrow;
      ImageView preferencesArrow = ViewBindings.findChildViewById(rootView, id);
      if (preferencesArrow == null) {
        break missingId;
      }

      id = R.id.preferencesContainer;
      ConstraintLayout preferencesContainer = ViewBindings.findChildViewById(rootView, id);
      if (preferencesContainer == null) {
        break missingId;
      }

      id = R.id.preferencesIcon;
      ImageView preferencesIcon = ViewBindings.findChildViewById(rootView, id);
      if (preferencesIcon == null) {
        break missingId;
      }

      id = R.id.preferencesLabel;
      SecureTextView preferencesLabel = ViewBindings.findChildViewById(rootView, id);
      if (preferencesLabel == null) {
        break missingId;
      }

      id = R.id.presenceStatus;
      ImageView presenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (presenceStatus == null) {
        break missingId;
      }

      id = R.id.primaryMbn;
      ConstraintLayout primaryMbn = ViewBindings.findChildViewById(rootView, id);
      if (primaryMbn == null) {
        break missingId;
      }

      id = R.id.primaryMbnArrow;
      ImageView primaryMbnArrow = ViewBindings.findChildViewById(rootView, id);
      if (primaryMbnArrow == null) {
        break missingId;
      }

      id = R.id.primaryMbnIcon;
      ImageView primaryMbnIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryMbnIcon == null) {
        break missingId;
      }

      id = R.id.primaryMbnLabel;
      SecureTextView primaryMbnLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryMbnLabel == null) {
        break missingId;
      }

      id = R.id.profileArrow;
      ImageView profileArrow = ViewBindings.findChildViewById(rootView, id);
      if (profileArrow == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profileLabel;
      SecureTextView profileLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileLabel == null) {
        break missingId;
      }

      id = R.id.profile_page;
      ConstraintLayout profilePage = ViewBindings.findChildViewById(rootView, id);
      if (profilePage == null) {
        break missingId;
      }

      id = R.id.scheduledMessages;
      ConstraintLayout scheduledMessages = ViewBindings.findChildViewById(rootView, id);
      if (scheduledMessages == null) {
        break missingId;
      }

      id = R.id.scheduledMessagesArrow;
      ImageView scheduledMessagesArrow = ViewBindings.findChildViewById(rootView, id);
      if (scheduledMessagesArrow == null) {
        break missingId;
      }

      id = R.id.scheduledMessagesIcon;
      ImageView scheduledMessagesIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduledMessagesIcon == null) {
        break missingId;
      }

      id = R.id.scheduledMessagesLabel;
      SecureTextView scheduledMessagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduledMessagesLabel == null) {
        break missingId;
      }

      // The root is taken by cast instead of by lookup because ViewBindings.findChildViewById
      // searches only the root's descendants and never matches the root itself. If the layout's
      // root is not a ScrollView, this cast throws ClassCastException. That failure does not go
      // through the missing-id report below.
      ScrollView scrollContent = (ScrollView) rootView;

      // Lookups resume after the root cast. If the root is not a ScrollView, the exception from
      // that cast stops bind before serverArrow or any later id is checked, even if one of those
      // is also absent.
      id = R.id.serverArrow;
      ImageView serverArrow = ViewBindings.findChildViewById(rootView, id);
      if (serverArrow == null) {
        break missingId;
      }

      id = R.id.serverIcon;
      ImageView serverIcon = ViewBindings.findChildViewById(rootView, id);
      if (serverIcon == null) {
        break missingId;
      }

      id = R.id.serverLabel;
      SecureTextView serverLabel = ViewBindings.findChildViewById(rootView, id);
      if (serverLabel == null) {
        break missingId;
      }

      // serverSettingsPage uses a snake_case id while serverArrow, serverIcon and serverLabel
      // above use camelCase. The four fields are still found independently, as are the other
      // prefix groups.
      id = R.id.server_settings_page;
      ConstraintLayout serverSettingsPage = ViewBindings.findChildViewById(rootView, id);
      if (serverSettingsPage == null) {
        break missingId;
      }

      id = R.id.status_txt;
      SecureTextView statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.userProfileAvatar;
      ImageView userProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userProfileAvatar == null) {
        break missingId;
      }

      id = R.id.userProfileEmail;
      SecureTextView userProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (userProfileEmail == null) {
        break missingId;
      }

      id = R.id.userProfileEmailContainer;
      ConstraintLayout userProfileEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (userProfileEmailContainer == null) {
        break missingId;
      }

      id = R.id.userProfileName;
      SecureTextView userProfileName = ViewBindings.findChildViewById(rootView, id);
      if (userProfileName == null) {
        break missingId;
      }

      id = R.id.versionName;
      SecureTextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.voiceArrow;
      ImageView voiceArrow = ViewBindings.findChildViewById(rootView, id);
      if (voiceArrow == null) {
        break missingId;
      }

      // voiceChannels and voiceSettingsPage have separate sets of arrow, icon and label fields:
      // voiceChannelsArrow, voiceChannelsIcon and voiceChannelsLabel for the first, and
      // voiceArrow, voiceIcon and voiceLabel for the second. All six are found by id alone, so
      // mixing up the two prefixes when editing binds the wrong view without any error.
      id = R.id.voiceChannels;
      ConstraintLayout voiceChannels = ViewBindings.findChildViewById(rootView, id);
      if (voiceChannels == null) {
        break missingId;
      }

      id = R.id.voiceChannelsArrow;
      ImageView voiceChannelsArrow = ViewBindings.findChildViewById(rootView, id);
      if (voiceChannelsArrow == null) {
        break missingId;
      }

      id = R.id.voiceChannelsIcon;
      ImageView voiceChannelsIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceChannelsIcon == null) {
        break missingId;
      }

      id = R.id.voiceChannelsLabel;
      SecureTextView voiceChannelsLabel = ViewBindings.findChildViewById(rootView, id);
      if (voiceChannelsLabel == null) {
        break missingId;
      }

      id = R.id.voiceIcon;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = R.id.voiceLabel;
      SecureTextView voiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (voiceLabel == null) {
        break missingId;
      }

      id = R.id.voice_settings_page;
      ConstraintLayout voiceSettingsPage = ViewBindings.findChildViewById(rootView, id);
      if (voiceSettingsPage == null) {
        break missingId;
      }

      // At this point every local is non-null, which is what makes the @NonNull fields hold. The
      // root cast repeats the one assigned to scrollContent and cannot fail here, because that
      // earlier cast already succeeded on the same object. The arguments follow the constructor's
      // parameter order one for one.
      return new FragmentMoreMainBinding((ScrollView) rootView, accountArrow, accountIcon,
          accountLabel, accountPage, background, backgroundArrow, backgroundIcon, backgroundLabel,
          block1Container, block2Container, block3Container, blockedNumbers, blockedNumbersArrow,
          blockedNumbersIcon, blockedNumbersLabel, companyImage, companyImageContainer,
          contactsArrow, contactsIcon, contactsLabel, contactsPage, copyEmailButton, copyMbn1Button,
          copyMbn2Button, deviceArrow, deviceContainer, deviceIcon, deviceLabel, deviceWarningIcon,
          divider1, divider2, divider3, divider4, headerBackground, headerWallpaperBackground,
          helpArrow, helpIcon, helpLabel, helpPage, licenses, licensesArrow, licensesIcon,
          licensesLabel, mbn1Container, mbn1Icon, mbn1Title, mbn1Value, mbn2Container, mbn2Icon,
          mbn2Title, mbn2Value, messagingTemplates, messagingTemplatesArrow,
          messagingTemplatesIcon, messagingTemplatesLabel, myStatus, myStatusArrow, myStatusIcon,
          myStatusLabel, notificationSettingsPage, notificationsArrow, notificationsIcon,
          notificationsLabel, preferencesArrow, preferencesContainer, preferencesIcon,
          preferencesLabel, presenceStatus, primaryMbn, primaryMbnArrow, primaryMbnIcon,
          primaryMbnLabel, profileArrow, profileIcon, profileLabel, profilePage, scheduledMessages,
          scheduledMessagesArrow, scheduledMessagesIcon, scheduledMessagesLabel, scrollContent,
          serverArrow, serverIcon, serverLabel, serverSettingsPage, statusTxt, userProfileAvatar,
          userProfileEmail, userProfileEmailContainer, userProfileName, versionName, voiceArrow,
          voiceChannels, voiceChannelsArrow, voiceChannelsIcon, voiceChannelsLabel, voiceIcon,
          voiceLabel, voiceSettingsPage);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name in
    // package:type/entry form, so the message shows the id's name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers of bind or inflate never receive a
    // binding with absent views. They must either catch the exception or make sure the layout
    // contains every id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
