/*
 * Checks sign-in against a BackOffice started fresh before each test and stopped after it. The
 * first test signs alice in through office.signIn, which gives her a token and her member list,
 * then sends a wrong password through ServerApiClient.login and expects a response with success
 * false and code SYS_1000. The second test hands a JSON answer straight to LoginResponseParser and
 * checks that bob, listed after alice, gets null contact phones and MBNs.
 */
package backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.DomainSyncResponse;
import app.model.MemberAccount;
import app.request.GetUserDetailsRequest;
import app.server.ServerApiClient;
import parsing.LoginResponseParser;

/** Sign-in through the app's ServerApiClient against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackOffice office;

    @Before
    public void start() throws Exception {
        // Each test gets a newly started server, so one test's sign-ins cannot affect another
        // test.
        office = BackOffice.start();
    }

    @After
    public void stop() {
        office.stop();
    }

    @Test
    public void memberSignsInAndAWrongPasswordIsRefused() {
        BackOffice.Member alice = office.signIn("alice", "alice-pass");
        assertNotNull(alice.authToken);
        assertEquals("member-alice", alice.login.members.get(0).getGlobalId());

        GetUserDetailsRequest wrong = new GetUserDetailsRequest();
        wrong.userName = "alice";
        wrong.password = "nope";
        wrong.setAction(office.baseUrl);
        // A refused login comes back as a response with success false and an error code, not as an
        // exception.
        DomainSyncResponse refused = ServerApiClient.getInstance().login(wrong);
        assertFalse(refused.success);
        assertEquals("SYS_1000", refused.errorCode);
    }

    @Test
    public void aMemberWithoutContactsOrMbnsAfterOneWithThemGetsNone() {
        // A sign-in answer with two members, read by the parser ServerApiClient.login uses: alice with a
        // contact phone and an MBN, then bob with neither.
        DomainSyncResponse login = new LoginResponseParser().parse("{\"Success\":true,\"Members\":["
                + "{\"MemberId\":101,\"ContactPhone\":[{\"Id\":1,\"PhoneNumber\":\"+15550100101\"}],"
                + "\"Mbns\":[{\"Id\":501,\"Mbn\":\"+15550100501\"}]},{\"MemberId\":102}]}");
        MemberAccount alice = login.members.get(0);
        MemberAccount bob = login.members.get(1);
        assertNull(bob.getContactPhones());
        assertNull(bob.getMbns());
        // The Mbn entry in the JSON has no owner field, so owner 101 is taken from the enclosing
        // member's MemberId.
        assertEquals(101L, alice.getMbns().get(0).getOwnerId());
    }
}
