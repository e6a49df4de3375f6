// Stand-in for the Tauri runtime's plugin base class.
package app.tauri.plugin;

import android.app.Activity;
import android.webkit.WebView;

public abstract class Plugin {

    public Plugin(Activity activity) {}

    public void load(WebView webView) {}
}
