/*
 * Tests the app's contact and group clients against a BackOffice that is started fresh for each
 * test, with alice signed in. Every request goes through signed(), which puts the member's token,
 * the member id and the office's base URL on it, so the singleton services talk to that office as
 * that member. Most steps change something and then read it back through a listing helper, and
 * these helpers assert success before they return. Partway through some tests a second member,
 * bob, signs in to show that alice's contacts and groups are hidden from him and refused to him
 * with specific error codes.
 */
package backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.GroupAssignmentMessage;
import app.contact3.ContactAddress;
import app.contact3.ContactInfo;
import app.contact3.ContactInternet;
import app.contacts2.BlockContactResult;
import app.contacts2.ContactAddressResponse;
import app.contacts2.ContactInternetResponse;
import app.contacts2.ContactPhone;
import app.contacts2.Profile;
import app.contacts2.StandardContacts;
import app.contacts5.ContactService2;
import app.drafts.MembersResponse;
import app.group.data.GroupInfo;
import app.group.data.GroupList;
import app.group.data.GroupMembership;
import app.group.data.MemberIdsRecord;
import app.model3.MetadataType;
import app.model4.AttachmentResponse;
import app.model4.ContactList;
import app.model4.ContactResult;
import app.model4.PresenceResponse;
import app.model4.ProfileResponse;
import app.model4.StandardContact;
import app.request.AddContactsRequest;
import app.request.AddContactsRequest2;
import app.request.AddGroupRequest;
import app.request.AddStandardContactPhoneRequest;
import app.request.BaseRequest;
import app.request.ContactSearchRequest;
import app.request.DeleteStandardContactAvatarRequest;
import app.request.GetContactProfileRequest;
import app.request.GetMemberDetailsRequest2;
import app.request.GetMembersPresenceStatusRequest;
import app.request.ListContactsRequest;
import app.request.ListGroupsRequest;
import app.request.ListStandardContactsRequest;
import app.request.RemoveContactsFromGroupRequest;
import app.request.RemoveContactsRequest;
import app.request.RemoveGroupRequest;
import app.request.RemoveStandardContactRequest;
import app.request.StandardContactsRequest;
import app.request.UpdateStandardContactAvatarRequest;
import app.request.UpdateStandardContactProfileRequest;
import assignment.Group2;
import assignment.MemberAssignment;
import assignment.UpdateGroupRequest;
import contact.params.AddStandardContactAddressParam;
import contact.params.AddStandardContactInternetParam;
import contact.params.BlockStandardContactParam;
import contact.params.GetStandardContactProfileParam;
import contact.params.RemoveStandardContactAddressParam;
import contact.params.RemoveStandardContactInternetParam;
import contact.params.RemoveStandardContactsParam;
import contact.params.UnblockStandardContactParam;
import contact.params.UpdateContactFavoriteStatusParam;
import groupinfo.GroupEventPublisher;
import groupinfo.GroupService;
import kotlin.Pair;

/** Contacts, standard contacts and groups through the app's ContactService2 and GroupService against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * A new office is made in start() and stopped in stop(), so no test sees data left over from
     * another one.
     */
    private BackOffice office;
    private BackOffice.Member alice;
    /**
     * These hold the shared singletons; each request they send goes to the current test's office
     * because signed() sets the action to that office's base URL.
     */
    private final ContactService2 contacts = ContactService2.getInstance();
    private final GroupService groups = GroupService.getInstance();

    @Before
    public void start() throws Exception {
        // The office has to be running before signIn can give alice her token and member id.
        office = BackOffice.start();
        alice = office.signIn("alice", "alice-pass");
    }

    @After
    public void stop() {
        // This runs after every test, even one that failed, so the next start() always begins with
        // a new office.
        office.stop();
    }

    /** Token, member id and action as the app sets them on every request. */
    private <T extends BaseRequest> T signed(T request, BackOffice.Member member) {
        // The same request object comes back, so calls can be chained straight into the request's
        // own with...() setters, as in signed(new GetContactProfileRequest(),
        // alice).withMemberId(bob).
        request.setAuthenticationToken(member.authToken);
        request.setMemberId(member.memberId);
        request.setAction(office.baseUrl);
        return request;
    }

    @Test
    public void membersAreFoundWithTheirProfilesAndPresence() {
        // The search is signed as alice and carries her member id. The query must match exactly
        // one member, and that member's id is used as bob for the rest of the test.
        ContactSearchRequest search = signed(new ContactSearchRequest(alice.memberId), alice);
        search.query = "baker";
        MembersResponse found = contacts.listMembers(search);
        assertTrue(found.success);
        assertEquals(1, found.getMembers().getItems().size());
        long bob = found.getMembers().getItems().get(0).getMemberId();

        // Member details report success through synced rather than success.
        ProfileResponse details = contacts.getMemberDetails(signed(new GetMemberDetailsRequest2(), alice).withMemberId(bob));
        assertTrue(details.synced);
        assertEquals("Bob", details.getProfile().firstName);

        // The profile keeps the looked-up member id and last name in its paging object.
        Profile profile = contacts.getContactProfile(signed(new GetContactProfileRequest(), alice).withMemberId(bob));
        assertTrue(profile.success);
        assertEquals(bob, profile.getPaging().memberId);
        assertEquals("Baker", profile.getPaging().lastName);

        // Asking about two members, bob and alice herself, returns one status each (two in all),
        // and findMemberById can pick out bob's.
        PresenceResponse presence = contacts.getMembersPresenceStatus(signed(new GetMembersPresenceStatusRequest(), alice)
                .withMemberIds(Arrays.asList(bob, alice.memberId)));
        assertTrue(presence.synced);
        assertEquals(2, presence.getPresenceStatuses().size());
        assertNotNull(presence.findMemberById(bob));

        // 999999 is taken as an id with no member behind it, and the lookup is expected to fail
        // with this error code instead of returning an empty profile.
        Profile unknown = contacts.getContactProfile(signed(new GetContactProfileRequest(), alice).withMemberId(999999));
        assertFalse(unknown.success);
        assertEquals("SYS_1063", unknown.errorCode);
    }

    @Test
    public void contactsAreRemovedAddedAndMadeFavorite() {
        // Alice starts out with exactly one contact, bob, who is not a favorite. onlyContact fails
        // the test if the list holds any other number of contacts.
        ContactInfo bob = onlyContact(listContacts());
        assertEquals("Bob", bob.firstName);
        assertFalse(bob.favorite);

        // After bob is removed, alice's list is empty. This is the state that the add step below
        // builds on.
        ContactResult removed = contacts.removeContacts(signed(new RemoveContactsRequest(), alice)
                .withMemberIds(new ArrayList<>(Collections.singletonList(bob.memberId))));
        assertTrue(removed.success);
        assertTrue(listContacts().getContacts().getItems().isEmpty());

        // Adding the contact back by member id brings the list back to a single contact with the
        // same member id.
        ContactResult added = contacts.addContacts(signed(new AddContactsRequest(), alice).withMemberId(bob.memberId));
        assertTrue(added.success);
        assertEquals(bob.memberId, onlyContact(listContacts()).memberId);

        // Favorite changes are sent as (member id, flag) pairs. A single (bob, true) pair is
        // enough for the next listing to show bob as a favorite.
        UpdateContactFavoriteStatusParam favorite = signed(new UpdateContactFavoriteStatusParam(), alice);
        favorite.setMemberStatuses(Collections.singletonList(new Pair<>(bob.memberId, true)));
        assertTrue(contacts.updateContactFavoriteStatus(favorite).success);
        assertTrue(onlyContact(listContacts()).favorite);

        // Removing an id that is not among the contacts fails with SYS_1013 rather than being
        // ignored.
        ContactResult unknown = contacts.removeContacts(signed(new RemoveContactsRequest(), alice)
                .withMemberIds(new ArrayList<>(Collections.singletonList(999999L))));
        assertFalse(unknown.success);
        assertEquals("SYS_1013", unknown.errorCode);
    }

    /**
     * Because success is asserted here, callers never inspect a failed list.
     */
    private ContactList listContacts() {
        ContactList list = contacts.listContacts(signed(new ListContactsRequest(), alice));
        assertTrue(list.success);
        return list;
    }

    /**
     * The size check comes first, so get(0) only runs when exactly one contact is present.
     */
    private static ContactInfo onlyContact(ContactList list) {
        assertEquals(1, list.getContacts().getItems().size());
        return list.getContacts().getItems().get(0);
    }

    @Test
    public void standardContactIsAddedListedChangedAndRemoved() {
        // The row id that comes back identifies this standard contact in every later call of the
        // test.
        long id = addStandardContact("Carol", "+15550100");
        ContactInfo listed = standardContact(id);
        assertEquals("Carol", listed.firstName);
        assertEquals("+15550100", listed.phoneNumber);

        // Name, last name, number and phone type all change in one request. The profile read back
        // afterwards gives phoneType as the enum's ordinal, not as the enum.
        ContactResult updated = contacts.updateStandardContactProfile(signed(new UpdateStandardContactProfileRequest(), alice)
                .withId(id).withFirstName("Caroline").withLastName("Cole").withPhoneNumber("+15550111")
                .withPhoneType(MetadataType.PhoneType.Mobile));
        assertTrue(updated.success);
        app.contacts2.ProfileResponse profile = standardProfile(id, alice);
        assertTrue(profile.success);
        assertEquals("Caroline", profile.firstName);
        assertEquals("Cole", profile.lastName);
        assertEquals(MetadataType.PhoneType.Mobile.ordinal(), profile.phoneType);

        // bob sees neither alice's list nor her contact's profile, and can't remove it
        BackOffice.Member bob = office.signIn("bob", "bob-pass");
        // Bob's own standard-contact list is empty, so alice's contact is not shared with him.
        assertTrue(contacts.listStandardContacts(signed(new ListStandardContactsRequest(), bob)).getContactsPage().getItems().isEmpty());
        // Looking up alice's contact as bob fails with the same code as removing an unknown
        // contact, so the contact is reported as not found for him.
        app.contacts2.ProfileResponse hidden = standardProfile(id, bob);
        assertFalse(hidden.success);
        assertEquals("SYS_1013", hidden.errorCode);
        ContactResult refused = contacts.removeStandardContact(signed(new RemoveStandardContactRequest(), bob).withStandardContactId(id));
        assertFalse(refused.success);
        assertEquals("SYS_1013", refused.errorCode);

        // After removal the contact still turns up in alice's listing, marked deleted, and that is
        // why standardContact(id) can still find it.
        assertTrue(contacts.removeStandardContact(signed(new RemoveStandardContactRequest(), alice).withStandardContactId(id)).success);
        assertTrue(standardContact(id).deleted);

        // The batch form takes a list of ids, here holding one, and marks the contact deleted in
        // the same way as the single removal.
        long second = addStandardContact("Dan", "+15550200");
        RemoveStandardContactsParam removeMany = signed(new RemoveStandardContactsParam(), alice);
        removeMany.setDeleteStandardContactIds(Collections.singletonList(second));
        assertTrue(contacts.removeStandardContacts(removeMany).success);
        assertTrue(standardContact(second).deleted);
    }

    @Test
    public void standardContactDetailsAvatarAndBlockingChange() throws Exception {
        long id = addStandardContact("Erin", "+15550300");

        // The new phone entry comes back with the number it was sent and is linked to this
        // standard contact's id.
        ContactPhone phone = contacts.addStandardContactPhone(signed(new AddStandardContactPhoneRequest(alice.memberId, id,
                "+15550301", "", MetadataType.PhoneType.ResidentPhone), alice));
        assertTrue(phone.success);
        assertEquals("+15550301", phone.getContactPhone().getPhoneNumber());
        assertEquals(id, phone.getContactPhone().getStandardContactId());

        AddStandardContactAddressParam address = signed(new AddStandardContactAddressParam(), alice);
        // The address is built for the standard contact through the factory method, and the
        // response repeats its value.
        address.setContactAddress(ContactAddress.createForStandardContact(id, "1 Main St", MetadataType.AddressSubType.Business));
        ContactAddressResponse addedAddress = contacts.addStandardContactAddress(address);
        assertTrue(addedAddress.success);
        assertEquals("1 Main St", addedAddress.contactAddress.getValue());

        AddStandardContactInternetParam internet = signed(new AddStandardContactInternetParam(), alice);
        internet.setContactInternet(ContactInternet.createForStandardContact(id, "erin@example.com", MetadataType.InternetSubType.WorkEmail));
        ContactInternetResponse addedInternet = contacts.addStandardContactInternet(internet);
        assertTrue(addedInternet.success);
        assertEquals("erin@example.com", addedInternet.contactInternet.getValue());

        RemoveStandardContactAddressParam removeAddress = signed(new RemoveStandardContactAddressParam(), alice);
        // The id for removal comes from the add response, because the address is only known by
        // that id.
        removeAddress.setContactAddressId(addedAddress.contactAddress.getId());
        assertTrue(contacts.removeStandardContactAddress(removeAddress).success);
        // removed once, the address is gone
        assertFalse(contacts.removeStandardContactAddress(removeAddress).success);
        // Internet entries are removed by the id from their own add response, just like addresses.
        RemoveStandardContactInternetParam removeInternet = signed(new RemoveStandardContactInternetParam(), alice);
        removeInternet.setContactInternetId(addedInternet.contactInternet.getId());
        assertTrue(contacts.removeStandardContactInternet(removeInternet).success);

        // Seven bytes are written, so the uploaded avatar has to report a content length of 7.
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Once the upload succeeds, the stored file name becomes the contact's thumbnail. Deleting
        // the avatar afterwards resets the thumbnail to an empty string, not null.
        AttachmentResponse avatar = contacts.updateStandardContactAvatar(signed(new UpdateStandardContactAvatarRequest(), alice)
                .withStandardContactId(id).withAvatarFile(picture).withAvatarSet(true));
        assertTrue(avatar.synced);
        assertEquals(7, avatar.getContentLength());
        assertEquals(avatar.getFileName(), standardProfile(id, alice).thumbnail);
        assertTrue(contacts.deleteStandardContactAvatar(signed(new DeleteStandardContactAvatarRequest(), alice).withStandardContactId(id)).success);
        assertEquals("", standardProfile(id, alice).thumbnail);

        // Blocking returns a positive tordaTraNumberId and sets isBlocked on the profile.
        // Unblocking clears that flag again.
        BlockContactResult blocked = contacts.blockStandardContact(signed(new BlockStandardContactParam(), alice).withStandardContactId(id));
        assertTrue(blocked.success);
        assertTrue(blocked.tordaTraNumberId > 0);
        assertTrue(standardProfile(id, alice).isBlocked);
        assertTrue(contacts.unblockStandardContact(signed(new UnblockStandardContactParam(), alice).withStandardContactId(id)).success);
        assertFalse(standardProfile(id, alice).isBlocked);
    }

    /**
     * The request holds one contact: a first name, several fields left null, the phone number, the
     * phone type as an ordinal and a true flag. The helper insists that exactly one contact comes
     * back and returns that contact's row id.
     */
    private long addStandardContact(String firstName, String phoneNumber) {
        StandardContactsRequest add = signed(new StandardContactsRequest(), alice);
        add.addStandardContact(firstName, null, null, null, null, null, phoneNumber, MetadataType.PhoneType.Phone.ordinal(), null, true);
        StandardContact added = contacts.addStandardContact(add);
        assertTrue(added.success);
        assertEquals(1, added.getStandardContacts().size());
        return added.getStandardContacts().get(0).rowId;
    }

    /**
     * Goes through alice's standard contacts looking for the row id and throws AssertionError if
     * it is missing, so a contact that has been removed but is still listed is found here.
     */
    private ContactInfo standardContact(long id) {
        StandardContacts list = contacts.listStandardContacts(signed(new ListStandardContactsRequest(), alice));
        assertTrue(list.success);
        for (ContactInfo c : list.getContactsPage().getItems()) if (c.rowId == id) return c;
        throw new AssertionError("standard contact " + id + " not listed");
    }

    /**
     * The member is a parameter so that the same lookup can run as bob. The param is built with
     * that member's own id.
     */
    private app.contacts2.ProfileResponse standardProfile(long id, BackOffice.Member member) {
        return contacts.getStandardContactProfile(signed(new GetStandardContactProfileParam(member.memberId), member).withStandardContactId(id));
    }

    @Test
    public void groupIsAddedChangedFilledAndRemoved() {
        // The new group's id comes from the response, and alice's group list then holds only this
        // group.
        GroupMembership added = groups.addGroup(signed(new AddGroupRequest(), alice).withTitle("Team").withDescription("Day shift"));
        assertTrue(added.success);
        long id = added.getGroupId();
        assertEquals("Team", onlyGroup(alice).title);

        // Group details are sent as a Group2 built with the id, a new title and a description. The
        // response shows the title as the group's name and the type as the ordinal of
        // ContactGroups.
        GroupAssignmentMessage updated = groups.updateGroupDetails(signed(new UpdateGroupRequest(), alice)
                .group(Group2.newBuilder().groupId(id).title("Night team").description("Night shift").build()));
        assertTrue(updated.success);
        assertEquals("Night team", updated.group.name);
        assertEquals(GroupEventPublisher.GroupType.ContactGroups.ordinal(), updated.group.groupType);
        // The listing shows the change as well, so it is stored and not only echoed in the
        // response.
        GroupInfo changed = onlyGroup(alice);
        assertEquals("Night shift", changed.description);
        assertEquals(GroupEventPublisher.GroupType.ContactGroups.ordinal(), changed.groupType);

        // Member id 102 is added. The group then counts one member, and the first assignment has
        // that id.
        MemberIdsRecord filled = groups.addContactsToGroup(signed(new AddContactsRequest2(), alice).withGroupId(id)
                .withMemberIds(Collections.singletonList(102L)));
        assertTrue(filled.success);
        GroupInfo group = onlyGroup(alice);
        assertEquals(1, group.totalMembersCount);
        assertEquals(102L, group.memberAssignments.get(0).getId());
        // Removing the same id brings the member count back to zero.
        assertTrue(groups.removeContactsFromGroup(signed(new RemoveContactsFromGroupRequest(), alice).withGroupId(id)
                .withMemberIds(new ArrayList<>(Collections.singletonList(102L)))).success);
        assertEquals(0, onlyGroup(alice).totalMembersCount);

        // bob doesn't see alice's group and can't change or remove it
        BackOffice.Member bob = office.signIn("bob", "bob-pass");
        // Bob's group list is empty, so groups belong to the member who made them.
        assertTrue(listGroups(bob).page.getItems().isEmpty());
        // Bob's update is refused with SYS_1045. The group then keeps the name alice gave it.
        GroupAssignmentMessage refused = groups.updateGroupDetails(signed(new UpdateGroupRequest(), bob)
                .group(Group2.newBuilder().groupId(id).title("Taken").build()));
        assertFalse(refused.success);
        assertEquals("SYS_1045", refused.errorCode);
        // Here only failure is checked, with no error code. The group is still there for alice to
        // remove on the next line.
        assertFalse(groups.removeGroup(signed(new RemoveGroupRequest(), bob).withGroupId(id)).success);

        assertTrue(groups.removeGroup(signed(new RemoveGroupRequest(), alice).withGroupId(id)).success);
        assertTrue(listGroups(alice).page.getItems().isEmpty());
    }

    /**
     * Any member can be passed in, which is how the test can list groups as alice or as bob.
     */
    private GroupList listGroups(BackOffice.Member member) {
        GroupList list = groups.listGroups(signed(new ListGroupsRequest(), member));
        assertTrue(list.success);
        return list;
    }

    /**
     * Exactly one group has to be listed, because callers read this group's title, type and member
     * counts.
     */
    private GroupInfo onlyGroup(BackOffice.Member member) {
        GroupList list = listGroups(member);
        assertEquals(1, list.page.getItems().size());
        return list.page.getItems().get(0);
    }
}
