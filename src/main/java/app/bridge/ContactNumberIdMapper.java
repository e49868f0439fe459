/*
 * Raw Function adapter that casts each input to ContactNumber and returns
 * ConfigUpdateHandler.toIdString of it.
 */
package app.bridge;

import java.util.function.Function;

import app.model3.ContactNumber;

@SuppressWarnings({"unchecked","rawtypes"})
public final class ContactNumberIdMapper implements Function {

    public ContactNumberIdMapper() {}

    @Override
    public final Object apply(Object o) {
        // Any input that is not a ContactNumber throws ClassCastException.
        return ConfigUpdateHandler.toIdString((ContactNumber) o);
    }

    public ContactNumberIdMapper(int i) {}
}
