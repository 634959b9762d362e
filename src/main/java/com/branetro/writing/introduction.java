/*
 * Shows a splash layout, schedules a daily repeating broadcast to AlarmReceiver, and after three
 * seconds opens prelude and finishes. The delayed Runnable is posted on handler, and onDestroy
 * removes it.
 */
package com.branetro.writing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class introduction extends AppCompatActivity {

    boolean need_change = false;
    Handler handler;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Daily notification at 19:00
        Intent notifyIntent = new Intent(this, AlarmReceiver.class);
        notifyIntent.putExtra("notificationId", 1);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 for this
        // Intent, so each launch registers the alarm again with a fresh one instead of leaving the
        // old one in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Get the AlarmManager service
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // From 19:00 onwards today's trigger would already be past, so the first trigger moves to
        // tomorrow: a launch at 20:15 first fires at 19:00 the next day, while a launch at 18:30
        // fires at 19:00 today.
        if (today.get(Calendar.HOUR_OF_DAY) >= 19) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        // The RTC type does not wake the device, and inexact repeating lets the system shift each
        // delivery around the daily interval.
        calendar.set(Calendar.SECOND, 0);
        // Repeat once a day.
        am.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);


        handler = new Handler();
        // Runs on the main thread after 3000 ms; introduction.this.finish() keeps the splash off
        // the back stack.
        handler.postDelayed(new Runnable() {

            public void run() {

                Intent intent = new Intent(introduction.this, prelude.class);
                startActivity(intent);
                introduction.this.finish();
            }
        }, 3000);
    }

    protected void onDestroy() {
        super.onDestroy();
        // A screen left or recreated within the delay opens no prelude of its own.
        handler.removeCallbacksAndMessages(null);
    }
}
