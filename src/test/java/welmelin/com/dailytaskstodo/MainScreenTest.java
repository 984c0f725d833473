/*
 * Covers the main screen built by MainActivity. This includes the empty state of a fresh install
 * and the sorting of unfinished tasks into the late, today, this-month and later sections. It also
 * covers the category filter and text search, ending, deleting and editing tasks from their rows,
 * the settings menu, and the two-press exit. Tasks are stored straight through DBConnection, and
 * the screen is opened again so that it reads them.
 */
package welmelin.com.dailytaskstodo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
        // Two entries: "All" at position 0 and then the default category.
        assertEquals(2, sp.getCount());
        assertEquals("All", sp.getItemAtPosition(0));
    }

    @Test
    public void tasksAreSortedIntoFourSections() {
        main();
        // With the clock at 12:30 on the 15th, +3 days stays in this month and +1 month lands past
        // it.
        add("late", from_now(Calendar.DAY_OF_MONTH, -1), 1);
        add("now", from_now(Calendar.MINUTE, 0), 1);
        add("today", from_now(Calendar.HOUR_OF_DAY, 2), 1);
        add("month", from_now(Calendar.DAY_OF_MONTH, 3), 1);
        add("later", from_now(Calendar.MONTH, 1), 1);
        MainActivity a = main();
        // A task due this very minute is already late: it joins yesterday's task in the first
        // section.
        assertEquals(asList("late", "now"), names(a).subList(0, 2));
        assertEquals("today", text(rows(a, R.id.task_today).get(0), R.id.task_nm));
        assertEquals("month", text(rows(a, R.id.task_month).get(0), R.id.task_nm));
        assertEquals("later", text(rows(a, R.id.task_plus).get(0), R.id.task_nm));
        // The late section must not only exist but also take room on screen once laid out.
        assertTrue(shown(rows(a, R.id.task_retard).get(0)));
        assertEquals(View.GONE, a.findViewById(R.id.text_not).getVisibility());
    }

    @Test
    public void categoryFilterAndSearch() {
        main();
        new DBConnection(app).add_cat(new cat(2, "Work"));
        add("buy milk", from_now(Calendar.DAY_OF_MONTH, 1), 1);
        add("buy paper", from_now(Calendar.DAY_OF_MONTH, 1), 2);
        add("call", from_now(Calendar.DAY_OF_MONTH, 1), 2);
        MainActivity a = main();
        Spinner sp = a.findViewById(R.id.spinner2);
        // Position 2 is Work: 0 is All and 1 is the default category.
        sp.setSelection(2);
        idle();
        assertEquals(asList("buy paper", "call"), names(a));
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_search).getVisibility());
        EditText search = a.findViewById(R.id.editText);
        search.setText("buy");
        // The search keeps the category filter: buy milk, in the default category, stays hidden.
        assertEquals(asList("buy paper"), names(a));
        sp.setSelection(0);
        idle();
        // The text is set again so the search runs against the tasks of all categories.
        search.setText("buy");
        assertEquals(asList("buy milk", "buy paper"), names(a));
        a.findViewById(R.id.imageButton).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ln_search).getVisibility());
        // Closing the search with imageButton lists every task again under the All filter.
        assertEquals(asList("buy milk", "buy paper", "call"), names(a));
    }

    @Test
    public void endingLateOrTodayTaskButNotLaterOnes() {
        main();
        task late = add("late", from_now(Calendar.DAY_OF_MONTH, -1), 1);
        task today = add("today", from_now(Calendar.HOUR_OF_DAY, 2), 1);
        add("month", from_now(Calendar.DAY_OF_MONTH, 3), 1);
        add("later", from_now(Calendar.MONTH, 1), 1);
        // Alarms are set first so the test can see that ending a task cancels its own alarm.
        new Alarm_boot().restart_alarm(app);
        MainActivity a = main();
        for (task t : new task[]{late, today}) {
            rows(a, t == late ? R.id.task_retard : R.id.task_today).get(0).findViewById(R.id.checkBox).performClick();
            // Late and today tasks ask for confirmation; OK ends the task with end 2 and drops its
            // alarm.
            assertEquals("Is this task done?", message());
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(2, new DBConnection(app).get_task(t.getId()).getEnd());
            assertFalse(alarms().contains(t.getId()));
        }
        // A section emptied by ending its only task is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.task_retard).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.task_today).getVisibility());
        for (int section : new int[]{R.id.task_month, R.id.task_plus}) {
            CheckBox box = rows(a, section).get(0).findViewById(R.id.checkBox);
            box.performClick();
            // Tasks not yet due refuse to end: after OK the box is unchecked again and the task
            // stays listed.
            assertEquals("This task is not due yet.", message());
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(box.isChecked());
        }
        assertEquals(asList("month", "later"), names(a));
        // get_all_tasks counts only the two tasks still unfinished.
        assertEquals(2, new DBConnection(app).get_all_tasks().size());
    }

    @Test
    public void endingTheLastTaskShowsTheNoTaskText() {
        main();
        add("late", from_now(Calendar.DAY_OF_MONTH, -1), 1);
        MainActivity a = main();
        rows(a, R.id.task_retard).get(0).findViewById(R.id.checkBox).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Ending the only task hides the task container and brings back the No task text.
        assertEquals(View.GONE, a.findViewById(R.id.Taskss).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_not).getVisibility());
    }

    @Test
    public void deletingATask() {
        main();
        task t = add("month", from_now(Calendar.DAY_OF_MONTH, 3), 1);
        new Alarm_boot().restart_alarm(app);
        MainActivity a = main();
        rows(a, R.id.task_month).get(0).findViewById(R.id.sup_tsk).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting after confirmation removes the task from the database, cancels its alarm and
        // empties the screen.
        assertNull(new DBConnection(app).get_task(t.getId()));
        assertTrue(alarms().isEmpty());
        assertTrue(names(a).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_not).getVisibility());
    }

    @Test
    public void editOpensTheTask() {
        main();
        task t = add("today", from_now(Calendar.HOUR_OF_DAY, 2), 1);
        main();
        rows(main(), R.id.task_today).get(0).findViewById(R.id.edit_tsk).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Update_task.class.getName(), i.getComponent().getClassName());
        // The edit button starts Update_task with the task id as its "id" extra.
        assertEquals(t.getId(), i.getIntExtra("id", 0));
    }

    @Test
    public void menuOpensTheOtherScreens() {
        MainActivity a = main();
        // Menu entries in order: 1 opens categories, 2 opens ended tasks, 3 opens About.
        menu(a, 1);
        next(Show_cat.class);
        menu(a, 2);
        next(Tasksend.class);
        menu(a, 3);
        next(About.class);
        menu(a, 4); // the consent form of the ad stand-in, which opens no screen
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity a = main();
        // The first press only shows a toast and keeps its time in the time field.
        a.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.time -= 2500; // the first press, moved 2.5 s back
        a.onBackPressed();
        // A press more than 2 s after the first counts as a new first press; the next press, made
        // at once, finishes the activity.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
