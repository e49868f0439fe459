/*
 * Receives content shared into the app, turns it into a serializable ShareParcel of text and file
 * items, and passes it on either to a share flow or straight into one conversation. onMAMCreate
 * checks login and the open-in policy and picks the sending account, then initShare loads the
 * parcel, fills the option rows and binds clicks; with several accounts and no usable default,
 * initShare runs only from the member-switch dialog's callback. Content URIs are exported through
 * DocumentCache, and each export raises pendingFileCount while the cache's list callbacks lower
 * it. Sending is refused while that counter is above zero. A shortcut share sets conversationId,
 * so the last finished export can open that conversation directly.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dravenex.sl2_valritor.R;

import app.client.DebugLog;
import app.client.PermissionsManager;

import app.bitmap.MediaFile;

import app.build.FeatureFlags;
import app.build.PrefsStore;

import app.callrecord.DocumentCache;
import app.callrecord.ListListener;

import app.data2.ConversationService;
import app.data2.SecureDataStore;

import app.di2.AppLifecycle;

import app.file.FileLocation;

import app.image.MediaFileUtils;
import app.image.MimeTypes;
import app.image.NetComMigration;
import app.image.StringUtils;
import app.image.UiHelper;
import app.image.UserSettings;

import app.log.LogHelper;

import app.model3.Conversation;

import app.navigation.IntentFactory;
import app.navigation.SecureSmsHelper;
import app.navigation.ShortcutHelper;

import app.security.SecurePolicyHolder;

import app.ui.binding.ActivityShareDialogLayoutBinding;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;

import dialogs.CancelShareDialog;
import dialogs.ConfirmDialog2;
import dialogs.MemberSwitchDialog;
import dialogs.WarningDialog2;

import theme.ThemeUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import na.ConversationStatus;

import app.phone.ViewUtils;

import kotlin.Unit;

import app.init.AppInit;

import toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Of the callbacks, onItemsLoaded and onItemsUpdated lower the pending-file counter,
 * onMemberSelected starts the share, and onShareCancelConfirmed and onCancelled() end the
 * activity; onResult and onCancelled(int) end it only for the contacts request code.
 */
public class CTShareDialogActivity extends BaseActivity
        implements CancelShareDialog.ShareCancelListener,
        ListListener,
        MemberSwitchDialog.MemberSwitchListener,
        WarningDialog2.WarningListener
        {
  /**
   * When this extra holds a parcel, loadParcel uses it and skips reading the incoming share; with
   * APPLY_LEAKAGE_IN_POLICY_EXTRA set to false it also lets onMAMCreate skip the open-in policy
   * check.
   */
  public static final String SHARE_PARCEL_EXTRA = "SHARE_PARCEL_EXTRA";
  /**
   * Text that sendShare puts ahead of whatever the user types into the comment field.
   */
  public static final String COMMENT_FOR_PARCEL_EXTRA = "COMMENT_FOR_PARCEL_EXTRA";
  public static final String APPLY_LEAKAGE_IN_POLICY_EXTRA = "APPLY_LEAKAGE_IN_POLICY_EXTRA";
  /**
   * An incoming intent carrying this flag only gets a toast in readIncomingShare and adds no
   * items.
   */
  public static final String MOBILE_IRON_SAVE_ACTION_EXTRA = "MOBILE_IRON_SAVE_ACTION_EXTRA";
  private static final String TAG = "CTShareDialogActivity";

  public ActivityShareDialogLayoutBinding binding;
  /**
   * Replaced on each loadParcel call; non-null once loadParcel returns.
   */
  public ShareParcel parcel;
  /**
   * True when any item is a file; routes sending and opening a conversation through the storage
   * permission request.
   */
  public boolean hasFiles;
  /**
   * True for a vCard type; when such a share yields no items, the contacts permission is requested
   * instead of closing.
   */
  public boolean isMediaShare;
  @Nullable public String comment;

  /**
   * Each code picks the follow-up in onRequestPermissionsResult: ATTACH and TEXT call sendShare
   * with newConv true and false, CONVERSATION opens the target conversation, CONTACTS finishes or
   * shows a warning.
   */
  public static final int REQUEST_STORAGE_FOR_ATTACH = 10001;
  public static final int REQUEST_STORAGE_FOR_TEXT = 10002;
  public static final int REQUEST_CONTACTS_PERMISSION = 10003;
  public static final int REQUEST_STORAGE_FOR_CONVERSATION = 10004;

  /**
   * Set only by a successful handleShortcut; while non-null, openConversation may jump straight
   * into this conversation.
   */
  @Nullable public Long conversationId;
  /**
   * Account the share is sent from; the file size checks in toShareItem and resolveUriToItem use
   * it, so it must be settled before loadParcel runs.
   */
  public long accountId;
  /**
   * Exports started but not yet reported back; loadParcel creates it anew, so increments and
   * decrements must come after loadParcel.
   */
  public AtomicInteger pendingFileCount;

  /**
   * Represents a single item to share: a file or an arbitrary string.
   */
  public static class ShareItem implements Serializable{
    /**
     * When true, content is a path rather than message text.
     */
    public boolean file;
    public boolean forwardable = false;
    /**
     * When true, getFile resolves the path through FileLocation instead of using it directly.
     */
    public boolean isProtected;
    public String content;

    public ShareItem() {
    }

    public ShareItem(boolean file, boolean isProtected, String content, boolean forwardable) {
      this.file = file;
      this.isProtected = isProtected;
      this.content = content;
      this.forwardable = forwardable;
    }

    /**
     * @return File represented by the string.
     * Returns null if instance doesn't represent a file.
     */
    @Nullable
    public File getFile() {
      // Text items and items with no content give null, so callers must check the result.
      if (!file || content == null) {
        return null;
      }
      if (isProtected) {
        return new FileLocation(content).file;
      }
      return new File(content);
    }

    /**
     * The with-setters return the same item so settings can be chained.
     */
    public ShareItem withContent(@Nullable String content) {
      setContent(content);
      return this;
    }

    public ShareItem withFile(boolean file) {
      setFile(file);
      return this;
    }

    /**
     * @return a raw content string.
     */
    @Nullable
    public String getContent() {
      return content;
    }
    /** @return Non-null string content. WARNING! Evaluates "null" when content is null.*/
    @NonNull
    public String getDisplayContent(){
      return content == null
              ? "null"
              : content;
    }

    public boolean isFile() {
      return file;
    }

    public boolean isForwardable() {
      return forwardable;
    }

    public boolean isProtectedFlag() {
      return isProtected;
    }

    public ShareItem withForwardable(boolean forwardable) {
      setForwardable(forwardable);
      return this;
    }

    public ShareItem withProtected(boolean isProtected) {
      setProtected(isProtected);
      return this;
    }

    public void setContent(@Nullable String content) {
      this.content = content;
    }

    public void setFile(boolean file) {
      this.file = file;
    }

    public void setForwardable(boolean forwardable) {
      this.forwardable = forwardable;
    }

    public void setProtected(boolean isProtected) {
      this.isProtected = isProtected;
    }
  }

  /**
   * A parcel holding the given files (as file items) and then the message text, or null when there
   * is nothing to share.
   */
  @Nullable
  public static ShareParcel buildShareParcel(@NonNull List<String> filePaths, @Nullable String message) {
    // Files become forwardable, unprotected items in list order and the message comes last; an
    // empty or null message is skipped. For paths [a, b] and "hi" the parcel is [a, b, hi]; for no
    // paths and "" the result is null.
    ShareParcel parcel = new ShareParcel();
    for (String path : filePaths) {
      parcel.addItem(new ShareItem(true, false, path, true));
    }
    if (message != null && !message.isEmpty()) {
      parcel.addItem(new ShareItem(false, false, message, true));
    }
    return parcel.getItemCount() > 0 ? parcel : null;
  }

  /** Aggregates data for a single share. Can hold multiple
   * <pre>ShareItem</pre> objects at the same time.
   * <pre>ShareItem</pre> objects added in the order they are input.
   */
  public static class ShareParcel implements Serializable {
    /**
     * setItems stores the given list itself rather than a copy, so later changes the caller makes
     * to it show up here.
     */
    @NonNull
    public List<ShareItem> items;

    public ShareParcel() {
      items = new ArrayList<>();
    }

    /**
     * The given items are added to a new list, so this parcel does not share the caller's list.
     */
    public ShareParcel(@NonNull List<ShareItem> items) {
      this();
      addItems(items);
    }
    /** @return Number of items in share parcel */
    public int getItemCount() {
      return items.size();
    }
    public ShareItem getItem(int i) {
      return items.get(i);
    }

    /**
     * A null or empty list adds nothing and returns false; duplicates are kept.
     */
    public boolean addItems(@NonNull List<ShareItem> items) {
      if(items == null || items.isEmpty())
        return false;
      this.items.addAll(items);
      return true;
    }

    /**
     * Ignoring null matters because toShareItem returns null for files rejected by policy or
     * export, and those are passed straight in.
     */
    public boolean addItem(@Nullable ShareItem item) {
      if(item == null) {
        return false;
      }
      this.items.add(item);
      return true;
    }

    /** @return Enumeration of all items in the share parcel */
    @NonNull
    public List<ShareItem> getItems() {
      return items;
    }
    /** Describe the parcel in a human readable form.
     * @param context Android context of the caller */

    @NonNull
    public String describe(Context context) {
      // A single item is described by its file name when it is a file that exists; otherwise the
      // text message is used.
      if (items.size() == 1) {
        ShareItem si = items.get(0);
        String name = null;
        String content = null;
        if (si.isFile()) {
          File f = si.getFile();
          name = f != null && f.exists() ? f.getName() : null;
        } else {
          content = si.getContent();
        }
        return name != null
                ? context.getString(R.string.youAreSharingFile, name)
                : context.getString(R.string.youAreSharingText, content);
      }

      // For several items the counts pick the message: 2 files and 1 text give the mixed plural
      // with 2, 3 files alone give the file plural with 3, and text only or an empty list give the
      // plain text message.
      int fileCount = 0;
      int textCount = 0;
      for (ShareItem si : items) {
        if (si.isFile()) {
          fileCount++;
        } else {
          textCount++;
        }
      }
      return fileCount > 0 && textCount > 0
              ? context.getResources().getQuantityString(R.plurals.youAreSharingMultiplyFilesAndText,
                      fileCount, fileCount)
              : fileCount > 0
                      ? context.getResources().getQuantityString(R.plurals.youAreSharingMultiplyFiles,
                              fileCount, fileCount)
                      : context.getString(R.string.youAreSharingTextWithoutParam);
    }

    /**
     * sendShare uses this to put the user's comment ahead of every other item.
     */
    public boolean addItemFirst(@Nullable ShareItem shareItem) {
      if (shareItem != null) {
        items.add(0, shareItem);
        return true;
      }
      return false;
    }

    public void setItems(@NonNull List<ShareItem> items) {
      this.items = items;
    }
  }

  public static ShareItem createForwardableFileItem(String path) {
    ShareItem item = new ShareItem();
    item.setFile(true);
    item.setForwardable(true);
    item.setContent(path);
    item.setProtected(false);
    return item;
  }

  /** Builds a parcel from file paths and an optional text.
   * @return the parcel, or null if there is nothing to forward.
   * */
  @Nullable
  public static ShareParcel createForwardParcel(@NonNull List<String> paths, @Nullable String text) {
    // Unlike buildShareParcel, the text goes first and is left non-forwardable, and files follow
    // in list order: paths [a, b] and text "x" give [x, a, b]. An empty parcel gives null and a
    // debug log.
    ShareParcel parcel = new ShareParcel();
    if (text != null && !text.isEmpty()) {
      ShareItem item = new ShareItem();
      item.setFile(false);
      item.setContent(text);
      parcel.addItem(item);
    }
    paths.stream().map(CTShareDialogActivity::createForwardableFileItem).forEach(parcel::addItem);
    if (parcel.items.size() == 0) {
      parcel = null;
      LogHelper.debugCategorized(TAG, null, "Parcel is empty. Nothing to forward.");
    }
    return parcel;
  }

  private boolean isSessionReady() {
    AppInit.getInstance();
    if (!AppLifecycle.isVoiceReady()) {
      return false;
    }
    return true;
  }

  private boolean isLoggedIn() {
    if (!PrefsStore.isUserLoggedIn(this)) {
      return false;
    }
    return true;
  }

  /**
   * Adapts showSelectionDialog to the Unit-returning callback that onMAMCreate registers for back,
   * so back asks before cancelling.
   */
  private Unit showSelectionDialogFromCallback() {
    showSelectionDialog(this);
    return Unit.INSTANCE;
  }

  /**
   * Shows the cancel dialog; confirming it reaches onShareCancelConfirmed, which finishes.
   */
  public static void showSelectionDialog(Context context) {
    CancelShareDialog dialog = CancelShareDialog.newInstance();
    UiHelper.showDialog(context, CancelShareDialog.TAG, dialog);
  }

  /**
   * The new-conversation row is hidden by setupOptions and bound to a no-op; the
   * existing-conversation row and the send button share onSendClicked, and a tap on the root
   * content goes through onContactPickerClicked.
   */
  private void bindClickListeners() {
    binding.newConversationToShareItem.getRoot().setOnClickListener(this::onNoOpClick);
    binding.existingConversationToShareItem.getRoot().setOnClickListener(this::onSendClicked);
    binding.buttonShareMessage.setOnClickListener(this::onSendClicked);
    binding.rootContent.setOnClickListener(this::onContactPickerClicked);
  }

  @Override
  public void onShareCancelConfirmed() {
    finish();
  }

  @Override
  public void onCancelled(int requestCode) {
    // Only the contacts request code ends the activity; any other code is ignored.
    switch (requestCode) {
      case REQUEST_CONTACTS_PERMISSION:
        finish();
        break;
    }
  }

  @Override
  public void onItemsLoaded(@NonNull List<MediaFile> items) {
    // An empty list changes nothing, so the counter is not lowered.
    MediaFile loadedFile = items.isEmpty()?null:items.get(0);
    if (loadedFile != null) {
      // Lowering the counter may already start openConversation before the matching item is
      // removed below.
      updatePendingFileCount();
      if (parcel != null) {
        // Removes at most one item, the first whose content equals the loaded file's existing
        // path.
        for(Iterator<ShareItem> i = parcel.getItems().iterator(); i.hasNext();) {
          ShareItem shareItem = i.next();
          if (shareItem.getContent() != null && shareItem.getContent().equals(loadedFile.getExistingPath())) {
            i.remove();
            break;
          }
        }
      }
    }
  }

  @Override
  public void onCancelled() {
    finish();
  }

  @Override
  public void onMemberSelected(long memberId) {
    accountId = memberId;
    initShare();
  }

  @Override
  public void onResult(int requestCode, @Nullable Bundle result) {
    switch (requestCode) {
      case REQUEST_CONTACTS_PERMISSION:
        finish();
        break;
    }
  }

  public final void copyIntentData(@NonNull Intent src, @NonNull Intent dest) {
    dest.setAction(src.getAction());
    dest.setType(src.getType());
    dest.setClipData(src.getClipData());
    // EXTRA_TEXT is copied as a string first; putExtras then copies every extra, including that
    // one.
    if (src.hasExtra(Intent.EXTRA_TEXT)) {
      dest.putExtra(Intent.EXTRA_TEXT, src.getStringExtra(Intent.EXTRA_TEXT));
    }
    if (src.getExtras() != null) {
      dest.putExtras(src.getExtras());
    }
  }

  /**
   * Two exports leave the counter at 2; the first callback shows 1 and keeps the loading row, the
   * second reaches 0, hides it, and lets openConversation go ahead when a target conversation is
   * set.
   */
  public final void updatePendingFileCount() {
    pendingFileCount.decrementAndGet();
    binding.loadingFileText.setText(getString(R.string.shareLoadingFile, pendingFileCount.get()));
    if (pendingFileCount.get() <= 0) {
      binding.loadingFileContainer.setVisibility(View.GONE);
    }

    openConversation();
  }

  @Override
  public void onDismissed() {
  }

  /** Convert an android activity intent to the <pre>ShareParcel</pre>
   * object and put in the class list of <pre>ShareItem</pre> elements.
   *
   * Shared files come either as file paths or as content URIs; content URIs
   * are exported through the document cache.
   * */
  public final void readIncomingShare(Intent init) {
    // A new parcel on each call, so items from an earlier read never carry over.
    parcel = new ShareParcel();

    // The three marker extras add no items, so the empty-parcel check at the end decides whether
    // to finish.
    if (init.getExtras() != null && init.getExtras().getBoolean("REPORT_PROBLEMS_FROM_APP_EXTRA")) {
      // NO-OP, just a warning
      Toast.makeText(this, R.string.receivedIntentFromReportProblemOnSharing, Toast.LENGTH_LONG).show();
    } else if (init.getExtras() != null && init.getExtras().getBoolean("SHARING_FROM_SL2_APP_EXTRA")) {
      // NO-OP, just a warning
      Toast.makeText(this, R.string.receivedIntentFromSl2Sharing, Toast.LENGTH_LONG).show();
    } else if (init.getExtras() != null && init.getExtras().getBoolean(MOBILE_IRON_SAVE_ACTION_EXTRA)) {
      // NO-OP, just a warning
      Toast.makeText(this, R.string.receivedIntentFromMobileIronShare, Toast.LENGTH_LONG).show();
    } else {
      LogHelper.debugCategorized(TAG, null, "Share Intent=" + init.toString());
      ShareItem item = null;
      isMediaShare = MimeTypes.isVCard(init.getType());
      // A multi-send adds its text first, then every clip item in order; items rejected by
      // toShareItem are dropped by addItem.
      if (init.getAction() != null && init.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
        String msg = init.getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(msg)) {
          item = new ShareItem();
          item.setFile(false);
          item.setContent(msg);
          parcel.addItem(item);
        }
        ClipData clip = init.getClipData();

        if (clip != null && clip.getItemCount() > 0) {
          for (int i = 0; i < clip.getItemCount(); i++)
            parcel.addItem(toShareItem(clip.getItemAt(i)));
        }
      } else {
        // A single send yields one item: the text for a text/plain type, otherwise only the first
        // clip item, so an image/png share with text keeps the image and drops the text.
        final String data = init.getStringExtra(Intent.EXTRA_TEXT);
        String type = init.getType();
        if (type != null && type.equals("text/plain") && data != null) {
          item = new ShareItem();
          item.setFile(false);
          item.setContent(data);
          parcel.addItem(item);
        } else {
          ClipData clip = init.getClipData();
          if (clip != null && clip.getItemCount() > 0) {
            parcel.addItem(toShareItem(clip.getItemAt(0)));
          }
        }
      }
    }
    // An empty parcel finishes the activity, except for a vCard share without contacts permission,
    // where the menu is hidden and the permission result is handled in onRequestPermissionsResult.
    if (parcel.getItemCount() <= 0) {
      if (isMediaShare && !PermissionsManager.hasContactsPermissions(this)) {
        binding.menuContainer.setVisibility(View.INVISIBLE);
        PermissionsManager.requestContactsPermissions(this, REQUEST_CONTACTS_PERMISSION);
      } else {
        finish();
      }
    }
  }

  /** Convert a clip item into a ShareItem.
   * @param from - clip item to route data from.
   * @return a file ShareItem.
   * Result can be NULL, if the file size is not allowed by the policy.
   * */
  @Nullable
  public final ShareItem toShareItem(ClipData.Item from) {
    // A local path is used only when the contentUrisOnly flag is off and the file exists; every
    // other case falls back to exporting the URI.
    Uri item = from.getUri();
    final String path = MediaFileUtils.getFilePath(this, item);
    if (!FeatureFlags.contentUrisOnly && path != null && !path.isEmpty()) {
      ShareItem result = new ShareItem();
      result.setFile(true);
      result.setProtected(false);
      result.setContent(path);
      File file = new File(path);
      if (file.exists()) {
        // An oversized file yields null with no toast here.
        if (!NetComMigration.checkFileSizeAllowed(accountId, this, file.length(), true)) {
          return null;
        }

        return result;
      } else {
        return resolveUriToItem(item);
      }
    } else {
      return resolveUriToItem(item);
    }
  }

  /** Extract content from the Uri content element by exporting it
   * through the DocumentCache.
   *
   * @param itemUri - Uri to resolve.
   * @return a file ShareItem, or null on failure.
   * */
  public final ShareItem resolveUriToItem(Uri itemUri) {
    // Any failure besides the size check leaves result null and shows the error toast; a
    // successful export returns a forwardable cached copy and raises the pending counter until the
    // cache reports back.
    ShareItem result = null;

    try {
      MediaFileUtils.FileInfo fileInfo = MediaFileUtils.getFileInfo(this, itemUri);
      if (fileInfo == null) {
        Toast.makeText(this, R.string.shareErrorGettingPathToFile, Toast.LENGTH_LONG).show();
      } else {
        if (!NetComMigration.checkFileSizeAllowed(accountId, this, fileInfo.getSize(), true)) {
          return null;
        }

        String cachePath = DocumentCache.getInstance().exportImage(this, itemUri, fileInfo.getDisplayName(), this);
        if (cachePath != null) {
          result = new ShareItem();
          result.setFile(true);
          result.setProtected(false);
          result.setContent(cachePath);
          result.setForwardable(true);
          incrementPendingFiles();
        }
      }
    } catch (Exception err) {
      LogHelper.errorCategorized(TAG, null, "Err:" + err.getMessage());
      Toast.makeText(this, R.string.shareErrorGettingPathToFile, Toast.LENGTH_LONG).show();
    }
    if (result == null)
      Toast.makeText(this, R.string.shareErrorGettingPathToFile, Toast.LENGTH_LONG).show();

    return result;
  }

  /**
   * Guards both the send action and the outside tap, so nothing leaves while exports are still
   * running.
   */
  public final boolean isFileLoadingDone() {
    if (pendingFileCount.get() > 0) {
      Toast.makeText(this, R.string.shareLoadingFileToast, Toast.LENGTH_LONG).show();
      return false;
    }
    return true;
  }

  public final void loadParcel(Intent init) {
    // Reset before readIncomingShare, because resolveUriToItem increments it during reading.
    pendingFileCount = new AtomicInteger(0);
    parcel = (ShareParcel) init.getSerializableExtra(SHARE_PARCEL_EXTRA);
    comment = init.getStringExtra(COMMENT_FOR_PARCEL_EXTRA);

    // A parcel handed over in the extra takes priority over the intent's own share data.
    if (parcel == null) {
      readIncomingShare(init);
    }

    if (parcel != null && parcel.items != null) {
      boolean hasFiles = parcel.items.stream()
              .anyMatch(ShareItem::isFile);
      this.hasFiles = hasFiles;
    } else {
      parcel = new ShareParcel();
      hasFiles = true;
    }
  }

  /**
   * Shows the loading row with the new count; updatePendingFileCount hides it again at zero.
   */
  public final void incrementPendingFiles() {
    pendingFileCount.incrementAndGet();
    binding.loadingFileContainer.setVisibility(View.VISIBLE);
    binding.loadingFileText.setText(getString(R.string.shareLoadingFile, pendingFileCount.get()));
  }

  public final void setupOptions() {
    binding.newConversationToShareItem.getRoot().setVisibility(View.GONE);
    binding.newConversationToShareItem.itemIcon.setImageResource(R.drawable.edit_square_48px);
    binding.newConversationToShareItem.itemName.setText(R.string.shareOptionCreateConversation);
    binding.existingConversationToShareItem.itemIcon.setImageResource(R.drawable.format_list_bulleted_48px);
    binding.existingConversationToShareItem.itemName.setText(R.string.shareOptionUseExistedConversation);
  }

  @Override
  public void onItemsUpdated(@NonNull List<MediaFile> items) {
    // Each update lowers the counter by one, same as a load.
    updatePendingFileCount();
  }

  public final void onContactPickerClicked(View v) {
    if (!isFileLoadingDone()) {
      return;
    }
    ViewUtils.handleOutsideTap(this);
  }

  public final void onNoOpClick(View v) {
  }

  @Override
  public void onMAMCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so these come before super and
    // setContentView.
    setBackgroundEnabled(false);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onMAMCreate(savedInstanceState);

    // Without a login the app itself is launched and the share is dropped.
    if(!isLoggedIn())
    {
      ToastUtils.show(R.string.shareNotLoggedInAlert, Toast.LENGTH_LONG, false);
      SecureSmsHelper.launchApp(this);
      finish();
      return;
    }

    // Only the app's own forwarding, which hands over its parcel, may skip the policy; what another app shares never does.
    if ((getIntent().getBooleanExtra(APPLY_LEAKAGE_IN_POLICY_EXTRA, true) || !getIntent().hasExtra(SHARE_PARCEL_EXTRA)) &&
            !SecurePolicyHolder.getInstance().getPolicy().isAllowOpenIn()) {
      // Also reached when a parcel extra comes without the flag, since the flag then defaults to
      // true.
      ToastUtils.show(R.string.accessDeniedByAdmin, Toast.LENGTH_LONG, false);
      finish();
      return;
    }

    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    binding = ActivityShareDialogLayoutBinding.inflate(getLayoutInflater(), null, false);

    setContentView(binding.getRoot());

    applyEdgeToEdgeTo(binding.addCommentContainer, true);
    setNavigationBarColorRes(ThemeUtils.getAttrColor(this, R.attr.sendMessageAreaBackground, getColor(R.color.mainGrayColor)));

    // accountId gets its first value here, before any path can call loadParcel.
    accountId = PrefsStore.getSyncStateTime(this);

    Intent intent = getIntent();
    conversationId = null;
    if(FeatureFlags.shortcutSharingEnabled) {
      // A successful shortcut returns early, skipping account selection and the back-callback
      // registration below.
      if (intent.hasExtra(Intent.EXTRA_SHORTCUT_ID) && handleShortcut(intent)) {
        return;
      }
    }
    // With one account the share starts at once; with several, a saved default is used if present,
    // else the member dialog decides.
    boolean isMultiAccs = SecureDataStore.getInstance().loadIds().size() > 1;
    if (!isMultiAccs || UserSettings.getDefaultMemberId(this) != null) {
      if (isMultiAccs) {
        Long usid = UserSettings.getDefaultMemberId(this);
        // user should be enabled to use this account.
        if (usid != null && usid != accountId) {
          if (!SecureDataStore.getInstance().isEnabled(usid)) {
            UserSettings.setDefaultMemberId(this, null);
          } else {
            MemberSwitchDialog.saveSelectedMember(this, usid);
            accountId = usid;
          }
        }
      }
      initShare();
    } else {
      UiHelper.showDialog(this, MemberSwitchDialog.TAG,
              MemberSwitchDialog.newInstance(accountId, false, true));
    }
    // Back shows the cancel dialog instead of closing straight away.
    ViewUtils.registerBackCallback(this, true, this::showSelectionDialogFromCallback);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty permissions array is only logged, with no follow-up action.
    if (permissions.length == 0) {
      DebugLog.log("onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG, null);
      return;
    }
    // A single denial makes the request count as refused; an empty grant array counts as granted.
    boolean allGranted = true;
    for (int res : grantResults) {
      if (res == PackageManager.PERMISSION_DENIED) {
        allGranted = false;
        break;
      }
    }
    switch (requestCode) {
      case REQUEST_STORAGE_FOR_ATTACH:
        if (allGranted) {
          sendShare(true);
        } else {
          Toast.makeText(this, R.string.storagePermissionsDeniedToast, Toast.LENGTH_SHORT).show();
        }
        break;
      case REQUEST_STORAGE_FOR_TEXT:
        if (allGranted) {
          sendShare(false);
        } else {
          Toast.makeText(this, R.string.storagePermissionsDeniedToast, Toast.LENGTH_SHORT).show();
        }
        break;
      case REQUEST_STORAGE_FOR_CONVERSATION:
        if (allGranted) {
          openConversation();
        } else {
          Toast.makeText(this, R.string.storagePermissionsDeniedToast, Toast.LENGTH_LONG).show();
          finish();
        }
        break;
      // Granted contacts still end the activity; a denial shows a warning whose result and cancel
      // callbacks both finish.
      case REQUEST_CONTACTS_PERMISSION:
        if (allGranted) {
          finish();
        } else {
          UiHelper.showDialog(this, ConfirmDialog2.TAG,
                  WarningDialog2.newInstanceWithRequestCode(this,
                          R.string.vcardImportContactsPermissionRequired, REQUEST_CONTACTS_PERMISSION));
        }
        break;
    }
  }

  /**
   * Without files the share goes out at once; with files, a false return from
   * requestStoragePermissions leaves sending to onRequestPermissionsResult under
   * REQUEST_STORAGE_FOR_TEXT.
   */
  public final void onSendClicked(View v) {
    if (!isFileLoadingDone()) {
      return;
    }
    if (!hasFiles) {
      sendShare(false);
    } else if (PermissionsManager.requestStoragePermissions(this, REQUEST_STORAGE_FOR_TEXT)) {
      sendShare(false);
    }
  }

  public final void sendShare(boolean newConv){
    // With comment "Fwd" and typed "ok" the result is "Fwd", a newline and
    // commentParametrized("ok"); with nothing typed it is "Fwd"; with no comment and only spaces
    // typed it is null and no item is added.
    String newCmt = binding.commentFromUser.getText().toString().trim();
    if (comment != null && !comment.isEmpty()) {
      newCmt = newCmt.isEmpty() ? comment : comment + "\n"
              + getString(R.string.commentParametrized, newCmt);
    } else {
      newCmt = newCmt.isEmpty() ? null : newCmt;
    }

    if (newCmt != null && !newCmt.isEmpty()) {
      // The comment becomes the first item and is not forwardable.
      parcel.addItemFirst(new ShareItem(false, false, newCmt, false));
    }
    startActivity(IntentFactory.newShareIntent(this, parcel, newConv));
    finish();
  }

  /**
   * loadParcel must run before bindClickListeners so the handlers find the parcel and the counter
   * in place.
   */
  public final void initShare() {
    loadParcel(getIntent());
    setupOptions();
    bindClickListeners();
  }

  public final void openConversation() {
    // Needs a target conversation and no pending exports; the permission request comes last, so it
    // is only made when the rest holds, and a deferred grant returns through
    // REQUEST_STORAGE_FOR_CONVERSATION.
    if (conversationId != null && pendingFileCount.get() <= 0
            && (!hasFiles || PermissionsManager.requestStoragePermissions(this, REQUEST_STORAGE_FOR_CONVERSATION))) {
      startActivity(IntentFactory.newDirectShareIntent(this, parcel, conversationId));
      finish();
    }
  }

  @RequiresApi(28)
  public final boolean handleShortcut(@NonNull Intent intent) {
    String convId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID);
    if (convId == null || !ShortcutHelper.isConversationId(convId)) {
      return false;
    }
    Long mid = StringUtils.getNthNumber(convId, 0);
    Long cid = StringUtils.getNthNumber(convId, 1);
    if (mid == null || cid == null) {
      return false;
    }

    if (mid != accountId) {
      // user should be enabled to use this account.
      if (!SecureDataStore.getInstance().isEnabled(mid)) {
        Toast.makeText(this, R.string.conversationDoesNotBelongToYourAccount, Toast.LENGTH_LONG).show();
        return false;
      }
      MemberSwitchDialog.saveSelectedMember(this, mid);
      accountId = mid;
    }

    Conversation rec = ConversationService.getInstance().getMemberRecord(cid, mid);
    if (rec == null) {
      Toast.makeText(this, R.string.invalidOrDeletedConversation, Toast.LENGTH_LONG).show();
      return false;
    }
    if (rec.deleted) {
      Toast.makeText(this, R.string.conversationRemoved, Toast.LENGTH_LONG).show();
      return false;
    }
    if (rec.status == ConversationStatus.Closed.ordinal()) {
      Toast.makeText(this, R.string.conversationClosedByOwner, Toast.LENGTH_LONG).show();
      return false;
    }
    this.conversationId = cid;
    loadParcel(intent);
    binding.shareWithContainer.setVisibility(View.GONE);
    binding.addCommentContainer.setVisibility(View.GONE);
    openConversation();
    return true;
  }
}
