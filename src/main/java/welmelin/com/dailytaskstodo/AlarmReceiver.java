/*
 * Runs when an alarm for a task fires. The task id comes in the "id" extra, which Alarm_time and
 * Alarm_boot set when they schedule the alarm. It loads that task and passes the id to
 * set_current. It then posts a notification whose tap opens MainActivity and whose Done and Not
 * done actions reopen it with the action CONFIRM or CANCEL. The stored notification mode sets
 * sound and vibration. Every alarm posts under notification id 1, so a newer alarm replaces the
 * previous notification.
 */
package welmelin.com.dailytaskstodo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {
    int id_tsk ;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Without extras, id_tsk keeps its field value, which is 0 for a new receiver.
        if (extras != null) {
            id_tsk = extras.getInt("id") ;
        }

        createNotification(context);
    }

    public void createNotification(Context context) {

        NotificationManager mNotification =(NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launchNotificationIntent = new Intent(context,
                MainActivity.class);
        // Only the confirm intent carries the real task id in "idd"; the plain launch and cancel
        // intents send 0.
        launchNotificationIntent.putExtra("idd", 0);
        launchNotificationIntent.setAction("main");
        launchNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        Intent intentConfirm = new Intent(context,
                MainActivity.class);
        intentConfirm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentConfirm.putExtra("idd", id_tsk);
        intentConfirm.setAction("CONFIRM");

        Intent intentCancel = new Intent(context,
                MainActivity.class);
        intentCancel.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentCancel.putExtra("idd", 0);
        intentCancel.setAction("CANCEL");

        // Request codes 0, 1 and 2 keep the three pending intents distinct from one another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, launchNotificationIntent, 0);

        PendingIntent pendingIntentCancel = PendingIntent.getActivity(context,
                1, intentCancel, 0);

        PendingIntent pendingIntentConfirm = PendingIntent.getActivity(context,
                2, intentConfirm, 0);

        DBConnection dbConnection = new DBConnection(context) ;
        task tsk = dbConnection.get_task(id_tsk) ;

        String notf = dbConnection.get_notification_status() ;
        int in_notf = Integer.parseInt(notf) ;

        DBConnection dbConnectionCurrent = new DBConnection(context) ;
        dbConnectionCurrent.set_current(id_tsk);


        Notification.Builder builder =

                new Notification.Builder(context)
                        .setWhen(System.currentTimeMillis())
                        .setTicker("")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(tsk.getName())
                        .setContentText(tsk.getJ()+"/"+tsk.getMoi()+"/"+tsk.getYears()+" , "+tsk.getH()+":"+tsk.getM())
                        .setContentIntent(pendingIntent)
                        .addAction(R.drawable.ic_done, context.getString(R.string.done), pendingIntentConfirm)
                        .addAction(R.drawable.ic_n_done, context.getString(R.string.n_done), pendingIntentCancel)
                ;




        // Mode 1 adds neither sound nor vibration. Mode 2 waits 500 ms and then vibrates for 1000
        // ms. Mode 3 plays the bundled tone. Mode 4 plays the tone and uses the default vibration.
        if(in_notf == 2)
             builder.setVibrate(new long[] { 500 ,1000}) ;
        else
            if(in_notf == 3)
            {
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tone);
                builder.setSound(uri) ;
            }
            else
                 if(in_notf == 4)
                {
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tone);
                    builder.setSound(uri).setDefaults(Notification.DEFAULT_VIBRATE) ;



                }


       mNotification.notify(1, builder.build());
    }
}
