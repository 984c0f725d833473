/*
 * Shows a to-do list on one screen, split into four sections: overdue, later today, later this
 * month, and later. Tasks come from a DBConnection query for all tasks, one category, or a search
 * text, and land in All_tasks. trie_tasks splits them into four bucket lists by comparing each
 * task's date and time with the clock. add_views_tasks then inflates one row per task into the
 * matching container and records each row in a view list kept parallel to its bucket. When a row's
 * end or delete is confirmed, the handler updates the database, the bucket and view lists,
 * All_tasks and the task's alarm together. Startup copies a bundled database if none exists,
 * applies the stored language, handles the CONFIRM action, fills the category spinner and starts
 * the ad consent flow; ads are requested only from the consent callbacks.
 */
package welmelin.com.dailytaskstodo;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the loaded tasks, their four buckets and the rows drawn for them. Every reload replaces
 * these lists instead of clearing them, and the row handlers shrink them one task at a time.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Tasks from the most recent query. It shrinks as rows are ended or deleted, and when it
     * reaches size 0 the handlers hide the Taskss block and show the text_not placeholder.
     */
    ArrayList<task> All_tasks=new ArrayList<task>();

    /**
     * Null until ini_sp runs. It is filled in the order get_all_categories returns, and spinner
     * position p maps to index p-1, because position 0 is the "all" entry.
     */
    ArrayList<cat> All_catt;

    /**
     * Bucket for tasks at or before the current minute. trie_tasks only appends to the four bucket
     * lists, so each reload gives them fresh lists before sorting.
     */
    ArrayList<task> List_retard=new ArrayList<task>();
    /**
     * Bucket for tasks later than now on the current day.
     */
    ArrayList<task> List_today=new ArrayList<task>();
    /**
     * Bucket for tasks on a later day of the current month and year.
     */
    ArrayList<task> List_moi=new ArrayList<task>();
    /**
     * Bucket for tasks in a later month or year, including next month even if it is only a few
     * days away.
     */
    ArrayList<task> List_plustard=new ArrayList<task>();

    /**
     * Rows shown in the task_retard container, in List_retard order. Index i of each view list and
     * of its bucket list refer to the same task; the tag lookups and the delet_ methods depend on
     * that alignment.
     */
    ArrayList<View> List_view_retard=new ArrayList<View>();
    ArrayList<View> List_view_today=new ArrayList<View>();
    ArrayList<View> List_view_moi=new ArrayList<View>();
    ArrayList<View> List_view_plustard=new ArrayList<View>();

    /**
     * Language codes, indexed by the stored language setting minus one. get_lang appends to this
     * list on each call.
     */
    ArrayList<String> lang_fx=new ArrayList<String>();

    /**
     * Assigned from the layout each time an ad is requested, not in onCreate.
     */
    private AdView mAdView;

    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press falls
     * outside the two second window.
     */
    long time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // Any failure here, for example getSupportActionBar returning null, is swallowed and
            // the screen still loads.
            getSupportActionBar().hide();
        }catch (Exception ea){}

        try {
            // Clears notification id 1 on every creation of this screen; any exception is ignored.
            deleteNotification();
        }catch (Exception err){}

        try {


            // Starts the asynchronous consent lookup. Ads are loaded only from its callbacks, and
            // an exception thrown right away is shown as a toast.
            checkForConsent();


        }catch (Exception et){
           Toast.makeText(this,""+et.getMessage(),Toast.LENGTH_SHORT).show();
        }

        // The database must exist before get_lang and every DBConnection query below, so the
        // bundled copy is put in place first.
        if (!existe_bdd(MainActivity.this)){

            copy_bdd(MainActivity.this);

        }

        // Runs after setContentView because update_text_show writes into views of this layout.
        change_Lang(get_lang());

        String getaction = getIntent().getAction();


        // With the CONFIRM action, the task stored as current is marked ended before any list is
        // built, so it no longer shows as open.
        if ((getaction != null) && getaction.equals("CONFIRM")) {
            test_end_tsk();
        }





        // Nothing here calls aff_data directly. Rows are drawn from the spinner's selection
        // listener, where position 0 calls aff_data.
        ini_sp();


        ADS();


        final LinearLayout ln_search=(LinearLayout)findViewById(R.id.ln_search);
        // The search bar starts hidden; btn_search shows it and btn_hide hides it again.
        ln_search.setVisibility(View.GONE);

        ImageButton btn_add=(ImageButton)findViewById(R.id.btn_add);
        ImageButton btn_search=(ImageButton)findViewById(R.id.btn_search);
        ImageButton btn_setting=(ImageButton)findViewById(R.id.btn_setting);
        ImageButton btn_hide=(ImageButton)findViewById(R.id.imageButton);

        final EditText edit_search=(EditText)findViewById(R.id.editText);

        final Spinner sp1=(Spinner)findViewById(R.id.spinner2);

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "all" entry added first in ini_sp. Every other position is a
                // category, shifted by one.
                if (position==0){

                    aff_data();

                }
                else {

                    item_selected(position);

                    // Clearing the text fires the watcher below, which loads the same category
                    // again through aff_data_like with an empty string.
                    edit_search.setText("");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The search follows the category selected in the spinner, so typing keeps the
                // category filter in place.
                int pos=sp1.getSelectedItemPosition();

                if (pos==0){

                    aff_data_like(s.toString());

                }
                else {

                    // Shifts past the "all" entry: spinner position 3 reads All_catt index 2.
                    pos=pos-1;

                    int id_cat= All_catt.get(pos).getId();

                    aff_data_like(s.toString(),id_cat);

                }


            }
        });







        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After add_task finishes, onResume rebuilds the spinner adapter from the
                // database.
                Intent intent = new Intent(MainActivity.this,add_task.class);
                startActivity(intent);

            }
        });


        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ln_search.setVisibility(View.VISIBLE);

            }
        });


        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is anchored to the settings button itself.
                PopupMenu popup = new PopupMenu(MainActivity.this, btn_setting);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {


                        // Items are told apart by their order value from the menu resource, 1 to
                        // 4. Any other value does nothing but still returns true, marking the
                        // click as handled.
                        int pos=item.getOrder();

                        if (pos==1){

                            Intent intent = new Intent(MainActivity.this,Show_cat.class);
                            startActivity(intent);

                        }
                        else if (pos==2){

                            Intent intent = new Intent(MainActivity.this,Tasksend.class);
                            startActivity(intent);

                        }

                        else if (pos==3){
                            Intent intent = new Intent(MainActivity.this,About.class);
                            startActivity(intent);
                        }
                        else if (pos==4){

                            // The consent form can be reopened only when the request location is
                            // in the EEA or unknown. Anywhere else the msg_data text is shown
                            // instead.
                            if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {

                                requestConsent();

                            } else {

                                Toast.makeText(MainActivity.this, "" + MainActivity.this.getString(R.string.msg_data), Toast.LENGTH_LONG).show();

                            }

                        }

                        return true;
                    }
                });

                popup.show();



            }
        });


        btn_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding the bar also clears the text, which fires the watcher and reloads the
                // list with an empty search string.
                ln_search.setVisibility(View.GONE);
                edit_search.setText("");
            }
        });

    }



    /**
     * Reloads the list for the category at spinner position i, which must be 1 or more because i-1
     * indexes All_catt. Rows from the previous load are removed first and the bucket lists
     * replaced, because trie_tasks only appends. With no tasks, the Taskss block is hidden and the
     * text_not placeholder shown.
     */
    public void item_selected(int i){

        DBConnection bd=new DBConnection(this);

        remove_all_views();

        All_tasks=new ArrayList<task>();

        List_plustard=new ArrayList<task>();
        List_retard=new ArrayList<task>();
        List_moi=new ArrayList<task>();
        List_today=new ArrayList<task>();

        int id_cat= All_catt.get(i-1).getId();

        All_tasks=bd.get_all_tasks(id_cat);

        final TextView T= (TextView) findViewById(R.id.text_not);

        LinearLayout ln= (LinearLayout) findViewById(R.id.Taskss);


        // Only a non-empty result shows the sections; trie_tasks and add_views_tasks then decide
        // which of the four are visible.
        if (All_tasks.size()>0){

            ln.setVisibility(View.VISIBLE);
            T.setVisibility(View.GONE);

            trie_tasks();

            add_views_tasks();

        }
        else {

            T.setVisibility(View.VISIBLE);
            ln.setVisibility(View.GONE);

        }



    }

    /**
     * Builds the spinner entries: a localized "all" label first, then each category name in
     * database order. It runs from onCreate, onRestart and onResume, so categories changed in
     * other screens appear on return. An exception is reported as a toast instead of being thrown.
     */
    public void ini_sp(){

        try {

            ArrayList<String> tp= new ArrayList<String>();

            Spinner sp1=(Spinner)findViewById(R.id.spinner2);

            DBConnection bd=new DBConnection(this);

            // All_catt is what spinner positions are translated through elsewhere.
            All_catt=bd.get_all_categories();

            // Taking position 0 here is what makes every category position one higher than its
            // All_catt index.
            tp.add(getString(R.string.all));

            for (int i = 0; i < All_catt.size(); i++) {

                tp.add(All_catt.get(i).getName());

            }


            // row_sp is used for both the closed spinner and its dropdown rows.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.row_sp, tp);

            dataAdapter.setDropDownViewResource(R.layout.row_sp);

            // attaching data adapter to spinner
            sp1.setAdapter(dataAdapter);



        }catch (Exception Ec){

            Toast.makeText(this, "Et : "+ Ec.getMessage(),Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Same reload sequence as aff_data, but the tasks come from a query filtered by the search
     * text h, across all categories.
     */
    public void aff_data_like(String h){

        DBConnection bd=new DBConnection(this);

        remove_all_views();

        All_tasks=new ArrayList<task>();

        List_plustard=new ArrayList<task>();
        List_retard=new ArrayList<task>();
        List_moi=new ArrayList<task>();
        List_today=new ArrayList<task>();

        All_tasks=bd.get_all_tasks_like(h);

        final TextView T= (TextView) findViewById(R.id.text_not);

        LinearLayout ln= (LinearLayout) findViewById(R.id.Taskss);


        // An empty search result hides all four sections and shows the placeholder text.
        if (All_tasks.size()>0){

            ln.setVisibility(View.VISIBLE);
            T.setVisibility(View.GONE);


            trie_tasks();

            add_views_tasks();

        }
        else {

            T.setVisibility(View.VISIBLE);
            ln.setVisibility(View.GONE);

        }


    }


    /**
     * Search reload limited to one category. ps is a category id taken from All_catt, not a
     * spinner position.
     */
    public void aff_data_like(String h,int ps){

        DBConnection bd=new DBConnection(this);

        remove_all_views();

        All_tasks=new ArrayList<task>();

        List_plustard=new ArrayList<task>();
        List_retard=new ArrayList<task>();
        List_moi=new ArrayList<task>();
        List_today=new ArrayList<task>();

        All_tasks=bd.get_all_tasks_like(h,ps);

        final TextView T= (TextView) findViewById(R.id.text_not);

        LinearLayout ln= (LinearLayout) findViewById(R.id.Taskss);


        if (All_tasks.size()>0){

            ln.setVisibility(View.VISIBLE);
            T.setVisibility(View.GONE);


            trie_tasks();

            add_views_tasks();

        }
        else {

            T.setVisibility(View.VISIBLE);
            ln.setVisibility(View.GONE);

        }


    }


    /**
     * Removes from each section container only the rows this class added and recorded, leaving any
     * other children of those containers in place. It must run before the view lists are replaced,
     * or the old rows would stay on screen with nothing tracking them.
     */
    public void remove_all_views(){


        for (int i=0;i<List_view_retard.size();i++){
            // The container is looked up once per tracked row; each removeView detaches one
            // recorded row.
            LinearLayout parent=(LinearLayout)findViewById(R.id.task_retard);
            parent.removeView(List_view_retard.get(i));

        }

        for (int i=0;i<List_view_today.size();i++){
            LinearLayout parent=(LinearLayout)findViewById(R.id.task_today);
            parent.removeView(List_view_today.get(i));

        }

        for (int i=0;i<List_view_moi.size();i++){
            LinearLayout parent=(LinearLayout)findViewById(R.id.task_month);
            parent.removeView(List_view_moi.get(i));

        }

        for (int i=0;i<List_view_plustard.size();i++){
            LinearLayout parent=(LinearLayout)findViewById(R.id.task_plus);
            parent.removeView(List_view_plustard.get(i));

        }


        // Fresh lists so the next add_views_tasks starts at index 0, in step with the new bucket
        // lists.
        List_view_retard=new ArrayList<View>();
        List_view_moi=new ArrayList<View>();
        List_view_today=new ArrayList<View>();
        List_view_plustard=new ArrayList<View>();

    }

    /**
     * Loads every task without a category or search filter. It is called for spinner position 0
     * and follows the same order as the other reloads: remove old rows, reset the lists, query,
     * sort, draw.
     */
    public void aff_data(){


        remove_all_views();

        DBConnection bd=new DBConnection(this);

        All_tasks=new ArrayList<task>();

        List_plustard=new ArrayList<task>();
        List_retard=new ArrayList<task>();
        List_moi=new ArrayList<task>();
        List_today=new ArrayList<task>();

        All_tasks=bd.get_all_tasks();


        final TextView T= (TextView) findViewById(R.id.text_not);

        LinearLayout ln= (LinearLayout) findViewById(R.id.Taskss);


        // When the query returns nothing, the whole Taskss block is hidden instead of four empty
        // sections.
        if (All_tasks.size()>0){

            ln.setVisibility(View.VISIBLE);
            T.setVisibility(View.GONE);

            trie_tasks();

            add_views_tasks();

        }
        else {

            T.setVisibility(View.VISIBLE);
            ln.setVisibility(View.GONE);

        }



    }

    /**
     * Opens a DBConnection and looks up one category by id. Each row added by the add_view_
     * methods calls it once.
     */
    public String get_name_cat(int id_cat){

        DBConnection bd=new DBConnection(this);

        cat ct=bd.get_cat(id_cat);

        return ct.getName();

    }

    /**
     * Sorts All_tasks into the four bucket lists by comparing each task's year, month, day, hour
     * and minute with the current moment, in that order. Each task lands in exactly one bucket,
     * and the buckets keep the order of All_tasks. The lists are appended to, so callers must
     * reset them first.
     */
    public void trie_tasks(){

        // Today's date is formatted as day/month/year and split back into integers to get the
        // current day, month and year, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date c = Calendar.getInstance().getTime();
        String currentDateandTime = sdf.format(c);

        String[] separated = currentDateandTime.split("/");


        int j=Integer.parseInt(separated[0].trim());
        int m=Integer.parseInt(separated[1].trim());
        int y=Integer.parseInt(separated[2].trim());




        // Worked case with the clock at 14:30. A task in a later year, or a later month of this
        // year, goes to List_plustard. A later day of this month goes to List_moi. Today at 16:05
        // or 14:31 goes to List_today. Today at 14:30 or 13:50 goes to List_retard, as does any
        // earlier day, month or year.
        for (int i=0;i<All_tasks.size();i++){

            if (All_tasks.get(i).getYears() > y)
            {


                List_plustard.add(All_tasks.get(i));

            }
            else if (All_tasks.get(i).getYears() == y){

                // A later month in the same year lands in List_plustard, not List_moi, however
                // close the date is.
                if (All_tasks.get(i).getMoi() > m)
                {



                    List_plustard.add(All_tasks.get(i));

                }
                else if (All_tasks.get(i).getMoi() == m){


                    if (All_tasks.get(i).getJ() > j)
                    {



                        List_moi.add(All_tasks.get(i));

                    }
                    else if (All_tasks.get(i).getJ() == j){

                        // The hour and minute come from a second Calendar read, separate from the
                        // formatted date above.
                        Calendar mcurrentTime = Calendar.getInstance();
                        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);



                        if (All_tasks.get(i).getH() > hour){


                            List_today.add(All_tasks.get(i));



                        }
                        else if (All_tasks.get(i).getH() < hour){


                            List_retard.add(All_tasks.get(i));

                        }
                        else if (All_tasks.get(i).getH() == hour){


                            int min = mcurrentTime.get(Calendar.MINUTE);


                            // A task due in the current minute is treated as overdue, because
                            // equal minutes fall to the else branch.
                            if (All_tasks.get(i).getM() > min){


                                List_today.add(All_tasks.get(i));



                            }
                            else if (All_tasks.get(i).getM() <= min){


                                List_retard.add(All_tasks.get(i));

                            }

                        }



                    }

                    else if (All_tasks.get(i).getJ() < j)
                    {

                        List_retard.add(All_tasks.get(i));

                    }

                }
                else if (All_tasks.get(i).getMoi() < m){

                    List_retard.add(All_tasks.get(i));

                }


            }else if (All_tasks.get(i).getYears() < y)
            {

                List_retard.add(All_tasks.get(i));

            }


        }



    }

    /**
     * Shows a section container only when its bucket has tasks, then appends one row per task in
     * bucket order. It assumes remove_all_views has already emptied the containers and view lists,
     * so rows and view-list indexes start together.
     */
    public void add_views_tasks(){

        LinearLayout l1=(LinearLayout)findViewById(R.id.task_retard);
        LinearLayout l2=(LinearLayout)findViewById(R.id.task_today);
        LinearLayout l3=(LinearLayout)findViewById(R.id.task_month);
        LinearLayout l4=(LinearLayout)findViewById(R.id.task_plus);

        if (List_retard.size()>0){

            l1.setVisibility(View.VISIBLE);
            for (int i=0;i<List_retard.size();i++){

                add_view_retard(List_retard.get(i));

            }
        } else { l1.setVisibility(View.GONE); }

        if (List_today.size()>0){

            l2.setVisibility(View.VISIBLE);
            for (int i=0;i<List_today.size();i++){

                add_view_today(List_today.get(i));

            }
        } else { l2.setVisibility(View.GONE); }

        if (List_moi.size()>0){

            l3.setVisibility(View.VISIBLE);
            for (int i=0;i<List_moi.size();i++){

                add_view_month(List_moi.get(i));

            }
        } else { l3.setVisibility(View.GONE); }

        if (List_plustard.size()>0){

            l4.setVisibility(View.VISIBLE);
            for (int i=0;i<List_plustard.size();i++){

                add_view_plus(List_plustard.get(i));

            }
        } else { l4.setVisibility(View.GONE); }



    }

    /**
     * Inflates one row for an overdue task and wires its three controls. The row view's tag holds
     * the task id, and each handler finds it by walking up from the clicked widget. The row is
     * appended to the task_retard container and to List_view_retard, keeping the view list
     * parallel to List_retard.
     */
    public void add_view_retard(task obj){


        LinearLayout parent_formation = (LinearLayout) findViewById(R.id.task_retard);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; addView below attaches it to the container.
        View rowView = inflater.inflate(R.layout.item_task, null);

        // The tag is the boxed int id. The handlers cast it back, and get_item_retard_bytag
        // compares it by parsing its string form.
        rowView.setTag(obj.getId());

        final TextView T1=(TextView)rowView.findViewById(R.id.task_nm);
        final TextView T2=(TextView)rowView.findViewById(R.id.task_date);
        final TextView T3=(TextView)rowView.findViewById(R.id.task_catt);

        T1.setTextColor(getResources().getColor(R.color.color_font));
        // Overdue dates are drawn in color_red; the today and month rows use color_app and the
        // later rows color_green.
        T2.setTextColor(getResources().getColor(R.color.color_red));
        T3.setTextColor(getResources().getColor(R.color.color_font));

        final ImageButton btn_sup=(ImageButton)rowView.findViewById(R.id.sup_tsk);
        final ImageButton btn_edt=(ImageButton)rowView.findViewById(R.id.edit_tsk);

        final CheckBox chek=(CheckBox)rowView.findViewById(R.id.checkBox);

        chek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                // Only a click that leaves the box checked opens the dialog; unchecking does
                // nothing.
                if (chek.isChecked()){

                    final LinearLayout parent=(LinearLayout)findViewById(R.id.task_retard);

                    final View x=(View)v.getParent();
                    final View xx=(View)x.getParent();
                    // Three getParent steps from the checkbox must reach the tagged row root, so
                    // this depends on how deep the checkbox sits inside item_task.
                    final View xxx=(View)xx.getParent();

                    final int tag_xxx=(int)xxx.getTag();




                    AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                    adb.setMessage(getString(R.string.end_tsk_msg));
                    adb.setTitle(getString(R.string.end_tsk));
                    adb.setIcon(android.R.drawable.ic_input_get);

                    adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The row leaves the screen first; the database update, list removal
                            // and alarm cancel follow in this handler.
                            parent.removeView(xxx);

                            // The task comes from List_retard at the index of the matching row
                            // view, so both lists must still be aligned here.
                            int id_sup=get_item_retard_bytag(tag_xxx).getId();

                            DBConnection bd=new DBConnection(MainActivity.this);

                            // Ending marks the task done in the database; the delete button uses
                            // delete_task instead.
                            bd.task_end(id_sup);

                            // Must run before the size checks below, which read the lists after
                            // the removal.
                            delet_tsk_retard_list(id_sup);

                            // Cancels the task's alarm by id, so no reminder fires for a task that
                            // is already ended.
                            delete_alarm(id_sup);


                            if (List_retard.size()==0){
                                LinearLayout ln=(LinearLayout)findViewById(R.id.task_retard);
                                ln.setVisibility(View.GONE);
                            }


                            // Ending the last task loaded in any section switches the screen to
                            // the placeholder text.
                            if (All_tasks.size()==0){
                                LinearLayout ln=(LinearLayout)findViewById(R.id.Taskss);
                                TextView t_not=(TextView)findViewById(R.id.text_not);
                                ln.setVisibility(View.GONE);
                                t_not.setVisibility(View.VISIBLE);
                            }

                        }});

                    adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Cancel puts the checkbox back to unchecked.
                            chek.setChecked(false);

                        }});

                    // Any way of closing the dialog unchecks the box, including Yes, after which
                    // the row is already gone.
                    adb.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            chek.setChecked(false);
                        }
                    });

                    adb.show();


                }


                }catch (Exception Et){
                    Toast.makeText(MainActivity.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();

                }



            }


        });

        btn_edt.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){


              try {

                  View x=(View)v.getParent();
                  View xx=(View)x.getParent();
                  View xxx=(View)xx.getParent();
                  // Four getParent steps here against three for the checkbox, so the edit and
                  // delete buttons must sit one level deeper in item_task for this to reach the
                  // tagged row.
                  View xxxx=(View)xxx.getParent();

                  int tag_xxx=(int)xxxx.getTag();

                  Intent intent = new Intent(MainActivity.this,Update_task.class);
                  // Update_task receives the task id under the key "id".
                  intent.putExtra("id",tag_xxx);
                  startActivity(intent);

              }catch (Exception ex){Toast.makeText(MainActivity.this, "Err \n "+ex.getMessage(),Toast.LENGTH_LONG).show();}


            }

        });



        btn_sup.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

             try {

                 final LinearLayout parent=(LinearLayout)findViewById(R.id.task_retard);

                 final View x=(View)v.getParent();
                 final View xx=(View)x.getParent();
                 final View xxx=(View)xx.getParent();
                 final View xxxx=(View)xxx.getParent();


                 // The id is read when the button is clicked, before the dialog opens, and the Yes
                 // handler below uses it.
                 final int tag_xxx=(int)xxxx.getTag();


                 AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                 adb.setMessage(getString(R.string.delete_tsk_msg));
                 adb.setTitle(getString(R.string.delete_tsk));
                 adb.setIcon(R.drawable.ic_remove);

                 adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int which) {

                         // parent is the task_retard container; xxxx must be its direct child for
                         // removeView to remove anything.
                         parent.removeView(xxxx);

                         int id_sup=get_item_retard_bytag(tag_xxx).getId();

                         DBConnection bd=new DBConnection(MainActivity.this);

                         // Removes the task from the database, unlike the task_end call in the
                         // checkbox handler.
                         bd.delete_task(id_sup);

                         delet_tsk_retard_list(id_sup);

                         delete_alarm(id_sup);


                         if (List_retard.size()==0){
                             LinearLayout ln=(LinearLayout)findViewById(R.id.task_retard);
                             ln.setVisibility(View.GONE);
                         }

                         // Deleting the last loaded task hides the sections and shows the
                         // placeholder, as ending one does.
                         if (All_tasks.size()==0){
                             LinearLayout ln=(LinearLayout)findViewById(R.id.Taskss);
                             TextView t_not=(TextView)findViewById(R.id.text_not);
                             ln.setVisibility(View.GONE);
                             t_not.setVisibility(View.VISIBLE);
                         }

                     }});

                 adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                     }});

                 adb.show();


             }catch (Exception Et){
                 Toast.makeText(MainActivity.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();

             }

            }

        });

        T1.setText(obj.getName());
        // Shown as day/month/year , hour:minute with no zero padding, so hour 9 minute 5 reads
        // 9:5.
        T2.setText(obj.getJ()+"/"+obj.getMoi()+"/"+obj.getYears()+" , "+obj.getH()+":"+obj.getM());
        // One category lookup per row, through get_name_cat.
        T3.setText(get_name_cat(obj.getCat()));


        // Appending at the current child count keeps rows in bucket order.
        parent_formation.addView(rowView, parent_formation.getChildCount());

        // Lands at the same index obj has in List_retard, because add_views_tasks walks the bucket
        // in order.
        List_view_retard.add(rowView);



    }

    /**
     * Same row as add_view_retard, for tasks later today. It differs in the container, the date
     * color, and in using the today lookup and list-removal methods.
     */
    public void add_view_today(task obj){

        LinearLayout parent_formation = (LinearLayout) findViewById(R.id.task_today);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.item_task, null);

        rowView.setTag(obj.getId());

        final TextView T1=(TextView)rowView.findViewById(R.id.task_nm);
        final TextView T2=(TextView)rowView.findViewById(R.id.task_date);
        final TextView T3=(TextView)rowView.findViewById(R.id.task_catt);

        T1.setTextColor(getResources().getColor(R.color.color_font));
        T2.setTextColor(getResources().getColor(R.color.color_app));
        T3.setTextColor(getResources().getColor(R.color.color_font));

        final ImageButton btn_sup=(ImageButton)rowView.findViewById(R.id.sup_tsk);
        final ImageButton btn_edt=(ImageButton)rowView.findViewById(R.id.edit_tsk);

        final CheckBox chek=(CheckBox)rowView.findViewById(R.id.checkBox);

        chek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    // Only a click that leaves the box checked opens the end dialog.
                    if (chek.isChecked()){


                        final LinearLayout parent=(LinearLayout)findViewById(R.id.task_today);

                        final View x=(View)v.getParent();
                        final View xx=(View)x.getParent();
                        final View xxx=(View)xx.getParent();

                        // Three levels up from the checkbox, matching the checkbox nesting used in
                        // the overdue rows.
                        final int tag_xxx=(int)xxx.getTag();



                        AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                        adb.setMessage(getString(R.string.end_tsk_msg));
                        adb.setTitle(getString(R.string.end_tsk));
                        adb.setIcon(android.R.drawable.ic_input_get);

                        adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Removes the row from the task_today container before the
                                // database and lists are updated.
                                parent.removeView(xxx);

                                // Resolves the task through the List_view_today and List_today
                                // pair.
                                int id_end=get_item_today_bytag(tag_xxx).getId();

                                DBConnection bd=new DBConnection(MainActivity.this);

                                // Marks the task ended in the database; the row is not deleted
                                // there.
                                bd.task_end(id_end);

                                // Keeps List_today, List_view_today and All_tasks in step before
                                // the size checks below.
                                delet_tsk_today_list(id_end);

                                // Cancels the reminder scheduled under this task id.
                                delete_alarm(id_end);


                                // The today section hides once its last row is ended.
                                if (List_today.size()==0){
                                    LinearLayout ln=(LinearLayout)findViewById(R.id.task_today);
                                    ln.setVisibility(View.GONE);
                                }


                                if (All_tasks.size()==0){
                                    LinearLayout ln=(LinearLayout)findViewById(R.id.Taskss);
                                    TextView t_not=(TextView)findViewById(R.id.text_not);
                                    ln.setVisibility(View.GONE);
                                    t_not.setVisibility(View.VISIBLE);
                                }

                            }});

                        adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                chek.setChecked(false);

                            }});

                        adb.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                chek.setChecked(false);
                            }
                        });

                        adb.show();


                    }


                }catch (Exception Et){
                    Toast.makeText(MainActivity.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();

                }



            }


        });


        btn_edt.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

                try {

                    View x=(View)v.getParent();
                    View xx=(View)x.getParent();
                    View xxx=(View)xx.getParent();
                    View xxxx=(View)xxx.getParent();

                    // The edit button reads its id four levels up, like the other sections.
                    int tag_xxx=(int)xxxx.getTag();

                    Intent intent = new Intent(MainActivity.this,Update_task.class);
                    intent.putExtra("id",tag_xxx);
                    startActivity(intent);

                }catch (Exception ex){Toast.makeText(MainActivity.this, "Err \n "+ex.getMessage(),Toast.LENGTH_LONG).show();}


            }

        });



        btn_sup.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

                try {

                    final LinearLayout parent=(LinearLayout)findViewById(R.id.task_today);

                    final View x=(View)v.getParent();
                    final View xx=(View)x.getParent();
                    final View xxx=(View)xx.getParent();
                    final View xxxx=(View)xxx.getParent();


                    // The id is fixed when the button is clicked; the dialog's Yes handler uses it
                    // later.
                    final int tag_xxx=(int)xxxx.getTag();


                    AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                    adb.setMessage(getString(R.string.delete_tsk_msg));
                    adb.setTitle(getString(R.string.delete_tsk));
                    adb.setIcon(R.drawable.ic_remove);

                    adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Removes the row from task_today first, then the database, lists and
                            // alarm follow.
                            parent.removeView(xxxx);

                            int id_sup=get_item_today_bytag(tag_xxx).getId();

                            DBConnection bd=new DBConnection(MainActivity.this);

                            // Deletes the database row for this task.
                            bd.delete_task(id_sup);

                            delet_tsk_today_list(id_sup);

                            delete_alarm(id_sup);


                            // Hides the today section once it has no rows left.
                            if (List_today.size()==0){
                                LinearLayout ln=(LinearLayout)findViewById(R.id.task_today);
                                ln.setVisibility(View.GONE);
                            }



                            if (All_tasks.size()==0){
                                LinearLayout ln=(LinearLayout)findViewById(R.id.Taskss);
                                TextView t_not=(TextView)findViewById(R.id.text_not);
                                ln.setVisibility(View.GONE);
                                t_not.setVisibility(View.VISIBLE);
                            }

                        }});




                    // This dialog has only a Yes button; closing it by other means changes
                    // nothing.
                    adb.show();


                }catch (Exception Et){
                    Toast.makeText(MainActivity.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();

                }

            }

        });

        T1.setText(obj.getName());
        T2.setText(obj.getJ()+"/"+obj.getMoi()+"/"+obj.getYears()+" , "+obj.getH()+":"+obj.getM());
        T3.setText(get_name_cat(obj.getCat()));


        parent_formation.addView(rowView, parent_formation.getChildCount());

        List_view_today.add(rowView);



    }

    /**
     * Row for a task later this month. Its checkbox does not end the task: it shows the
     * not_end_tsk message and unchecks itself. Edit and delete work as in the other sections.
     */
    public void add_view_month(task obj){

        LinearLayout parent_formation = (LinearLayout) findViewById(R.id.task_month);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.item_task, null);

        rowView.setTag(obj.getId());

        final TextView T1=(TextView)rowView.findViewById(R.id.task_nm);
        final TextView T2=(TextView)rowView.findViewById(R.id.task_date);
        final TextView T3=(TextView)rowView.findViewById(R.id.task_catt);

        T1.setTextColor(getResources().getColor(R.color.color_font));
        T2.setTextColor(getResources().getColor(R.color.color_app));
        T3.setTextColor(getResources().getColor(R.color.color_font));

        final ImageButton btn_sup=(ImageButton)rowView.findViewById(R.id.sup_tsk);
        final ImageButton btn_edt=(ImageButton)rowView.findViewById(R.id.edit_tsk);

        final CheckBox chek=(CheckBox)rowView.findViewById(R.id.checkBox);

        chek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {


                    // No database call is made here; the dialog only tells the user the task
                    // cannot be ended yet.
                    AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                    adb.setMessage(getString(R.string.not_end_tsk_msg));
                    adb.setTitle(getString(R.string.end_tsk));
                    adb.setIcon(android.R.drawable.ic_input_get);

                    adb.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // OK and the dismiss listener both put the checkbox back to unchecked.
                            chek.setChecked(false);

                        }});


                    adb.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            chek.setChecked(false);
                        }
                    });

                    adb.show();



                }catch (Exception Et){
                    Toast.makeText(MainActivity.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();

                }



            }


        });



        btn_edt.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){



                try {

                    View x=(View)v.getParent();
                    View xx=(View)x.getParent();
                    View xxx=(View)xx.getParent();
                    View xxxx=(View)xxx.getParent();

                    // Reads the row id four levels up and passes it to Update_task under "id".
                    int tag_xxx=(int)xxxx.getTag();

                    Intent intent = new Intent(MainActivity.this,Update_task.class);
                    intent.putExtra("id",tag_xxx);
                    startActivity(intent);

                }catch (Exception ex){Toast.makeText(MainActivity.this, "Err \n "+ex.getMessage(),Toast.LENGTH_LONG).show();}


            }

        });



        btn_sup.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

                try {

                    final LinearLayout parent=(LinearLayout)findViewById(R.id.task_month);

                    final View x=(View)v.getParent();
                    final View xx=(View)x.getParent();
                    final View xxx=(View)xx.getParent();
                    final View xxxx=(View)xxx.getParent();


                    // The id is read when the button is clicked, before the dialog opens.
                    final int tag_xxx=(int)xxxx.getTag();


                    AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                    adb.setMessage(getString(R.string.delete_tsk_msg));
                    adb.setTitle(getString(R.string.delete_tsk));
                    adb.setIcon(R.drawable.ic_remove);

                    adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Removes the row from the task_month container.
                            parent.removeView(xxxx);

                            // Resolves the task through List_view_moi and List_moi, which must
                            // still be aligned.
                            int id_sup=get_item_month_bytag(tag_xxx).getId();

                            DBConnection bd=new DBConnection(MainActivity.this);

                            // Deletes the task from the database, then keeps the in-memory lists
                            // and the alarm in step.
                            bd.delete_task(id_sup);

                            delet_tsk_month_list(id_sup);

                            delete_alarm(id_sup);


                            // Hides the month section once its last row is gone.
                            if (List_moi.size()==0){
                                LinearLayout ln=(LinearLayout)findViewById(R.id.task_month);
                                ln.setVisibility(View.GONE);
                            }



                            if (All_tasks.size()==0){
                                LinearLayout ln=(LinearLayout)findViewById(R.id.Taskss);
                                TextView t_not=(TextView)findViewById(R.id.text_not);
                                ln.setVisibility(View.GONE);
                                t_not.setVisibility(View.VISIBLE);
                            }



                        }});

                    adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }});

                    adb.show();


                }catch (Exception Et){
                    Toast.makeText(MainActivity.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();

                }

            }

        });

        T1.setText(obj.getName());
        T2.setText(obj.getJ()+"/"+obj.getMoi()+"/"+obj.getYears()+" , "+obj.getH()+":"+obj.getM());
        T3.setText(get_name_cat(obj.getCat()));


        parent_formation.addView(rowView, parent_formation.getChildCount());

        List_view_moi.add(rowView);



    }

    /**
     * Row for a task in a later month or year. As in the month section, the checkbox only shows
     * the not_end_tsk message; edit and delete act on the task.
     */
    public void add_view_plus(task obj){

        LinearLayout parent_formation = (LinearLayout) findViewById(R.id.task_plus);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.item_task, null);

        rowView.setTag(obj.getId());

        final TextView T1=(TextView)rowView.findViewById(R.id.task_nm);
        final TextView T2=(TextView)rowView.findViewById(R.id.task_date);
        final TextView T3=(TextView)rowView.findViewById(R.id.task_catt);

        T1.setTextColor(getResources().getColor(R.color.color_font));
        // Later tasks show their date in color_green.
        T2.setTextColor(getResources().getColor(R.color.color_green));
        T3.setTextColor(getResources().getColor(R.color.color_font));

        final ImageButton btn_sup=(ImageButton)rowView.findViewById(R.id.sup_tsk);
        final ImageButton btn_edt=(ImageButton)rowView.findViewById(R.id.edit_tsk);

        final CheckBox chek=(CheckBox)rowView.findViewById(R.id.checkBox);

        chek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {


                    // Same explanatory dialog as the month rows, with no database change.
                    AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                    adb.setMessage(getString(R.string.not_end_tsk_msg));
                    adb.setTitle(getString(R.string.end_tsk));
                    adb.setIcon(android.R.drawable.ic_input_get);

                    adb.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            chek.setChecked(false);

                        }});


                    adb.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            chek.setChecked(false);
                        }
                    });

                    adb.show();



                }catch (Exception Et){
                    Toast.makeText(MainActivity.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();

                }



            }


        });


        btn_edt.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

                try {

                    View x=(View)v.getParent();
                    View xx=(View)x.getParent();
                    View xxx=(View)xx.getParent();
                    View xxxx=(View)xxx.getParent();

                    // Passes the row id to Update_task under the key "id".
                    int tag_xxx=(int)xxxx.getTag();

                    Intent intent = new Intent(MainActivity.this,Update_task.class);
                    intent.putExtra("id",tag_xxx);
                    startActivity(intent);

                }catch (Exception ex){Toast.makeText(MainActivity.this, "Err \n "+ex.getMessage(),Toast.LENGTH_LONG).show();}


            }

        });



        btn_sup.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

                try {

                    final LinearLayout parent=(LinearLayout)findViewById(R.id.task_plus);

                    final View x=(View)v.getParent();
                    final View xx=(View)x.getParent();
                    final View xxx=(View)xx.getParent();
                    final View xxxx=(View)xxx.getParent();


                    // The id is taken from the tagged row four levels above the delete button.
                    final int tag_xxx=(int)xxxx.getTag();


                    AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                    adb.setMessage(getString(R.string.delete_tsk_msg));
                    adb.setTitle(getString(R.string.delete_tsk));
                    adb.setIcon(R.drawable.ic_remove);

                    adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Removes the row from the task_plus container.
                            parent.removeView(xxxx);

                            // Resolves the task through List_view_plustard and List_plustard.
                            int id_sup=get_item_plus_bytag(tag_xxx).getId();

                            DBConnection bd=new DBConnection(MainActivity.this);

                            // Deletes the task from the database, then updates the lists and
                            // cancels its alarm.
                            bd.delete_task(id_sup);

                            delet_tsk_plus_list(id_sup);

                            delete_alarm(id_sup);


                            // Hides the later section once its last row is gone.
                            if (List_plustard.size()==0){
                                LinearLayout ln=(LinearLayout)findViewById(R.id.task_plus);
                                ln.setVisibility(View.GONE);
                            }


                            if (All_tasks.size()==0){
                                LinearLayout ln=(LinearLayout)findViewById(R.id.Taskss);
                                TextView t_not=(TextView)findViewById(R.id.text_not);
                                ln.setVisibility(View.GONE);
                                t_not.setVisibility(View.VISIBLE);
                            }



                        }});

                    adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }});

                    adb.show();


                }catch (Exception Et){
                    Toast.makeText(MainActivity.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();

                }

            }

        });

        T1.setText(obj.getName());
        T2.setText(obj.getJ()+"/"+obj.getMoi()+"/"+obj.getYears()+" , "+obj.getH()+":"+obj.getM());
        T3.setText(get_name_cat(obj.getCat()));


        parent_formation.addView(rowView, parent_formation.getChildCount());

        // Appended in List_plustard order so the view and task indexes match.
        List_view_plustard.add(rowView);



    }



    /**
     * Finds the task behind a row id by scanning List_view_retard and returning the task at the
     * same index in List_retard. Returns null when no row carries that tag.
     */
    public task get_item_retard_bytag(int tag){

        task tsk=null;

        for (int i=0;i<List_view_retard.size();i++){
            // The tag's string form is parsed back to an int before comparing.
            if ( Integer.parseInt(List_view_retard.get(i).getTag().toString()) == tag )
            {
                tsk=List_retard.get(i);
                break;
            }
        }

        return tsk;

    }

    /**
     * Same scan as get_item_retard_bytag over the today row and task lists; null when no row
     * matches.
     */
    public task get_item_today_bytag(int tag){

        task tsk=null;

        for (int i=0;i<List_view_today.size();i++){
            if ( Integer.parseInt(List_view_today.get(i).getTag().toString()) == tag )
            {
                tsk=List_today.get(i);
                break;
            }
        }

        return tsk;

    }

    /**
     * Same scan over the month row and task lists; null when no row matches.
     */
    public task get_item_month_bytag(int tag){

        task tsk=null;

        for (int i=0;i<List_view_moi.size();i++){
            if ( Integer.parseInt(List_view_moi.get(i).getTag().toString()) == tag )
            {
                tsk=List_moi.get(i);
                break;
            }
        }

        return tsk;

    }

    /**
     * Same scan over the later row and task lists; null when no row matches.
     */
    public task get_item_plus_bytag(int tag){

        task tsk=null;

        for (int i=0;i<List_view_plustard.size();i++){
            if ( Integer.parseInt(List_view_plustard.get(i).getTag().toString()) == tag )
            {
                tsk=List_plustard.get(i);
                break;
            }
        }

        return tsk;

    }



    /**
     * Drops the task with this id from List_retard, together with the row at the same index in
     * List_view_retard, then from All_tasks. The callers check the sizes of these lists to decide
     * which sections and placeholder to show.
     */
    public void delet_tsk_retard_list(int id){

        for (int i=0;i<List_retard.size();i++){
            if (List_retard.get(i).getId()==id){
                List_retard.remove(i);
                // Removing at the same index keeps later tag lookups matching tasks to their rows.
                List_view_retard.remove(i);
            }
        }

        // All_tasks is updated too, because its size decides when the placeholder appears.
        for (int y=0;y<All_tasks.size();y++){
            if (All_tasks.get(y).getId()==id){
                All_tasks.remove(y);
            }
        }

    }

    /**
     * Same removal as delet_tsk_retard_list for the today bucket and its row list, then All_tasks.
     */
    public void delet_tsk_today_list(int id){

        for (int i=0;i<List_today.size();i++){
            if (List_today.get(i).getId()==id){
                List_today.remove(i);
                List_view_today.remove(i);
            }
        }

        for (int y=0;y<All_tasks.size();y++){
            if (All_tasks.get(y).getId()==id){
                All_tasks.remove(y);
            }
        }

    }

    /**
     * Same removal for the month bucket and its row list, then All_tasks.
     */
    public void delet_tsk_month_list(int id){

        for (int i=0;i<List_moi.size();i++){
            if (List_moi.get(i).getId()==id){
                List_moi.remove(i);
                List_view_moi.remove(i);
            }
        }

        for (int y=0;y<All_tasks.size();y++){
            if (All_tasks.get(y).getId()==id){
                All_tasks.remove(y);
            }
        }

    }

    /**
     * Same removal for the later bucket and its row list, then All_tasks.
     */
    public void delet_tsk_plus_list(int id){

        for (int i=0;i<List_plustard.size();i++){
            if (List_plustard.get(i).getId()==id){
                List_plustard.remove(i);
                List_view_plustard.remove(i);
            }
        }

        for (int y=0;y<All_tasks.size();y++){
            if (All_tasks.get(y).getId()==id){
                All_tasks.remove(y);
            }
        }

    }



    public boolean existe_bdd(Context cnt)
    {

        String outfile = cnt.getDatabasePath("todo.db").getPath();

        File bdd = new File(outfile);

        return bdd.exists();

    }

    // Copies the bundled database from the assets into the app's databases folder
    public boolean copy_bdd(Context cnt)

    {

        // True only when the whole asset was written and both streams closed without an exception.
        boolean bool_out;

        try {


            InputStream inputStream = cnt.getAssets().open("todo.db");

            String outfile = cnt.getDatabasePath("todo.db").getPath();

            // The parent of the database path may not exist on first launch, so it is created
            // before the file is written.
            File databaseFile=new File(outfile).getParentFile();

            if(!databaseFile.exists())

                databaseFile.mkdir();

            OutputStream outputStream = new FileOutputStream(outfile);

            byte[] buffer = new byte[1024];

            int length;

            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read, at most 1024.
            while ((length = inputStream.read(buffer)) > 0) {

                outputStream.write(buffer, 0, length);

            }

            outputStream.flush();

            outputStream.close();

            inputStream.close();

            bool_out=true;

        } catch (Exception rt) {

            // The delete just below covers a file left partly written when the copy fails midway.
            bool_out=false;

            // A partly written file would pass existe_bdd on the next start, so it goes.
            cnt.getDatabasePath("todo.db").delete();

            // The toast uses this activity, not cnt.
            Toast.makeText(this,"Error : "+rt.getMessage(),Toast.LENGTH_LONG).show();

        }

        return bool_out;

    }



    /**
     * Coming back from another screen refreshes ad visibility and the category spinner. onResume,
     * which follows in the lifecycle, does the same again.
     */
    @Override
    public void onRestart() {
        super.onRestart();

        ADS();
        ini_sp();

    }

    /**
     * Runs each time the screen returns to the foreground. Ad visibility follows the current
     * connection, and the spinner is rebuilt from current categories.
     */
    @Override
    public void onResume() {
        super.onResume();

        ADS();
        ini_sp();

    }

    /**
     * Only ad visibility is refreshed here; the spinner is rebuilt in onResume.
     */
    @Override
    public void onStart() {
        super.onStart();

        ADS();



    }

    /**
     * True when either the mobile or the wifi network reports CONNECTED; other network types are
     * not checked.
     */
    public boolean iscon(){


        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Each network info is null-checked, because a device may lack that network type.
        boolean connected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);


        return connected;

    }




    /**
     * Only shows or hides the ad view by connectivity; requesting an ad happens in the consent
     * callbacks.
     */
    public void ADS(){

        final AdView m= (AdView) findViewById(R.id.adView);

        if (iscon()){ m.setVisibility(View.VISIBLE); }
        else { m.setVisibility(View.GONE); }



    }
    /**
     * Exits only on a second back press within 2000 ms of the first. A press at time t shows
     * msg_exit; another at t+1500 finishes the activity; one at t+2500 shows the message again.
     */
    @Override
    public void onBackPressed() {

        if (time + 2000L > System.currentTimeMillis())
        {
            super.onBackPressed();
            finish();
        }
        else{

            Toast.makeText(this,getString(R.string.msg_exit),Toast.LENGTH_SHORT).show();

        }

        // Recorded after both branches, so every press starts a new two second window.
        time = System.currentTimeMillis();

    }

    /**
     * Cancels the alarm for task id. AlarmManager.cancel removes alarms whose PendingIntent has
     * the same request code and an equal intent, so this works only if the alarm was scheduled
     * with the task id as request code and an AlarmReceiver intent.
     */
    public void delete_alarm(int id){



        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);




    }

    public void deleteNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes whatever notification was posted under id 1.
        notificationManager.cancel(1);
    }





    /**
     * Maps the stored language setting to a locale code. The value is read as a string and parsed,
     * so it must be a number.
     */
    public String get_lang(){

        DBConnection dbb=new DBConnection(this);
        int y=Integer.parseInt( dbb.get_lang() );

        // Stored values start at 1: "1" gives index 0, "en", and "2" gives index 1, "fr".
        y=y-1;

        // Appended on every call. The first two entries stay "en" and "fr", so repeated calls read
        // the same codes.
        lang_fx.add("en");
        lang_fx.add("fr");

        String h=lang_fx.get(y);


        return h;

    }

    /**
     * An empty code changes nothing. Otherwise it switches the locale and refreshes the labels
     * already on screen.
     */
    public void change_Lang(String lang){

        if (!lang.equalsIgnoreCase(""))
        {
            Locale myLocale = new Locale(lang);
            // The new default locale and the updated configuration of the base context make later
            // getString calls return the chosen language.
            Locale.setDefault(myLocale);
            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // Labels inflated before the switch keep their old text until they are rewritten here.
            update_text_show();

        }


    }

    /**
     * Rewrites the four section headers and the placeholder text with strings in the current
     * locale.
     */
    public void update_text_show(){

        TextView t1=(TextView)findViewById(R.id.textView7);
        TextView t2=(TextView)findViewById(R.id.textView9);
        TextView t3=(TextView)findViewById(R.id.textView8);
        TextView t4=(TextView)findViewById(R.id.textView10);

        TextView t5=(TextView)findViewById(R.id.text_not);

        t1.setText(getString(R.string.tsk_retard));
        t2.setText(getString(R.string.tsk_today));
        t3.setText(getString(R.string.tsk_month));
        t4.setText(getString(R.string.tsk_plus));

        t5.setText(getString(R.string.no_tsk));

    }


    /**
     * Reads the task id stored as current. If it is above 0, that task is marked ended and the
     * stored value reset to 0, so a repeated CONFIRM does nothing.
     */
    public void test_end_tsk(){

        DBConnection dbb=new DBConnection(this);
        int endd=Integer.parseInt( dbb.get_current() );

        if (endd > 0){

            dbb.task_end(endd);

            dbb.set_current(0);

        }

    }



    /**
     * Kept in a field so showForm can reach the form after its asynchronous load finishes.
     */
    private ConsentForm form;




    /**
     * Asks the consent SDK for the user's consent status and requests an ad to match it.
     */
    private void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    // Consent already given: a standard ad request.
                    case PERSONALIZED:


                        showPersonalizedAds();


                        break;
                    // Non-personalized consent already recorded: the request carries the npa
                    // extra.
                    case NON_PERSONALIZED:


                        showNonPersonalizedAds();


                        break;
                    // With no recorded choice, users in the EEA or an unknown region get the form;
                    // everyone else gets personalized ads directly.
                    case UNKNOWN:

                        if (ConsentInformation.getInstance(getBaseContext())
                                .isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {

                            showPersonalizedAds();

                        }

                        break;
                }
            }

            // On failure no ad is requested, so the ad view stays empty.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    /**
     * Builds the consent form with personalized, non-personalized and ad-free options, and loads
     * it. The listener shows the form once loaded and requests ads from the choice made.
     */
    private void requestConsent() {


        // Stays null if the URL is malformed, and the builder then receives null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/home");
        } catch (MalformedURLException e) {

        }


        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {

                        // Showing waits for this callback, because the form has nothing to display
                        // before its load completes.
                        showForm();


                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Choosing the ad-free option requests no ad at all.
                        if(!userPrefersAdFree) {
                            switch (consentStatus) {
                                case PERSONALIZED:



                                    showPersonalizedAds();


                                    break;
                                case NON_PERSONALIZED:


                                    showNonPersonalizedAds();


                                    break;
                                case UNKNOWN:

                                    // An undecided status after the form closes falls back to
                                    // non-personalized ads, unlike checkForConsent, which sends
                                    // UNKNOWN outside the EEA to personalized ads.
                                    showNonPersonalizedAds();



                                    break;
                            }
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // Loading is asynchronous; onConsentFormLoaded shows the form when it is ready.
        form.load();
    }



    /**
     * Loads an ad into the layout's ad view with a plain request.
     */
    private void showPersonalizedAds() {

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    private void showNonPersonalizedAds() {

        Bundle extras = new Bundle();
        // An "npa" extra of "1" passed through AdMobAdapter asks for non-personalized ads.
        extras.putString("npa", "1");




        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);



    }


    /**
     * The null check covers a call before requestConsent has built the form.
     */
    private void showForm() {
        if (form != null) {
            form.show();
        }
    }




}
