/*
 * Keeps the app in the foreground while recording. Each start command makes sure a low-importance
 * notification channel exists, builds an ongoing notification on it and promotes the service with
 * the microphone foreground type.
 */
package club.tormera.deepview;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

/**
 * 录音前台服务
 *
 * 录音期间保持前台，使麦克风可用
 */
public final class RecordingForegroundService extends Service {

    private static final String CHANNEL_ID = "recording";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Creating a channel whose ID already exists adds no second channel, so this can run on
        // every start.
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName("录音").build());
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_btn_speak_now)
                .setContentTitle("正在录音")
                .setContentText("录音服务运行中")
                .setOngoing(true)
                .build();
        ServiceCompat.startForeground(this, 1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        // The system may restart a killed service with a null intent, and this method never reads
        // the intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
