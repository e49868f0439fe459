/*
 * Plays a video in full screen, taking its source either from a VideoData extra (a local path or a
 * URL) or from an AttachedFile extra whose cached copy is loaded asynchronously. onStart sets the
 * started flag and begins playback, and onStop clears it and releases the player, saving its
 * position and state into the resume fields so the next start continues from there. Any cached
 * copy that was played is deleted on release, and a copy that arrives after the activity has
 * stopped is deleted instead of played. The swipe handler is attached in onMAMCreate and cleared
 * in onMAMDestroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.file;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import api.AttachedFile;

import app.callrecord.DocumentCache;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;
import com.google.android.exoplayer2.d0_2;
import com.google.android.exoplayer2.MediaItem;

import app.data2.MessageRepository;

import app.ui.binding.ActivityExoplayerBinding;

import gesture.SwipeDismissHandler;

import androidx.core.app.ActivityCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import dbmigration.MigrationLogger;

import app.bitmap.DownloadsStore;
import app.bitmap.MediaFile;

import app.model2.Conversation;

import app.build.PrefsStore;

import kotlin.Unit;

import toast.ToastUtils;

import app.phone.ViewUtils;

public class CTExoPlayerActivity extends BaseActivity {
    /**
     * readIntentExtras checks VIDEO_DATA_EXTRA first, so if both extras are present
     * FILE_INFO_EXTRA is ignored.
     */
    public static final String VIDEO_DATA_EXTRA = "VIDEO_DATA_EXTRA";
    public static final String FILE_INFO_EXTRA = "FILE_INFO_EXTRA";
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Read and write are requested together, though requestStoragePermission checks only the write
     * permission.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public ActivityExoplayerBinding binding;
    /**
     * Null until startPlayback or onCachedFilesLoaded builds one, and set back to null by
     * releasePlayer; onMAMResume uses null to decide whether to start.
     */
    @Nullable
    public d0_2 player;
    @Nullable
    public VideoData videoData;
    /**
     * Set only when a cached copy exists and is handed to the player; releasePlayer deletes this
     * file.
     */
    @Nullable
    public MediaFile cachedFile;
    @Nullable
    public AttachedFile fileInfo;

    /**
     * Written by releasePlayer from the old player and passed to the next player in startPlayback;
     * the defaults start the first window at position zero.
     */
    public boolean playWhenReady = true;
    public int resumeWindow = 0;
    public long resumePosition = 0L;
    /**
     * True between onStart and onStop; onCachedFilesLoaded checks it because the async load can
     * finish after the activity stopped.
     */
    private boolean started = false;

    @NonNull
    public final SwipeDismissHandler playerLifecycle = new SwipeDismissHandler();

    /**
     * At most one of videoData or fileInfo is set here; with neither extra both stay null and
     * startPlaybackIfReady does nothing.
     */
    private void readIntentExtras(Intent intent) {
        if (intent.hasExtra(VIDEO_DATA_EXTRA)) {
            videoData = (VideoData) intent.getSerializableExtra(VIDEO_DATA_EXTRA);
        } else if (intent.hasExtra(FILE_INFO_EXTRA)) {
            fileInfo = (AttachedFile) intent.getSerializableExtra(FILE_INFO_EXTRA);
        }
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        binding = ActivityExoplayerBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        readIntentExtras(getIntent());

        // The permission is requested only for a VideoData source and only when scoped storage is
        // unavailable.
        if (videoData != null && !DownloadsStore.isScopedStorageAvailable()) {
            requestStoragePermission(this);
        }

        applySystemBarColors();

        // Both callbacks return Unit so the method references fit the Kotlin function types the
        // handler takes.
        playerLifecycle.attachWithUserTouch(binding.playerView,
                this::showPlayerControls,
                this::hidePlayerControls);
    }

    @Override
    public void onMAMDestroy() {
        playerLifecycle.clear();
        super.onMAMDestroy();
    }


    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Immersive sticky full screen; it is applied on every resume because the system bars can
        // come back while the activity is away.
        binding.playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @NonNull
    private kotlin.Unit showPlayerControls() {
        ViewUtils.handleSwipe(this);
        return Unit.INSTANCE;
    }

    @NonNull
    public final kotlin.Unit hidePlayerControls() {
        binding.playerView.H();
        return Unit.INSTANCE;
    }

    public final void startPlayback() {
        // The spinner is hidden even when there is no source and only the toast is shown.
        binding.loadingProgressContainer.setVisibility(View.GONE);

        player = new d0_2.a_2(/* context= */ this).a.x();
        binding.playerView.setPlayer(player);

        player.y1(playWhenReady);
        // A local path wins over a URL, so a VideoData holding both plays the file; the saved
        // resume values are passed after the media item is set and before prepare.
        if (videoData != null && videoData.getPath() != null) {
            player.R1(toMediaItem(Uri.fromFile(new File(videoData.getPath()))));
            player.P1(resumeWindow, resumePosition);
            player.prepare();
        } else if (videoData != null && videoData.getUrl() != null) {
            player.R1(toMediaItem(Uri.parse(videoData.getUrl())));
            player.P1(resumeWindow, resumePosition);
            player.prepare();
        } else {
            ToastUtils.show(R.string.downloadVideoToPlay, Toast.LENGTH_LONG);
        }
    }

    public final void queryCachedFile() {
        // Asks for a one-element list holding fileInfo, keyed by the sync-state time from
        // preferences; results come back through onCachedFilesLoaded.
        DocumentCache.getInstance().loadPhotosAsync(
                PrefsStore.getSyncStateTime(this),
                Arrays.asList(fileInfo),
                this::onCachedFilesLoaded,
                null);
    }

    /**
     * Called from onStart and onMAMResume; a VideoData source plays at once, while an AttachedFile
     * source goes through the async cache lookup.
     */
    public final void startPlaybackIfReady() {
        if (videoData != null) {
            startPlayback();
        } else if (fileInfo != null) {
            queryCachedFile();
        }
    }

    public final void onCachedFilesLoaded(List<MediaFile> mediaFiles, List<AttachedFile> attachedFiles) {
        // With no file returned the method exits early and the spinner stays visible.
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            return;
        }

        // Only the first result is used, matching the single file requested.
        final MediaFile mediaFile = mediaFiles.get(0);
        // Once onStop has run, releasePlayer will not see this file, so it is deleted here and the
        // result is logged instead of playing it.
        if (isFinishing() || !started) {
            MigrationLogger.logMigration("Cached file is deleted(prepared, but activity is finishing)=", mediaFile.delete(), CTExoPlayerActivity.class.getSimpleName(), null);
            return;
        }

        binding.loadingProgressContainer.setVisibility(View.GONE);

        // If the file is missing, the spinner is hidden but no player is created.
        if (mediaFile.exists()) {
            this.cachedFile = mediaFile;

            player = new d0_2.a_2(/* context= */ this).a.x();
            binding.playerView.setPlayer(player);

            // Unlike startPlayback, this path passes true and zeros instead of the saved resume
            // fields.
            player.y1(true);
            player.P1(0, 0L);
            player.R1(toMediaItem(Uri.fromFile(mediaFile.getFile())));
            player.prepare();
        }
    }

    public final MediaItem toMediaItem(Uri uri) {
        return MediaItem.fromUri(uri);
    }

    public final void releasePlayer() {
        if (player != null) {
            // State is read before release, while the player can still be queried.
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.l2();
            playWhenReady = player.x0();
            player.release();
            player = null;
        }

        // The cached copy is deleted on each stop, whether or not a player existed, and the
        // outcome is logged.
        if (cachedFile != null) {
            MigrationLogger.logMigration("Cached file is deleted=", cachedFile.delete(), CTExoPlayerActivity.class.getSimpleName(), null);
        }
    }

    public final void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // No permission
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        hideSystemUi();
        // onStart normally builds the player first, so this acts only for a VideoData source whose
        // player is still null.
        if (videoData != null && player == null) {
            startPlaybackIfReady();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set before playback starts so an async cache result arriving later sees the
        // activity as started.
        started = true;
        startPlaybackIfReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        releasePlayer();
    }

    /**
     * Serializable so it can travel as an intent extra; it holds a local path, a URL, or neither.
     */
    public static class VideoData implements Serializable {

        public String path;
        public String url;

        /**
         * Only path is filled, from the conversation and/or the file; url stays null.
         */
        public VideoData(Context context, @Nullable Conversation conversation, @Nullable File file) {
            resolveSource(conversation, file);
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        public VideoData(Context context, @NonNull String url) {
            this.url = url;
        }

        /**
         * An outgoing conversation with an original file uses that path; otherwise, if it has
         * attachments, the downloaded copy for its id is used only when that copy is available and
         * exists.
         */
        public final void resolveSource(Conversation conversation, File file) {
            if (conversation != null) {
                if (conversation.isOutgoing() && conversation.getPathToOriginalFile() != null) {
                    //create localVideoData
                    path = conversation.getPathToOriginalFile();
                } else if (conversation.getAttachments() != null && !conversation.getAttachments().isEmpty()) {
                    // Check if file is downloaded
                    final AttachedFile attachedFile = MessageRepository.getInstance().getMessage(conversation.getId());
                    if (attachedFile != null) {
                        final MediaFile mediaFile = MediaFile.create(MediaFile.StorageAction.DOWNLOAD, MediaFile.MediaType.VIDEO, attachedFile.fileName);
                        mediaFile.setFileInStorageDir();
                        if (mediaFile.available && mediaFile.exists()) {
                            path = mediaFile.getExistingPath();
                        }
                    }
                }
            }

            // A non-null file overrides any path found above; for example, an outgoing
            // conversation with an original path plus a file still ends with the file's absolute
            // path.
            if (file != null) {
                //create localVideoData
                path = file.getAbsolutePath();
            }
        }

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }
    }
}
