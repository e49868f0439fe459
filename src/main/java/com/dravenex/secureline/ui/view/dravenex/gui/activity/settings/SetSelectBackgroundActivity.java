/*
 * Lets the user preview, import, delete and save a wallpaper for the user id read from PrefsStore.
 * onMAMCreate loads the stored background and fills a two-column grid whose callbacks start an
 * import, preview a tapped image through applyBackground, or ask to confirm a removal. Importing
 * runs through a policy check, a storage permission request, the picker result and FileLoader
 * caching, and ends with a new Background added to the grid, selected and previewed. The field
 * selectedBackground carries the item being removed from onRemoveClicked to onConfirm or onCancel.
 * Saving first reopens a hidden gallery; otherwise it stores the grid's selection and relaunches
 * the start screen only when something changed.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dravenex.secureline.ui.controller.manager.Launcher;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;
import com.microsoft.intune.mam.policy.OpenLocation;

import app.adapter.BackgroundImageAdapter;
import app.background.Background;
import app.background.BackgroundItem;
import app.background.BackgroundManager;
import app.ui.binding.SetBackgroundBinding;
import app.bitmap.MediaFile;
import app.build.FeatureFlags;
import app.build.PrefsStore;
import app.client.DebugLog;
import app.client.PermissionsManager;
import app.server.ConcatWarningLogger;
import dialogs.RemoveWallpaperDialog;
import dialogs.WarningDialog2;
import app.filecache.ExportListener;
import app.filecache.FileLoader;
import app.image.DeviceInfo;
import app.image.MediaFileUtils;
import app.image.UiHelper;
import app.imageloader.FileUtils;
import kotlin.Unit;
import app.log.LogHelper;
import app.logging.ConcatLogger;
import app.phone.ViewUtils;
import app.security.SecurePolicyHolder;

public class SetSelectBackgroundActivity extends BaseActivity
        implements RemoveWallpaperDialog.ConfirmListener {

    public static final String TAG = "SetSelectBackgroundActivity";

    public SetBackgroundBinding binding;

    /**
     * Request code handed to PermissionsManager when storage access is asked for in
     * openImagePicker.
     */
    public final int permissionRequestCode = 1000;
    /**
     * Key for every BackgroundManager lookup and for the import cache key; it is set once in
     * onMAMCreate.
     */
    public long userId;
    public BackgroundImageAdapter adapter;
    /**
     * Background stored when the screen opened; saveSelection compares the selection with it to
     * decide whether anything changed.
     */
    public Background originalBackground;
    /**
     * Background waiting for removal confirmation; it is set by onRemoveClicked and cleared by
     * onCancel or removeSelectedBackground.
     */
    public @Nullable Background selectedBackground;
    /**
     * Non-null only while an import is in progress; dismissProgressDialog resets it to null.
     */
    public @Nullable ProgressDialog progressDialog;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = SetBackgroundBinding.inflate(getLayoutInflater(), null, false);

        setContentView(binding.rootLayout);
        applyEdgeToEdgeTo(binding.backgroundsList,false);

        userId = PrefsStore.getSyncStateTime(this);
        originalBackground = BackgroundManager.getInstance().getOrCreateBackground(userId);

        // The adapter must exist before loadCurrentSelection fills it, so setupBackgroundList has
        // to run first.
        bindClickListeners();
        setupBackgroundList();
        loadCurrentSelection();
        // Back navigation saves the selection (or closes the gallery first)
        ViewUtils.setBackHandler(this, true, this::handleBack);
    }

    /**
     * Returns Unit because ViewUtils.setBackHandler takes it as a Kotlin function.
     */
    private Unit handleBack() {
        saveSelection();
        return Unit.INSTANCE;
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Closes an import dialog still showing, so it does not outlive the activity.
        dismissProgressDialog();
    }

    private void bindClickListeners() {
        binding.backButton.setOnClickListener(this::onSaveClicked);
        binding.previewButton.setOnClickListener(this::onToggleListClicked);
    }

    private void setupBackgroundList() {
        final BackgroundImageAdapter.BackgroundActionListener backgroundActionListener =
                new BackgroundImageAdapter.BackgroundActionListener() {
                    @Override
                    public void onAddClicked() {
                        openImagePicker();
                    }

                    @Override
                    public void onImageClicked(@NonNull Background background) {
                        applyBackground(background);
                    }

                    @Override
                    public void onRemoveClicked(@NonNull Background background) {
                        // Remembered here because the confirm dialog's callbacks receive no
                        // argument and read this field instead.
                        selectedBackground = background;
                        showInfoDialog();
                    }
                };
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        binding.backgroundsList.setLayoutManager(gridLayoutManager);
        adapter = new BackgroundImageAdapter(backgroundActionListener);
        binding.backgroundsList.setAdapter(adapter);
    }

    private void onSaveClicked(View view) {
        saveSelection();
    }

    private void onToggleListClicked(View view) {
        toggleGalleryVisibility();
    }

    /**
     * Rejects a null or non-image uri with a toast, then shows the progress dialog and caches the
     * file asynchronously; the listener does the rest.
     */
    public final void importImage(@Nullable Uri uri) {
        try {
            if (uri == null) {
                Toast.makeText(this, R.string.fileNotFound, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!FileUtils.isImageUri(this, uri)) {
                Toast.makeText(this, R.string.imageFileTypeIsNotAllowed, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            MediaFileUtils.FileInfo fileInfo = MediaFileUtils.getFileInfo(this, uri);
            // Falls back to a fixed name when the file's info cannot be read, so the cache key is
            // still built.
            String fileName = fileInfo != null ? fileInfo.getDisplayName() : "custom_wallpaper";
            showImportProgress();
            String key = BackgroundManager.buildKey(userId, fileName);
            Size screenSize = DeviceInfo.getScreenSize(this);
            FileLoader.getInstance()
                    .cacheUriWithSize(
                            uri,
                            key,
                            screenSize,
                            new ExportListener() {
                                @Override
                                public void onProgress(@NonNull MediaFile mediaFile) {
                                    Background background = buildBackground(mediaFile);
                                    adapter.selectItem(new BackgroundItem(background));
                                    applyBackground(background);
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onComplete() {
                                    LogHelper.debugCategorized(
                                            TAG,
                                            null,
                                            "Error saving file to storage");
                                }
                            });
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "Importing image - File not found", e);
        }
    }

    @Override
    public void onConfirm() {
        removeSelectedBackground();
    }

    public final void toggleGalleryVisibility() {
        int visibility = binding.backgroundsList.getVisibility();
        // Anything other than VISIBLE, including INVISIBLE, switches to VISIBLE.
        binding.backgroundsList.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCancel() {
        selectedBackground = null;
    }

    /**
     * Builds a custom background pointing at the cached file and appends it to the grid, so
     * callers get an entry that is already listed.
     */
    public final Background buildBackground(@NonNull MediaFile mediaFile) {
        Background background = new Background();
        background.refersToDefaultBg = false;
        background.customPath = mediaFile.getExistingPath();
        adapter.addItem(background);
        return background;
    }

    public final void openGallery() {
        Intent intent = MediaFileUtils.createSingleMediaPickIntent("image/*");
        // Request code 2 is what onMAMActivityResult matches to pick up the chosen image.
        startActivityForResult(intent, 2);
    }

    /**
     * Returns true only when a dialog was actually showing and got dismissed.
     */
    public final boolean dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two policy gates come first, then the storage permission. The gallery opens here only when
     * requestStoragePermissions returns true; otherwise onRequestPermissionsResult opens it once
     * the user answers.
     */
    public final void openImagePicker() {
        // Valritor decides whether images may be opened from the device at all
        if (!SecurePolicyHolder.getInstance()
                .getPolicy()
                .isOpenLocationAllowed(
                        this,
                        FeatureFlags.usePhotoLibrary ? OpenLocation.PHOTO_LIBRARY : OpenLocation.LOCAL,
                        null)) {
            Toast.makeText(
                            CTAppExtension.getAppContext(),
                            R.string.accessDeniedByAdminValritor,
                            Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (SecurePolicyHolder.getInstance().getPolicy().isAllowOpenIn()) {
            if (PermissionsManager.requestStoragePermissions(this, permissionRequestCode)) {
                openGallery();
            }
        } else {
            Toast.makeText(
                            CTAppExtension.getAppContext(),
                            R.string.accessDeniedByAdmin,
                            Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            importImage(uri);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array is only logged, and the gallery stays closed.
        if (permissions.length == 0) {
            DebugLog.log(
                    "onRequestPermissionResult. permissions arr is empty. rc=", requestCode, TAG, null);
            return;
        }
        // The first denied permission shows a warning and stops, so the gallery opens only when
        // none were denied; results that are neither granted nor denied are skipped.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                ConcatLogger.log(new StringBuilder("Permission Granted: "), permissions[i], TAG, null);
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ConcatWarningLogger.log(new StringBuilder("Permission Denied: "), permissions[i], TAG, null);
                WarningDialog2 warningDialog =
                        WarningDialog2.newInstance(this, R.string.storagePermissionsDeniedToast);
                UiHelper.showDialog(this, WarningDialog2.TAG, warningDialog);
                return;
            }
        }
        openGallery();
    }

    /**
     * Runs off the main thread (see applyBackground), decodes the file there and posts the
     * drawable to the main thread.
     */
    public final void loadThumbnail(Background background) {
        final BitmapDrawable thumbnail = Background.loadDrawableFromFile(background.getCustomPath());
        runOnMainThread(() -> applyLoadedBitmap(thumbnail));
    }

    public final void applyLoadedBitmap(BitmapDrawable drawable) {
        // Skipped while finishing, so a closing screen is not redrawn.
        if (!isFinishing()) {
            setRootBackground(drawable);
        }
    }

    public final void saveSelection() {
        // With the gallery hidden, the first save or back press only brings the list back; a
        // second press saves.
        if (binding.backgroundsList.getVisibility() != View.VISIBLE) {
            toggleGalleryVisibility();
            return;
        }
        Background selectedBg = adapter.getSelectedItem();
        Background currentBg = BackgroundManager.getInstance().getOrCreateBackground(userId);
        // Finishes without saving only when the stored background, the selection and the original
        // all match.
        if (currentBg.equals(selectedBg) && selectedBg.equals(originalBackground)) {
            finish();
            return;
        }
        BackgroundManager.getInstance().setBackground(selectedBg, userId);
        // Storing comes first, then the start screen is relaunched before this screen closes.
        Launcher.launchStartScreen(this, true);
        finish();
    }

    public final void loadCurrentSelection() {
        adapter.setItems(BackgroundManager.getInstance().getItemsForMember(userId));
    }

    /**
     * Deletes the imported file before anything else; if the delete fails, the entry stays and the
     * method stops. Next it resets the stored background to a fresh Background if that is the one
     * being removed, resets only the preview if the grid selection is, and finally drops the entry
     * from the grid.
     */
    public final void removeSelectedBackground() {

        if (selectedBackground == null) {
            selectedBackground = null;
            return;
        }

        if (!MediaFile.fromPath(selectedBackground.getCustomPath(), MediaFile.StorageAction.WALLPAPER_INTERNAL_STORAGE).delete()) {
            LogHelper.debugCategorized(TAG, null,"Error removing imported image file");
            selectedBackground = null;
            return;
        }

        Background currentBackground =
                BackgroundManager.getInstance().getOrCreateBackground(userId);
        if (selectedBackground.equals(currentBackground)) {
            LogHelper.debugCategorized(
                    TAG,
                    null,
                    "User is removing current background. Replace it with default one in UI and"
                            + " Preferences.");
            Background defaultBackground = new Background();
            adapter.selectItem(new BackgroundItem(defaultBackground));
            applyBackground(defaultBackground);
            BackgroundManager.getInstance().setBackground(defaultBackground, userId);
        }
        // Covers a background that is selected but not yet saved; here only the UI falls back and
        // storage is left unchanged.
        if (selectedBackground.equals(adapter.getSelectedItem())) {
            LogHelper.debugCategorized(
                    TAG,
                    null,
                    "User is removing pre-selected background. Replace it with default one in UI"
                            + " and Preferences.");
            Background defaultBackground = new Background();
            adapter.selectItem(new BackgroundItem(defaultBackground));
            applyBackground(defaultBackground);
        }
        adapter.removeBackground(selectedBackground);
        selectedBackground = null;
    }

    public final void showInfoDialog() {
        RemoveWallpaperDialog dialog = RemoveWallpaperDialog.newInstance();
        UiHelper.showDialog(this, RemoveWallpaperDialog.TAG, dialog);
    }

    public final void applyBackground(@NonNull Background background) {
        // Built-in backgrounds use the drawable resource of their type; custom ones are decoded
        // from their file off the main thread.
        if (background.isRefersToDefaultBg()) {
            setRootBackgroundRes(background.getType().drawableRes);
        } else {
            runOnBackgroundThread(() -> loadThumbnail(background));
        }
    }

    public final void showImportProgress() {
        // No dialog is shown while finishing, and progressDialog keeps its previous value.
        if (isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays until onProgress or onMAMDestroy dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.importingBgFileProgressAlert));
        progressDialog.show();
    }
}
