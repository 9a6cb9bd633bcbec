/*
 * Keeps a service running in the foreground behind a notification. The static
 * startForegroundService starts it. onCreate registers the channel "channel_id" on API 26 and up.
 * onStartCommand then promotes the service to the foreground with a notification built on that
 * same channel id, so the two strings must stay equal.
 */
package com.alnolix.connectplus.workers;
import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.HomeActivityRevamp;

public class ForegroundService extends Service {

    private static final int NOTIFICATION_ID = 123;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_id", "Foreground Service", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request; reposting under the same NOTIFICATION_ID replaces the one
        // notification rather than adding another.
        startForeground(NOTIFICATION_ID, createNotification());
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    private Notification createNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id");
        builder.setContentTitle("Foreground Service");
        builder.setContentText("Running");
        builder.setSmallIcon(R.drawable.app_logo);
        Intent notificationIntent = new Intent(ForegroundService.this, HomeActivityRevamp.class);
        // Tapping the notification opens HomeActivityRevamp; PendingIntents must declare
        // mutability from API 31, hence FLAG_IMMUTABLE.
        builder.setContentIntent(PendingIntent.getActivity(
                ForegroundService.this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE));
        return builder.build();
    }

    public static void startForegroundService(Context context) {
        Intent serviceIntent = new Intent(context, ForegroundService.class);
        // Below API 26 this method starts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, serviceIntent);
        }
    }
}
