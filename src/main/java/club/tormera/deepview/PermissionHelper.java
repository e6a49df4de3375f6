/*
 * Checks that every listed permission is granted, stopping at the first one that is not; an empty
 * array yields true.
 */
package club.tormera.deepview;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限助手类
 *
 * 提供集中式权限检查工具
 */
public final class PermissionHelper {

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
