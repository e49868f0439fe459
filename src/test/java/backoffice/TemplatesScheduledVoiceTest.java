/*
 * Drives templates, scheduled messages, recorded calls and the directory through the app's API
 * classes against a BackOffice started fresh for each test, with alice signed in. Each request is
 * built and then passed through as(), which stamps a member's id, token and the server's base URL
 * on it. The finders listed, listedScheduled and recordedCall list again and pick one item by id,
 * so every change is checked by reading it back. The directory test instead reaches the same
 * server by host and port and sends a container token.
 */
package backoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.bems.BEMSListContactsResponse;
import app.calllog.CallRecord;
import app.calllog.CallRecordStatus;
import app.calllog.RecordedCallsInfo;
import app.directory.DirectoryFacade;
import app.file.api.FileApiClient;
import app.filesync.DownloadRecordedCallFileResponseHandler;
import app.files.DownloadRecordedCallFileParam;
import app.messaging.AddMessagingTemplateRequest;
import app.messaging.DeleteMessagingTemplateRequest;
import app.messaging.GetMessagingTemplateDetailsRequest;
import app.messaging.ListMessagingTemplatesRequest;
import app.messaging.UpdateMessagingTemplateRequest;
import app.quatavex.directory.BEMSDirectoryContactsLookupResponse;
import app.request.BaseRequest;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;
import app.scheduled.ScheduledMessageDetail;
import app.scheduled.ScheduledMessageRequest;
import app.scheduling.ScheduledMessageService;
import app.template.MessagingTemplateApi;
import elrinia.ListContactFoldersResponse;
import messages.AddScheduledMessageRequest;
import messages.DeleteScheduledMessageRequest;
import messages.DisableScheduledMessageRequest;
import messages.EnableScheduledMessageRequest;
import messages.GetScheduledMessageDetailsRequest;
import messages.ListScheduledMessagesRequest;
import messages.UpdateScheduledMessage;
import messaging.MessagingTemplate;
import messaging.MessagingTemplateContent;
import messaging.MessagingTemplateIdEntry;
import messaging.MessagingTemplateIdRecord;
import requestparams.GetContactParam;
import requestparams.GetFolderParam;
import requestparams.LookupUserParam;
import voice.VoiceRecordedCalls;
import voice2.SipConfig;
import voice2.UpdateVoiceRecordedCallStatusParam;

/**
 * Messaging templates, scheduled messages, the voice server's recorded calls and the directory look-ups, through the
 * app's own API classes against the back-office stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatesScheduledVoiceTest {
    private BackOffice office;
    /**
     * Signed in once per test in start(), so every test and helper uses her id and token without
     * signing in again.
     */
    private BackOffice.Member alice;

    @Before
    public void start() throws Exception {
        office = BackOffice.start();
        // Sign-in has to come after start(), because it needs the running office.
        alice = office.signIn("alice", "alice-pass");
    }

    @After
    public void stop() {
        office.stop();
    }

    /** The signed-in member's id and token on the request, and the action under the server's address. */
    private <T extends BaseRequest> T as(BackOffice.Member member, T request) {
        // The request object itself is returned with its own static type, so callers can chain
        // that class's withX methods after as(), as the update and download steps do.
        request.setMemberId(member.memberId);
        request.setAuthenticationToken(member.authToken);
        request.setAction(office.baseUrl);
        return request;
    }

    /**
     * Lists alice's templates and scans them for the id; it returns null when the id is absent,
     * which the delete step uses to show that the template was removed.
     */
    private MessagingTemplate listed(long templateId) {
        for (MessagingTemplate t : MessagingTemplateApi.listMessagingTemplates(as(alice, new ListMessagingTemplatesRequest())).templates.items) {
            if (t.templateId == templateId) return t;
        }
        return null;
    }

    @Test
    public void templatesAreAddedListedChangedAndDeleted() {
        MessagingTemplateIdEntry added = MessagingTemplateApi.addMessagingTemplate(
                as(alice, new AddMessagingTemplateRequest().withBody("On my way").withUrgent(false)));
        assertTrue(added.success);
        // The server assigns the id on add, and every later request in this test names the
        // template by it.
        long id = added.templateId;
        assertEquals("On my way", listed(id).body);

        MessagingTemplateIdRecord updated = MessagingTemplateApi.updateMessagingTemplate(
                as(alice, new UpdateMessagingTemplateRequest().withTemplateId(id).withBody("Running late").withUrgent(true)));
        assertTrue(updated.success);
        // Update answers with the same id, so the template is changed in place and not replaced by
        // a new one.
        assertEquals(id, updated.templateId);

        MessagingTemplateContent details = MessagingTemplateApi.getMessagingTemplateDetails(
                as(alice, new GetMessagingTemplateDetailsRequest().withTemplateId(id)));
        assertTrue(details.success);
        assertEquals("Running late", details.template.body);
        assertTrue(details.template.urgent);
        // The recorded creator is the member whose id and token as() put on the add request.
        assertEquals(alice.memberId, details.template.createdByMemberId);

        assertTrue(MessagingTemplateApi.deleteMessagingTemplate(as(alice, new DeleteMessagingTemplateRequest().withTemplateId(id))).success);
        assertNull(listed(id));

        // The deleted template's id is now unknown to the server.
        MessagingTemplateContent gone = MessagingTemplateApi.getMessagingTemplateDetails(
                as(alice, new GetMessagingTemplateDetailsRequest().withTemplateId(id)));
        assertFalse(gone.success);
        // SYS_1078 is the code this server returns for an id it does not know for the asking
        // member; bob's delete below gets the same code.
        assertEquals("SYS_1078", gone.errorCode);
    }

    /**
     * Same scan as listed(), over the page of scheduled messages; it returns null once the id is
     * gone.
     */
    private ScheduledMessage listedScheduled(long messageId) {
        for (ScheduledMessage m : ScheduledMessageService.getInstance().listScheduledMessages(as(alice, new ListScheduledMessagesRequest())).page.items) {
            if (m.messageId == messageId) return m;
        }
        return null;
    }

    private ScheduledMessageDetail scheduledDetails(long messageId) {
        GetScheduledMessageDetailsRequest request = as(alice, new GetScheduledMessageDetailsRequest());
        request.messageId = messageId;
        return ScheduledMessageService.getInstance().getScheduledMessageDetails(request);
    }

    @Test
    public void scheduledMessagesAreAddedChangedSwitchedAndDeleted() {
        ScheduledMessageService service = ScheduledMessageService.getInstance();
        // Drops the millisecond part before adding an hour, because the equality checks below
        // compare the stored time exactly: 5,432 ms / 1000 = 5 s, plus 3600 = 3605 s, times 1000 =
        // 3,605,000 ms.
        long inAnHour = (System.currentTimeMillis() / 1000 + 3600) * 1000;
        ScheduledMessageRecipient bob = new ScheduledMessageRecipient();
        // Recipient type and message type are sent as enum ordinals, so reordering those enums
        // changes what the server receives.
        bob.participantType = ScheduledMessageRecipient.RecipientType.RegisteredMember.ordinal();
        // The details check below expects this same id back on the first recipient.
        bob.setMemberId(102);
        AddScheduledMessageRequest add = as(alice, new AddScheduledMessageRequest());
        add.senderId = alice.memberId;
        add.body = "Shift starts at 9";
        add.urgent = true;
        add.type = ScheduledMessage.MessageType.OneToOne.ordinal();
        add.setScheduledTime(inAnHour);
        add.recipients = new ArrayList<>(Collections.singletonList(bob));
        ScheduledMessageRequest added = service.addScheduledMessage(add);
        assertTrue(added.success);
        long id = added.messageId;

        ScheduledMessage listed = listedScheduled(id);
        assertEquals("Shift starts at 9", listed.body);
        assertTrue(listed.urgent);
        assertEquals(inAnHour, listed.scheduledTime);
        // A newly added message starts Active; disable and enable below switch it to InActive and
        // back.
        assertEquals(ScheduledMessage.Status.Active, listed.getStatusEnum());

        // The update carries body, type, urgency and a time one hour later (3,605,000 becomes
        // 7,205,000 ms), but no recipients; the details check still finds 102, so recipients are
        // kept.
        UpdateScheduledMessage update = as(alice, new UpdateScheduledMessage()).withMessageId(id).withBody("Shift starts at 10")
                .withType(ScheduledMessage.MessageType.OneToOne.ordinal()).withUrgent(false).withScheduledTime(inAnHour + 3600_000);
        // isValid is the request's own check, run on the client before anything is sent.
        assertTrue(update.isValid());
        assertEquals(id, service.updateScheduledMessage(update).messageId);

        // Read back through the details call, which returns the message together with its
        // recipients.
        ScheduledMessage changed = scheduledDetails(id).message;
        assertEquals("Shift starts at 10", changed.body);
        assertFalse(changed.urgent);
        assertEquals(inAnHour + 3600_000, changed.scheduledTime);
        assertEquals(102, changed.getRecipients().get(0).getMemberId());

        DisableScheduledMessageRequest disable = as(alice, new DisableScheduledMessageRequest());
        disable.messageId = id;
        assertTrue(service.disableScheduledMessage(disable).success);
        assertEquals(ScheduledMessage.Status.InActive, scheduledDetails(id).message.getStatusEnum());
        EnableScheduledMessageRequest enable = as(alice, new EnableScheduledMessageRequest());
        enable.messageId = id;
        assertTrue(service.enableScheduledMessage(enable).success);
        assertEquals(ScheduledMessage.Status.Active, scheduledDetails(id).message.getStatusEnum());

        // Another member can't delete alice's scheduled message: to him the id is unknown.
        DeleteScheduledMessageRequest delete = as(office.signIn("bob", "bob-pass"), new DeleteScheduledMessageRequest());
        delete.messageId = id;
        assertEquals("SYS_1078", service.deleteScheduledMessage(delete).errorCode);

        delete = as(alice, new DeleteScheduledMessageRequest());
        delete.messageId = id;
        // Alice's delete still succeeds, which shows that bob's refused attempt removed nothing.
        assertTrue(service.deleteScheduledMessage(delete).success);
        assertNull(listedScheduled(id));
    }

    /**
     * Fetches the voice server's recorded calls through a SipConfig that carries alice's
     * credentials, and asserts the list call succeeded, so a null result means only that the
     * uniqueId was not on the page.
     */
    private CallRecord recordedCall(String uniqueId) {
        RecordedCallsInfo calls = VoiceRecordedCalls.getInstance().getVoiceServerRecordedCalls(as(alice, new SipConfig()));
        assertTrue(calls.success);
        for (CallRecord call : calls.recordPage.items) {
            if (uniqueId.equals(call.uniqueId)) return call;
        }
        return null;
    }

    @Test
    public void recordedCallsAreListedMarkedListenedAndDownloaded() {
        // The test adds no calls, so call-1 with file rec-1 is already on the started office, with
        // status New.
        CallRecord call = recordedCall("call-1");
        assertEquals("rec-1", call.fileId);
        assertEquals("Bob", call.callerFirstName);
        assertEquals(CallRecordStatus.New, call.recordedCallStatus);

        UpdateVoiceRecordedCallStatusParam mark = as(alice, new UpdateVoiceRecordedCallStatusParam())
                .withUniqueIds(new ArrayList<>(Collections.singletonList("call-1"))).withRecordedCallStatus(CallRecordStatus.Listened);
        assertTrue(VoiceRecordedCalls.getInstance().updateVoiceServerRecordedCallStatus(mark).success);
        // Listing again, instead of relying on the success flag, shows that the new status was
        // stored.
        assertEquals(CallRecordStatus.Listened, recordedCall("call-1").recordedCallStatus);

        DownloadRecordedCallFileResponseHandler file = FileApiClient.getInstance().downloadRecordedCallFile(
                as(alice, new DownloadRecordedCallFileParam()).withFileId(call.fileId));
        assertTrue(file.success);
        assertEquals("rec-1.wav", file.getFileName());
        // The returned content is compared byte for byte with the UTF-8 bytes of this text.
        assertArrayEquals("RIFF-recorded-call-audio".getBytes(StandardCharsets.UTF_8), file.getDecodedFileStream());
    }

    @Test
    public void directoryLooksUpUsersFoldersAndContacts() throws Exception {
        // The app takes the directory's address as host:port and the container's token on each request.
        String address = "127.0.0.1:" + office.handle.port();
        DirectoryFacade directory = new DirectoryFacade();

        LookupUserParam lookup = new LookupUserParam("Baker");
        // Each directory parameter gets the container token; the last step shows the result
        // without it.
        lookup.setGdToken("gd-token");
        BEMSDirectoryContactsLookupResponse users = directory.lookupUser(address, lookup);
        assertEquals(1, users.getContacts().length);
        assertEquals("Baker", users.getContacts()[0].getLastName());
        assertTrue(users.getContacts()[0].isMailbox());

        // An empty folder argument still gives a folder list with Contacts first and no error
        // code.
        GetFolderParam folders = new GetFolderParam("");
        folders.setGdToken("gd-token");
        ListContactFoldersResponse folderList = directory.getFolder(address, folders);
        assertNull(folderList.getErrorCode());
        assertEquals("Contacts", folderList.getFolders()[0].getFolderName());

        GetContactParam contacts = new GetContactParam("Alice");
        contacts.setGdToken("gd-token");
        BEMSListContactsResponse found = directory.getContact(address, contacts);
        assertEquals(1, found.getContacts().length);
        // The search for "Alice" returns the global id member-alice, the same one that sign-in
        // reports.
        assertEquals("member-alice", found.getContacts()[0].getUid());
        assertEquals("alice@example.com", found.getContacts()[0].getEmailAddress());

        // Without the container's token the app sends nothing.
        assertNull(directory.lookupUser(address, new LookupUserParam("Baker")));
    }
}
