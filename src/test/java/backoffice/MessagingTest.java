/*
 * Tests the app's conversation, message and file clients against a BackOffice started fresh for
 * each test, with alice and bob both signed in. Each request goes through as(), which sets the
 * member id, token and action. create() has alice open a conversation that registers bob, so both
 * are in it from the start. Helpers turn listings into ids or plain message lists and put the
 * server's error code on each success assertion. What one member does, such as renaming, reading,
 * leaving, deleting or downloading, is checked through the other member's later requests or the
 * same member's.
 */
package backoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ConversationLeaveResponseHandler;
import api.ConversationResponseHandler;
import api.MessageAck;
import api.MessageItem;
import api.MessageListResponseHandler;
import api.MessageRecipient;
import api.MessageRecipientsResponseHandler;
import api.MessageSendResponse;
import app.conversation.Conversation;
import app.conversation.Conversation2;
import app.conversation.ConversationItem;
import app.conversation.ConversationListResponse;
import app.conversation.ConversationParticipants;
import app.conversation.ConversationStatusUpdate;
import app.conversation.ConversationUpdateDetails;
import app.conversation.Participant;
import app.conversation3.ConversationApi;
import app.file.api.FileApiClient;
import app.files.SendFilesParam;
import app.filesync.ConversationFiles;
import app.filesync.FileItem;
import app.filesync.FileRecipientsPayload;
import app.filesync.FileSendResponse;
import app.filesync.SendFilesResponseHandler;
import app.model.ApiResult;
import app.request.BaseRequest;
import app.request.CreateConversationRequest;
import app.request.DeleteConversationRequest;
import app.request.DeleteMessageRequest;
import app.request.GetConversationDetailsRequest;
import app.request.GetFileDetailsRequest;
import app.request.GetFileRequest;
import app.request.GetMessageDetailsRequest;
import app.request.LeaveConversationRequest;
import app.request.ListConversationsRequest;
import app.request.ListFilesRequest;
import app.request.ListMessagesRequest;
import app.request.SendFileRequest;
import app.request.SendMessageRequest;
import app.request.UpdateConversationAdminsRequest;
import app.request.UpdateConversationDetailsRequest;
import app.request.UpdateConversationStatusRequest;
import app.request.UpdateIpMessageStatusRequest;
import messaging2.MessageApiClient;
import na.ConversationStatus;
import na.ConversationType;

/** Conversations, messages and files through the app's own API clients against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * Files made through this rule live in a per-test folder that JUnit deletes when the test
     * ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackOffice office;
    private BackOffice.Member alice;
    /**
     * Bob has to be signed in before any test runs, because create() registers his member id in
     * every conversation.
     */
    private BackOffice.Member bob;

    @Before
    public void start() throws Exception {
        office = BackOffice.start();
        alice = office.signIn("alice", "alice-pass");
        bob = office.signIn("bob", "bob-pass");
    }

    @After
    public void stop() {
        office.stop();
    }

    /** Sets the member's token and id and the action URL, as the app does before sending a request. */
    private <T extends BaseRequest> T as(BackOffice.Member member, T request) {
        // The member comes first and the request second. The request is returned unchanged, so
        // with...() calls can follow.
        request.setMemberId(member.memberId);
        request.setAuthenticationToken(member.authToken);
        request.setAction(office.baseUrl);
        return request;
    }

    private Conversation create(ConversationType type, String subject) {
        // Alice is the creator and bob is registered as the other member. The subject may be null,
        // as in the one-to-one tests.
        Conversation created = ConversationApi.getInstance().createConversation(as(alice,
                new CreateConversationRequest().withType(type).withSubject(subject).withRegisteredMemberId(bob.memberId)));
        // The server's error code is the failure message, so a refused create shows why it was
        // refused.
        assertTrue(created.errorCode, created.success);
        assertTrue(created.conversationId > 0);
        return created;
    }

    /**
     * No success is asserted here, so tests can also check a refused lookup, for example after bob
     * has left.
     */
    private Conversation2 details(BackOffice.Member member, long conversationId) {
        return ConversationApi.getInstance().getConversationDetails(as(member,
                new GetConversationDetailsRequest().withConversationId(conversationId)));
    }

    /**
     * Returns just the item ids, enough for contains() checks after a leave or a delete.
     */
    private List<Long> conversationIds(BackOffice.Member member) {
        ConversationListResponse list = ConversationApi.getInstance().listConversations(as(member, new ListConversationsRequest()));
        assertTrue(list.errorCode, list.success);
        List<Long> ids = new ArrayList<>();
        for (ConversationItem item : list.conversations.items) ids.add(item.itemId);
        return ids;
    }

    /**
     * Messages come back split into groups in a map. Every group's items are put into one list, so
     * callers count and read messages whatever the grouping.
     */
    private List<MessageItem> messages(BackOffice.Member member, long conversationId) {
        ListMessagesRequest request = as(member, new ListMessagesRequest());
        request.setConversationId(conversationId);
        MessageListResponseHandler list = MessageApiClient.getInstance().listMessages(request);
        assertTrue(list.errorCode, list.success);
        List<MessageItem> items = new ArrayList<>();
        for (List<MessageItem> group : list.messages.messageGroups.values()) items.addAll(group);
        return items;
    }

    /**
     * Looks up by recipientId. If nothing matches, the error gives the participant count to help
     * diagnose the failure.
     */
    private static Participant participant(List<Participant> participants, long memberId) {
        for (Participant p : participants) if (p.recipientId == memberId) return p;
        throw new AssertionError("no participant " + memberId + " in " + participants.size());
    }

    @Test
    public void conversationIsCreatedListedChangedLeftAndDeleted() {
        // Right after creation alice is marked as initiator and bob is not yet an admin.
        Conversation created = create(ConversationType.Group, "Plans");
        assertEquals("Plans", created.subject);
        assertEquals(ConversationType.Group.ordinal(), created.type);
        assertTrue(participant(created.participants, alice.memberId).initiator);
        assertFalse(participant(created.participants, bob.memberId).admin);
        long id = created.conversationId;
        // The new conversation is already in bob's list, without any step on his side.
        assertTrue(conversationIds(bob).contains(id));

        // The rename response carries the new subject back.
        UpdateConversationDetailsRequest rename = as(alice, new UpdateConversationDetailsRequest()).withConversationId(id).withSubject("New plans");
        ConversationUpdateDetails renamed = ConversationApi.getInstance().updateConversationDetails(rename);
        assertTrue(renamed.errorCode, renamed.success);
        assertEquals("New plans", renamed.subject);

        // The status comes back as an Integer, so the expected ordinal is boxed to compare with
        // assertEquals as objects.
        UpdateConversationStatusRequest close = as(alice, new UpdateConversationStatusRequest())
                .withConversationId(id).withConversationStatus(ConversationStatus.Closed);
        ConversationStatusUpdate closed = ConversationApi.getInstance().updateConversationStatus(close);
        assertTrue(closed.errorCode, closed.success);
        assertEquals(Integer.valueOf(ConversationStatus.Closed.ordinal()), closed.status);

        // The response lists the participants after the change, and bob is now an admin there.
        ConversationParticipants admins = ConversationApi.getInstance().updateConversationAdmins(as(alice,
                new UpdateConversationAdminsRequest().withConversationId(id).withAddedAdminIds(Collections.singletonList(bob.memberId))));
        assertTrue(admins.errorCode, admins.success);
        assertTrue(participant(admins.participants, bob.memberId).admin);

        // Bob's own details request shows the new subject, the closed status and his admin flag,
        // all set by alice's requests.
        Conversation2 seen = details(bob, id);
        assertTrue(seen.errorCode, seen.success);
        assertEquals("New plans", seen.subject);
        assertEquals(ConversationStatus.Closed.ordinal(), seen.status);
        assertTrue(participant(seen.participants, bob.memberId).admin);

        // A member who left can no longer read the conversation.
        ConversationLeaveResponseHandler left = ConversationApi.getInstance().leaveConversation(as(bob,
                new LeaveConversationRequest().withConversationId(id)));
        // Leaving returns the id of the conversation that was left.
        assertTrue(left.errorCode, left.success);
        assertEquals(id, left.conversationId);
        Conversation2 refused = details(bob, id);
        assertFalse(refused.success);
        // After leaving, bob's details request is refused with SYS_1052. The conversation drops
        // out of his list, and his message listing still succeeds but is empty.
        assertEquals("SYS_1052", refused.errorCode);
        assertFalse(conversationIds(bob).contains(id));
        assertTrue(messages(bob, id).isEmpty());

        // Alice deletes the conversation and it is gone from her list too.
        ApiResult deleted = ConversationApi.getInstance().deleteConversation(as(alice,
                new DeleteConversationRequest().withConversationId(id)));
        assertTrue(deleted.errorCode, deleted.success);
        assertFalse(conversationIds(alice).contains(id));
    }

    @Test
    public void messageIsSentReadMarkedReadAndDeleted() {
        // A one-to-one conversation is opened with no subject.
        long id = create(ConversationType.OneToOne, null).conversationId;

        // The send returns a positive message id and repeats the tracking id it was sent with.
        MessageSendResponse sent = MessageApiClient.getInstance().sendMessage(as(alice, new SendMessageRequest())
                .withConversationId(id).withBody("Hello Bob").withTrackingId("track-1"));
        assertTrue(sent.errorCode, sent.success);
        assertTrue(sent.messageId > 0);
        assertEquals("track-1", sent.trackingId);

        // Bob's copy of the message has the same id and body, is not marked fromMe and is not yet
        // read by its recipients.
        List<MessageItem> inbox = messages(bob, id);
        assertEquals(1, inbox.size());
        MessageItem message = inbox.get(0);
        assertEquals(sent.messageId, message.id);
        assertEquals("Hello Bob", message.body);
        assertFalse(message.fromMe);
        assertFalse(message.recipientsRead);

        // Bob marks the conversation read up to this message id.
        MessageAck ack = MessageApiClient.getInstance().updateIpMessageStatus(as(bob, new UpdateIpMessageStatusRequest())
                .withConversationId(id).withLastMessageId(sent.messageId));
        assertTrue(ack.errorCode, ack.success);

        // Alice sees Bob has read it, in the message list and in the message's recipients.
        MessageItem mine = messages(alice, id).get(0);
        assertTrue(mine.fromMe);
        assertTrue(mine.recipientsRead);
        // The message's recipients show bob alone, with a read time set by his status update.
        MessageRecipientsResponseHandler status = MessageApiClient.getInstance().getMessageDetails(as(alice,
                new GetMessageDetailsRequest().withConversationId(id).withMessageId(sent.messageId)));
        assertTrue(status.errorCode, status.success);
        assertEquals(id, status.conversationId);
        assertEquals(1, status.recipients.size());
        MessageRecipient toBob = status.recipients.get(0);
        assertEquals(bob.memberId, toBob.receiverDetails.recipientId);
        assertNotNull(toBob.readTimeString);
        // The setters and toJson run only on this local object, with no server call. The checks
        // confirm that the two time strings come out under the ReviewedTime and BlockedTime keys.
        toBob.setReviewedTimeString("2024-01-02T03:04:05");
        toBob.setBlockedTimeString("2024-01-03T04:05:06");
        assertEquals("2024-01-02T03:04:05", toBob.toJson().optString("ReviewedTime"));
        assertEquals("2024-01-03T04:05:06", toBob.toJson().optString("BlockedTime"));

        // Once Bob deletes it, it is gone for him.
        ConversationResponseHandler deleted = MessageApiClient.getInstance().deleteMessage(as(bob,
                new DeleteMessageRequest().withConversationId(id).withMessageId(sent.messageId)));
        // The delete is bob's, so his later listing is empty and his details lookup fails with
        // SYS_1096.
        assertTrue(deleted.errorCode, deleted.success);
        assertTrue(messages(bob, id).isEmpty());
        MessageRecipientsResponseHandler gone = MessageApiClient.getInstance().getMessageDetails(as(bob,
                new GetMessageDetailsRequest().withConversationId(id).withMessageId(sent.messageId)));
        assertFalse(gone.success);
        assertEquals("SYS_1096", gone.errorCode);
    }

    @Test
    public void filesAreSentListedAndDownloaded() throws Exception {
        long id = create(ConversationType.OneToOne, null).conversationId;
        // Both files sit in the rule's temporary folder. The photo is eight bytes, and its listed
        // length and downloaded content are checked against them.
        File note = folder.newFile("note.txt");
        Files.write(note.toPath(), "a note for Bob".getBytes(StandardCharsets.UTF_8));
        File photo = folder.newFile("photo.png");
        byte[] photoBytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        Files.write(photo.toPath(), photoBytes);

        // The single-file send returns a positive file id and gives the file's name as its
        // download URL.
        SendFileRequest one = as(alice, new SendFileRequest()).withConversationId(id).withFile(note).withTrackingId("file-1");
        FileSendResponse sentOne = FileApiClient.getInstance().sendFile(one);
        assertTrue(sentOne.errorCode, sentOne.success);
        assertTrue(sentOne.fileId > 0);
        assertEquals("note.txt", sentOne.downloadUrl);

        // The multi-file param has its fields set directly. With a single entry, exactly one
        // message id comes back and the tracking id is repeated.
        SendFilesParam many = as(alice, new SendFilesParam());
        many.conversationId = id;
        many.trackingId = "file-2";
        many.fileEntries = Arrays.asList(new SendFilesParam.FileEntry(photo, true, false));
        SendFilesResponseHandler sentMany = FileApiClient.getInstance().sendFiles(many);
        assertTrue(sentMany.errorCode, sentMany.success);
        assertEquals("file-2", sentMany.trackingId);
        assertEquals(1, sentMany.messageIds.size());

        // Bob sees both files, and neither is marked fromMe for him. The photo is found by its
        // name.
        ConversationFiles files = FileApiClient.getInstance().listFiles(as(bob, new ListFilesRequest()).withConversationId(id));
        assertTrue(files.errorCode, files.success);
        assertEquals(2, files.files.items.size());
        FileItem listedPhoto = null;
        for (FileItem f : files.files.items) {
            assertFalse(f.fromMe);
            if ("photo.png".equals(f.name)) listedPhoto = f;
        }
        assertNotNull(listedPhoto);
        // The listed content length equals the number of bytes written to the photo.
        assertEquals(photoBytes.length, listedPhoto.contentLength);

        // Before any download, the photo's one recipient is bob and it is not marked downloaded.
        FileRecipientsPayload before = FileApiClient.getInstance().getFileDetails(as(alice,
                new GetFileDetailsRequest().withConversationId(id).withFileId(listedPhoto.fileId)));
        assertTrue(before.errorCode, before.success);
        assertEquals(1, before.fileRecipients.size());
        assertEquals(bob.memberId, before.fileRecipients.get(0).receiver.recipientId);
        assertFalse(before.fileRecipients.get(0).downloaded);

        // The stream bob gets back holds exactly the bytes that were written.
        byte[] downloaded = FileApiClient.getInstance().getFileStream(as(bob,
                new GetFileRequest().withConversationId(id).withFileId(listedPhoto.fileId))).toByteArray();
        assertArrayEquals(photoBytes, downloaded);

        // Once bob downloads it, alice's view of the photo shows it as downloaded, with a download
        // time.
        FileRecipientsPayload after = FileApiClient.getInstance().getFileDetails(as(alice,
                new GetFileDetailsRequest().withConversationId(id).withFileId(listedPhoto.fileId)));
        assertTrue(after.fileRecipients.get(0).downloaded);
        assertNotNull(after.fileRecipients.get(0).downloadedTimeString);
    }
}
