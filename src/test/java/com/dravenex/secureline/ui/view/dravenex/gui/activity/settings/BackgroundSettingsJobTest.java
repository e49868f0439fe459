/*
 * Signs alice in against a back office started for each test, then opens the settings fragment in
 * a bare host activity and follows its Background row to the background screen. There the test
 * checks the grid and the choice the app stores. signIn runs before the test and stop shuts the
 * back office afterwards. The login has to succeed first, because ALICE is the member whose
 * background is read and compared.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.background.BackgroundManager;
import app.background.BackgroundType;
import app.build.PrefsStore;
import app.contacts.ui.MoreMainFragment;
import app.database.DatabaseHelper;
import app.request.GetUserDetailsRequest;
import app.server.ServerResponseHandler;
import backoffice.BackOffice;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;

/**
 * Alice picks her chat background: from the settings tab's Background row the background screen opens with the
 * app's backgrounds and an add tile in its grid; she taps another one and goes back, and the app keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSettingsJobTest {
    /**
     * The member id the login must yield; signIn asserts it against PrefsStore.getSyncStateTime.
     */
    private static final long ALICE = 101L;

    private Application context;
    private BackOffice office;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JobTests.goOnline(context);
        // Clears earlier rows only when the database reports ready, so the test starts without a
        // background left from a previous run.
        if (DatabaseHelper.getInstance().isReady()) {
            DatabaseHelper.getInstance().clear();
        }
        office = BackOffice.start();
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        // Runs the work the login response posted to the main looper before the assertion reads
        // the stored preference.
        ShadowLooper.idleMainLooper();
        assertEquals(ALICE, PrefsStore.getSyncStateTime(context));
    }

    @After
    public void stop() {
        office.stop();
    }

    @Test
    public void alicePicksAnotherBackgroundAndTheAppKeepsIt() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MoreMainFragment settings = new MoreMainFragment();
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        settings.requireView().findViewById(R.id.background).performClick();
        // Under Robolectric the click only records the intent, so the test builds the background
        // screen from that intent itself.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SetSelectBackgroundActivity.class.getName(), opened.getComponent().getClassName());
        SetSelectBackgroundActivity screen = Robolectric.buildActivity(SetSelectBackgroundActivity.class, opened).setup().get();

        // The grid, laid out as on the device: each of the app's backgrounds, then the add tile.
        ViewGroup grid = screen.binding.backgroundsList;
        // Measuring and laying out at phone size makes the grid create its children, so the child
        // count can be checked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(BackgroundType.values().length + 1, grid.getChildCount());
        // Index 1 must not already be alice's background, or the final assertion would pass
        // without the tap.
        assertNotEquals(BackgroundType.values()[1], BackgroundManager.getInstance().getOrCreateBackground(ALICE).getType());

        grid.getChildAt(1).findViewById(R.id.bgImage).performClick();
        screen.binding.backButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(BackgroundType.values()[1], BackgroundManager.getInstance().getOrCreateBackground(ALICE).getType());
    }
}
