package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.build.PrefsStore;
import dialogs.WarningDialogFragment2;
import app.contacts5.ContactService2;
import app.contacts8.GroupDao;
import app.data2.ContactDao;
import app.di2.AppLifecycle;
import app.group.data.GroupInfo;
import app.group.data.GroupList;
import app.navigation.IntentFactory;
import app.request.AddContactsRequest;
import app.request.GetUserDetailsRequest;
import app.request.ListGroupsRequest;
import app.request.LogoutRequest;
import app.server.ServerApiClient;
import app.server.ServerResponseHandler;
import backoffice.BackOffice;
import com.dravenex.sl2_valritor.R;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_conversation.NewConversationActivity;
import groupinfo.GroupService;
import ui.main.listeners.MainTaskOne;

/**
 * alice's contact groups on the app's own screens: she creates a group on the new-group screen the groups tab opens,
 * names it and picks bob and carol; the back office stores it, the groups tab lists it and its profile screen shows
 * the members; there she renames it, removes bob and deletes it, each reaching the back office and the screen.
 * A group the back office refuses shows its reason on the new-group screen and is stored nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsJobTest {
    private BackOffice office;
    private Application context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The device is online.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // The system tells the app's registered network callbacks that the network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        office = BackOffice.start();
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        idle();
        assertEquals(101L, PrefsStore.getSyncStateTime(context));
        // Besides bob, carol is among her contacts at the back office (added as the app adds a member).
        AddContactsRequest addCarol = new AddContactsRequest().withMemberId(103L);
        addCarol.setAuthenticationToken(office.signIn("alice", "alice-pass").authToken);
        addCarol.setMemberId(101L);
        addCarol.setAction(office.baseUrl);
        assertTrue(ContactService2.getInstance().addContacts(addCarol).isSuccess());
        // The full sync the dashboard runs after sign-in stores her contacts.
        new MainTaskOne().run();
        waitFor("bob and carol among alice's contacts", () -> ContactDao.getInstance().getContactByMemberId(102) != null
                && ContactDao.getInstance().getContactByMemberId(103) != null);
    }

    @After
    public void stop() {
        // The app's database lives in the process: the next test's back office hands out the same group ids again.
        for (ContentValues group : GroupDao.getInstance().getAllGroupsShort(101L, null, null)) {
            GroupDao.getInstance().deleteGroup(group.getAsLong("GROUP_ID"));
        }
        // She signs out as the app does it, so the next test's app starts without her session and data.
        AppLifecycle.logout(context, null);
        ShadowLooper.idleMainLooper();
        office.stop();
    }

    @Test
    public void aliceCreatesAGroupItIsListedAndItsProfileShowsTheMembers() throws Exception {
        Activity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_GROUPS, 0)).setup().get();
        idle();

        NewConversationActivity create = createGroup("Team", "Bob Baker", "Carol Clark");
        waitFor("the new-group screen to close", create::isFinishing);
        GroupInfo team = onlyGroup();
        assertEquals("Team", team.title);
        waitFor("Team on the groups tab", () -> texts(main).contains("Team"));

        // Its profile screen, opened as the groups list opens it, shows the name and both members.
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                IntentFactory.newGroupProfileIntent(context, team.id)).setup().get();
        waitFor("the members on the group's profile", () -> texts(profile).contains("Bob Baker") && texts(profile).contains("Carol Clark"));
        assertEquals("Team", profile.binding.headerContainer.name.getText().toString());
    }

    @Test
    public void aliceRenamesTheGroupRemovesBobAndDeletesIt() throws Exception {
        Activity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_GROUPS, 0)).setup().get();
        waitFor("the new-group screen to close", createGroup("Day team", "Bob Baker", "Carol Clark")::isFinishing);
        long id = onlyGroup().id;
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                IntentFactory.newGroupProfileIntent(context, id)).setup().get();
        waitFor("the members on the group's profile", () -> texts(profile).contains("Bob Baker"));

        // The edit-name dialog hands the new name to the screen.
        profile.onSubjectSet("Night team");
        waitFor("the new name at the back office", () -> "Night team".equals(onlyGroup().title));
        waitFor("the new name on the screen", () -> "Night team".equals(profile.binding.headerContainer.name.getText().toString()));

        // She confirms removing bob from the group.
        profile.onEntityAction(WarningDialogFragment2.WarningType.GROUP_CONTACT, 102L);
        waitFor("bob removed at the back office", () -> onlyGroup().totalMembersCount == 1);
        assertEquals(103L, (long) onlyGroup().memberAssignments.get(0).getId());
        waitFor("bob gone from the screen", () -> !texts(profile).contains("Bob Baker"));
        assertTrue(texts(profile).contains("Carol Clark"));

        // The delete button asks first; she confirms and the group is gone.
        assertTrue(profile.binding.deleteGroupButton.performClick());
        idle();
        profile.onEntityAction(WarningDialogFragment2.WarningType.GROUPS, null);
        waitFor("the group deleted at the back office", () -> serverGroups().isEmpty());
        waitFor("the profile screen to close", profile::isFinishing);
        waitFor("the group gone from the groups tab", () -> !texts(main).contains("Night team"));
    }

    @Test
    public void aGroupTheBackOfficeRefusesIsNotCreated() throws Exception {
        // Her session ends at the back office (as a sign-out elsewhere ends it): it refuses her token from now on.
        LogoutRequest logout = new LogoutRequest(101L);
        logout.setAuthenticationToken(PrefsStore.getInstallationId(context));
        logout.setAction(office.baseUrl);
        assertTrue(ServerApiClient.getInstance().logout(logout).isSuccess());

        NewConversationActivity create = createGroup("Team", "Bob Baker", "Carol Clark");
        waitFor("the refusal on the new-group screen", () -> ShadowToast.getTextOfLatestToast() != null);
        // The screen shows the back office's reason and stays open.
        assertEquals("Invalid authentication token", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertTrue(serverGroups().isEmpty());
        assertEquals(0, GroupDao.getInstance().getAllGroupsShort(101L, null, null).size());
    }

    /** Opens the new-group screen as the groups tab does, names the group, picks the contacts and presses done. */
    private NewConversationActivity createGroup(String name, String... contacts) throws InterruptedException {
        NewConversationActivity create = Robolectric.buildActivity(NewConversationActivity.class,
                IntentFactory.newContactsGroupIntent(context)).setup().get();
        idle();
        // Her own directory's contacts: the screen's SL2 contacts source.
        assertTrue(click(create.getWindow().getDecorView(), "Sl2 contacts"));
        idle();
        ((EditText) create.findViewById(R.id.convSubjectEditText)).setText(name);
        for (String contact : contacts) {
            waitFor(contact + " on the new-group screen", () -> texts(create).contains(contact));
            assertTrue(click(create.getWindow().getDecorView(), contact));
            idle();
        }
        assertTrue(create.findViewById(R.id.doneButton).performClick());
        return create;
    }

    /** alice's groups as the back office holds them. */
    private List<GroupInfo> serverGroups() {
        ListGroupsRequest request = new ListGroupsRequest();
        request.setAuthenticationToken(office.signIn("alice", "alice-pass").authToken);
        request.setMemberId(101L);
        request.setAction(office.baseUrl);
        GroupList list = GroupService.getInstance().listGroups(request);
        assertTrue(list.success);
        return list.page.getItems();
    }

    private GroupInfo onlyGroup() {
        List<GroupInfo> groups = serverGroups();
        assertEquals(1, groups.size());
        return groups.get(0);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** Taps the row that shows this text, as a user would. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
