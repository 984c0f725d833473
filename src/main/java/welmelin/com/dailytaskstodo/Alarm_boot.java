/*
 * Reschedules task alarms whenever this receiver gets a broadcast. It reads every task from
 * DBConnection and skips those whose date and minute already lie before now. For each remaining
 * task it sets an AlarmManager alarm that delivers AlarmReceiver with the task id. Existing alarms
 * are not cancelled first.
 */
package welmelin.com.dailytaskstodo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Alarm_boot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        restart_alarm(context) ;

    }

    public void restart_alarm(Context context) {

        DBConnection bdd = new DBConnection(context);
        ArrayList<task> all_tsk = bdd.get_all_tasks();



        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date today = Calendar.getInstance().getTime();

        // Formatting with dd/MM/yyyy and splitting on "/" gives day, month and year as separate
        // integers.
        String[] separated = sdf.format(today).split("/");

        int jnow = Integer.parseInt(separated[0].trim());
        int mnow = Integer.parseInt(separated[1].trim());
        int ynow = Integer.parseInt(separated[2].trim());


        // skip tasks whose date and time already lie in the past
        for (int i = 0; i < all_tsk.size(); i++) {

            // The checks compare year, month, day, hour and minute in that order. For example, at
            // 14:30 a task at 14:29 today is skipped, while one at 14:30 is still scheduled and
            // fires almost at once.
            if (all_tsk.get(i).getYears() < ynow)
                continue;


            if ((all_tsk.get(i).getYears() == ynow) && (all_tsk.get(i).getMoi() < mnow)) {
                continue;
            }


            if ((all_tsk.get(i).getYears() == ynow) && (all_tsk.get(i).getMoi() == mnow) && (all_tsk.get(i).getJ() < jnow)) {
                continue;
            }


            // Hour and minute are read again for each task, but the date is taken once before the
            // loop.
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);


            if ((all_tsk.get(i).getYears() == ynow) && (all_tsk.get(i).getMoi() == mnow) && (all_tsk.get(i).getJ() == jnow) && (all_tsk.get(i).getH() < hour)) {
                continue;
            }

            int min = mcurrentTime.get(Calendar.MINUTE);


            if ((all_tsk.get(i).getYears() == ynow) && (all_tsk.get(i).getMoi() == mnow) && (all_tsk.get(i).getJ() == jnow) && (all_tsk.get(i).getH() == hour) && (all_tsk.get(i).getM() < min)) {
                continue;
            }


            start_alarm(all_tsk.get(i),context) ;

        }

    }

    /**
     * Turns the task's wall-clock time into a delay from now and schedules it on the
     * elapsed-realtime clock, which keeps counting while the device sleeps.
     */
    public void start_alarm(task obj ,Context context) {

        Calendar cal = Calendar.getInstance();


        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(System.currentTimeMillis());

        cal.setTimeInMillis(System.currentTimeMillis());
        // clear() zeroes every field, including milliseconds, so the target falls exactly on the
        // task's minute.
        cal.clear();
        int mm = obj.getMoi();
        // Tasks store months 1 to 12, while Calendar months are 0-based.
        mm--;
        cal.set(obj.getYears(), mm, obj.getJ(), obj.getH(), obj.getM(), 0);


        // Example: a task 90 seconds ahead gives a delay of 90000, so the alarm is set at
        // elapsedRealtime() + 90000. A later wall-clock change does not move it.
        long delay = cal.getTimeInMillis() - cal2.getTimeInMillis();

        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("id", obj.getId());
        // Using the task id as request code gives each task its own pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), obj.getId(), intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, pendingIntent);
    }
}
