/*
 * Remembers the URL of the page the WebView last started loading, for the Ipc that receives this
 * client.
 */
package club.tormera.deepview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 记录当前页面 URL 的 WebViewClient
 */
public class RustWebViewClient extends WebViewClient {

    /**
     * Null until the first page starts.
     */
    public String currentUrl;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
    }
}
