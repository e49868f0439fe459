/*
 * Adapts the raw Function interface to ContactCallbackHandler.toContactAvatarData, casting each
 * input to ContactInfo and returning that result.
 */
package app.bridge;

import app.contact3.ContactInfo;

import java.util.function.Function;

public final class FunctionAdapter implements Function {
    public FunctionAdapter() {}

    @Override
    public final Object apply(Object contact) {
        return ContactCallbackHandler.toContactAvatarData((ContactInfo) contact);
    }

    public FunctionAdapter(int i) {}
}
