/*
 * Checks the alarm path: Alarm_boot schedules a PendingIntent in AlarmManager, firing it reaches
 * AlarmReceiver, and the receiver posts notification 1 shaped by the stored notification mode. The
 * notification's Done and Not done actions reopen MainActivity. Boot and time-change broadcasts
 * are checked to keep alarms only for unfinished tasks still to come.
 */
package welmelin.com.dailytaskstodo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;

import java.util.Calendar;

public class AlarmTest extends AppTest {

    /** Sets the task's alarm as the app does, and lets it ring: the broadcast goes to AlarmReceiver. */
    Notification ring(task t) throws Exception {
        new Alarm_boot().start_alarm(t, app);
        // Sending the scheduled operation by hand delivers the broadcast as if the alarm had rung;
        // idle then lets the receiver run before the notification is read.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void alarmPostsTheTaskAndFollowsTheNotificationMode() throws Exception {
        main();
        task t = add("call", from_now(Calendar.HOUR_OF_DAY, 2), 1);
        DBConnection db = new DBConnection(app);
        for (int mode = 1; mode <= 4; mode++) {
            db.update_metadata_notification("" + mode);
            Notification n = ring(t);
            assertEquals("call", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(t.getJ() + "/" + t.getMoi() + "/" + t.getYears() + " , " + t.getH() + ":" + t.getM(),
                    n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals("Done", n.actions[0].title.toString());
            assertEquals("Not done", n.actions[1].title.toString());
            // Ringing records the task's id as the current one.
            assertEquals("" + t.getId(), db.get_current());
            // Only mode 2 sets the explicit 500/1000 ms vibration pattern; only modes 3 and 4 set
            // a sound whose URI ends with the resource id that the last assertion ties to the
            // entry named tone; only mode 4 adds the default vibration flag.
            assertArrayEquals(mode == 2 ? new long[]{500, 1000} : null, n.vibrate);
            assertEquals(mode >= 3, n.sound != null && n.sound.toString().endsWith("/2131099648"));
            assertEquals(mode == 4, (n.defaults & Notification.DEFAULT_VIBRATE) != 0);
        }
        assertEquals("tone", app.getResources().getResourceEntryName(2131099648));
    }

    @Test
    public void doneEndsTheCurrentTaskAndNotDoneLeavesIt() throws Exception {
        main();
        task t = add("call", from_now(Calendar.HOUR_OF_DAY, 2), 1);
        Notification n = ring(t);
        DBConnection db = new DBConnection(app);
        // The saved intent of Not done, opened in MainActivity, cancels notification 1 and leaves
        // the task unfinished, with end 1.
        open(MainActivity.class, shadowOf(n.actions[1].actionIntent).getSavedIntent());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
        assertEquals(1, db.get_task(t.getId()).getEnd());
        Intent done = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        MainActivity a = open(MainActivity.class, done);
        // Done ends the task with end 2, resets the current id to "0" and leaves the main screen
        // empty.
        assertEquals(2, db.get_task(t.getId()).getEnd());
        assertEquals("0", db.get_current());
        assertTrue(names(a).isEmpty());
        task u = add("write", from_now(Calendar.HOUR_OF_DAY, 2), 1);
        // The same Done intent, sent again once the current id is "0", leaves a task added since
        // then unfinished.
        open(MainActivity.class, done);
        assertEquals(1, db.get_task(u.getId()).getEnd());
    }

    @Test
    public void bootRegistersTheAlarmsOfUnfinishedTasksToCome() {
        main();
        task future = add("future", from_now(Calendar.DAY_OF_MONTH, 1), 1);
        add("past", from_now(Calendar.DAY_OF_MONTH, -1), 1);
        new DBConnection(app).task_end(add("ended", from_now(Calendar.DAY_OF_MONTH, 2), 1).getId());
        // Of three tasks, only the unfinished one still to come gets an alarm at boot: the past
        // one and the ended one get none, and the alarm counts elapsed real time.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(asList(future.getId()), alarms());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().type);
    }

    @Test
    public void timeChangeCancelsTheAlarmsOfPastTasks() {
        main();
        task future = add("future", from_now(Calendar.DAY_OF_MONTH, 1), 1);
        task past = add("past", from_now(Calendar.DAY_OF_MONTH, -1), 1);
        // The past task's alarm is set by hand first, so the time-change broadcast is seen to
        // cancel it while keeping the future one.
        new Alarm_boot().start_alarm(past, app);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertEquals(asList(future.getId()), alarms());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().type);
    }
}
