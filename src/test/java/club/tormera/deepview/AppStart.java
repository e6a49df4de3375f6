/*
 * Drives one whole app session under Robolectric and prints what happens. It launches, grants the
 * permission request, posts a page message, then runs the plugin's start, open-link and stop
 * commands, printing the service's notification and each command's outcome.
 */
package club.tormera.deepview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start (see README), not a test. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // Answers the permission screen the launch opened with RESULT_OK (-1) and one grant (0),
        // as if the user allowed it.
        shadowOf(activity).receiveResult(shadowOf(activity.getApplication()).getNextStartedActivity(), -1,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[1])
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0}));
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Feeds the client the loaded URL by hand, so it holds a page URL before the message is
        // posted.
        webView.getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        ((Ipc) shadowOf(webView).getJavascriptInterface("ipc")).postMessage("{\"cmd\":\"record\"}");

        RecordingServicePlugin plugin = new RecordingServicePlugin(activity);
        plugin.load(webView);
        Invoke[] calls = {call(null), call("https://example.org/"), call(null)};
        plugin.startService(calls[0]);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        // Robolectric only records started services, so the recorded intent is used to create the
        // service and run one start command.
        RecordingForegroundService service = Robolectric.buildService(RecordingForegroundService.class, intent).create().startCommand(0, 1).get();
        System.out.println("notification: " + shadowOf(service).getLastForegroundNotification().extras);
        plugin.openExternalUrl(calls[1]);
        plugin.stopService(calls[2]);
        for (Invoke call : calls) {
            System.out.println(call.getArgs() + " -> " + (call.error == null ? "resolved " + call.result : "rejected: " + call.error));
        }
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Putting a null value removes the key, so call(null) carries an empty object. The checked
     * JSONException from put is why this throws Exception.
     */
    static Invoke call(String url) throws Exception {
        JSObject args = new JSObject();
        args.put("url", url);
        return new Invoke(args);
    }
}
