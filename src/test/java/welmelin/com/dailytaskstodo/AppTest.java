package welmelin.com.dailytaskstodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Helpers shared by the tests: the app started as Android starts it, and a wall clock they set. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app;
    private TimeZone zone;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        CloseGuard.setEnabled(false); // DBConnection leaves its database handles open: no report of each
        zone = TimeZone.getDefault();
        clock(15, 12, 30);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The app reads the date through Calendar and SimpleDateFormat in the default time zone: a zone
     * whose offset puts local now at day:hour:minute:00 of this month makes the tests pass
     * whatever the real date and time, far from the ends of the hour, day, month and year.
     */
    static void clock(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = c.getTimeInMillis();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (c.getTimeInMillis() - now), "test"));
    }

    /** Now, moved by amount of field (Calendar.MINUTE, DAY_OF_MONTH, MONTH...). */
    static Calendar from_now(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return c;
    }

    MainActivity main() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(MainActivity.class, launch);
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    /** Opens the screen that the last startActivity asked for, checking that it is this one. */
    <T extends Activity> T next(Class<T> screen) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return open(screen, i);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a task through DBConnection, with the next id as the screens give it. */
    task add(String name, Calendar when, int cat) {
        DBConnection db = new DBConnection(app);
        task t = new task(db.get_id("tasks") + 1, name, when.get(Calendar.YEAR), when.get(Calendar.MONTH) + 1,
                when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), cat, 1);
        db.add_task(t);
        return t;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Picks a date in the DatePickerDialog that this view opens, as a user does. */
    static void pick_date(Activity a, int opener, Calendar c) {
        a.findViewById(opener).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pick_time(Activity a, int opener, int hour, int minute) {
        a.findViewById(opener).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The alert_cat dialog that this view opens: "Add" stays disabled while the name is empty. */
    static void new_category(Activity a, int opener, String name) {
        a.findViewById(opener).performClick();
        Button add = dialog().getButton(DialogInterface.BUTTON_POSITIVE);
        EditText field = dialog().findViewById(R.id.editText5);
        assertFalse(add.isEnabled());
        field.setText(name);
        assertTrue(add.isEnabled());
        field.setText("");
        assertFalse(add.isEnabled());
        field.setText(name);
        add.performClick();
        idle();
    }

    /** Chooses the entry of MainActivity's menu (btn_setting) whose order is given. */
    static void menu(MainActivity a, int order) {
        a.findViewById(R.id.btn_setting).performClick();
        idle();
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class).get(0);
        list.performItemClick(list.getChildAt(order - 1), order - 1, list.getItemIdAtPosition(order - 1));
        idle();
    }

    /** The rows appended to a section of the main screen, after its title. */
    static List<View> rows(Activity a, int section) {
        ViewGroup g = a.findViewById(section);
        List<View> r = new ArrayList<>();
        for (int i = 1; i < g.getChildCount(); i++) r.add(g.getChildAt(i));
        return r;
    }

    /** The names of the tasks that the main screen shows, section by section. */
    static List<String> names(Activity a) {
        List<String> n = new ArrayList<>();
        for (int section : new int[]{R.id.task_retard, R.id.task_today, R.id.task_month, R.id.task_plus}) {
            for (View row : rows(a, section)) n.add(text(row, R.id.task_nm));
        }
        return n;
    }

    /** The task ids of the alarms that are set, as AlarmReceiver will read them. */
    List<Integer> alarms() {
        List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            ids.add(shadowOf(s.operation).getSavedIntent().getIntExtra("id", 0));
        }
        return ids;
    }

    /** The wall-clock time at which the next alarm rings. */
    long alarm_due() {
        long in = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime();
        return System.currentTimeMillis() + in;
    }

    /** Whether this view gets room of its own once the screen is laid out, as the user sees it. */
    static boolean shown(View v) {
        return v != null && v.getGlobalVisibleRect(new Rect());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static <T> List<T> find(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(find(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }
}
