/*
 * Builds the activity's only view: a WebView with JavaScript on, a URL-recording client shared
 * with an Ipc object, and the local frontend loaded.
 */
package club.tormera.deepview;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

/**
 * Tauri 活动基类
 *
 * 在 WebView 中显示前端，并把页面消息经 Ipc 交给原生核心
 */
public abstract class TauriActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        RustWebViewClient webViewClient = new RustWebViewClient();
        webView.setWebViewClient(webViewClient);
        // The page calls window.ipc.postMessage.
        webView.addJavascriptInterface(new Ipc(webViewClient), "ipc");
        setContentView(webView);
        // Loading comes last because a page only sees JavaScript interfaces added before it loads.
        webView.loadUrl("http://tauri.localhost/");
    }
}
