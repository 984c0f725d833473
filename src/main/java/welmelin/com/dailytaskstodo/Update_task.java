/*
 * Edits one stored task, chosen by the integer "id" extra of the launching intent. ini_aff loads
 * the task and its category list into the name, date and time fields and the spinner. The date and
 * time pickers and the add-category dialog change that input, and update_task writes it back
 * through DBConnection. It then reschedules or cancels the task's alarm and starts MainActivity.
 * The hour and minute fields carry the chosen time between ini_aff, the time picker and
 * update_task. Separately, the ad view is shown or hidden by connectivity, and a consent check
 * decides whether a personalized or a non-personalized ad request is loaded.
 */
package welmelin.com.dailytaskstodo;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Update_task extends AppCompatActivity {

    /**
     * Set by the add-category dialog's text watcher and only used to enable or disable its Add
     * button; reset to false after a category is added.
     */
    boolean hasCategoryName = false;
    /**
     * id_tsk stays 0 when the intent has no extras; update_task saves hour and minute rather than
     * parsing the time field's text.
     */
    int id_tsk, hour, minute;
    /**
     * Created by show_datepicker, changed by its date listener and read by update_date_text, so it
     * is null until the date picker has been opened.
     */
    Calendar myCalendar;
    private AdView mAdView;
    /**
     * Built in requestConsent and shown by showForm once the form reports it has loaded.
     */
    private ConsentForm form;
    private static final String TAG = Update_task.class.getSimpleName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_task);
        try {
            // getSupportActionBar can return null, and any exception from it is swallowed so the
            // screen still opens.
            getSupportActionBar().hide();
        } catch (Exception Ex) {
        }
        try {
            // The consent request is asynchronous; only exceptions thrown while starting it reach
            // this toast.
            checkForConsent();
        } catch (Exception et) {
            Toast.makeText(this, "" + et.getMessage(), Toast.LENGTH_SHORT).show();
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Bundle.getInt returns 0 when the "id" key is absent.
            id_tsk = extras.getInt("id");
        }

        final EditText edit_date = (EditText) findViewById(R.id.editText7);
        final EditText edit_time = (EditText) findViewById(R.id.editText8);
        ImageButton btn_date = (ImageButton) findViewById(R.id.imageButton4);
        ImageButton btn_time = (ImageButton) findViewById(R.id.imageButton15);
        ImageButton add_cat = (ImageButton) findViewById(R.id.imageButton16);
        ImageButton btn_annuler2 = (ImageButton) findViewById(R.id.imageButton17);
        ImageButton btn_update2 = (ImageButton) findViewById(R.id.imageButton18);
        Button btn_update1 = (Button) findViewById(R.id.button3);
        Button btn_annuler1 = (Button) findViewById(R.id.button2);

        // ADS
        ADS();


        add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_new_cat();
            }
        });

        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_datepicker();
            }
        });

        edit_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_timepicker();
            }
        });

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_datepicker();
            }
        });

        btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_timepicker();
            }
        });

        // Starts MainActivity without calling finish, so this activity stays on the back stack.
        btn_annuler1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Update_task.this, MainActivity.class);
                startActivity(intent);
            }
        });
        btn_annuler2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Update_task.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // Both save controls run the same update_task.
        btn_update1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_task();
            }
        });
        btn_update2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_task();
            }
        });

        // Needs id_tsk to have been read above, because it loads the task by that id.
        ini_aff();
    }

    /**
     * Opens a dialog to name a new category. Its id is get_id("categories") plus one, so a
     * returned 7 gives id 8, and the spinner is then rebuilt with that category selected.
     */
    public void add_new_cat() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View alertDialogView = factory.inflate(R.layout.alert_cat, null);
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // Set custom View in the dialog box
        adb.setView(alertDialogView);
        // Set title message
        adb.setTitle(getString(R.string.add_cat));
        adb.setIcon(R.drawable.ic_add2);


        adb.setPositiveButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EditText edit_De = (EditText) alertDialogView.findViewById(R.id.editText5);
                String De = edit_De.getText().toString();
                DBConnection bd = new DBConnection(Update_task.this);
                int id_add = bd.get_id("categories");
                id_add++;
                cat ct = new cat(id_add, De);
                bd.add_cat(ct);
                // Clears the flag so the next dialog's state starts from false.
                hasCategoryName = false;
                selected_item(id_add);

            }
        });
        adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog dialog = adb.create();

        // AlertDialog.getButton returns the button only after show(), so the disabling below must
        // come after this call.
        dialog.show();

        // The Add button stays disabled until a category name is typed
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        EditText edit_De = (EditText) alertDialogView.findViewById(R.id.editText5);
        edit_De.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty counts only zero length as empty, so a name of a single space
                // still enables Add.
                if (!TextUtils.isEmpty(s)) {
                    hasCategoryName = true;
                } else {
                    hasCategoryName = false;
                }
                if (hasCategoryName) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });


    }

    /**
     * Rebuilds the spinner from all categories and selects the one whose id equals idd, falling
     * back to position 0. Spinner positions equal indexes in get_all_categories, which update_task
     * relies on to map a position back to an id.
     */
    public void selected_item(int idd) {

        Spinner sp = (Spinner) findViewById(R.id.spinner);
        int pos = 0;
        DBConnection bd = new DBConnection(this);
        ArrayList<String> tp = new ArrayList<>();

        ArrayList<cat> All_catt = bd.get_all_categories();
        for (int i = 0; i < All_catt.size(); i++) {
            tp.add(All_catt.get(i).getName());
            if (All_catt.get(i).getId() == idd)
                pos = i;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tp);
        dataAdapter.setDropDownViewResource(R.layout.row_sp);
        sp.setAdapter(dataAdapter);

        sp.setSelection(pos);

    }

    /**
     * Fills the form from the stored task. The stored hour and minute also seed the hour and
     * minute fields, so saving without opening the time picker keeps the old time.
     */
    public void ini_aff() {

        DBConnection bd = new DBConnection(this);
        task t = bd.get_task(id_tsk);
        ArrayList<String> tp = new ArrayList<>();

        ArrayList<cat> All_catt = bd.get_all_categories();
        for (int i = 0; i < All_catt.size(); i++) {
            tp.add(All_catt.get(i).getName());

        }

        EditText edit_nm = (EditText) findViewById(R.id.editText6);
        EditText edit_dt = (EditText) findViewById(R.id.editText7);
        EditText edit_tm = (EditText) findViewById(R.id.editText8);

        edit_nm.setText(t.getName());
        // Written without zero padding, so day 5 and month 3 appear as "5/3/" then the year. The
        // date picker's format adds padding, and both forms split on "/" the same way.
        edit_dt.setText(t.getJ() + "/" + t.getMoi() + "/" + t.getYears());
        // Display only: 9:05 shows as "9:5", and saving uses the hour and minute fields rather
        // than this text.
        edit_tm.setText(t.getH() + ":" + t.getM());

        hour = t.getH();
        minute = t.getM();

        Spinner sp = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tp);
        dataAdapter.setDropDownViewResource(R.layout.row_sp);
        sp.setAdapter(dataAdapter);
        // Stays 0 when the task's category id matches no listed category.
        int selectedIndex = 0;
        for (int ii = 0; ii < All_catt.size(); ii++) {
            if (All_catt.get(ii).getId() == t.getCat())
                selectedIndex = ii;
        }
        sp.setSelection(selectedIndex);

    }

    /**
     * Expects the date field to hold three slash-separated integers, as ini_aff and
     * update_date_text write. It opens the picker on that date; Calendar months are zero-based,
     * hence m - 1.
     */
    public void show_datepicker() {
        myCalendar = Calendar.getInstance();
        EditText dte = (EditText) findViewById(R.id.editText7);
        String dt = dte.getText().toString().trim();
        String[] separated = dt.split("/");
        int j = Integer.parseInt(separated[0].trim());
        int m = Integer.parseInt(separated[1].trim());
        int y = Integer.parseInt(separated[2].trim());


        myCalendar.set(Calendar.YEAR, y);
        myCalendar.set(Calendar.MONTH, m - 1);
        myCalendar.set(Calendar.DAY_OF_MONTH, j);


        // The picker also reports a zero-based month, so it is stored unchanged before the field
        // is reformatted.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                update_date_text();
            }

        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour picker at the current hour and minute fields, and writes the chosen values
     * back into them before refreshing the text.
     */
    public void show_timepicker() {
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
                hour = hourOfDay;
                minute = minutes;
                update_time_text();

            }
        }, hour, minute, true);
        mTimePicker.show();
    }

    private void update_date_text() {
        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the digits ASCII, so update_task and show_datepicker can parse the text
        // with Integer.parseInt.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        EditText edit_date = (EditText) findViewById(R.id.editText7);
        edit_date.setText(sdf.format(myCalendar.getTime()));
    }

    private void update_time_text() {
        EditText edit_tim = (EditText) findViewById(R.id.editText8);
        // No zero padding: hour 7, minute 5 gives "7:5".
        edit_tim.setText(hour + ":" + minute);
    }

    /**
     * Saves the edited task when the trimmed name is non-empty; otherwise it shows the er3 message
     * and stays on this screen.
     */
    public void update_task() {
        EditText edit_nm = (EditText) findViewById(R.id.editText6);
        if (!edit_nm.getText().toString().trim().equals("")) {
            DBConnection bd = new DBConnection(this);
            // The stored task is read again only to carry its getEnd value over unchanged into the
            // saved task.
            task tt = bd.get_task(id_tsk);
            EditText edit_date = (EditText) findViewById(R.id.editText7);
            String date = edit_date.getText().toString();
            String[] separated = date.split("/");
            int j_j = Integer.parseInt(separated[0].trim());
            int m_m = Integer.parseInt(separated[1].trim());
            int y_y = Integer.parseInt(separated[2].trim());
            Spinner sp = (Spinner) findViewById(R.id.spinner);
            ArrayList<cat> All_catt = bd.get_all_categories();

            // Maps the spinner position to a category id through a freshly read list, which
            // assumes the category order is the same as when the spinner was filled.
            int pos_cat = sp.getSelectedItemPosition();
            int id_cat = All_catt.get(pos_cat).getId();

            // The constructor takes year, month and day in that order, the reverse of the field's
            // day/month/year text.
            task t = new task(id_tsk, edit_nm.getText().toString().trim(), y_y, m_m, j_j, hour, minute, id_cat, tt.getEnd());
            // A failure in either the database update or the alarm call is shown as a toast, and
            // navigation to MainActivity still happens.
            try {
                bd.update_task(t);
                re_start_alarm(t);
            } catch (Exception Ex) {
                Toast.makeText(this, "Err : " + Ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            Intent intent = new Intent(Update_task.this, MainActivity.class);
            startActivity(intent);

        } else {
            show_alert(getString(R.string.er3));
        }
    }

/**
 * Returns false only when the task's date and time, read as one number yyyyMMddHHmm, is at or
 * above the current one; otherwise it returns true.
 */
public boolean get_is_retard(task item){
    boolean result = true;


    // Formats today and splits it back into numbers; the default locale is used here, unlike
    // update_date_text.
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    Date now = Calendar.getInstance().getTime();
    String newDate = sdf.format(now);
    String[] separated = newDate.split("/");
    int j_day = Integer.parseInt(separated[0].trim());
    int m_day = Integer.parseInt(separated[1].trim());
    int y_day = Integer.parseInt(separated[2].trim());

    Calendar mcurrentTime = Calendar.getInstance();

    int hour_day = mcurrentTime.get(Calendar.HOUR_OF_DAY);

    int min_day = mcurrentTime.get(Calendar.MINUTE);

    // Each part fills its own decimal slots, so month 3, day 5 at 9:07 become the digits 03050907
    // after the year, and comparing the numbers compares the moments. The long literal keeps year
    // times 10^8 from overflowing int. A task in the current minute counts as not overdue.
    if (((item.getYears() * 100L + item.getMoi()) * 100 + item.getJ()) * 10000 + item.getH() * 100 + item.getM()
            >= ((y_day * 100L + m_day) * 100 + j_day) * 10000 + hour_day * 100 + min_day)
        result = false;

    return result;
}

    /**
     * Schedules a single alarm for the task's date and time, keyed by the task id, unless the task
     * is already overdue.
     */
    public void re_start_alarm(task item) {

        // An overdue task has any alarm registered under its id cancelled, and gets no new one.
        if (get_is_retard(item)) {
            delete_alarm(item.getId());
            return;
        }
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        long timeInMillis = System.currentTimeMillis();
        cal2.setTimeInMillis(timeInMillis);

        cal.setTimeInMillis(timeInMillis);
        // clear() resets every field, milliseconds included, so only the fields set below shape
        // the trigger time.
        cal.clear();
        int mo = item.getMoi() - 1;

        cal.set(Calendar.YEAR, item.getYears());
        cal.set(Calendar.MONTH, mo);
        cal.set(Calendar.DAY_OF_MONTH, item.getJ());
        cal.set(Calendar.HOUR_OF_DAY, item.getH());
        cal.set(Calendar.MINUTE, item.getM());
        cal.set(Calendar.SECOND, 0);

        // Delay in milliseconds from now to the task time. For a task in the current minute,
        // second 0 is already past, so the delay is negative by up to a minute and the trigger
        // time is already in the past.
        long timetorep = cal.getTimeInMillis() - cal2.getTimeInMillis();


        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("id", item.getId());

        // The request code is the task id, and delete_alarm builds the same intent with the same
        // id, so both resolve to one PendingIntent per task; the "id" extra plays no part in that
        // match, so FLAG_UPDATE_CURRENT puts it into one that delete_alarm made without it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), item.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Adds the wall-clock delay to time since boot. The trigger therefore doesn't move if the
        // wall clock is later changed, and the _WAKEUP type wakes the device when it fires.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timetorep, pendingIntent);
    }

    /**
     * Builds the same component intent with the id as request code, matching the PendingIntent
     * made by re_start_alarm, and cancels any alarm set with it.
     */
    public void delete_alarm(int id) {
        Intent intent = new Intent(this, AlarmReceiver.class);

        // Flag 0 creates the PendingIntent when none exists, so cancel runs even when no alarm was
        // ever set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    /**
     * Shows a message with one neutral button whose listener does nothing; clicking it just closes
     * the dialog.
     */
    public void show_alert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage("" + message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        alertDialog.show();
    }

    //***ADS*****
    @Override
    public void onRestart() {
        super.onRestart();
        ADS();
    }

    @Override
    public void onResume() {
        super.onResume();
        ADS();
    }
    @Override
    public void onStart() {
        super.onStart();
        ADS();
    }
    /**
     * True when the mobile or the Wi-Fi network reports CONNECTED; other network types are not
     * checked, and a null NetworkInfo counts as disconnected.
     */
    public boolean iscon() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))
            connected = true;
        return connected;
    }
    /**
     * Hides the ad view with GONE when offline, so it takes no layout space; it never loads an ad
     * itself.
     */
    public void ADS() {
        AdView adView = (AdView) findViewById(R.id.adView);
        if (iscon()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts MainActivity instead of calling super, so back never finishes this activity by
     * itself.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    //****GDPR****
    private void checkForConsent() {

        // Asks the consent SDK for the current status, then loads a personalized ad, a
        // non-personalized one, or the consent form.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                            showPersonalizedAds();
                          break;
                    case NON_PERSONALIZED:
                            showNonPersonalizedAds();
                          break;
                    case UNKNOWN:
                        // With unknown status, the form is requested only when the request
                        // location is in the EEA or can't be determined; otherwise ads are
                        // personalized.
                        if (ConsentInformation.getInstance(getBaseContext())
                                .isRequestLocationInEeaOrUnknown()) {
                                requestConsent();
                        } else {
                                showPersonalizedAds();
                        }
                        break;
                }

            }

            // On failure no ad request is made along this path, so the ad view stays empty.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    private void requestConsent() {

        // Stays null if the URL can't be parsed, because the exception is swallowed.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/accueil");
        } catch (MalformedURLException e) {
        }
        // The form offers personalized, non-personalized and ad-free choices, and it is shown only
        // after it has loaded.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Choosing ad-free loads no ad at all.
                        if (!userPrefersAdFree) {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                // A status still unknown after the form is treated as
                                // non-personalized.
                                case UNKNOWN:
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

        // Loading is asynchronous; onConsentFormLoaded then calls showForm.
        form.load();

    }

    private void showPersonalizedAds() {
        // Plain request with no extras, which asks for personalized ads.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private void showNonPersonalizedAds() {
        Bundle extras = new Bundle();
        // The "npa" = "1" extra passed with AdMobAdapter asks AdMob for non-personalized ads.
        extras.putString("npa", "1");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);

    }

    private void showForm() {

        // Guards the case where showForm runs before requestConsent has assigned form.
        if (form != null) {
            form.show();
        }
    }

}
