/*
 * Drives a task whose due time is a day past through the app. It is checked off from the first
 * task_retard row on the main screen and confirmed in the dialog, then found through menu entry 2
 * on the Tasksend screen. There its name, date, category and checked box are verified. Unchecking
 * it returns the task, and the main screen then lists it again.
 */
package welmelin.com.dailytaskstodo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;

import java.util.Calendar;

public class TasksendTest extends AppTest {

    @Test
    public void anEndedTaskIsListedAndCanBeReturned() {
        main();
        task t = add("late", from_now(Calendar.DAY_OF_MONTH, -1), 1);
        // A second main screen is built after add so that its rows include the new task.
        MainActivity a = main();
        rows(a, R.id.task_retard).get(0).findViewById(R.id.checkBox).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        menu(a, 2);
        Tasksend s = next(Tasksend.class);
        ViewGroup list = s.findViewById(R.id.ln_end);
        View row = list.getChildAt(0);
        assertEquals("late", text(row, R.id.task_nm));
        // Date and time fields are joined with no zero padding, in the form day/month/year ,
        // hour:minute.
        assertEquals(t.getJ() + "/" + t.getMoi() + "/" + t.getYears() + " , " + t.getH() + ":" + t.getM(), text(row, R.id.task_date));
        assertEquals("General", text(row, R.id.task_catt));
        assertEquals(View.GONE, row.findViewById(R.id.sup_tsk).getVisibility());
        CheckBox box = row.findViewById(R.id.checkBox);
        assertTrue(box.isChecked());
        box.performClick();
        // Unchecking removes the row at once, before the screen is left.
        assertEquals(0, list.getChildCount());
        s.findViewById(R.id.imageButton14).performClick();
        assertEquals(asList("late"), names(next(MainActivity.class)));
    }
}
