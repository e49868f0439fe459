package com.dravenex.secureline.ui.view.dravenex.gui.activity.profile.contacts_group;

import static com.dravenex.sl2_valritor.JobTests.waitFor;
import static com.dravenex.sl2_valritor.JobTests.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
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
import com.dravenex.sl2_valritor.JobTests;
import groupinfo.GroupService;
import ui.main.listeners.MainTaskOne;

/**
 * alice's contact groups on the app's own screens: the main screen's Groups tab is on and opens; she creates a group on
 * the new-group screen, names it and picks bob and carol; the back office stores it, the groups tab lists it and its
 * profile screen shows the members; there she renames a group, removes bob (long-press on his row), adds him back on
 * the change-members screen and deletes the group, each reaching the back office and the screen.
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
        JobTests.goOnline(context);
        // The system tells the app's registered network callbacks that the network is available.
        JobTests.announceNetwork(context);
        office = BackOffice.start();
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        idle();
        assertEquals(101L, PrefsStore.getSyncStateTime(context));
        // Besides bob, carol and dave are among her contacts at the back office (added as the app adds members).
        AddContactsRequest addCarol = new AddContactsRequest().withMemberIds(new ArrayList<>(List.of(103L, 104L)));
        addCarol.setAuthenticationToken(office.signIn("alice", "alice-pass").authToken);
        addCarol.setMemberId(101L);
        addCarol.setAction(office.baseUrl);
        assertTrue(ContactService2.getInstance().addContacts(addCarol).isSuccess());
        // The full sync the dashboard runs after sign-in stores her contacts.
        new MainTaskOne().run();
        waitFor("bob, carol and dave among alice's contacts", () -> ContactDao.getInstance().getContactByMemberId(102) != null
                && ContactDao.getInstance().getContactByMemberId(103) != null && ContactDao.getInstance().getContactByMemberId(104) != null);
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
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_CONTACTS, 0)).setup().get();
        idle();
        // She has contacts to make groups of, so the main screen's Groups tab is on, and a tap opens it.
        BottomNavigationView tabs = main.binding.bottomNavigationView;
        waitFor("the Groups tab on", () -> tabs.getMenu().findItem(R.id.groups).isEnabled());
        assertTrue(main.findViewById(R.id.groups).performClick());
        idle();
        assertEquals(R.id.groups, tabs.getSelectedItemId());
        assertEquals(MainTabActivity.TAB_GROUPS, main.currentTab);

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
    public void aliceRenamesTheGroupChangesItsMembersAndDeletesIt() throws Exception {
        Activity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_GROUPS, 0)).setup().get();
        waitFor("the new-group screen to close", createGroup("Day team", "Bob Baker", "Carol Clark", "Dave Dunn")::isFinishing);
        long id = onlyGroup().id;
        GroupProfileActivity profile = Robolectric.buildActivity(GroupProfileActivity.class,
                IntentFactory.newGroupProfileIntent(context, id)).setup().get();
        waitFor("the members on the group's profile", () -> texts(profile).contains("Bob Baker"));

        // The edit-name dialog hands the new name to the screen.
        profile.onSubjectSet("Night team");
        waitFor("the new name at the back office", () -> "Night team".equals(onlyGroup().title));
        waitFor("the new name on the screen", () -> "Night team".equals(profile.binding.headerContainer.name.getText().toString()));

        // A long-press on bob's row offers to message or remove him; she removes him and confirms.
        assertTrue(longClick(profile.getWindow().getDecorView(), "Bob Baker"));
        View actions = dialogView(profile, dialogs.PickItemDialog.TAG);
        assertEquals(List.of("Message", "Delete"), visibleTexts(actions));
        assertTrue(click(actions, "Delete"));
        View confirm = dialogView(profile, dialogs.ActionDialog.TAG);
        assertTrue(visibleTexts(confirm).contains(context.getResources().getQuantityString(R.plurals.removeGroupContactAlert, 1)));
        confirm.findViewById(R.id.buttonFirst).performClick();
        waitFor("bob removed at the back office", () -> onlyGroup().totalMembersCount == 2);
        assertEquals(List.of(103L, 104L), onlyGroup().memberAssignments.stream().map(m -> m.getId()).collect(Collectors.toList()));
        waitFor("bob gone from the screen", () -> !texts(profile).contains("Bob Baker"));
        assertTrue(texts(profile).contains("Carol Clark"));

        // The change-members button opens the group's member picker with carol and dave picked; she adds bob back.
        assertTrue(profile.binding.changeMembersContainer.performClick());
        NewConversationActivity change = Robolectric.buildActivity(NewConversationActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        idle();
        click(change.getWindow().getDecorView(), "Sl2 contacts");
        waitFor("bob on the member picker", () -> texts(change).contains("Bob Baker"));
        assertTrue(click(change.getWindow().getDecorView(), "Bob Baker"));
        idle();
        assertTrue(change.findViewById(R.id.doneButton).performClick());
        waitFor("bob added at the back office", () -> onlyGroup().totalMembersCount == 3);
        waitFor("the member picker to close", change::isFinishing);
        waitFor("bob back on the screen", () -> texts(profile).contains("Bob Baker"));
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
        // A group needs two contacts: until then, done is off.
        assertFalse(create.findViewById(R.id.doneButton).isEnabled());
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

    /** Long-presses the row that shows this text, as a user would. */
    private static boolean longClick(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isLongClickable()) {
                    return v.performLongClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (longClick(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view of the dialog the screen shows under this tag, once it is up. */
    private static View dialogView(AppCompatActivity screen, String tag) throws InterruptedException {
        waitFor("the dialog " + tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static List<String> texts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }
}
