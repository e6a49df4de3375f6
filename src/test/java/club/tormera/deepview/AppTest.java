/*
 * Checks the app's start and its Java parts under Robolectric. It covers the padded WebView and
 * its URL, the order of permission requests and the logs of their answers, the plugin's service,
 * link and error replies, Ipc's forwarding, and the helpers. Each test gets its own launched
 * activity, and most checks read side effects from the shadows or ShadowLog.
 */
package club.tormera.deepview;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.tauri.plugin.Invoke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from its own launch.
     */
    private final MainActivity activity = AppStart.launch();
    private final ShadowApplication app = shadowOf(activity.getApplication());
    private final ViewGroup content = activity.findViewById(android.R.id.content);
    private final WebView webView = (WebView) content.getChildAt(0);
    private final Ipc ipc = (Ipc) shadowOf(webView).getJavascriptInterface("ipc");
    private final RecordingServicePlugin plugin = new RecordingServicePlugin(activity);

    /**
     * True when any captured message contains msg, whatever its tag.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(msg));
    }

    @Test
    public void startShowsFrontendInPaddedWebView() {
        assertEquals("http://tauri.localhost/", shadowOf(webView).getLastLoadedUrl());
        // Insets.of takes left, top, right, bottom, so a bottom padding of 4 shows the system-bar
        // insets reached the content view.
        ViewCompat.dispatchApplyWindowInsets(content, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        assertEquals(4, content.getPaddingBottom());
    }

    @Test
    public void startAsksForMissingPermissions() {
        // Launch asks for the microphone first with code 1001. Answering that screen moves on to
        // 1002, and a launch with the microphone already granted goes straight to 1002.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(logged("★ 主动请求麦克风权限"));
        shadowOf(activity).receiveResult(app.getNextStartedActivity(), -1, null);
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        app.grantPermissions(RECORD_AUDIO);
        assertEquals(1002, shadowOf(AppStart.launch()).getLastRequestedPermission().requestCode);
        assertTrue(logged("★ 麦克风权限已存在"));
    }

    @Test
    public void permissionAnswersAreLogged() {
        app.grantPermissions(POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(1001, new String[1], new int[]{0});
        activity.onRequestPermissionsResult(1002, new String[1], new int[]{0});
        assertTrue(logged("✅ 麦克风权限已授予") && logged("✅ 通知权限已授予"));
        ShadowLog.clear();
        // An empty result array counts as a refusal, as does -1 (PERMISSION_DENIED).
        activity.onRequestPermissionsResult(1001, new String[0], new int[0]);
        activity.onRequestPermissionsResult(1002, new String[1], new int[]{-1});
        assertTrue(logged("⚠️ 麦克风权限被拒绝") && logged("⚠️ 通知权限被拒绝"));
    }

    @Test
    public void pluginLoadsAndRunsServiceInForeground() throws Exception {
        plugin.load(webView);
        assertTrue(logged("已加载到 WebView"));
        Invoke start = AppStart.call(null);
        plugin.startService(start);
        assertTrue(start.result.getBoolean("started"));
        Intent started = app.getNextStartedService();
        assertEquals("club.tormera.deepview/.RecordingForegroundService", started.getComponent().flattenToShortString());
        // Only a service created from the recorded intent and given a start command shows whether
        // it reached the foreground with an ongoing notification.
        RecordingForegroundService service = Robolectric.buildService(RecordingForegroundService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);

        Invoke stop = AppStart.call(null);
        plugin.stopService(stop);
        assertTrue(stop.result.getBoolean("stopped"));
        assertEquals(started.getComponent(), app.getNextStoppedService().getComponent());
    }

    @Test
    public void openExternalUrlOpensLinkOrRejects() throws Exception {
        Invoke open = AppStart.call("https://example.org/");
        plugin.openExternalUrl(open);
        assertTrue(open.result.getBoolean("opened"));
        Intent opened = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/", opened.getDataString());
        // Comparing the whole flags value means FLAG_ACTIVITY_NEW_TASK must be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());

        for (Invoke blank : new Invoke[]{AppStart.call(null), AppStart.call(" ")}) {
            plugin.openExternalUrl(blank);
            assertEquals("URL 不能为空", blank.error);
        }
        // With checking on, Robolectric throws ActivityNotFoundException for an intent nothing
        // handles, and the plugin must turn it into a prefixed rejection.
        app.checkActivities(true);
        Invoke failed = AppStart.call("nothing:opens");
        plugin.openExternalUrl(failed);
        assertTrue(failed.error.startsWith("打开外部 URL 失败: "));
    }

    @Test
    public void ipcHandsMessagesWithPageUrlToCore() {
        // A null message leaves no app_lib log.
        ipc.postMessage(null);
        assertTrue(ShadowLog.getLogsForTag("app_lib").isEmpty());
        webView.getWebViewClient().onPageStarted(webView, "http://tauri.localhost/a", null);
        ipc.postMessage("ping");
        // The forwarded line is the client's current URL, a colon and the message.
        assertTrue(logged("http://tauri.localhost/a: ping"));
    }

    @Test
    public void helpers() {
        assertEquals("Tauri", Logger.Companion.buildTag());
        assertEquals("Tauri/a/b", Logger.Companion.buildTag("a", "b"));
        app.grantPermissions(RECORD_AUDIO);
        assertTrue(PermissionHelper.hasPermissions(activity, new String[]{RECORD_AUDIO}));
        // True only when every listed permission is granted.
        assertFalse(PermissionHelper.hasPermissions(activity, new String[]{RECORD_AUDIO, POST_NOTIFICATIONS}));
    }
}
