/*
 * Lets the user create a task by typing a name, choosing a category from a spinner filled from the
 * database, and picking a date and a time; saving stores the task and schedules an alarm for it.
 * Each date or time pick updates shared flags (date_chooser, time_chooser, date_valide,
 * time_valide, day_test), and the save step only reads these flags instead of checking the date
 * and time again. A consent lookup decides whether the banner ad is requested as personalized or
 * non-personalized, while connectivity only shows or hides the banner.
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

public class add_task extends AppCompatActivity {
    /**
     * Holds the date being picked; show_datepicker creates it again on each call, the dialog
     * callback sets it, and update_date_text reads it.
     */
    Calendar myCalendar ;
    /**
     * Categories in the same order as the spinner entries, so a spinner position indexes straight
     * into this list; it is reassigned whenever the spinner adapter is rebuilt.
     */
    ArrayList<cat> All_catt;
    /**
     * date_chooser and time_chooser record that a value has been picked at least once; date_valide
     * and time_valide record whether the picked values are acceptable, and add_task checks both.
     */
    boolean date_chooser=false,date_valide=false,time_chooser=false,time_valide=false;
    /**
     * hour and minute hold the picked time in 24-hour form; day_test places the picked date
     * against today: 0 past, 1 today, 2 future.
     */
    int hour,minute,day_test=0;
    boolean catNameValid=false;
    private ConsentForm form;
    private static final String TAG = add_task.class.getSimpleName();
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        // Hides the action bar; any exception, such as when there is no action bar, is ignored.
        try {getSupportActionBar().hide();}
        catch (Exception e){}

        // The consent lookup reports through a listener, and that listener is what finally
        // requests the banner ad.
        try {
            checkForConsent();

        } catch (Exception et) {
            Toast.makeText(this, "" + et.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // ADS only sets the banner's visibility; ini_sp fills the category spinner before the user
        // can choose from it.
        ADS();
        ini_sp();
        final EditText edit_date = (EditText)findViewById(R.id.editText3) ;
        final EditText edit_time = (EditText)findViewById(R.id.editText4) ;
        ImageButton btn_date = (ImageButton)findViewById(R.id.imageButton7);
        ImageButton btn_time = (ImageButton)findViewById(R.id.imageButton8);
        ImageButton add_cat = (ImageButton)findViewById(R.id.imageButton9);

        ImageButton img_add = (ImageButton)findViewById(R.id.imageButton5);
        ImageButton img_pre = (ImageButton)findViewById(R.id.imageButton11);
        Button btn_add = (Button)findViewById(R.id.button);




       add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_new_cat();
            }
        });

        // The date field and its image button open the same picker, and so do the time field and
        // its button; both save controls call add_task.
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


        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                add_task();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_task();
            }
        });
        // Starts MainActivity as a new activity instead of finishing this one.
        img_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(add_task.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a dialog for naming a new category, with Add disabled until the text is non-empty. On
     * Add, the new id is one above the value get_id returns for categories, the row is stored, and
     * selected_item rebuilds the spinner with the new category selected.
     */
    public void add_new_cat() {

        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.alert_cat, null);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(alertDialogView);
        adb.setTitle(getString(R.string.add_cat));
        adb.setIcon(R.drawable.ic_add2);
        adb.setPositiveButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EditText edit_De = (EditText) alertDialogView.findViewById(R.id.editText5);
                String De = edit_De.getText().toString();
                DBConnection bd = new DBConnection(add_task.this);
                int id_add = bd.get_id("categories");
                id_add++;
                cat ct = new cat(id_add, De);
                bd.add_cat(ct);
                // Reset so the next dialog starts with the name treated as invalid.
                catNameValid=false;
                selected_item(id_add);
            }
        });
        adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog  dialog = adb.create();
        dialog.show();
        // Must come after show(), because AlertDialog has no buttons to return until it has been
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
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
                // TextUtils.isEmpty only checks the length, so text made only of spaces still
                // enables Add.
                if (!TextUtils.isEmpty(s)) {
                    catNameValid = true;
                } else {
                    catNameValid = false;
                }
                if (catNameValid) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });




    }
    /**
     * Reloads all categories, rebuilds the spinner adapter and selects the entry whose id equals
     * idd. For example, ids 1, 2 and 5 with idd 5 select position 2. If no id matches, position 0
     * is selected.
     */
    public void selected_item(int idd) {
        Spinner sp = (Spinner) findViewById(R.id.spinner3);
        int pos=0;
        DBConnection bd = new DBConnection(this);
        ArrayList<String> tp = new ArrayList<String>();
        All_catt = bd.get_all_categories();
        for (int i=0;i<All_catt.size();i++) {
            tp.add(All_catt.get(i).getName());
            if (All_catt.get(i).getId()==idd)
                pos=i;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, tp);
        dataAdapter.setDropDownViewResource(R.layout.row_sp);
        sp.setAdapter(dataAdapter);
        sp.setSelection(pos);

    }

    /**
     * Same rebuild as selected_item but without choosing a position, so the spinner starts on its
     * first entry.
     */
    public void ini_sp() {
        Spinner sp = (Spinner) findViewById(R.id.spinner3);
        DBConnection bd = new DBConnection(this);
        ArrayList<String> tp = new ArrayList<String>();
        All_catt = bd.get_all_categories();
        for (int i=0;i<All_catt.size();i++) {
            tp.add(All_catt.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, tp);
        dataAdapter.setDropDownViewResource(R.layout.row_sp);
        sp.setAdapter(dataAdapter);

    }

    /**
     * Opens the date dialog set to the previously picked date if there is one, otherwise to today.
     */
    public void show_datepicker() {
         myCalendar = Calendar.getInstance();
        if (date_chooser) {
            EditText dte = (EditText)findViewById(R.id.editText3) ;
            // The field holds day/month/year as written by update_date_text. The month in the text
            // is 1-based, so one is subtracted for Calendar, whose months start at 0: a text month
            // of 3 becomes 2.
            String[] separated = dte.getText().toString().trim().split("/");
            int j = Integer.parseInt(separated[0].trim());
            int m_m = Integer.parseInt(separated[1].trim());
            int y = Integer.parseInt(separated[2].trim());
            m_m = m_m-1;

            myCalendar.set(Calendar.YEAR, y);
            myCalendar.set(Calendar.MONTH, m_m);
            myCalendar.set(Calendar.DAY_OF_MONTH, j);
        }
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                update_date_text();
            }
        };

        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Opens a 24-hour time dialog set to the last picked time, or to the current time before any
     * pick.
     */
    public void show_timepicker() {
        final Calendar mcurrentTime = Calendar.getInstance();
        int hh,mm;
        if (time_chooser) {
            hh=hour;mm=minute;
        }
        else {
            hh=mcurrentTime.get(Calendar.HOUR_OF_DAY);
            mm=mcurrentTime.get(Calendar.MINUTE);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
                // Stores the time in the shared fields that test_time_valide and add_task read;
                // the time field's text is never parsed back.
                hour = hourOfDay;
                minute = minutes;
                update_time_text();
            }
        }, hh,mm, true);

        timePickerDialog.show();
    }
    /**
     * Writes the date as dd/MM/yyyy, the format that show_datepicker and add_task split on '/'. It
     * then marks a date as chosen and runs the validity check again.
     */
    private void update_date_text() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        EditText edit_date = (EditText)findViewById(R.id.editText3) ;
        edit_date.setText(sdf.format(myCalendar.getTime()));
        date_chooser = true;
        test_date_valide();
    }
    private void update_time_text() {
        EditText edit_tim = (EditText)findViewById(R.id.editText4) ;
        // Hours and minutes are not zero-padded, so 9:05 shows as 9:5.
        edit_tim.setText(hour+":"+minute);
        time_chooser = true;
        test_time_valide();
    }

    /**
     * Compares the picked date with today at day precision: formatting the current time and
     * parsing it back drops the time of day, so equality means the same calendar day. A past date
     * sets day_test to 0 and marks both the date and any picked time invalid. Today sets 1 and
     * checks the time again. A future date sets 2 and accepts any picked time. If parsing fails,
     * for example on an empty field, every flag stays unchanged.
     */
    public void test_date_valide() {
       try {
           EditText edit_date = (EditText)findViewById(R.id.editText3) ;
           EditText edit_time = (EditText)findViewById(R.id.editText4) ;
           String dt = edit_date.getText().toString();
           SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
           Date strDate = sdf.parse(dt);
           Date c = Calendar.getInstance().getTime();
           String formattedDate = sdf.format(c);
           Date day = sdf.parse(formattedDate);
           if (day.after(strDate)) {
               day_test = 0;
               date_valide = false;
               edit_date.setTextColor(getResources().getColor(R.color.color_red));
               if (time_chooser) {
                   edit_time.setTextColor(getResources().getColor(R.color.color_red));
                   time_valide = false;
               }
           } else if (day.equals(strDate)) {
               day_test = 1;
               date_valide = true;
               edit_date.setTextColor(getResources().getColor(R.color.color_font));
               if (time_chooser) {
                   test_time_valide();
               }
           } else if (day.before(strDate)) {
               day_test = 2;
               date_valide = true;
               edit_date.setTextColor(getResources().getColor(R.color.color_font));
               if (time_chooser) {
                   edit_time.setTextColor(getResources().getColor(R.color.color_font));
                   time_valide = true;
               }
           }
       }
       catch (Exception e) {}
    }
    /**
     * The local hour and minute hold the current time and hide the fields of the same name, so
     * this.hour and this.minute are the picked time. Before any date is picked day_test is still
     * 0, so a time picked on its own is marked invalid.
     */
    public void test_time_valide() {
        EditText edit_time = (EditText)findViewById(R.id.editText4) ;
        final Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        if (day_test == 2) {
            edit_time.setTextColor(getResources().getColor(R.color.color_font));
            time_valide = true;
        }

        else if (day_test == 0) {
            edit_time.setTextColor(getResources().getColor(R.color.color_red));
            time_valide = false;
        }
        else if (day_test == 1) {
            // For today the picked time must be strictly later than now. With the clock at 14:30,
            // a pick of 14:30 fails on the minute test, 14:31 passes, and 15:00 passes on the hour
            // test alone.
            if (hour>this.hour) {
                edit_time.setTextColor(getResources().getColor(R.color.color_red));
                time_valide = false;
            }
            else if (hour<this.hour) {
                edit_time.setTextColor(getResources().getColor(R.color.color_font));
                time_valide = true;
            }
            else if (hour == this.hour) {
                if (minute>=this.minute) {
                    edit_time.setTextColor(getResources().getColor(R.color.color_red));
                    time_valide = false;
                }
                else {
                    edit_time.setTextColor(getResources().getColor(R.color.color_font));
                    time_valide = true;
                }
            }
        }
    }

    /**
     * Checks the name, then the date, then the time, and shows er3, er2 or er1 for the first one
     * that fails. On success it reads year, month and day back from the date text and maps the
     * spinner position to a category id through All_catt. It takes the new id as one above the
     * value get_id returns for tasks, stores the task with end set to 1, schedules its alarm and
     * opens MainActivity.
     */
    public void add_task() {
        EditText  name = (EditText)findViewById(R.id.editText2) ;
        EditText  date = (EditText)findViewById(R.id.editText3) ;
        String nm = name.getText().toString().trim();
        String dt = date.getText().toString().trim();

        if (!nm.equals("")) {
            if (date_valide) {
                if (time_valide) {
                    DBConnection bd = new DBConnection(add_task.this);
                    String[] separated = dt.split("/");
                    int j= Integer.parseInt(separated[0].trim());
                    int m_m= Integer.parseInt(separated[1].trim());
                    int y= Integer.parseInt(separated[2].trim());
                    Spinner sp = (Spinner) findViewById(R.id.spinner3);
                    int pos_cat=sp.getSelectedItemPosition();
                    int id_cat=All_catt.get(pos_cat).getId();
                    int id_add = bd.get_id("tasks");
                    id_add++;
                    // The month stays 1-based, as written in the text; start_alarm converts it for
                    // Calendar.
                    task obj_tsk = new task(id_add,nm,y,m_m,j,hour, minute,id_cat,1);
                    bd.add_task(obj_tsk);
                    start_alarm(obj_tsk);
                    Intent intent = new Intent(add_task.this,MainActivity.class);
                    startActivity(intent);
                }
                else show_alert(getString(R.string.er1));
            } else show_alert(getString(R.string.er2));
        } else show_alert(getString(R.string.er3));
    }

    /**
     * Schedules a single wakeup broadcast to AlarmReceiver that carries the task id. The target
     * clock time becomes a delay from now, y, which is added to elapsedRealtime because
     * ELAPSED_REALTIME_WAKEUP counts from boot. For a task 90 minutes ahead, y is 5,400,000 ms.
     */
    public void start_alarm(task obj) {
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(System.currentTimeMillis());

        cal.setTimeInMillis(System.currentTimeMillis());
        // clear() resets every field, milliseconds included, so only the fields set below define
        // the target time.
        cal.clear();
        int mm= obj.getMoi();
        mm--;
        int mo = mm;
        cal.set(Calendar.YEAR, obj.getYears());
        cal.set(Calendar.MONTH, mo);
        cal.set(Calendar.DAY_OF_MONTH, obj.getJ());
        cal.set(Calendar.HOUR_OF_DAY, obj.getH());
        cal.set(Calendar.MINUTE, obj.getM());
        cal.set(Calendar.SECOND, 0);
        long y = cal.getTimeInMillis()-cal2.getTimeInMillis();

        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("id",obj.getId());
        // The request code is the task id, so each task id gets its own PendingIntent; scheduling
        // again with the same id and extras-insensitive match replaces that id's earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), obj.getId(), intent, 0);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + y, pendingIntent);
    }

    /**
     * Shows the message with a single neutral button that only dismisses the dialog.
     */
    public void show_alert(String h) {
        AlertDialog alertDialog = new AlertDialog.Builder( add_task.this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(""+h);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * The banner's visibility is refreshed every time the screen comes back, so it hides when
     * connectivity has dropped in the meantime.
     */
    @Override
    public void onRestart() {
        super.onRestart();ADS();
    }

    @Override
    public void onResume() {
        super.onResume();ADS();
    }

    @Override
    public void onStart() {
        super.onStart();ADS();
    }
    //ADS---------------------------------------------------------

    public boolean iscon() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(connectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(connectivityManager.TYPE_WIFI);
        // Only a CONNECTED state on mobile or Wi-Fi counts; any other network type is treated as
        // offline.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            //we are connected to a network
            connected = true;
        }

        return connected;
    }

    /**
     * Only shows or hides the banner; the ad itself is requested only by the consent code below.
     */
    public void ADS() {
        AdView m=(AdView) findViewById(R.id.adView);
        if (iscon()) m.setVisibility(View.VISIBLE);
        else m.setVisibility(View.GONE);
    }


    /**
     * Starts MainActivity and does not call super, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }
    /**
     * Looks up the consent status for the publisher ids. PERSONALIZED and NON_PERSONALIZED load
     * the matching kind of ad at once. UNKNOWN opens the consent form when the location is in the
     * EEA or unknown, and otherwise loads personalized ads. If the lookup fails, no ad is
     * requested.
     */
    private void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:

                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * Builds a consent form offering personalized, non-personalized and ad-free choices. Loading
     * is asynchronous, and the form is shown from onConsentFormLoaded.
     */
    private void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {

        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    // If the user chooses ad-free, no ad is requested; an UNKNOWN result falls
                    // back to non-personalized ads.
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (!userPrefersAdFree) {
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        form.load();
    }


    private void showPersonalizedAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private void showNonPersonalizedAds() {

        Bundle extras = new Bundle();
        // The "npa" extra set to "1" asks AdMob for non-personalized ads; apart from that, the
        // request is the same as in showPersonalizedAds.
        extras.putString("npa", "1");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * form stays null until requestConsent builds it, so this does nothing before then.
     */
    private void showForm() {
        if (form != null) {
            form.show();
        }
    }


}
