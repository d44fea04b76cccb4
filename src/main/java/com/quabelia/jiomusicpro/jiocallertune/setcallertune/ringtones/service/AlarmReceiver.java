/*
 * On each broadcast, makes sure the reminder channel exists on Android O and later, and builds a
 * pending intent that launches SplashActivity. It then posts one auto-cancelling notification
 * under NOTIFICATION_ID. Because the id is fixed, a new reminder replaces any earlier one still
 * showing.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.R;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.SplashActivity;

/**
 * Receives the daily alarm of NotificationScheduler and posts the reminder, which opens the app
 * at its launcher activity.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Shared by the channel and the builder; on O and later a notification posts only to a channel
     * that exists with this id.
     */
    public static final String CHANNEL_ID = "daily_reminder";
    public static final int NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does no harm, so this runs on every receive.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP removes
        // activities above an existing SplashActivity.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android requires an explicit mutability flag on newer versions, and IMMUTABLE is
            // available from M on.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code reuses NOTIFICATION_ID, and FLAG_UPDATE_CURRENT makes repeated calls
        // update the same pending intent instead of adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, openIntent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon13)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
