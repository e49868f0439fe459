/*
 * Robolectric tests drive the voicemail list and player end to end against a back office started
 * locally for each test: the setup signs in through the login response handler, a full sync stores
 * the recorded calls, and the tests then act on the list and player screens. All helpers share the
 * main looper. settle runs queued main-thread work in short steps, and await polls a condition
 * while sleeping and settling, so work on other threads can finish and post back. After the UI
 * steps, the tests check server state by fetching the recorded calls again with the app's own
 * request.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Network;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.build.PrefsStore;
import app.calllog.CallRecord;
import app.calllog.CallSearchCriteria;
import app.client.ComponentRegistry;
import app.database.DatabaseHelper;
import app.navigation.IntentFactory;
import app.net.tls.NetworkMonitor;
import app.request.GetUserDetailsRequest;
import app.server.ServerResponseHandler;
import app.ui.binding.VoiceMailItemBinding;
import app.voicemail.ui.VoiceMailListAdapter;
import backoffice.BackOffice;
import com.dravenex.secureline.ui.view.dravenex.component.VoiceMailPlayAudioWidget;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.call.voice_mail.player.VoiceMailRecordPlayerActivity;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import dialogs.ConfirmDialog2;
import ii.VoiceMailOptionsDialog;
import ui.main.listeners.MainTaskOne;
import voice.VoiceRecordedCalls;
import voice2.SipConfig;

/**
 * Alice's voicemail: she signs in against the back-office stand-in and the main screen's full sync fetches her
 * recorded calls from the voice server (GetVoiceServerRecordedCalls) into the call log; the voicemail list, opened
 * as the dial pad opens it, shows them. Playing one downloads its recording (DownloadRecordedCallFile) and marks it
 * listened (UpdateVoiceServerRecordedCallStatus); deleting them from the list reaches the server and leaves the list
 * empty; a recording the server no longer has is not played.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMailJobTest {
    /**
     * The user id that setup expects the sign-in to leave as the sync-state value; onServer also
     * builds its request with it.
     */
    private static final long ALICE = 101L;

    private Application context;
    private BackOffice office;

    @Before
    public void signIn() throws Exception {
        // The device's zone is UTC, so the list shows the recorded calls' times as stored.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        context = RuntimeEnvironment.getApplication();
        // Going online and reporting the network to NetworkMonitor's callback come before any
        // request, so the app sees a usable connection.
        JobTests.goOnline(context);
        Network network = JobTests.announceNetwork(context);
        NetworkMonitor.getInstance().networkCallback.onAvailable(network);
        // Clearing rows a previous test stored keeps the list counts exact, since the tests wait
        // for exactly two voicemails.
        if (DatabaseHelper.getInstance().isReady()) {
            DatabaseHelper.getInstance().clear();
        }
        office = BackOffice.start();
        GetUserDetailsRequest request = new GetUserDetailsRequest();
        request.userName = "alice";
        request.password = "alice-pass";
        // Points the login request at this test's back office.
        request.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, request);
        // The login response posts work to the main thread; settling lets it run before the
        // preferences are checked.
        settle();
        assertTrue(PrefsStore.isUserLoggedIn(context));
        assertEquals(ALICE, PrefsStore.getSyncStateTime(context));
    }

    @After
    public void stop() {
        // The work queue is shut down before the office stops.
        ComponentRegistry.getInstance().getWorkQueue().shutdown();
        office.stop();
    }

    /**
     * Six 50 ms idle steps advance the paused main looper by 300 ms in total. Tasks posted during
     * one step can run in a later step.
     */
    private void settle() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Each round sleeps 20 ms of real time and then settles, for at most 1500 rounds. If the
     * condition is still false, the assertion fails with the given description.
     */
    private void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private VoiceMailListActivity openList() {
        Intent intent = IntentFactory.newVoiceMailListIntent(context, null);
        // setup() takes the activity through create, start and resume.
        VoiceMailListActivity list = Robolectric.buildActivity(VoiceMailListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    /**
     * The rows are measured exactly at 1080 by 1920 and laid out, so the RecyclerView binds its
     * visible rows. Without this, findViewHolderForAdapterPosition finds nothing. Calling it again
     * after the adapter changes binds the current rows.
     */
    private RecyclerView rows(VoiceMailListActivity list) {
        RecyclerView rows = list.findViewById(R.id.list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private VoiceMailListAdapter.VoiceMailViewHolder row(VoiceMailListActivity list, int position) {
        RecyclerView.ViewHolder holder = rows(list).findViewHolderForAdapterPosition(position);
        // Fails if the position has no bound row after layout.
        assertNotNull(holder);
        return (VoiceMailListAdapter.VoiceMailViewHolder) holder;
    }

    /** The full sync the main screen runs after sign-in (MainTaskOne), which fetches the recorded calls too. */
    private void fullSync() throws InterruptedException {
        // The task runs on the test thread; the partial-sync flag turning true is taken as the
        // sign that the full sync has finished.
        new MainTaskOne().run();
        await("full sync", () -> PrefsStore.isPartialSyncRequired(context));
    }

    /** The list once the sync has stored alice's two voicemails: the newest (bob's mobile) first. */
    private VoiceMailListActivity listedVoiceMails() throws Exception {
        fullSync();
        VoiceMailListActivity list = openList();
        // Waits for exactly two items, the voicemails the sync stored.
        await("voicemails listed", () -> rows(list).getAdapter().getItemCount() == 2);
        return list;
    }

    private String text(VoiceMailListActivity list, int position) {
        VoiceMailItemBinding row = row(list, position).getViewBinding();
        // Joins name, date and duration with " | " so that one assertion checks a whole row, for
        // example "+1 555-010-0102 | 12/1/26 10:00 AM | 2:00".
        return row.nameValue1.getText() + " | " + row.date.getText() + " | " + row.totalDuration.getText();
    }

    private boolean isNew(VoiceMailListActivity list, int position) {
        return row(list, position).getViewBinding().newVoiceMailBadge.getVisibility() == View.VISIBLE;
    }

    /** Taps a row: the list opens the player on it, and the player's play button fetches and plays the recording. */
    private VoiceMailRecordPlayerActivity play(VoiceMailListActivity list, int position) throws Exception {
        row(list, position).getViewBinding().contentLayout.performClick();
        // The shadow records the started intent without opening a screen, so the test builds the
        // player itself from that intent.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(VoiceMailRecordPlayerActivity.class.getName(), opened.getComponent().getClassName());
        VoiceMailRecordPlayerActivity player = Robolectric.buildActivity(VoiceMailRecordPlayerActivity.class, opened).setup().get();
        TextView sender = player.findViewById(R.id.senderDetails);
        // Play is pressed only once the player shows the sender, which means it has loaded the
        // voicemail.
        await("player shows the voicemail", () -> sender.getText().length() > 0);
        VoiceMailPlayAudioWidget widget = player.findViewById(R.id.voiceMailPlayWidget);
        widget.getPlayPauseButton().performClick();
        return player;
    }

    /** Alice's recorded call as the voice server now holds it, through the app's own request. */
    private CallRecord onServer(String uniqueId) {
        SipConfig request = new SipConfig(ALICE);
        // The request authenticates with the installation id stored at sign-in.
        request.authenticationToken = PrefsStore.getInstallationId(context);
        request.setAction(office.baseUrl);
        // Scans the returned page for the unique id and throws an AssertionError if no call
        // matches.
        for (CallRecord call : VoiceRecordedCalls.getInstance().getVoiceServerRecordedCalls(request).recordPage.getItems()) {
            if (uniqueId.equals(call.getUniqueId())) return call;
        }
        throw new AssertionError(uniqueId + " not on the server");
    }

    @Test
    public void voiceMailIsListedPlayedAndMarkedListened() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source reports a 120000 ms duration; the test later reads this back through
        // getDuration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        // Collects each MediaPlayer the app creates, so the test can count them and read their
        // state.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        VoiceMailListActivity list = listedVoiceMails();
        assertEquals("+1 555-010-0102 | 12/1/26 10:00 AM | 2:00", text(list, 0));
        assertEquals("+1 555-010-0177 | 11/30/26 9:00 AM | 0:45", text(list, 1));
        assertTrue(isNew(list, 0));
        assertTrue(isNew(list, 1));

        VoiceMailRecordPlayerActivity player = play(list, 0);
        // Requires exactly one player, and requires it to be started.
        await("recording downloaded and playing", () -> players.size() == 1
                && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(120_000, players.get(0).getDuration());
        // Playing marks it listened on the voice server, and the list shows it as heard.
        await("marked listened on the list", () -> !isNew(list, 0));
        assertTrue(isNew(list, 1));
        // call-1 is the voicemail that was played: it becomes Listened, while call-2 stays New.
        assertEquals(CallSearchCriteria.Listened, onServer("call-1").getVoiceMailRecordedCallStatus());
        assertEquals(CallSearchCriteria.New, onServer("call-2").getVoiceMailRecordedCallStatus());
        // Playing leaves the player screen open.
        assertFalse(player.isFinishing());
    }

    @Test
    public void deletedVoiceMailsLeaveAnEmptyList() throws Exception {
        VoiceMailListActivity list = listedVoiceMails();
        // Each round deletes whichever row is now first.
        for (int i = 0; i < 2; i++) {
            // The row's options: delete starts the selection with that row chosen.
            row(list, 0).getViewBinding().contentLayout.performLongClick();
            settle();
            VoiceMailOptionsDialog options = (VoiceMailOptionsDialog) list.getSupportFragmentManager()
                    .findFragmentByTag("VoiceMailOptionsBottomDialog");
            assertNotNull(options);
            // Delete in the options dialog starts the selection with the long-clicked row chosen.
            options.requireView().findViewById(R.id.delete).performClick();
            settle();
            // The delete button asks for confirmation, and the first button of the confirm dialog
            // confirms it.
            list.findViewById(R.id.deleteButton).performClick();
            settle();
            ConfirmDialog2 confirm = (ConfirmDialog2) list.getSupportFragmentManager().findFragmentByTag(ConfirmDialog2.TAG);
            assertNotNull(confirm);
            confirm.onFirstButtonClick();
            // One row is left after the first round and none after the second.
            int left = 1 - i;
            await("voicemail removed", () -> rows(list).getAdapter().getItemCount() == left);
        }
        TextView empty = list.findViewById(R.id.emptyListText);
        // With no rows left, the list shows its empty container and message.
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyListContainer).getVisibility());
        assertEquals(context.getString(R.string.thereAreNoVoicemails), empty.getText().toString());
        // Both deletions reached the server and changed each call's status to Deleted.
        assertEquals(CallSearchCriteria.Deleted, onServer("call-1").getVoiceMailRecordedCallStatus());
        assertEquals(CallSearchCriteria.Deleted, onServer("call-2").getVoiceMailRecordedCallStatus());
    }

    @Test
    public void recordingTheServerNoLongerHasIsNotPlayed() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // No media info provider is set here; the test expects no player to be created at all.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        VoiceMailListActivity list = listedVoiceMails();
        // The voice server refuses the older voicemail's recording (its file is gone).
        play(list, 1);
        // The test waits until the latest toast shows the playback error message.
        await("playback error shown",
                () -> context.getString(R.string.errorPlayingAudioFile).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(players.isEmpty());
        // A failed playback does not mark the voicemail listened, either in the list or on the
        // server.
        assertTrue(isNew(list, 1));
        assertEquals(CallSearchCriteria.New, onServer("call-2").getVoiceMailRecordedCallStatus());
    }
}
