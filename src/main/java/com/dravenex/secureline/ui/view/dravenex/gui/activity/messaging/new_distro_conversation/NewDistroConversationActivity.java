/*
 * Hosts the screen that starts a distro conversation from a shared group. It reads the share
 * parcel and group extras from the launching intent, builds the presenter around them and shows
 * whatever the presenter asks for. A navigation host switches between the main and select-group
 * fragments, and the destination listener sets the title and the single primary button for each.
 * Clicks on that button and back presses are routed by the current destination or fragment, and
 * the channel and template pickers report back through fragment result listeners. Teardown unhooks
 * the listener, detaches the presenter and dismisses any progress dialog.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import app.conversation.ConversationChannel;
import app.distro.DistroConversation;
import app.image.UiHelper;
import app.navigation.IntentFactory;
import app.share.ShareController;
import app.template.TemplateSelectorDialog;
import app.theme.ThemeUtils;
import app.ui.binding.ActivityNewDistroConvBinding;
import dialogs.ConversationChannelSelectorBottomDialog;
import messaging.MessagingTemplateSelectable;
import app.phone.ViewUtils;
import kotlin.Unit;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.CTShareDialogActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.main.NewDistroConversationMainFragment;
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.new_distro_conversation.select_group.NewDistroConversationSelectGroupFragment;
import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;

public class NewDistroConversationActivity extends BaseActivity implements NewDistroConversationContract.ConversationView {
  /**
   * Intent extra keys read in onMAMCreate; code launching this screen must put its values under
   * these keys.
   */
  public static final String SHARE_PARCEL_EXTRA = "SHARE_PARCEL_EXTRA";
  public static final String SHARED_GROUP_ID_EXTRA = "SHARED_GROUP_ID_EXTRA";
  public static final String SHARED_GROUP_NAME_EXTRA = "SHARED_GROUP_NAME_EXTRA";

  public NavController navController;
  public ActivityNewDistroConvBinding binding;
  public NewDistroConversationContract.ConversationPresenter presenter;
  @Nullable
  public ProgressDialog progressDialog;

  /**
   * Kept in a field so that onMAMDestroy can remove the same listener instance that
   * setupNavController added.
   */
  public final NavController.OnDestinationChangedListener navListener = (controller, destination, bundle) -> onDestinationChanged(controller, destination, bundle);

  @Override
  public void onMAMCreate(Bundle savedInstanceState) {
    super.onMAMCreate(savedInstanceState);
    binding = ActivityNewDistroConvBinding.inflate(getLayoutInflater(), null, false);
    setContentView(binding.rootView);

    // The parcel is optional, and a missing extra reaches the presenter as null.
    CTShareDialogActivity.ShareParcel shareParcel = (CTShareDialogActivity.ShareParcel) getIntent()
        .getSerializableExtra(SHARE_PARCEL_EXTRA);
    String sharedGroupName = getIntent().getStringExtra(SHARED_GROUP_NAME_EXTRA);
    // -1 marks a missing group id and becomes null for the presenter. Such an intent then fails
    // validation with the group-not-selected error, unless an earlier check fails first.
    long groupId = getIntent().getLongExtra(SHARED_GROUP_ID_EXTRA, -1);
    presenter = new NewDistroConversationPresenter(this, new ShareController(0),
        new DistroConversation(), shareParcel,
        groupId == -1 ? null : groupId,
        sharedGroupName);
    // Subscribes the presenter to its bus events before the navigation and click handlers are set
    // up.
    presenter.start();

    setupNavController();

    setupClickListeners();

    // System back presses go through the same handler as the toolbar back button.
    ViewUtils.setBackHandler(this, true,
        () -> onBackNavigationRequested());
  }

  private void onDestinationChanged(NavController ctrl, NavDestination dest, Bundle args) {
    int destId = dest.e.e;
    // Only the main and selectGroup ids change the toolbar, and any other destination leaves it as
    // it was. Start is disabled on arrival at main, while Done is always enabled on select-group.
    if (destId == R.id.main) {
      setTitleText(R.string.sharedMessageTitle);
      setPrimaryButtonText(R.string.start);
      setNextButtonEnabled(false);
    } else if (destId == R.id.selectGroup) {
      setTitleText(R.string.addSharedGroup);
      setPrimaryButtonText(R.string.done);
      setNextButtonEnabled(true);
    }
  }

  private void setupNavController() {
    // The cast assumes that nav_host_fragment in the layout is a NavHostFragment.
    NavHostFragment navHost = (NavHostFragment)
        getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    navController = navHost.getNavController();
    navController.addOnDestinationChangedListener(navListener);
  }

  private void setupClickListeners() {
    binding.backBtn.setOnClickListener(v -> onBackButtonClicked(v));
    binding.startBtn.setOnClickListener(v -> onPrimaryButtonClick(v));
  }

  private Unit onBackNavigationRequested() {
    handleBackNavigation();
    return Unit.INSTANCE;
  }

  private void handleBackNavigation() {
    NavDestination current = currentBackStackEntry();
    if (current != null) {
      // Any destination other than main is handed to navController.A0(), and only on main does
      // back close the activity. A null current destination does nothing.
      if (current.e.e != R.id.main) {
        navController.A0();
      } else {
        closeScreen();
      }
    }
  }

  @Override
  public void onMAMDestroy() {
    // The listener is removed first so that no destination change reaches the toolbar during
    // teardown.
    navController.removeOnDestinationChangedListener(navListener);
    if(presenter != null)
      presenter.onDestroy();
    // The dialog is dismissed here so that it does not outlive the activity.
    dismissProgressDialog();
    super.onMAMDestroy();
  }

  // Button helpers
  public void setPrimaryButtonText(@StringRes int resId) {
    binding.startBtn.setText(getString(resId));
  }

  @Override
  public void setNextButtonEnabled(boolean enabled) {
    binding.startBtn.setEnabled(enabled);

    // Enabled uses the action-bar foreground color and disabled uses the secondary text color.
    // Each lookup is given mainGrayColor as its fallback argument.
    int color = enabled
        ? ThemeUtils.resolveColor(this, R.attr.colorOnActionBar, getColor(R.color.mainGrayColor))
        : ThemeUtils.resolveColor(this, android.R.attr.textColorSecondary, getColor(R.color.mainGrayColor));
    binding.startBtn.setTextColor(color);
  }

  @Nullable
  private NavDestination currentBackStackEntry() {
    return navController.getCurrentDestination();
  }

  private void onBackButtonClicked(View v) {
    handleBackNavigation();
  }

  @Nullable
  private Fragment findCurrentFragment() {
    Fragment navHostFragment =
        getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

    if (navHostFragment != null) {
      // The first child of the nav host's fragment manager is taken as the visible fragment; null
      // is returned only when the host itself is missing.
      return navHostFragment
          .getChildFragmentManager()
          .getFragments()
          .get(0);
    }
    return null;
  }

  public void setTitleText(@StringRes int resId) {
    binding.title.setText(getString(resId));
  }

  private void onPrimaryButtonClick(View v) {
    Fragment current = findCurrentFragment();
    // On the main fragment the button starts creation. On the select-group fragment it commits the
    // choice with onDoneClicked before navController.A0() is called.
    if (current instanceof NewDistroConversationMainFragment) {
      presenter.createConversation();
    }
    if (current instanceof NewDistroConversationSelectGroupFragment) {
      ((NewDistroConversationSelectGroupFragment) current).onDoneClicked();
      navController.A0();
    }
  }


  @Override
  public void closeScreen() {
    finish();
  }

  @Override
  public void showContactNotSelectedError() {
    Toast.makeText(this, R.string.standardContactIsNotSelected, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showNoNetworkError() {
    Toast.makeText(this, R.string.noNetworkConnection, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showInvalidSubjectAlert() {
    ViewUtils.showToast(this, R.string.subjectIsNotValidAlert, Toast.LENGTH_LONG);
  }

  @Override
  public void showUnknownServerError() {
    Toast.makeText(this, R.string.unknownServerErrorErrMsg, Toast.LENGTH_SHORT).show();
  }

  @Override
  @NonNull
  public BaseActivity getActivity() {
    return this;
  }

  @Override
  public void openConversation(long id) {
    // The new conversation is started before this activity finishes, so the user lands in it.
    startActivity(IntentFactory.newFullConversationIntent(this, id, true, false, 0L));
    closeScreen();
  }

  @Override
  public void showChannelSelector(@NonNull ArrayList<ConversationChannel> channels) {
    // The listener is registered with this activity as lifecycle owner before the dialog is shown.
    // Its key has to match the one the channel dialog uses to post its result.
    getSupportFragmentManager().setFragmentResultListener("SELECTED_CONVERSATION_CHANNEL_REQUEST_KEY", this,
        (requestKey, result) -> onConversationChannelSelected(requestKey, result));
    UiHelper.showDialog(this, "ConversationChannelSelectorBottomDialog",
        ConversationChannelSelectorBottomDialog.newInstance(channels));
  }

  private void onConversationChannelSelected(String requestKey, Bundle result) {
    ConversationChannel selected = ConversationChannelSelectorBottomDialog
        .getSelectedChannel(result);
    // A null selection is ignored, and the draft's channel stays unset.
    if (selected != null) {
      presenter.selectChannel(selected);
    }
  }

  @Override
  public void showParticipantsLimitError(int maxParticipants) {
    // The count picks the plural form and also fills the format argument; for example, 10 gives
    // the plural for 10 with 10 inserted.
    String errorMessage = getResources().getQuantityString(R.plurals.standardParticipantsCountExceedsMaxValue, maxParticipants, maxParticipants);
    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showErrorMessage(@NonNull String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showSubjectEmptyError() {
    Toast.makeText(this, R.string.errSubjectEmpty, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void dismissProgressDialog() {
    // The reference is cleared even when the dialog is not showing, so repeated calls do nothing
    // and showProgressDialog always builds a fresh dialog.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = null;
  }

  @Override
  public void showProgressDialog() {
    // Any earlier dialog is dismissed first so that at most one is held, and nothing is shown once
    // the activity is finishing.
    dismissProgressDialog();
    if (isFinishing()) {
      return;
    }
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.createNewChatProgress));
    // The dialog is not cancelable, so the user can't close it; it closes through
    // dismissProgressDialog.
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  public void showSharedGroupNotFoundError() {
    Toast.makeText(this, R.string.sharedGroupIsNotFound, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void openTemplateSelector(long chatId) {
    getSupportFragmentManager().setFragmentResultListener("MessagingTemplatesSelectorDialog_REQUEST_KEY", this,
        (requestKey, result) -> onMessagingTemplateSelected(requestKey, result));
    UiHelper.showDialog(this, TemplateSelectorDialog.TAG,
        TemplateSelectorDialog.newInstanceAsNew(chatId));
  }

  private void onMessagingTemplateSelected(String requestKey, Bundle result) {
    MessagingTemplateSelectable selected = TemplateSelectorDialog
        .getSelectedTemplate(result);
    // With no template selected, a hint is shown and no conversation is created.
    if (selected != null) {
      presenter.selectWhatsappTemplate(selected);
    } else {
      ViewUtils.showToast(this, R.string.selectMessagingTemplateToStartWhatsappConversation,
          Toast.LENGTH_SHORT);
    }
  }

  @Override
  public void showSharedGroupNotSelectedError() {
    Toast.makeText(this, R.string.sharedGroupIsNotSelected, Toast.LENGTH_SHORT).show();
  }

  @NonNull
  public DistroConversation getGroupDraft() {
    // The draft is owned by the presenter, and this accessor only forwards to it.
    return presenter.getGroupDraft();
  }

  @Override
  public boolean check() {
    // The presenter calls this before acting on asynchronous results, so its work stops once the
    // activity is finishing.
    return !isFinishing();
  }
}
