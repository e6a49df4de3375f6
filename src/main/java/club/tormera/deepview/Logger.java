/*
 * Builds log tags: no sub-tags gives "Tauri", otherwise they follow "Tauri/" joined by slashes, so
 * ("A", "B") gives "Tauri/A/B".
 */
package club.tormera.deepview;

import android.text.TextUtils;

/**
 * 日志工具类
 */
public final class Logger {

    public static final class Companion {
        public static String buildTag(String... subTags) {
            if (subTags.length == 0) {
                return "Tauri";
            }
            return "Tauri/" + TextUtils.join("/", subTags);
        }
    }
}
