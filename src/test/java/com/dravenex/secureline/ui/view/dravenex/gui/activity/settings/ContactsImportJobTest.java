package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import static com.dravenex.sl2_valritor.JobTests.waitFor;
import static com.dravenex.sl2_valritor.JobTests.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import api.AttachedFile;
import app.build.PrefsStore;
import app.conversation.Conversation;
import app.conversation3.ConversationApi;
import app.data2.MessageRepository;
import app.file.api.FileApiClient;
import app.files.SendFilesParam;
import app.filesync.SendFilesResponseHandler;
import app.notify.SyncManager;
import app.request.BaseRequest;
import app.request.CreateConversationRequest;
import app.contact3.ContactInfo;
import app.contacts2.StandardContacts;
import app.contacts5.ContactService2;
import app.di2.AppLifecycle;
import app.model2.Contact2;
import app.navigation.IntentFactory;
import app.request.GetUserDetailsRequest;
import app.request.ListStandardContactsRequest;
import app.server.ServerResponseHandler;
import backoffice.BackOffice;
import com.dravenex.secureline.executive.service.BulkDeviceContactsImportService;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.contact.standard_contact.AddUpdateStandardContactActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.file.CTOriginalPictureActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.file.CTSharedFilesListActivity;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.main.MainTabActivity;
import com.dravenex.sl2_valritor.JobTests;
import com.dravenex.sl2_valritor.R;
import dialogs.ConfirmDialog2;
import messaging2.MessageEventDispatcher;
import na.ConversationType;

/**
 * Contacts brought into alice's contacts. From the Settings tab's Contacts entry, "Import all phone contacts" finds the
 * two contacts of the device's address book (a contacts provider registered for the test, whose raw contact ids differ
 * from its contact and data row ids, as on a device), asks to import both, and the import service sends them to the
 * back office: both are stored there, the service's toast counts them and the contacts tab lists them. A vCard file bob
 * sends alice, added to her contacts from the conversation's shared files list, opens the contact editor filled from the
 * card (the first contact of a two-contact card), which saves it at the back office; a card without a name shows the
 * app's missing-name message and opens the editor without a name. On the same list, the photos bob and alice sent each
 * other open in the image viewer, drawn inside its view at a phone's size and named by their sender, and a PDF's row
 * shows its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsImportJobTest {
    private static final long ALICE = 101;

    private final Application context = RuntimeEnvironment.getApplication();
    private final FileNameMap platformNames = URLConnection.getFileNameMap();
    private BackOffice office;

    @Before
    public void signIn() throws Exception {
        // The device is online.
        JobTests.goOnline(context);
        JobTests.announceNetwork(context);
        // The app's database outlives a test (its store is a process-wide singleton): start from the app's own wipe.
        app.data2.HistoryRepository.getInstance().updateAccess(context, true);
        office = BackOffice.start();
        GetUserDetailsRequest login = new GetUserDetailsRequest();
        login.userName = "alice";
        login.password = "alice-pass";
        login.setAction(office.baseUrl);
        ServerResponseHandler.getInstance().onLoginResponse(context, login);
        idle();
        assertEquals(ALICE, PrefsStore.getSyncStateTime(context));
    }

    @After
    public void stop() {
        URLConnection.setFileNameMap(platformNames);
        AppLifecycle.logout(context, null);
        ShadowLooper.idleMainLooper();
        office.stop();
    }

    @Test
    public void allPhoneContactsAreImportedFromTheContactsSettings() throws Exception {
        AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        book.add(1, 11, "Gina", "Gray", "2025550133");
        book.add(2, 12, "Hugo", "Hale", "2025550144");
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS);

        // Settings tab > Contacts.
        Activity main = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_MORE, 0)).setup().get();
        idle();
        main.findViewById(R.id.contacts_page).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactsSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ContactsSettingsActivity settings = Robolectric.buildActivity(ContactsSettingsActivity.class, opened).setup().get();

        // "Import all phone contacts": the app fetches its configuration, counts the device's contacts and asks.
        settings.findViewById(R.id.importAllPhoneContactsButton).performClick();
        waitFor("the import question", () -> settings.getSupportFragmentManager().findFragmentByTag(ConfirmDialog2.TAG) != null);
        Fragment question = settings.getSupportFragmentManager().findFragmentByTag(ConfirmDialog2.TAG);
        assertEquals("Do you want to import all 2 phone contacts?",
                ((TextView) question.requireView().findViewById(R.id.message)).getText().toString());
        question.requireView().findViewById(R.id.buttonFirst).performClick();
        idle();

        // The system starts the import service the screen asked for.
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(BulkDeviceContactsImportService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BulkDeviceContactsImportService.class, started).create().startCommand(0, 1);
        waitFor("the import to end", () -> settings.findViewById(R.id.importAllPhoneContactsButton).isEnabled());
        assertEquals(context.getResources().getQuantityString(R.plurals.standardContactsImportedMessage, 2, 2),
                ShadowToast.getTextOfLatestToast());

        // The back office has both, and so has the app.
        List<String> onServer = new ArrayList<>();
        for (ContactInfo c : standardContactsOnServer()) onServer.add(c.firstName + " " + c.lastName + " " + c.phoneNumber);
        assertEquals(onServer.toString(), 2, onServer.size());
        assertTrue(onServer.toString(), onServer.contains("Gina Gray +12025550133"));
        assertTrue(onServer.toString(), onServer.contains("Hugo Hale +12025550144"));
        // The contacts tab lists both.
        Activity contactsTab = Robolectric.buildActivity(MainTabActivity.class,
                IntentFactory.newMainIntent(context, MainTabActivity.TAB_CONTACTS, 0)).setup().get();
        idle();
        assertTrue(click(contactsTab.getWindow().getDecorView(), "Sl2 contacts"));
        waitFor("both on the contacts tab", () -> visibleTexts(contactsTab.getWindow().getDecorView()).containsAll(List.of("Gina Gray", "Hugo Hale")));
    }

    @Test
    public void aVCardBobSentIsOpenedInTheEditorAndSaved() throws Exception {
        // A card of two contacts: the first is the one imported.
        AddUpdateStandardContactActivity editor = importCard("team.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Reed;Ivy;;;\r\n"
                + "FN:Ivy Reed\r\nTEL;TYPE=CELL:+1 202-555-0155\r\nEMAIL:ivy@example.com\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Moss;Jack;;;\r\nFN:Jack Moss\r\nTEL;TYPE=WORK:+1 202-555-0166\r\nEND:VCARD\r\n");
        assertEquals("Ivy", editor.binding.firstName.getText().toString());
        assertEquals("Reed", editor.binding.lastName.getText().toString());
        assertEquals("ivy@example.com", editor.binding.email.getText().toString());
        assertEquals("(202) 555-0155", editor.binding.phone.getText().toString());

        assertTrue(editor.binding.saveButton.performClick());
        waitFor("the editor to close", editor::isFinishing);
        List<String> onServer = new ArrayList<>();
        for (ContactInfo c : standardContactsOnServer()) onServer.add(c.firstName + " " + c.lastName + " " + c.phoneNumber);
        assertEquals(List.of("Ivy Reed +12025550155"), onServer);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anImageOnTheSharedFilesListOpensInTheImageViewer() throws Exception {
        // bob sends alice a photo and a PDF; she answers with a photo (her app's own file request, with her stored token).
        BackOffice.Member bob = office.signIn("bob", "bob-pass");
        long conversationId = conversationWithAlice(bob);
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        sendFile(bob.memberId, bob.authToken, conversationId, "beach.png", png);
        sendFile(ALICE, PrefsStore.getInstallationId(context), conversationId, "sunset.png", png);
        sendFile(bob.memberId, bob.authToken, conversationId, "menu.pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.UTF_8));

        // The document's row shows its name (an image's row, its thumbnail).
        CTSharedFilesListActivity files = sharedFiles(conversationId, 3);
        assertEquals(List.of("menu.pdf"), visibleTexts(files.binding.sharedFilesList));
        // Each image's preview opens the image viewer on that file, which shows the photo (1 x 1 px).
        List<String> previewed = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AttachedFile item = files.filesAdapter.getItems().get(i);
            if (item.getFileKind() != MessageEventDispatcher.AttachmentType.Image) continue;
            previewed.add(item.getFileName());
            files.binding.sharedFilesList.getChildAt(i).performClick();
            idle();
            files.getSupportFragmentManager().findFragmentByTag("MessageOptionsBottomDialog").requireView()
                    .findViewById(R.id.previewImage).performClick();
            waitFor("the image viewer", () -> shadowOf(files).peekNextStartedActivity() != null);
            Intent opened = shadowOf(files).getNextStartedActivity();
            assertEquals(CTOriginalPictureActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(item.getFileId(), ((Contact2) opened.getSerializableExtra(CTOriginalPictureActivity.FULL_FILE_INFO_EXTRA)).getContactId());
            ShadowToast.reset();
            CTOriginalPictureActivity viewer = Robolectric.buildActivity(CTOriginalPictureActivity.class, opened).setup().get();
            ImageView shown = viewer.findViewById(R.id.zoomableImageView);
            waitFor("the photo or an error", () -> ShadowToast.getTextOfLatestToast() != null || shown.getDrawable() instanceof BitmapDrawable);
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertEquals(1, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
            // The photo is drawn, fitted, inside the view's bounds, and the line under the top bar names its sender.
            idle();
            RectF drawn = new RectF(0, 0, 1, 1);
            shown.getImageMatrix().mapRect(drawn);
            assertTrue(drawn + " in " + shown.getWidth() + " x " + shown.getHeight(), drawn.width() > 1
                    && new RectF(0, 0, shown.getWidth(), shown.getHeight()).contains(drawn));
            String sender = item.getFileName().equals("beach.png") ? "Bob Baker, " : "Alice Archer, ";
            String line = ((TextView) viewer.findViewById(R.id.imageSenderDetails)).getText().toString();
            assertTrue(line, line.startsWith(sender));
            // A quick tap on the photo hides the top bar.
            long now = SystemClock.uptimeMillis();
            shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals(View.INVISIBLE, viewer.findViewById(R.id.screenTitleContainer).getVisibility());
        }
        assertEquals(2, previewed.size());
        assertTrue(previewed.toString(), previewed.containsAll(List.of("beach.png", "sunset.png")));
    }

    @Test
    public void aVCardWithoutANameShowsTheMissingNameMessage() throws Exception {
        AddUpdateStandardContactActivity editor = importCard("number.vcf",
                "BEGIN:VCARD\r\nVERSION:3.0\r\nTEL;TYPE=CELL:+1 202-555-0177\r\nEND:VCARD\r\n");
        assertEquals(context.getString(R.string.nameIsNotPresentInVcard), ShadowToast.getTextOfLatestToast());
        assertEquals("", editor.binding.firstName.getText().toString());
        assertEquals("(202) 555-0177", editor.binding.phone.getText().toString());
    }

    /**
     * bob sends alice the card in a conversation; her app's sync brings the file in; on the conversation's shared files
     * list she picks the file's add-to-contacts action; the app reads the card and opens the contact editor with it.
     */
    private AddUpdateStandardContactActivity importCard(String fileName, String card) throws Exception {
        BackOffice.Member bob = office.signIn("bob", "bob-pass");
        long conversationId = conversationWithAlice(bob);
        // bob's phone names a .vcf file's type as Android's MIME map does.
        URLConnection.setFileNameMap(name -> name.endsWith(".vcf") ? "text/x-vcard" : platformNames.getContentTypeFor(name));
        sendFile(bob.memberId, bob.authToken, conversationId, fileName, card.getBytes(StandardCharsets.UTF_8));

        CTSharedFilesListActivity files = sharedFiles(conversationId, 1);
        files.binding.sharedFilesList.getChildAt(0).performClick();
        idle();
        Fragment options = files.getSupportFragmentManager().findFragmentByTag("MessageOptionsBottomDialog");
        View addToContacts = options.requireView().findViewById(R.id.addContact);
        assertTrue(addToContacts.isShown());
        addToContacts.performClick();
        waitFor("the contact editor", () -> shadowOf(files).peekNextStartedActivity() != null);
        Intent opened = shadowOf(files).getNextStartedActivity();
        assertEquals(AddUpdateStandardContactActivity.class.getName(), opened.getComponent().getClassName());
        AddUpdateStandardContactActivity editor = Robolectric.buildActivity(AddUpdateStandardContactActivity.class, opened).setup().get();
        idle();
        return editor;
    }

    /** bob's one-to-one conversation with alice, created at the back office. */
    private long conversationWithAlice(BackOffice.Member bob) {
        Conversation created = ConversationApi.getInstance().createConversation(as(bob,
                new CreateConversationRequest().withType(ConversationType.OneToOne).withRegisteredMemberId(ALICE)));
        assertTrue(created.errorCode, created.success);
        return created.conversationId;
    }

    /** A file sent into the conversation with the app's own file request, as the member with this token. */
    private void sendFile(long memberId, String token, long conversationId, String fileName, byte[] content) throws Exception {
        File file = new File(context.getCacheDir(), fileName);
        Files.write(file.toPath(), content);
        SendFilesParam send = new SendFilesParam();
        send.setMemberId(memberId);
        send.setAuthenticationToken(token);
        send.setAction(office.baseUrl);
        send.conversationId = conversationId;
        send.trackingId = fileName;
        send.fileEntries = List.of(new SendFilesParam.FileEntry(file, true, false));
        SendFilesResponseHandler sent = FileApiClient.getInstance().sendFiles(send);
        assertTrue(sent.errorCode, sent.success);
    }

    /** alice's app syncs the conversation's files in and opens its shared files list, which shows them. */
    private CTSharedFilesListActivity sharedFiles(long conversationId, int count) throws Exception {
        SyncManager.getInstance().syncMessages(ALICE, false);
        waitFor("the conversation's files", () -> MessageRepository.getInstance().getMessagesByThread(conversationId).size() == count);
        CTSharedFilesListActivity files = Robolectric.buildActivity(CTSharedFilesListActivity.class,
                IntentFactory.newSharedFilesListIntent(context, conversationId)).setup().get();
        waitFor("the files on the shared files list", () -> files.binding.sharedFilesList.getChildCount() == count);
        return files;
    }

    private <T extends BaseRequest> T as(BackOffice.Member member, T request) {
        request.setMemberId(member.memberId);
        request.setAuthenticationToken(member.authToken);
        request.setAction(office.baseUrl);
        return request;
    }

    /** alice's standard contacts at the back office, read with the app's own request and her stored token. */
    private List<ContactInfo> standardContactsOnServer() {
        ListStandardContactsRequest request = new ListStandardContactsRequest();
        request.setMemberId(ALICE);
        request.setAuthenticationToken(PrefsStore.getInstallationId(context));
        request.setAction(office.baseUrl);
        StandardContacts list = ContactService2.getInstance().listStandardContacts(request);
        assertTrue(list.success);
        return list.getContactsPage().getItems();
    }

    /** Taps the row that shows this text, as a user would. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * The device's address book for the test: the contacts provider's data rows (one name row and one phone row per
     * raw contact) in an in-memory database, answering the phone rows and data rows queries with the columns
     * ContactsContract names.
     */
    public static class AddressBook extends ContentProvider {
        private SQLiteDatabase db;
        private long nextRow = 21;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER,"
                    + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, display_name TEXT,"
                    + " display_name_alt TEXT, photo_uri TEXT, account_type TEXT, has_phone_number INTEGER)");
            return true;
        }

        /** One contact with one raw contact: its name row and its mobile phone row. */
        public void add(long contactId, long rawContactId, String given, String family, String number) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Data.CONTACT_ID, contactId);
            row.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            row.put(ContactsContract.Data.DISPLAY_NAME, given + " " + family);
            row.put(ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE, family + ", " + given);
            row.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.google");
            row.put(ContactsContract.Data.HAS_PHONE_NUMBER, 1);
            ContentValues name = new ContentValues(row);
            name.put(ContactsContract.Data._ID, nextRow++);
            name.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            name.put(StructuredName.DISPLAY_NAME, given + " " + family);
            name.put(StructuredName.GIVEN_NAME, given);
            name.put(StructuredName.FAMILY_NAME, family);
            db.insert("data", null, name);
            ContentValues phone = new ContentValues(row);
            phone.put(ContactsContract.Data._ID, nextRow++);
            phone.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            phone.put(Phone.NUMBER, number);
            phone.put(Phone.NORMALIZED_NUMBER, "+1" + number);
            phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
            db.insert("data", null, phone);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            SQLiteQueryBuilder query = new SQLiteQueryBuilder();
            query.setTables("data");
            if (uri.equals(Phone.CONTENT_URI)) {
                query.appendWhere("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            } else if (!uri.equals(ContactsContract.Data.CONTENT_URI)) {
                return null;
            }
            return query.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("the app only reads the address book here");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("the app only reads the address book here");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException("the app only reads the address book here");
        }
    }
}
