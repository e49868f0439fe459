/*
 * Drives the blocked-numbers settings screen end to end against a back office started for each
 * test. The test member signs in during setup, then the test blocks two numbers through the
 * screen's add dialog and unblocks one from its row. block() fills and submits the dialog, then
 * waits until the formatted number is listed. serverList() asks the back office directly with a
 * fresh token, so the asserts check what the server stored and not only what the screen shows.
 * Each wait runs the main looper in rounds because the screen's results arrive asynchronously.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.phone_number;

import static com.dravenex.sl2_valritor.JobTests.waitFor;
import static com.dravenex.sl2_valritor.JobTests.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import api.phonenumber.params.ListBlockedNumbersRequest;
import app.build.PrefsStore;
import app.image.StringUtils;
import app.navigation.IntentFactory;
import app.phonenumber.model.TordaTraNumber;
import app.request.GetUserDetailsRequest;
import app.server.ServerResponseHandler;
import app.phonenumber.PhoneNumberService;
import backoffice.BackOffice;
import blocking.BlockType;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import dialogs.ConfirmDialog2;
import dialogs.Routes;

/**
 * alice blocks two numbers on Settings > Blocked numbers (one for calls and messages, one for calls only) through the
 * screen's block dialog, and unblocks the first from its row: each reaches the back office and the list on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedNumbersJobTest {
    /**
     * Started in signIn and stopped in stop, so each test gets its own back office; its baseUrl is
     * the action of every request the test sends.
     */
    private BackOffice office;
    private Application context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The device is online.
        JobTests.goOnline(context);
        office = BackOffice.start();
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        // Pointing the login at the local back office makes every later app request go there too.
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        // Runs the work the login handler posted before the sync state is checked.
        idle();
        // 101 is the same value serverList later passes to ListBlockedNumbersRequest.
        assertEquals(101L, PrefsStore.getSyncStateTime(context));
    }

    @After
    public void stop() {
        // Stops the server so the next test's BackOffice.start() begins from a fresh one.
        office.stop();
    }

    @Test
    public void twoNumbersAreBlockedAndOneUnblocked() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before the clicks below.
        ListTordaTraNumbersActivity screen = Robolectric.buildActivity(ListTordaTraNumbersActivity.class,
                IntentFactory.newBlockedNumbersIntent(context)).setup().get();
        idle();

        // With messages true and calls left checked, the server is expected to store SmsAndCall;
        // the second call, with messages false, is expected to give CallOnly.
        block(screen, "+12025550101", true);
        block(screen, "+12025550102", false);
        List<TordaTraNumber> blocked = serverList();
        // The order is asserted as well, so the server must return the numbers in the order they
        // were blocked.
        assertEquals(List.of("+12025550101", "+12025550102"), blocked.stream().map(n -> n.phoneNumber).collect(Collectors.toList()));
        assertEquals(BlockType.SmsAndCall, blocked.get(0).blockingType);
        assertEquals(BlockType.CallOnly, blocked.get(1).blockingType);

        // The first row's unblock button asks to confirm; she confirms.
        View row = rowOf(screen, StringUtils.formatPhoneNumber("+12025550101"));
        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(row.findViewById(R.id.removeButton).performClick());
        // The fragment is findable before its view is created, so both are awaited before the
        // dialog's button is used.
        waitFor("the unblock question", () -> screen.getSupportFragmentManager().findFragmentByTag(ConfirmDialog2.TAG) != null
                && screen.getSupportFragmentManager().findFragmentByTag(ConfirmDialog2.TAG).getView() != null);
        screen.getSupportFragmentManager().findFragmentByTag(ConfirmDialog2.TAG).getView().findViewById(R.id.buttonFirst).performClick();
        // The unblock goes to the server asynchronously, so the server list is polled until it
        // shrinks from 2 to 1.
        waitFor("the number unblocked at the back office", () -> serverList().size() == 1);
        assertEquals("+12025550102", serverList().get(0).phoneNumber);
        // Rows show the formatted number, so the formatted form of the raw number is what is
        // searched for.
        waitFor("the number gone from the list", () -> !visibleTexts(screen.getWindow().getDecorView()).contains(StringUtils.formatPhoneNumber("+12025550101")));
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).contains(StringUtils.formatPhoneNumber("+12025550102")));
    }

    /** The add button's dialog: she types the number, leaves calls checked, sets messages, and presses OK. */
    private void block(ListTordaTraNumbersActivity screen, String number, boolean messages) throws InterruptedException {
        assertTrue(screen.findViewById(R.id.addNumberButton).performClick());
        waitFor("the block dialog", () -> screen.getSupportFragmentManager().findFragmentByTag(Routes.TAG) != null
                && screen.getSupportFragmentManager().findFragmentByTag(Routes.TAG).getView() != null);
        View dialog = screen.getSupportFragmentManager().findFragmentByTag(Routes.TAG).getView();
        ((TextView) dialog.findViewById(R.id.phoneInput)).setText(number);
        // Nothing in this helper unchecks this box, so every number blocked here includes calls.
        assertTrue(((CheckBox) dialog.findViewById(R.id.blockCallsCheckBox)).isChecked());
        ((CheckBox) dialog.findViewById(R.id.blockMessagesCheckBox)).setChecked(messages);
        assertTrue(dialog.findViewById(R.id.okButton).performClick());
        String shown = StringUtils.formatPhoneNumber(number);
        // The formatted number appearing on the screen is the only sign that the block request
        // completed.
        waitFor(number + " on the list", () -> visibleTexts(screen.getWindow().getDecorView()).contains(shown));
        // No failure shown (a refused block shows the server's error as a toast).
        assertNull(ShadowToast.getLatestToast());
    }

    /** alice's blocked numbers as the back office holds them. */
    private List<TordaTraNumber> serverList() {
        ListBlockedNumbersRequest request = new ListBlockedNumbersRequest(101L);
        // Signs in again on each call to get a token, because this query bypasses the app's
        // session.
        request.setAuthenticationToken(office.signIn("alice", "alice-pass").authToken);
        request.setAction(office.baseUrl);
        return PhoneNumberService.getInstance().listTordaTraNumbers(request).getPage().getTordaTraNumbers();
    }

    /** The list row that shows this text. */
    private static View rowOf(ListTordaTraNumbersActivity screen, String text) {
        // Only the RecyclerView's attached children are searched, so a row scrolled off screen is
        // not found.
        ViewGroup list = screen.findViewById(R.id.blockedNumbersRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * A fixed pause with no condition: 10 rounds of idling plus 30 ms sleep, about 300 ms in
     * total.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }
}
