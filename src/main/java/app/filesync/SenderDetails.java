/*
 * Extends BaseRecord, always passing 0 to its constructor.
 */
package app.filesync;

import app.model4.BaseRecord;

public class SenderDetails extends BaseRecord {
    public SenderDetails() {
        super(0);
    }
}
