/*
 * Tests the edit screen reached from a main-screen row's edit_tsk button. It checks that the
 * screen shows the stored name, date and time, and that saving writes every field and moves the
 * alarm. It also checks that a blank name is refused, that cancel changes nothing, and that a date
 * in the past drops the alarm.
 */
package welmelin.com.dailytaskstodo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Calendar;

public class UpdateTaskTest extends AppTest {

    /**
     * Set by open_edit, which each test calls first; the tests compare against it.
     */
    task t;

    /**
     * Adds a task due in two days with category 1, then clicks edit on the first task_month row of
     * a freshly built main screen.
     */
    Update_task open_edit() {
        main();
        t = add("call", from_now(Calendar.DAY_OF_MONTH, 2), 1);
        rows(main(), R.id.task_month).get(0).findViewById(R.id.edit_tsk).performClick();
        return next(Update_task.class);
    }

    static String field(Update_task s, int id) {
        return ((EditText) s.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTaskAndSavesEveryField() {
        Update_task s = open_edit();
        assertEquals("call", field(s, R.id.editText6));
        assertEquals(t.getJ() + "/" + t.getMoi() + "/" + t.getYears(), field(s, R.id.editText7));
        assertEquals(t.getH() + ":" + t.getM(), field(s, R.id.editText8));
        new_category(s, R.id.imageButton16, "Work");
        assertEquals("Work", ((Spinner) s.findViewById(R.id.spinner)).getSelectedItem());
        ((EditText) s.findViewById(R.id.editText6)).setText("call back");
        Calendar when = from_now(Calendar.DAY_OF_MONTH, 3);
        pick_date(s, R.id.imageButton4, when);
        pick_time(s, R.id.editText8, 10, 20);
        s.findViewById(R.id.button3).performClick();
        task u = new DBConnection(app).get_task(t.getId());
        // Calendar counts months from 0, hence the +1. Work, created after category 1, is expected
        // as category 2.
        assertEquals(asList("call back", when.get(Calendar.YEAR), when.get(Calendar.MONTH) + 1, when.get(Calendar.DAY_OF_MONTH), 10, 20, 2, 1),
                asList(u.getName(), u.getYears(), u.getMoi(), u.getJ(), u.getH(), u.getM(), u.getCat(), u.getEnd()));
        // Only the time is aligned and seconds cleared; milliseconds stay, so the check below
        // allows 5 seconds.
        when.set(Calendar.HOUR_OF_DAY, 10);
        when.set(Calendar.MINUTE, 20);
        when.set(Calendar.SECOND, 0);
        // Exactly one alarm remains, keyed by the task's id.
        assertEquals(asList(t.getId()), alarms());
        assertTrue(Math.abs(when.getTimeInMillis() - alarm_due()) < 5000);
        assertEquals(asList("call back"), names(next(MainActivity.class)));
    }

    @Test
    public void anEmptyNameOrCancelSavesNothing() {
        Update_task s = open_edit();
        ((EditText) s.findViewById(R.id.editText6)).setText(" ");
        s.findViewById(R.id.imageButton18).performClick();
        assertEquals("Enter the name of the task.", message());
        s.findViewById(R.id.button2).performClick();
        next(MainActivity.class);
        // The stored name is still the one given by add.
        assertEquals("call", new DBConnection(app).get_task(t.getId()).getName());
    }

    @Test
    public void aTaskMovedIntoThePastLosesItsAlarm() {
        Update_task s = open_edit();
        // An alarm is set first so that its removal on save can be seen.
        new Alarm_boot().start_alarm(t, app);
        pick_date(s, R.id.imageButton4, from_now(Calendar.DAY_OF_MONTH, -1));
        s.findViewById(R.id.button3).performClick();
        assertTrue(alarms().isEmpty());
    }
}
