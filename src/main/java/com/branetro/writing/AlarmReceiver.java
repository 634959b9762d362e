/*
 * Posts a notification when this broadcast arrives, taking its id and body text from the intent's
 * "notificationId" and "message" extras. Tapping it opens the mini activity and removes it from
 * the shade. On Android 8.0 and later the channel is registered before posting, because the
 * builder refers to it by CHANNEL_ID.
 */
package com.branetro.writing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "CHANNEL_SAMPLE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives id 0, so broadcasts without an id all share one notification slot.
        int notificationId = intent.getIntExtra("notificationId", 0);
        String message = intent.getStringExtra("message");

        Intent mainIntent = new Intent(context, mini.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent,
                0);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; re-creating an existing channel with the same id does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "My Notification", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.analyze)
                        .setContentTitle("Your writing says that you are ...")
                        .setContentText(message)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.analyze)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true);

        // A notification still shown under the same id is replaced rather than stacked.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
