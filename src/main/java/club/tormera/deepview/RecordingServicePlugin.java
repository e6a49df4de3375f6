/*
 * Tauri plugin whose commands let the web front end start and stop the recording foreground
 * service and open URLs in another app. Each command answers through its Invoke. On success it
 * resolves with a single-flag object (started, stopped or opened). On failure it rejects with the
 * exception message. All intents are sent through the activity given at construction.
 */
package club.tormera.deepview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import kotlin.text.StringsKt;

import org.json.JSONException;

/**
 * 录音服务插件
 *
 * 提供启动/停止录音前台服务的 Tauri 插件 API
 */
@TauriPlugin
public final class RecordingServicePlugin extends Plugin {

    public final Activity activity;

    public RecordingServicePlugin(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void load(WebView webView) {
        android.util.Log.i("RecordingServicePlugin", "★★★ RecordingServicePlugin 已加载到 WebView ★★★");
    }

    /**
     * 启动录音前台服务
     */
    @Command
    public final void startService(Invoke invoke) {
        android.util.Log.i("RecordingServicePlugin", "★ 前端请求启动录音前台服务");

        try {
            Intent intent = new Intent(activity, RecordingForegroundService.class);
            // From API 26 a service meant to run in the foreground must be started with
            // startForegroundService; older versions use a plain startService.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }

            JSObject result = new JSObject();
            result.put("started", true);
            invoke.resolve(result);
        } catch (Exception e) {
            android.util.Log.e("RecordingServicePlugin", "启动前台服务失败: " + e.getMessage(), e);
            // Errors are sent back to the caller as a rejection instead of being thrown, so the
            // front end gets an error reply.
            invoke.reject("启动前台服务失败: " + e.getMessage());
        }
    }

    /**
     * 停止录音前台服务
     */
    @Command
    public final void stopService(Invoke invoke) {
        android.util.Log.i("RecordingServicePlugin", "★ 前端请求停止录音前台服务");

        try {
            // Stopping a service that is not running returns false without throwing, so this still
            // resolves with stopped set to true.
            activity.stopService(new Intent(activity, RecordingForegroundService.class));

            JSObject result = new JSObject();
            result.put("stopped", true);
            invoke.resolve(result);
        } catch (Exception e) {
            android.util.Log.e("RecordingServicePlugin", "停止前台服务失败: " + e.getMessage(), e);
            invoke.reject("停止前台服务失败: " + e.getMessage());
        }
    }

    /**
     * 使用系统默认应用打开外部 URL
     */
    @Command
    public final void openExternalUrl(Invoke invoke) throws JSONException {
        // A missing url argument becomes an empty string, which the blank check below rejects.
        final String url = invoke.getArgs().optString("url", "");
        android.util.Log.i("RecordingServicePlugin", "★ 打开外部 URL: " + url);

        if (StringsKt.isBlank(url)) {
            invoke.reject("URL 不能为空");
            return;
        }
        try {
            // Uri.parse does not validate the text; a URL no app can handle fails in startActivity
            // and is caught below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The target app opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            JSObject result = new JSObject();
            result.put("opened", true);
            invoke.resolve(result);
        } catch (Exception e) {
            android.util.Log.e("RecordingServicePlugin", "打开外部 URL 失败: " + e.getMessage(), e);
            invoke.reject("打开外部 URL 失败: " + e.getMessage());
        }
    }
}
