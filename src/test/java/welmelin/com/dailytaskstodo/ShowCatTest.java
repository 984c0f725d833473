/*
 * Checks the category list of Show_cat, opened from the first main menu entry. It covers the
 * per-category task and late counts, the protection of the default category, and adding, renaming
 * and deleting categories. Deletion is refused while any task, ended or not, still uses the
 * category.
 */
package welmelin.com.dailytaskstodo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShowCatTest extends AppTest {

    Show_cat open_categories() {
        MainActivity a = main();
        menu(a, 1);
        return next(Show_cat.class);
    }

    static List<View> cat_rows(Show_cat s) {
        idle();
        ListView lv = s.findViewById(R.id.listView);
        // populateItems makes Robolectric's ListView create its child rows so they can be read.
        shadowOf(lv).populateItems();
        List<View> r = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) r.add(lv.getChildAt(i));
        return r;
    }

    static List<String> cat_names(Show_cat s) {
        List<String> n = new ArrayList<>();
        for (View row : cat_rows(s)) n.add(text(row, R.id.cat_nm));
        return n;
    }

    @Test
    public void listsEachCategoryWithItsTasksAndLateTasks() {
        main();
        new DBConnection(app).add_cat(new cat(2, "Work"));
        add("late", from_now(Calendar.DAY_OF_MONTH, -1), 1);
        add("now", from_now(Calendar.MINUTE, 0), 1);
        add("soon", from_now(Calendar.DAY_OF_MONTH, 1), 1);
        Show_cat s = open_categories();
        // The first row must take room on screen, not only exist.
        assertTrue(shown(((ListView) s.findViewById(R.id.listView)).getChildAt(0)));
        List<View> rows = cat_rows(s);
        // The default category counts all three tasks but only yesterday's as late, though the
        // main screen also lists the task due this minute as late.
        assertEquals("Tasks : 3", text(rows.get(0), R.id.nbr_tsk));
        assertEquals("(1 late )", text(rows.get(0), R.id.tsk_rtd));
        // Category 1 can be neither edited nor deleted: both of its buttons are invisible.
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.edit_cat).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.sup_cat).getVisibility());
        assertEquals("Tasks : 0", text(rows.get(1), R.id.nbr_tsk));
        // With no late task the late label is hidden, and a category other than 1 shows its delete
        // button.
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.tsk_rtd).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.sup_cat).getVisibility());
    }

    @Test
    public void addRenameAndDeleteOnlyACategoryWithNoTasksEvenEndedOnes() {
        main();
        new DBConnection(app).add_cat(new cat(2, "Work"));
        task call = add("call", from_now(Calendar.DAY_OF_MONTH, 1), 2);
        Show_cat s = open_categories();
        // The new category is appended after General and Work.
        new_category(s, R.id.imageButton13, "Home");
        assertEquals(asList("General", "Work", "Home"), cat_names(s));
        cat_rows(s).get(1).findViewById(R.id.sup_cat).performClick();
        assertEquals("This category still has tasks.", ShadowToast.getTextOfLatestToast());
        new DBConnection(app).task_end(call.getId()); // its only task is now an ended one
        cat_rows(s).get(1).findViewById(R.id.sup_cat).performClick();
        // A second toast with the same text shows that the ended task still blocks deletion.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("This category still has tasks.", ShadowToast.getTextOfLatestToast());
        cat_rows(s).get(1).findViewById(R.id.edit_cat).performClick();
        EditText name = dialog().findViewById(R.id.editText5);
        // The rename dialog opens filled with the current name.
        assertEquals("Work", name.getText().toString());
        name.setText("Office");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(asList("General", "Office", "Home"), cat_names(s));
        cat_rows(s).get(2).findViewById(R.id.sup_cat).performClick();
        assertEquals("Delete the category", message());
        // Deleting an empty category asks first; nothing is removed before OK.
        assertEquals(3, new DBConnection(app).get_all_categories().size());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(asList("General", "Office"), cat_names(s));
    }
}
