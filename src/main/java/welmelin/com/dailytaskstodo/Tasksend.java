/*
 * Builds the ended-tasks screen: onCreate hides the action bar, wires imageButton14 to
 * onBackPressed and then calls aff_tasks_end, which reads the ended tasks from DBConnection and
 * appends one item_task row per task to ln_end. Each row hides its edit and delete buttons and
 * keeps a checked checkbox. Unchecking it writes the task back as unfinished and removes that row
 * at once, without reloading the list.
 */
package welmelin.com.dailytaskstodo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the ended tasks (end = 2) in item_task rows, shown checked. Unchecking a row returns its
 * task to the unfinished lists and takes the row away.
 */
public class Tasksend extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasksend);
        // getSupportActionBar returns null when the theme has no action bar; the catch swallows
        // that and any other failure so the screen still opens.
        try {
            getSupportActionBar().hide();
        } catch (Exception et) {}

        ImageButton btn_prec = (ImageButton) findViewById(R.id.imageButton14);
        btn_prec.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }});

        aff_tasks_end();
    }

    @Override
    public void onBackPressed() {
        // Back, from either the hardware key or imageButton14, starts MainActivity rather than
        // returning through the activity stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void aff_tasks_end() {
        final LinearLayout parent = (LinearLayout) findViewById(R.id.ln_end);
        // One DBConnection serves the whole loop and is captured by every row's listener.
        final DBConnection bd = new DBConnection(this);
        ArrayList<task> li = bd.get_all_tasks_end();
        for (int i = 0; i < li.size(); i++) {
            final task obj = li.get(i);
            final View rowView = getLayoutInflater().inflate(R.layout.item_task, parent, false);
            TextView T1 = (TextView) rowView.findViewById(R.id.task_nm);
            TextView T2 = (TextView) rowView.findViewById(R.id.task_date);
            TextView T3 = (TextView) rowView.findViewById(R.id.task_catt);
            T1.setText(obj.getName());
            // No zero padding: hour 9 and minute 5 show as 9:5, with the day first.
            T2.setText(obj.getJ()+"/"+obj.getMoi()+"/"+obj.getYears()+" , "+obj.getH()+":"+obj.getM());
            T3.setText(bd.get_cat(obj.getCat()).getName());
            rowView.findViewById(R.id.edit_tsk).setVisibility(View.GONE);
            rowView.findViewById(R.id.sup_tsk).setVisibility(View.GONE);
            CheckBox chek = (CheckBox) rowView.findViewById(R.id.checkBox);
            chek.setChecked(true);
            chek.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    bd.task_not_end(obj.getId());
                    parent.removeView(rowView);
                }});
            parent.addView(rowView);
        }
    }
}
