/*
 * Function that wraps each Metadata in a new PhoneRecord built from it.
 */
package app.model3;

import java.util.function.Function;

import app.contact3.PhoneRecord;

final public  class ThreadMapper implements Function<Metadata, PhoneRecord> {

    @Override
    public PhoneRecord apply(Metadata meta) {
        return new PhoneRecord( meta );
    }
}
