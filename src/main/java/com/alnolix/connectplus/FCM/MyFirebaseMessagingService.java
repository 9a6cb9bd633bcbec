/*
 * Turns Firebase Cloud Messaging pushes into local notifications and stores refreshed tokens.
 * onMessageReceived sets mcontext to the service and returns early for data payloads that carry a
 * "wzrk_pn" key. Otherwise it copies the notification part's body into the msg field and calls
 * sendNotification when that body is non-null. sendNotification raises the stored badge count,
 * broadcasts it locally and posts a notification that opens SplashActivity. It reads mcontext and
 * msg, so onMessageReceived must set both first.
 */
package com.alnolix.connectplus.FCM;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.messaging.RemoteMessage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.alnolix.connectplus.R;
import com.alnolix.connectplus.activities.SplashActivity;
import com.alnolix.connectplus.utils.Preferences;

import java.util.Iterator;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Used as the notification ID and post-incremented on each post, so notifications get IDs 1,
     * 2, 3 and none replaces an earlier one; the count restarts with the process.
     */
    public static int NOTIFICATION_ID_COMMON = 1;

    /**
     * Serves as both the channel ID and the builder's channel, so the two always match;
     * NOTIFICATION_FCM is the channel's visible name.
     */
    public static String NOTIFICATIONCHANNELID_FCM = "Field Connect";
    public static String NOTIFICATION_FCM = "notify_fcm";
    String notificationType = "";
    private NotificationManager mNotificationManager;
    PendingIntent pendingIntent;
    String msg;
    String mobileNumber = "";
    Context mcontext;
    LocalBroadcastManager broadcaster;
    Bitmap bitmap;

    private void sendNotification() {
        // For a stored count of 3, 4 is saved and broadcast; receivers of "local_broadcast" read
        // it from the int extra "Key".
        int badgeCount = Preferences.getInt(mcontext, Preferences.KEY_BADGE_COUNT);
        int newBadgeCount = badgeCount + 1;
        Preferences.saveInt(mcontext, Preferences.KEY_BADGE_COUNT, newBadgeCount);
        broadcaster = LocalBroadcastManager.getInstance(getBaseContext());
        Intent broadcastIntent = new Intent("local_broadcast");
        broadcastIntent.putExtra("Key", newBadgeCount);
        broadcaster.sendBroadcast(broadcastIntent);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int apiLevel= Build.VERSION.SDK_INT;
        // With request code 0 and FLAG_UPDATE_CURRENT, all notifications share one PendingIntent
        // to the same target; FLAG_IMMUTABLE stops other apps from altering its intent.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                flag);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap large_icon = BitmapFactory.decodeResource(mcontext.getResources(), com.alnolix.connectplus.R.drawable.app_logo);
        int Color_theme = mcontext.getResources().getColor(com.alnolix.connectplus.R.color.colorPrimary);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26, and the channel must exist before notify or the
        // notification is not shown there; re-creating an existing channel ID changes nothing.
        if (apiLevel >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATIONCHANNELID_FCM, NOTIFICATION_FCM, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);

        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mcontext, NOTIFICATIONCHANNELID_FCM);
        notificationBuilder.setColor(Color_theme);
        notificationBuilder.setSmallIcon(com.alnolix.connectplus.R.drawable.app_logo);
        notificationBuilder.setLargeIcon(large_icon);
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        // The big-text style lets a long msg expand beyond the single collapsed line from
        // setContentText.
        textStyle.bigText(msg);
        notificationBuilder.setStyle(textStyle);
        notificationBuilder.setContentTitle(getResources().getString(com.alnolix.connectplus.R.string.app_name));
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentText(msg);
        notificationBuilder.setContentIntent(pendingIntent);

        // The pattern waits 500 ms, then vibrates for 500 ms; from API 26 the channel's settings
        // decide sound and vibration instead.
        notificationBuilder.setVibrate(new long[]{500, 500});
        notificationBuilder.setSound(defaultSoundUri);

        mNotificationManager.notify(NOTIFICATION_ID_COMMON++, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // sendNotification reads this field, so it must be set before that call.
        mcontext = this;

        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {

            // Such payloads return here, so no notification is posted for them.
            if (remoteMessage.getData().containsKey("wzrk_pn")) {
                Bundle extras = new Bundle();
                Iterator<Map.Entry<String, String>> it = remoteMessage.getData().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    extras.putString(entry.getKey(), entry.getValue());
                }

                return;
            }
        }

        // With no notification part, one is built from the payload if it reads as a notification.
        msg = null;
        RemoteMessage.Notification notificationContent = remoteMessage.getNotification();
        if (notificationContent != null) {

            System.out.println("remoteMessage.Display():" + remoteMessage.getData());

            // A notification part without a body leaves msg null, so nothing is posted.
            String message = notificationContent.getBody();

          msg=message;

        }

        // msg is an instance field and is reset for each message.
        if (msg != null) {
            sendNotification();
        }


    }


    @Override
    public void onNewToken(String token) {
        String refreshedToken = token;
        // Stores the new token under "fcmtoken" and sets "isFcm" to false in Preferences.
        Preferences.save(this,"fcmtoken",refreshedToken);
        Preferences.saveBool(this,"isFcm",false);
    }


}
