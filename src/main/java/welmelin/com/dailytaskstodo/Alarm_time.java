/*
 * Rebuilds all task alarms from the database. For each task it first cancels the alarm registered
 * under that task's id. It then applies the same past-time checks as Alarm_boot and schedules the
 * remaining tasks with AlarmManager to deliver AlarmReceiver. Each delay comes from the wall clock
 * at the moment this runs, so a new run recomputes every pending alarm against the current time.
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

public class Alarm_time extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {

        restart_alarm(context);
    }



    public void restart_alarm(Context context) {

        DBConnection bdd = new DBConnection(context);
        ArrayList<task> all_tsk = bdd.get_all_tasks();



        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date today = Calendar.getInstance().getTime();

        String[] separated = sdf.format(today).split("/");

        int jnow = Integer.parseInt(separated[0].trim());
        int mnow = Integer.parseInt(separated[1].trim());
        int ynow = Integer.parseInt(separated[2].trim());


        for (int i = 0; i < all_tsk.size(); i++) {


            try {

                // Cancellation runs before the past-time checks, so tasks that are already past
                // also lose any alarm still pending for them. Failures are ignored so that one
                // task cannot stop the loop.
                delete_alarm(all_tsk.get(i).getId(),context);
            }catch (Exception ex){}

            // skip tasks whose date and time already lie in the past
            if (all_tsk.get(i).getYears() < ynow)
                continue;


            if ((all_tsk.get(i).getYears() == ynow) && (all_tsk.get(i).getMoi() < mnow)) {
                continue;
            }


            if ((all_tsk.get(i).getYears() == ynow) && (all_tsk.get(i).getMoi() == mnow) && (all_tsk.get(i).getJ() < jnow)) {
                continue;
            }


            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);


            // Same day: a task in an earlier hour is already past.
            if ((all_tsk.get(i).getYears() == ynow) && (all_tsk.get(i).getMoi() == mnow) && (all_tsk.get(i).getJ() == jnow) && (all_tsk.get(i).getH() < hour)) {
                continue;
            }

            int min = mcurrentTime.get(Calendar.MINUTE);


            // Same hour: only an earlier minute counts as past, so a task set for the current
            // minute is still scheduled.
            if ((all_tsk.get(i).getYears() == ynow) && (all_tsk.get(i).getMoi() == mnow) && (all_tsk.get(i).getJ() == jnow) && (all_tsk.get(i).getH() == hour) && (all_tsk.get(i).getM() < min)) {
                continue;
            }


            start_alarm(all_tsk.get(i),context) ;

        }

    }

    public void start_alarm(task obj ,Context context) {

        Calendar cal = Calendar.getInstance();


        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(System.currentTimeMillis());

        cal.setTimeInMillis(System.currentTimeMillis());
        cal.clear();
        int mm = obj.getMoi();
        mm--;
        // Month is reduced by one because Calendar months start at 0; clear() above leaves seconds
        // and milliseconds at zero.
        cal.set(obj.getYears(), mm, obj.getJ(), obj.getH(), obj.getM(), 0);


        // Milliseconds until the task time, added below to the elapsed-realtime clock that the
        // alarm uses.
        long delay = cal.getTimeInMillis() - cal2.getTimeInMillis();

        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("id", obj.getId());
        // The task id as request code ties each alarm to its task, so delete_alarm can find it
        // with the same id; FLAG_UPDATE_CURRENT puts the "id" extra into the one that
        // delete_alarm made without it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), obj.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, pendingIntent);
    }


    /**
     * Builds a pending intent that matches the one from start_alarm: same receiver and the task id
     * as request code. Extras are ignored when pending intents are matched, so the missing "id"
     * does not prevent cancel from finding the scheduled alarm.
     */
    public void delete_alarm(int id,Context context) {

        Intent intent = new Intent(context, AlarmReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), id, intent,0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

         alarmManager.cancel(pendingIntent);

    }



}
