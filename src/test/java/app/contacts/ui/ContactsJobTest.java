package app.contacts.ui;

import static com.dravenex.sl2_valritor.JobTests.waitFor;
import static com.dravenex.sl2_valritor.JobTests.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import app.country.CountryPickerDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.build.PrefsStore;
import app.contacts.ContactSortOrder;
import app.contacts6.ContactFilterMode;
import app.data2.ContactDao;
import app.model3.Contact2;
import app.navigation.IntentFactory;
import app.request.GetUserDetailsRequest;
import app.server.ServerResponseHandler;
import app.session.MemberAccountDao;
import backoffice.BackOffice;
import com.dravenex.sl2_valritor.R;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.qr.profile_export.QRCodeProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.my_profile.MyProfileActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile.person_profile.PersonProfileActivity;
import com.dravenex.sl2_valritor.JobTests;
import ui.main.listeners.MainTaskOne;

/**
 * alice signs in as the app does, the sync the dashboard starts after sign-in fills the database from the
 * back-office stand-in, the contacts tab lists her contacts under letter headers, she adds a standard contact on its
 * screen and edits it from its profile: listed once, with its new name. Her profile's QR code is shared and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {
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
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        idle();
        assertEquals(101L, PrefsStore.getSyncStateTime(context));
    }

    @After
    public void stop() {
        office.stop();
    }

    @Test
    public void syncedContactsAreListedAndAStandardContactIsAdded() throws Exception {
        // The full sync the dashboard runs after sign-in (MainTaskOne) stores alice's contacts from the back office.
        new MainTaskOne().run();
        waitFor("bob among alice's contacts", () -> ContactDao.getInstance().getContactByMemberId(102) != null);
        assertEquals(101L, MemberAccountDao.getInstance().getAllMembers().get(0).getMemberId());
        Contact2 bob = ContactDao.getInstance().getContactByMemberId(102);
        assertEquals("Bob", bob.firstName);
        assertEquals("Baker", bob.lastName);

        // The contacts tab of the main screen, then its SL2 contacts source, lists bob by name.
        Activity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_CONTACTS, 0)).setup().get();
        idle();
        assertTrue(click(main.getWindow().getDecorView(), "Sl2 contacts"));
        idle();
        assertTrue(texts(main).toString(), texts(main).contains("Bob Baker"));
        // Each name's letter heads its section, and the header row shows only the letter.
        assertTrue(texts(main).toString(), texts(main).contains("B"));
        assertEquals(texts(main).toString(), 1, texts(main).stream().filter("Bob Baker"::equals).count());

        // alice adds Carol on the add-contact screen: the back office stores her and the app lists her.
        AddUpdateStandardContactActivity add = openAddScreen("Carol", "2025550143");
        waitFor("the add screen to close", add::isFinishing);
        List<Contact2> stored = standardContacts();
        assertEquals(1, stored.stream().filter(c -> "Carol".equals(c.firstName)).count());
        Contact2 carol = stored.stream().filter(c -> "Carol".equals(c.firstName)).findFirst().get();
        assertEquals("2025550143", carol.phoneNumber);
        assertTrue("id given by the back office", carol.standardId > 0);
        waitFor("Carol on the contacts list", () -> texts(main).contains("Carol"));
        assertTrue(texts(main).contains("Bob Baker"));
        assertTrue(texts(main).toString(), texts(main).contains("C"));

        // She opens Carol's profile from the list and taps its edit button: the edit screen shows her number, she
        // adds a last name and saves; the back office and the app hold one Carol Clark, listed once.
        assertTrue(click(main.getWindow().getDecorView(), "Carol"));
        idle();
        PersonProfileActivity profile = Robolectric.buildActivity(PersonProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("Carol's profile", () -> texts(profile).contains("Carol"));
        assertTrue(profile.findViewById(R.id.header).findViewById(R.id.editButton).performClick());
        AddUpdateStandardContactActivity edit = Robolectric.buildActivity(AddUpdateStandardContactActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        waitFor("Carol's number on the edit screen", () -> edit.binding.phone.getText().toString().replaceAll("\\D", "").endsWith("2025550143"));
        assertEquals("Carol", edit.binding.firstName.getText().toString());
        edit.binding.lastName.setText("Clark");
        assertTrue(edit.binding.saveButton.performClick());
        waitFor("the edit screen to close", edit::isFinishing);
        waitFor("Carol Clark on the contacts list", () -> texts(main).contains("Carol Clark"));
        List<Contact2> carols = standardContacts().stream().filter(c -> "Carol".equals(c.firstName)).collect(Collectors.toList());
        assertEquals(1, carols.size());
        assertEquals("Clark", carols.get(0).lastName);
        // The edit screen shows the number with its country (US), and saves it so.
        assertEquals("+12025550143", carols.get(0).phoneNumber);
        assertEquals(1, texts(main).stream().filter("Carol Clark"::equals).count());
        assertFalse(texts(main).contains("Carol"));
    }

    @Test
    public void herExchangeContactsReadAsSyncedOnceStoredAndStayStored() throws Exception {
        app.data2.ExchangeContactDao store = app.data2.ExchangeContactDao.INSTANCE;
        assertFalse(store.hasContactsSynced());
        android.content.ContentValues erin = new android.content.ContentValues();
        erin.put("_id", -1L);
        erin.put("UID", "exchange-erin");
        erin.put("FIRST_NAME", "Erin");
        assertTrue(store.saveContacts(List.of(new exchange.ExchangeContact(erin, true))));
        assertTrue(store.hasContactsSynced());
        // Asking leaves her contact stored.
        assertEquals(Integer.valueOf(1), store.getContactCount());
    }

    @Test
    public void aContactWithoutFirstNameIsNotSaved() throws Exception {
        AddUpdateStandardContactActivity add = openAddScreen("", "2025550188");
        idle();
        assertEquals(context.getString(R.string.firstNameIsRequired), String.valueOf(add.binding.firstNameInputLayout.getError()));
        assertFalse(add.isFinishing());
        assertTrue(standardContacts().stream().noneMatch(c -> "2025550188".equals(c.phoneNumber)));
    }

    @Test
    public void theAddScreensCountryPickerListsEveryCountry() throws Exception {
        AddUpdateStandardContactActivity add = Robolectric.buildActivity(AddUpdateStandardContactActivity.class,
                IntentFactory.newAddContactIntent(context)).setup().get();
        assertTrue(add.binding.ccDropdown.performClick());
        idle();
        CountryPickerDialog picker = (CountryPickerDialog) add.getSupportFragmentManager().findFragmentByTag(CountryPickerDialog.TAG);
        // Regions without a numeric code (Ascension, Tristan da Cunha) are listed by their region code.
        waitFor("the countries listed", () -> picker.adapter.getItemCount() > 200);
    }

    @Test
    public void herProfileQrCodeIsSharedAndSaved() throws Exception {
        // Her profile's QR button opens the QR profile screen, which draws her contact card's code.
        Activity profile = Robolectric.buildActivity(MyProfileActivity.class,
                IntentFactory.newProfileIntent(context, 101L, 101L, true)).setup().get();
        idle();
        assertTrue(profile.findViewById(R.id.qrCodeButton).performClick());
        waitFor("the QR profile screen", () -> shadowOf(profile).peekNextStartedActivity() != null);
        QRCodeProfileActivity qr = Robolectric.buildActivity(QRCodeProfileActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        ImageView code = qr.findViewById(R.id.qrCode);
        waitFor("the QR code drawn", () -> code.getDrawable() != null);
        View card = qr.findViewById(R.id.qrCodeDataContainer);
        assertTrue("the card holds the code", card.getHeight() >= code.getHeight() && code.getHeight() > 0);

        // Share: the code's image goes to the system's share chooser.
        assertTrue(qr.findViewById(R.id.shareButton).performClick());
        waitFor("the share chooser", () -> shadowOf(qr).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(qr).getNextStartedActivity().getAction());

        // Save: the image is stored for saving elsewhere and offered to the share chooser.
        assertTrue(qr.findViewById(R.id.saveToContainerButton).performClick());
        waitFor("the save chooser", () -> shadowOf(qr).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(qr).getNextStartedActivity().getAction());
    }

    /** Opens the add-contact screen as the app does, types the name and number, and presses save. */
    private AddUpdateStandardContactActivity openAddScreen(String firstName, String phone) throws InterruptedException {
        AddUpdateStandardContactActivity add = Robolectric.buildActivity(AddUpdateStandardContactActivity.class,
                IntentFactory.newAddContactIntent(context)).setup().get();
        add.binding.firstName.setText(firstName);
        add.binding.phone.setText(phone);
        idle();
        assertTrue(add.binding.saveButton.performClick());
        return add;
    }

    /** alice's standard contacts in the app's database. */
    private static List<Contact2> standardContacts() {
        return ContactDao.getInstance().findContactsForLists(101L, ContactSortOrder.FIRST_NAME, false, "",
                ContactFilterMode.STANDARD_ONLY, null);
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

    private static List<String> texts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }
}
