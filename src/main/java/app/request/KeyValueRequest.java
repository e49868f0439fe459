/*
 * Generic request that pairs a string key with a value of any type, plus options and a numeric id
 * that a handler can read back. setAction stores the caller's action unchanged, and there is no
 * buildJson override, so the body is the base class's. toString joins action and key.
 */
package app.request;

import java.util.Objects;

public class KeyValueRequest extends BaseRequest {

    public final String logTag = KeyValueRequest.class.getSimpleName();

    public String          key;
    public Object          value = null;
    /** How the answer is to be shaped (e.g. ProfileEventHandler.LogoOptions); read back by the handler. */
    public Object          options = null;
    /** The id of the picture asked for (the file id). */
    public long            id;

    public KeyValueRequest() {

        super();
    }

    public KeyValueRequest(long memberId) {

        this();

        setMemberId(memberId);

    }


    // --- Fluent interface ----------------------------------------------

    public KeyValueRequest withKey(String theKey) {
        setKey(theKey);
        return this;
    }

    public KeyValueRequest withValue(Object theValue) {
        setValue(theValue);
        return this;
    }

    // --- Equals and hashCode -------------------------------------------------------

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object theOther) {

        if (this == theOther) {
            return true;
        }
        if (theOther == null || getClass() != theOther.getClass()) {
            return false;

        } else if (!super.equals(theOther)) {
            return false;
        }

        // Beyond the base fields, only key and value are compared; options and id play no part, so
        // two requests that differ only in those are equal and hash alike.
        final KeyValueRequest that = (KeyValueRequest) theOther;

        // Compare values
        return (     (        Objects.equals(this.key, that.key))
                &&   (        Objects.equals(this.value, that.value))
        );

    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(),
                key,
                value
        );
    }

    // --- Overrides to supply specific action ----------------------------------------------------


    @Override
    public void setAction(String theAction) {
        // There is no UrlBuilder step here, so whatever the caller passes is stored verbatim as
        // the action.
        action = theAction;
    }

    public String getKey() {
        return key;
    }
    public long getId() {
        return id;
    }

    public Object getOptions() {
        return options;
    }
    public Object getValue() {
        return value;
    }

    public void setKey(String theKey) {
        key = theKey;
    }
    public void setValue(Object theValue) {
        value = theValue;
    }

    // --- toString() override ---------------------------------------------------

    @Override
    public String toString() {
        // String concatenation turns a null action or key into the text null; for example, action
        // Get and key Logo give GetLogo.
        return action + key;
    }

}
//--- End of file ---------------------------------------------------
