// Stand-in for Google ID's GoogleIdTokenParsingException: a Google ID option or credential could not be read from its bundle.
package com.google.android.libraries.identity.googleid;

public class GoogleIdTokenParsingException extends Exception {
    public GoogleIdTokenParsingException(Throwable cause) {
        super(cause);
    }
}
