package welmelin.com.dailytaskstodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.Calendar;

public class MainScreenTest extends AppTest {

    @Test
    public void freshInstallStartsOnMainScreen() {
        MainActivity a = main();
        assertTrue(app.getDatabasePath("todo.db").exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_not).getVisibility());
        assertEquals("No task", ((TextView) a.findViewById(R.id.text_not)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.Taskss).getVisibility());
        Spinner sp = a.findViewById(R.id.spinner2);
        assertEquals(2, sp.getCount());
        assertEquals("All", sp.getItemAtPosition(0));
    }

    @Test
    public void tasksAreSortedIntoFourSections() {
        main();
        add("late", from_now(Calendar.DAY_OF_MONTH, -1), 1);
        add("now", from_now(Calendar.MINUTE, 0), 1);
        add("today", from_now(Calendar.HOUR_OF_DAY, 2), 1);
        add("month", from_now(Calendar.DAY_OF_MONTH, 3), 1);
        add("later", from_now(Calendar.MONTH, 1), 1);
        MainActivity a = main();
        assertEquals(2, rows(a, R.id.task_retard).size());
        assertEquals("late", text(rows(a, R.id.task_retard).get(0), R.id.task_nm));
        assertEquals("now", text(rows(a, R.id.task_retard).get(1), R.id.task_nm));
        assertEquals("today", text(rows(a, R.id.task_today).get(0), R.id.task_nm));
        assertEquals("month", text(rows(a, R.id.task_month).get(0), R.id.task_nm));
        assertEquals("later", text(rows(a, R.id.task_plus).get(0), R.id.task_nm));
        assertEquals(View.GONE, a.findViewById(R.id.text_not).getVisibility());
    }
}
