package app.routing;

import app.image.CallHelper;

/** Works out the number to dial for a call that goes to a plain phone number. */
public final class CallRouter {
    private CallRouter() {
    }

    /**
     * The number in international form for the account's region, so the call can leave the
     * secure network; the call's data is not read.
     */
    public static String resolveStandardNumber(long accountId, String number, Object callData) {
        return CallHelper.toInternationalNumber(number, accountId);
    }
}
