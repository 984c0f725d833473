/*
 * Fills the add-task screen as a user does and checks what it stores: the task row, its alarm and
 * its listing on the main screen. It also checks the order of validation that blocks saving, and
 * the inline creation of a category.
 */
package welmelin.com.dailytaskstodo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Calendar;

public class AddTaskTest extends AppTest {

    add_task open_add() {
        main().findViewById(R.id.btn_add).performClick();
        return next(add_task.class);
    }

    @Test
    public void savesTheTaskAndSetsItsAlarm() {
        // Opening MainActivity first creates the database, so the Work category with id 2 can be
        // added before the form loads its spinner.
        main();
        new DBConnection(app).add_cat(new cat(2, "Work"));
        add_task s = open_add();
        ((EditText) s.findViewById(R.id.editText2)).setText("call");
        Calendar when = from_now(Calendar.DAY_OF_MONTH, 2);
        pick_date(s, R.id.imageButton7, when);
        pick_time(s, R.id.editText4, 9, 5);
        // The time field is not zero padded.
        assertEquals("9:5", ((EditText) s.findViewById(R.id.editText4)).getText().toString());
        ((Spinner) s.findViewById(R.id.spinner3)).setSelection(1);
        s.findViewById(R.id.imageButton5).performClick();
        task t = new DBConnection(app).get_task(1);
        // The month is stored counting from 1 while Calendar counts from 0; the new task gets id
        // 1, category 2 from spinner position 1, and end 1, unfinished.
        assertEquals(asList("call", when.get(Calendar.YEAR), when.get(Calendar.MONTH) + 1, when.get(Calendar.DAY_OF_MONTH), 9, 5, 2, 1),
                asList(t.getName(), t.getYears(), t.getMoi(), t.getJ(), t.getH(), t.getM(), t.getCat(), t.getEnd()));
        assertEquals(asList(1), alarms());
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 5);
        when.set(Calendar.SECOND, 0);
        // The alarm must ring within 5 s of 9:05:00 on the chosen day, the seconds being zeroed.
        assertTrue(Math.abs(when.getTimeInMillis() - alarm_due()) < 5000);
        assertEquals(asList("call"), names(next(MainActivity.class)));
    }

    @Test
    public void checksNameThenDateThenTimeAndSavesNothingTillThen() {
        add_task s = open_add();
        s.findViewById(R.id.button).performClick();
        assertEquals("Enter the name of the task.", message());
        ((EditText) s.findViewById(R.id.editText2)).setText("call");
        pick_date(s, R.id.editText3, from_now(Calendar.DAY_OF_MONTH, -1));
        pick_time(s, R.id.imageButton8, 23, 0);
        s.findViewById(R.id.button).performClick();
        assertEquals("The date is already past.", message());
        // With the test clock at 12:30 on the 15th, this is today at 12:30.
        Calendar now = from_now(Calendar.MINUTE, 0);
        pick_date(s, R.id.imageButton7, now);
        // Both 12:29 and 12:30 are refused, so the current minute counts as past; only 12:31 below
        // is accepted.
        for (int minute : new int[]{-1, 0}) {
            pick_time(s, R.id.imageButton8, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) + minute);
            s.findViewById(R.id.button).performClick();
            assertEquals("The time is already past.", message());
        }
        assertTrue(new DBConnection(app).get_all_tasks().isEmpty());
        pick_time(s, R.id.imageButton8, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) + 1);
        s.findViewById(R.id.button).performClick();
        assertEquals(1, new DBConnection(app).get_all_tasks().size());
    }

    @Test
    public void aNewCategoryIsAddedAndChosen() {
        add_task s = open_add();
        // The category is stored with id 2, after the default one, and selected in the spinner at
        // once.
        new_category(s, R.id.imageButton9, "Work");
        assertEquals("Work", new DBConnection(app).get_cat(2).getName());
        assertEquals("Work", ((Spinner) s.findViewById(R.id.spinner3)).getSelectedItem());
    }
}
