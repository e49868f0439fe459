/*
 * A BaseRecord subclass whose only constructor always passes zero to the superclass.
 */
package api;

import app.model4.BaseRecord;

public class DefaultMessage extends BaseRecord {

    public DefaultMessage() {
        super(0);
    }
}
