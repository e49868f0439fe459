// Stand-in for Intune MAM's obfuscated content resolver management, under the renamed package this app names: getType and openInputStream.
package com.microsoft.valritor.mam.client.content;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class f_2 {
    private f_2() {
    }

    /** getType. */
    public static String m(ContentResolver resolver, Uri uri) {
        return resolver.getType(uri);
    }

    /** openInputStream. */
    public static InputStream w(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }
}
