/*
 * WebChromeClient subclass that adds no behaviour; its int constructor ignores the argument.
 */
package app.web;

import android.webkit.WebChromeClient;

public class SecureWebChromeClient extends WebChromeClient {
    public SecureWebChromeClient() {}

    public SecureWebChromeClient(int i) {}
}
