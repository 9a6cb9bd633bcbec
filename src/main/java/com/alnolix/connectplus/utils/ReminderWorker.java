/*
 * Posts a reminder notification when WorkManager runs this job. doWork reads the title and message
 * from the input data and makes sure the notification channel it shares with the push-message
 * service exists. It then builds a notification that opens SplashActivity when tapped.
 */
package com.alnolix.connectplus.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alnolix.connectplus.FCM.MyFirebaseMessagingService;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.SplashActivity;

/**
 * One-time reminder scheduled by MyTravel.startReminder: posts the "title" and "message" of its
 * input data as a notification that opens the app.
 */
public class ReminderWorker extends Worker {

    /**
     * The id is fixed, so a newer reminder replaces one that is still showing instead of appearing
     * beside it.
     */
    private static final int NOTIFICATION_ID = 1010;

    public ReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String title = getInputData().getString("title");
        String message = getInputData().getString("message");
        String channelId = MyFirebaseMessagingService.NOTIFICATIONCHANNELID_FCM;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 on. Creating a channel that already exists changes
        // nothing, so this also covers a device that has not yet received a push message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent. FLAG_IMMUTABLE
        // is required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        // Returns success once the notification is posted, so WorkManager does not run the
        // reminder again.
        return Result.success();
    }
}
