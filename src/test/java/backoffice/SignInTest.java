package backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.DomainSyncResponse;
import app.request.GetUserDetailsRequest;
import app.server.ServerApiClient;

/** Sign-in through the app's ServerApiClient against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackOffice office;

    @Before
    public void start() throws Exception {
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
        DomainSyncResponse refused = ServerApiClient.getInstance().login(wrong);
        assertFalse(refused.success);
        assertEquals("SYS_1000", refused.errorCode);
    }
}
