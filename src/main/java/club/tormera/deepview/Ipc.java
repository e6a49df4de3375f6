/*
 * Bridges messages posted from page script to native code: postMessage forwards each non-null
 * message, with the client's current URL, to the native ipc method in app_lib.
 */
package club.tormera.deepview;

import android.webkit.JavascriptInterface;

public final class Ipc {

    public final RustWebViewClient webViewClient;

    static {
        System.loadLibrary("app_lib");
    }

    public Ipc(RustWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public final void postMessage(String message) {
        if (message != null) {
            ipc(webViewClient.currentUrl, message);
        }
    }

    private final native void ipc(String currentUrl, String message);
}
