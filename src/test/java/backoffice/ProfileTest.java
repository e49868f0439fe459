/*
 * Tests the app's member and phone-number services against a BackOffice started fresh for each
 * test, with alice and bob signed in. Here as() sets only the token and the action, and each
 * request gets the member id through its constructor instead. A test makes a change and then reads
 * it back from alice's own profile through myAccount(), myProfile() and myMbn(), so each one also
 * depends on GetMyProfile. Some tests also send bob's requests against alice's items and expect
 * specific error codes.
 */
package backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.phonenumber.params.BlockPhoneNumberParam;
import api.phonenumber.params.DeletePhoneNumberParam;
import api.phonenumber.params.DeletePhoneNumberRequest;
import api.phonenumber.params.ListBlockedNumbersRequest;
import api.phonenumber.params.ListPhoneNumbersRequest;
import api.phonenumber.params.ProvisionPhoneNumberRequest;
import api.phonenumber.params.SetRouteTypeParam;
import api.phonenumber.params.UnblockPhoneNumberParam;
import api.phonenumber.params.VerifySimPhoneNumberCodeParam;
import api.phonenumber.params.VerifySimPhoneNumberParam;
import api.profile.AddMemberContactAddressParam;
import api.profile.AddMemberContactInternetParam;
import api.profile.RemoveMemberContactAddressParam;
import api.profile.RemoveMemberContactInternetParam;
import app.bitmap.MediaFile;
import app.contact3.ContactAddress;
import app.contact3.ContactInternet;
import app.contact3.MbnInfo;
import app.contact3.MemberInfo;
import app.model3.MetadataType;
import app.contact3.PresenceStatus;
import app.contact3.RelatedNumber;
import app.contact3.RelayType;
import app.contact3.RouteType;
import app.contact3.MbnType;
import app.mbn2.UpdateMbnRelayParam;
import app.model.ApiResult;
import app.model.MemberPresence;
import app.model4.AccountDetails;
import app.model4.ContactResult;
import app.model4.FileUploadResult;
import app.model4.ProfileResponse;
import app.phonenumber.PhoneNumberService;
import app.phonenumber.model.BlockEvent;
import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.phonenumber.model.ProvisionedChannelRequest;
import app.phonenumber.model.SimVerifyResult;
import app.phonenumber.model.TordaTraNumber;
import app.profile.events.MemberService;
import app.request.BaseRequest;
import app.request.ChangePresenceStatusRequest;
import app.request.DeleteMemberAvatarRequest;
import app.request.DeleteMemberDisclaimerTextRequest;
import app.request.GetMemberDetailsRequest;
import app.request.GetMyProfileRequest;
import app.request.GetPresenceStatusRequest;
import app.request.SetPrimaryMbnRequest;
import app.request.UpdateMbnSimCallingRequest;
import app.request.UpdateMemberAutomaticRepliesRequest;
import app.request.UpdateMemberAvatarRequest;
import app.request.UpdateMemberDisclaimerRequest;
import blocking.BlockType;

/** The member's own profile, presence and numbers through the app's MemberService and PhoneNumberService. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The id that the first mbn in alice's profile must have. myMbn() checks it, and the mbn
     * requests below target it.
     */
    private static final long ALICE_MBN = 501;

    private BackOffice office;
    private BackOffice.Member alice;
    private BackOffice.Member bob;
    private final MemberService members = MemberService.getInstance();
    private final PhoneNumberService numbers = PhoneNumberService.getInstance();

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

    /** Token and action as the app's clients set them on every request. */
    private <T extends BaseRequest> T as(BackOffice.Member member, T request) {
        // No member id is set here. Every request in this file takes the member id through its
        // constructor.
        request.setAuthenticationToken(member.authToken);
        request.setAction(office.baseUrl);
        return request;
    }

    /** Alice's own profile as GetMyProfile gives it. */
    private AccountDetails myAccount() {
        // Checks that the response is synced and that the profile really belongs to alice before
        // returning it.
        AccountDetails details = members.getMyProfile(as(alice, new GetMyProfileRequest(alice.memberId)));
        assertTrue(details.synced);
        assertEquals(alice.memberId, details.getProfile().getMemberId());
        return details;
    }

    private MemberInfo myProfile() {
        return myAccount().getProfile();
    }

    /**
     * Takes the first mbn and fails if its id is not ALICE_MBN, so later checks always concern
     * that number.
     */
    private MbnInfo myMbn() {
        MbnInfo mbn = myProfile().getMbns().get(0);
        assertEquals(ALICE_MBN, mbn.getId());
        return mbn;
    }

    @Test
    public void presenceAliceSetsIsWhatBobReads() {
        // Alice sets her own presence to Busy.
        ApiResult changed = members.changePresenceStatus(
                as(alice, new ChangePresenceStatusRequest(alice.memberId).withPresenceStatus(PresenceStatus.Busy)));
        assertTrue(changed.isSuccess());

        // The app asks for another member's presence with that member's id (as a presence notification gives it).
        MemberPresence seen = members.getPresenceStatus(as(bob, new GetPresenceStatusRequest(alice.memberId)));
        // The response repeats alice's id, gives Busy as an ordinal, and matches the presence in
        // alice's own profile.
        assertTrue(seen.isSuccess());
        assertEquals(alice.memberId, seen.getMemberId());
        assertEquals(PresenceStatus.Busy.ordinal(), seen.getPresenceStatus());
        assertEquals(PresenceStatus.Busy.ordinal(), myProfile().getPresenceStatus());

        // 999 is used as an id with no member, and the lookup fails with SYS_1063.
        MemberPresence unknown = members.getPresenceStatus(as(bob, new GetPresenceStatusRequest(999)));
        assertFalse(unknown.isSuccess());
        assertEquals("SYS_1063", unknown.errorCode);
    }

    @Test
    public void contactAddressesAndInternetEntriesAreAddedShownAndRemoved() {
        AddMemberContactAddressParam addAddress = as(alice, new AddMemberContactAddressParam(alice.memberId));
        // The address uses the first AddressSubType value. getToken() returns the created address
        // with its new id.
        addAddress.setContact(ContactAddress.createForMember(alice.memberId, "1 Main St", MetadataType.AddressSubType.values()[0]));
        ContactAddress address = members.addMemberContactAddress(addAddress).getToken();
        assertNotNull(address);
        assertEquals("1 Main St", address.getValue());
        AddMemberContactInternetParam addInternet = as(alice, new AddMemberContactInternetParam(alice.memberId));
        // The internet entry uses the first InternetSubType value, in the same way.
        addInternet.setContact(ContactInternet.createForMember(alice.memberId, "https://alice.example", MetadataType.InternetSubType.values()[0]));
        ContactInternet internet = members.addMemberContactInternet(addInternet).getToken();
        assertNotNull(internet);

        // Alice's details list the new address at index 0 with the id from the add, and the
        // internet entry with its value.
        ProfileResponse details = members.getMemberDetails(as(alice, new GetMemberDetailsRequest(alice.memberId)));
        assertTrue(details.synced);
        assertEquals(address.getId(), details.getProfile().getContactAddresses().get(0).getId());
        assertEquals("1 Main St", details.getProfile().getContactAddresses().get(0).getValue());
        assertEquals("https://alice.example", details.getProfile().getContactInternets().get(0).getValue());

        RemoveMemberContactAddressParam removeAddress = as(alice, new RemoveMemberContactAddressParam(alice.memberId));
        // Removal uses the ids from the add results. Alice's profile then has empty address and
        // internet lists.
        removeAddress.setId(address.getId());
        assertTrue(members.removeMemberContactAddress(removeAddress).success);
        RemoveMemberContactInternetParam removeInternet = as(alice, new RemoveMemberContactInternetParam(alice.memberId));
        removeInternet.setId(internet.getId());
        assertTrue(members.removeMemberContactInternet(removeInternet).success);
        MemberInfo after = myProfile();
        assertTrue(after.getContactAddresses().isEmpty());
        assertTrue(after.getContactInternets().isEmpty());

        // Removing it again: the server no longer has it.
        assertEquals("SYS_1078", members.removeMemberContactAddress(removeAddress).errorCode);
    }

    @Test
    public void disclaimerAutomaticRepliesAndAvatarAreSetShownAndCleared() throws Exception {
        // Disclaimer and automatic replies are sent separately. The replies report success through
        // synced.
        assertTrue(members.updateMemberDisclaimerText(
                as(alice, new UpdateMemberDisclaimerRequest(alice.memberId, "Sent from Alice"))).success);
        UpdateMemberAutomaticRepliesRequest replies = as(alice, new UpdateMemberAutomaticRepliesRequest(alice.memberId)
                .withEnabled(true).withInsideResponse("Away today").withOutsideResponse("Out of office"));
        assertTrue(members.updateMemberAutomaticReplies(replies).synced);
        // Both settings are read back from alice's account: the disclaimer from settings, and the
        // enabled flag and both replies from auto-replies.
        AccountDetails account = myAccount();
        assertEquals("Sent from Alice", account.getSettings().disclaimerText);
        assertTrue(account.getAutoReplies().isEnabled);
        assertEquals("Away today", account.getAutoReplies().getInsideOrganizationResponse());
        assertEquals("Out of office", account.getAutoReplies().getOutsideOrganizationResponse());

        // Deleting the disclaimer leaves an empty string in the settings, not null.
        assertTrue(members.deleteMemberDisclaimerText(as(alice, new DeleteMemberDisclaimerTextRequest(alice.memberId))).success);
        assertEquals("", myAccount().getSettings().disclaimerText);

        // The picture goes in the app's cache directory from Robolectric's runtime and is wrapped
        // as a MediaFile for the avatar update.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        MediaFile media = MediaFile.fromPath(picture.getPath(), MediaFile.StorageAction.UPDATE_AVATAR);
        // The seven written bytes give a content length of 7, and the stored file name becomes
        // alice's thumbnail.
        FileUploadResult uploaded = members.updateMemberAvatar(as(alice, new UpdateMemberAvatarRequest(media, alice.memberId)));
        assertTrue(uploaded.synced);
        assertEquals(7, uploaded.getContentLength());
        assertEquals(uploaded.getFileName(), myProfile().getThumbnail());

        // After the avatar is deleted, the thumbnail reads back as an empty string.
        ApiResult deleted = members.deleteMemberAvatar(as(alice, new DeleteMemberAvatarRequest(alice.memberId)));
        assertTrue(deleted.isSuccess());
        assertEquals("", myProfile().getThumbnail());
    }

    @Test
    public void mbnIsMadePrimaryRoutedThroughSimAndRelayed() {
        // Three separate updates go to the same mbn. The one profile read after them shows it as
        // primary for messaging, with the SIM_CALLING route and the chosen relay, both as
        // ordinals.
        assertTrue(members.setMbnAsPrimary(as(alice, new SetPrimaryMbnRequest(alice.memberId)
                .withMbnId(ALICE_MBN).withPrimaryType(MbnType.Messaging))).success);
        assertTrue(members.updateMbnSimCalling(as(alice, new UpdateMbnSimCallingRequest(alice.memberId)
                .withMbnId(ALICE_MBN).withSimCalling(true))).success);
        assertTrue(members.updateMbnRelay(as(alice, new UpdateMbnRelayParam(alice.memberId)
                .withMbnId(ALICE_MBN).withRelayType(RelayType.Teams))).success);
        MbnInfo mbn = myMbn();
        assertTrue(mbn.isPrimary());
        assertEquals(MbnType.Messaging, mbn.getPrimaryTypeEnum());
        assertEquals(RouteType.SIM_CALLING.ordinal(), mbn.getMbnRouteType());
        assertEquals(RelayType.Teams.ordinal(), mbn.getMbnRelayType());

        // Bob has no such number.
        ContactResult refused = members.setMbnAsPrimary(as(bob, new SetPrimaryMbnRequest(bob.memberId).withMbnId(ALICE_MBN)));
        assertFalse(refused.success);
        assertEquals("SYS_1078", refused.errorCode);
    }

    @Test
    public void simNumberIsVerifiedRoutedAndDeletedAndAWrongCodeIsRefused() {
        // Starting verification with a number, a label and the mbn returns the id that the code
        // step and all later steps use.
        VerifySimPhoneNumberParam verify = as(alice, new VerifySimPhoneNumberParam(alice.memberId));
        verify.setPhoneNumber("+15550109999");
        verify.setLabel("Work SIM");
        verify.setMbnId(ALICE_MBN);
        SimVerifyResult started = numbers.verifySimPhoneNumber(verify);
        assertTrue(started.isSuccess());
        long simId = started.getId();

        // A wrong code is refused with SYS_1220 and attaches no SIM to the mbn.
        VerifySimPhoneNumberCodeParam wrong = as(alice, new VerifySimPhoneNumberCodeParam(alice.memberId));
        wrong.setSimPhoneNumberId(simId);
        wrong.setCode("000000");
        ContactResult refused = numbers.verifySimPhoneNumberCode(wrong);
        assertFalse(refused.success);
        assertEquals("SYS_1220", refused.errorCode);
        assertTrue(myMbn().getSims().isEmpty());

        // The stand-in sends no SMS: its code is the verification id's last six digits.
        VerifySimPhoneNumberCodeParam right = as(alice, new VerifySimPhoneNumberCodeParam(alice.memberId));
        right.setSimPhoneNumberId(simId);
        // The code is the id modulo one million, padded with zeros to six digits. An id of 1234567
        // gives 234567, and an id of 42 gives 000042.
        right.setCode(String.format("%06d", simId % 1000000));
        assertTrue(numbers.verifySimPhoneNumberCode(right).success);
        // The verified SIM is attached with the same id and number and is validated, but it is not
        // yet the route.
        RelatedNumber sim = myMbn().getSims().get(0);
        assertEquals(simId, sim.getId());
        assertEquals("+15550109999", sim.getPhoneNumber());
        assertTrue(sim.isValidated());
        assertFalse(sim.isRouteType());

        // Setting the route needs both the mbn and the SIM id. Afterwards the SIM is the route and
        // the mbn's route type is SIM_CALLING.
        SetRouteTypeParam route = as(alice, new SetRouteTypeParam(alice.memberId));
        route.setMbnId(ALICE_MBN);
        route.setSimPhoneNumberId(simId);
        assertTrue(numbers.setRouteType(route).success);
        MbnInfo routed = myMbn();
        assertTrue(routed.getSims().get(0).isRouteType());
        assertEquals(RouteType.SIM_CALLING.ordinal(), routed.getMbnRouteType());

        // Deleting the SIM by its id leaves the mbn with no SIMs.
        DeletePhoneNumberParam delete = as(alice, new DeletePhoneNumberParam(alice.memberId));
        delete.setSimPhoneNumberId(simId);
        assertTrue(numbers.deletePhoneNumber(delete).success);
        assertTrue(myMbn().getSims().isEmpty());
    }

    @Test
    public void numbersAreBlockedListedAndUnblockedOnlyByTheirOwner() {
        // A call-only block returns its tordaTraNumberId. The first listed entry has that id, the
        // same number and the same blocking type.
        BlockEvent blocked = numbers.blockPhoneNumber(as(alice, new BlockPhoneNumberParam(alice.memberId)
                .withPhoneNumber("+15550177777").withBlockingType(BlockType.CallOnly).withMemberId(alice.memberId)));
        assertTrue(blocked.success);
        TordaTraNumber listed = numbers.listTordaTraNumbers(as(alice, new ListBlockedNumbersRequest(alice.memberId)))
                .getPage().getTordaTraNumbers().get(0);
        assertEquals(blocked.tordaTraNumberId, listed.id);
        assertEquals("+15550177777", listed.phoneNumber);
        assertEquals(BlockType.CallOnly, listed.blockingType);

        // Bob tries to unblock alice's entry by its id and gets SYS_1078. Only alice's unblock
        // succeeds, and it leaves her list empty.
        UnblockPhoneNumberParam bobUnblocks = as(bob, new UnblockPhoneNumberParam(bob.memberId)
                .withTordaTraNumberId(blocked.tordaTraNumberId).withMemberId(bob.memberId));
        assertEquals("SYS_1078", numbers.unblockPhoneNumber(bobUnblocks).errorCode);

        assertTrue(numbers.unblockPhoneNumber(as(alice, new UnblockPhoneNumberParam(alice.memberId)
                .withTordaTraNumberId(blocked.tordaTraNumberId).withMemberId(alice.memberId))).success);
        assertTrue(numbers.listTordaTraNumbers(as(alice, new ListBlockedNumbersRequest(alice.memberId)))
                .getPage().getTordaTraNumbers().isEmpty());
    }

    @Test
    public void channelNumbersAreProvisionedListedAndDeleted() {
        // The provision request is built once so that it can be sent twice unchanged.
        ProvisionPhoneNumberRequest provision = as(alice, new ProvisionPhoneNumberRequest(alice.memberId)
                .withPhoneNumber("+15550188888").withChannel(PhoneNumberProvisionedChannel.Channel.Whatsapp)
                .withProvider(PhoneNumberProvisionedChannel.Provider.Twilio));
        ProvisionedChannelRequest provisioned = numbers.provisionChannelPhoneNumber(provision);
        assertTrue(provisioned.success);
        // Provisioning the same number, channel and provider again is refused with SYS_1033 rather
        // than making a second entry.
        assertEquals("SYS_1033", numbers.provisionChannelPhoneNumber(provision).errorCode);

        // The listing is filtered by number. Its entry has the provisioned channelId, names alice
        // as provider member and repeats the channel and provider.
        ListPhoneNumbersRequest list = as(alice, new ListPhoneNumbersRequest(alice.memberId).withPhoneNumber("+15550188888"));
        PhoneNumberProvisionedChannel listed = numbers.listProvisionedChannelPhoneNumbers(list).channelPage.getItems().get(0);
        assertEquals(provisioned.channelId, listed.id);
        assertEquals(alice.memberId, listed.providedByMemberId);
        assertEquals(PhoneNumberProvisionedChannel.Channel.Whatsapp, listed.channel);
        assertEquals(PhoneNumberProvisionedChannel.Provider.Twilio, listed.provider);

        // Deletion is by number and channel. The same list request sent again then returns no
        // entries.
        assertTrue(numbers.deleteProvisionedChannelPhoneNumber(as(alice, new DeletePhoneNumberRequest(alice.memberId)
                .withPhoneNumber("+15550188888").withChannel(PhoneNumberProvisionedChannel.Channel.Whatsapp))).success);
        assertTrue(numbers.listProvisionedChannelPhoneNumbers(list).channelPage.getItems().isEmpty());
    }
}
