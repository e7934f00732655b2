package base.library.droidTool.dtlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/**
 * Builds notifications, for example the one a foreground service passes to startForeground. The
 * channel is created on first use (Android 8 and later).
 */
public class DroidNotification {
    private Context ctx;

    public DroidNotification(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * color 0, empty subText or ticker, and a null activity leave that part out. The activity, when
     * given, opens on a tap on the notification.
     */
    public Notification notify(String channelId, int notificationId, int smallIcon, int color, String title,
                               String message, String subText, boolean autoCancel, Class<?> activity, String ticker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(autoCancel)
                .setOnlyAlertOnce(true);
        if (color != 0) {
            builder.setColor(color);
        }
        if (!TextUtils.isEmpty(subText)) {
            builder.setSubText(subText);
        }
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }
        if (activity != null) {
            Intent intent = new Intent(ctx, activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(ctx, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
