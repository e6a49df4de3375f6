/*
 * Main activity that draws edge-to-edge, pads its content by the system bar insets, and asks for
 * runtime permissions one at a time. On create it asks for the microphone first. If the microphone
 * is already granted, it goes straight to the notification request. Otherwise the notification
 * request waits until the microphone answer reaches onRequestPermissionsResult. Request codes 1001
 * and 1002 tie each answer to its permission.
 */
package club.tormera.deepview;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Tauri 主活动
 */
public final class MainActivity extends TauriActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        // 启用 edge-to-edge 显示（透明状态栏，导航栏使用默认遮罩）
        EdgeToEdge.enable(this);
        super.onCreate(bundle);

        View content = findViewById(android.R.id.content);

        // 按系统栏 insets 为内容区域设置内边距
        OnApplyWindowInsetsListener insetsListener = (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // The insets are returned unchanged rather than consumed, so views further down still
            // receive them.
            return insets;
        };
        ViewCompat.setOnApplyWindowInsetsListener(content, insetsListener);

        // 请求麦克风权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            android.util.Log.i("DEEPVIEW", "★ 主动请求麦克风权限");
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1001);
            // Returning here leaves the notification request to the 1001 branch of
            // onRequestPermissionsResult, so the two dialogs never overlap.
            return;
        } else {
            android.util.Log.i("DEEPVIEW", "★ 麦克风权限已存在");
        }

        // Reached only when the microphone was already granted, since no 1001 answer will arrive
        // to trigger this call.
        requestNotificationPermission();
    }

    /**
     * Does nothing below API 33 or when notifications are already granted, so it is harmless to
     * call from either path.
     */
    private void requestNotificationPermission() {
        // Android 13+ 请求通知权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1002);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                // One request at a time: the notification one follows this answer.
                requestNotificationPermission();
                // An empty result array counts as a denial, so only an explicit grant in the first
                // slot logs success.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    android.util.Log.i("DEEPVIEW", "✅ 麦克风权限已授予");
                    return;
                } else {
                    android.util.Log.w("DEEPVIEW", "⚠️ 麦克风权限被拒绝");
                    return;
                }
            case 1002:
                // Same check as the microphone case: an empty array or a non-granted first result
                // is logged as denied.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    android.util.Log.i("DEEPVIEW", "✅ 通知权限已授予");
                    return;
                } else {
                    android.util.Log.w("DEEPVIEW", "⚠️ 通知权限被拒绝");
                    return;
                }
            default:
                return;
        }
    }
}
