/*
 * Tests that resuming the main screen schedules exactly one daily RTC_WAKEUP alarm aimed at
 * AlarmReceiver. The alarm is due at 8:15 or at 19:45 local time, on the next day once that time
 * has passed. Firing it must post the reminder notification, whose tap opens the splash screen.
 * Each case shifts the JVM default time zone to fix the local hour. The zone is saved before each
 * case and restored after it, so the shift never reaches other tests.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.SplashActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.service.AlarmReceiver;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The daily reminder set when the main screen resumes. The code reads the real clock
 * (Calendar.getInstance), so each case picks the default time zone in which the hour now is the
 * one it needs.
 */
public class ReminderTest extends AppTestBase {

    /**
     * The default zone in force before the case; hourNowIs changes it process-wide.
     */
    private TimeZone savedZone;

    @Before
    public void saveZone() {
        savedZone = TimeZone.getDefault();
        // Cleared before every case so each one starts from the same flag value.
        AppController.showUpdateDialog = false;
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Makes the default zone one in which the hour of day now is about the given one. */
    private static void hourNowIs(int hour) {
        // The offset wraps into -12..+11 hours, which every offset accepts. Example: for hour 15
        // at UTC hour 9, floorMod(18, 24) - 12 = 6, so UTC+6 reads 15. For hour 6 at UTC hour 20,
        // floorMod(-2, 24) - 12 = 10, and 20 + 10 wraps to 6. The minute stays the UTC minute,
        // hence "about".
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(hour - utcHour + 12, 24) - 12)));
    }

    /** The one alarm set: its local time, and its day counted from today (0 or 1). */
    private static ScheduledAlarm onlyAlarm(int hour, int minute, int daysAhead) {
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm is expected, even after repeated resumes, so a new schedule must
        // replace the earlier one.
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        // The day is compared in the same default zone as the alarm's time, today plus daysAhead.
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, daysAhead);
        assertEquals(today.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        return alarm;
    }

    @Test
    public void resumeSetsDailyReminderWhoseNotificationOpensTheApp() throws Exception {
        hourNowIs(15);
        // setup runs create, start and resume, and the resume is what schedules the alarm.
        Robolectric.buildActivity(TrandingActivity.class).setup();
        ScheduledAlarm alarm = onlyAlarm(19, 45, 0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Reads the intent wrapped in the alarm's PendingIntent.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        // Delivers the alarm to its receiver; idling the main looper lets the broadcast run before
        // the notifications are counted.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(reminder).getContentTitle().toString());
        assertEquals(app.getString(R.string.reminder_text), shadowOf(reminder).getContentText().toString());
        // Sending the notification's content intent records the activity it starts.
        reminder.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderIsAt815BeforeNoonAnd1945AfterNextDayOncePassed() {
        // At 6 the 8:15 time is still ahead today. At 10 it has passed, but it is not yet noon, so
        // it moves to 8:15 tomorrow. At 22 the 19:45 time has passed, so it moves to tomorrow. The
        // same screen is paused and resumed to reschedule under each new zone.
        hourNowIs(6);
        ActivityController<TrandingActivity> main = Robolectric.buildActivity(TrandingActivity.class).setup();
        onlyAlarm(8, 15, 0);
        hourNowIs(10);
        main.pause().resume();
        onlyAlarm(8, 15, 1);
        hourNowIs(22);
        main.pause().resume();
        onlyAlarm(19, 45, 1);
    }
}
