/*
 * Shows the category list stored in the local database, each row with its task count and
 * overdue-task count, and lets the user add, rename or delete categories through dialogs. onCreate
 * fills the list through aff_cat, and every confirmed add, rename or delete calls aff_cat again,
 * which rebuilds the adapter from a fresh database read. The field nameEntered is shared by the
 * add and rename dialogs and tracks whether their name field holds text. Ads run on two tracks:
 * ADS only shows or hides the banner according to connectivity, while the consent flow
 * (checkForConsent, then requestConsent and the form callbacks) decides whether and how an ad
 * request is loaded into it.
 */
package welmelin.com.dailytaskstodo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Show_cat extends AppCompatActivity {
    private static final String TAG = Show_cat.class.getSimpleName();
    /**
     * Looked up again from the layout each time an ad is loaded, so it is null until a consent
     * path reaches showPersonalizedAds or showNonPersonalizedAds.
     */
    private AdView mAdView;
    /**
     * Set only by requestConsent and read by showForm once the form has loaded; null before that.
     */
    private ConsentForm form;
 /**
  * True while the open dialog's name field is non-empty; a confirmed add or rename resets it to
  * false, and Update_cat sets it true up front because its field starts prefilled.
  */
 boolean nameEntered = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cat);
        // Any exception here, such as a null action bar when the theme has none, is ignored so the
        // screen still opens.
        try {
            getSupportActionBar().hide();
        } catch (Exception et) {}
        // The consent request answers asynchronously, so ads are loaded later from its callbacks;
        // only an exception thrown while starting it is shown as a toast.
        try {
            checkForConsent();
        } catch (Exception et) {
            Toast.makeText(this, "" + et.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Only toggles banner visibility by connectivity; on first launch this runs again from
        // onStart and onResume.
        ADS(); // To SHOW OR NO ADDS...

          final ImageButton   btn_add=(ImageButton) findViewById(R.id.imageButton13);
        final ImageButton  btn_prec =(ImageButton) findViewById(R.id.imageButton12);
        aff_cat();
        btn_prec.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens MainActivity as a new activity rather than finishing this one, matching
                // onBackPressed.
                Intent intent = new Intent (Show_cat.this, MainActivity.class);
                startActivity(intent);
            }});
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                add_new_cat();
            }});
    }


    @Override
    public void onBackPressed() {    Intent intent = new Intent (this, MainActivity.class);
        startActivity(intent);

    }


    /**
     * afficher la list des categories en BD.
     */
    public void aff_cat() {
        // Each call reads every category and installs a brand-new adapter; if the read throws, the
        // exception is swallowed and the list keeps whatever adapter it had, or stays empty.
        ListView lv = (ListView) findViewById(R.id.listView);
        DBConnection bd = new DBConnection(this);
        try {
            ArrayList<cat> li = bd.get_all_categories();
            listresource_cat ad = new listresource_cat(this, li);
            lv.setAdapter(ad);
            bd.close();
        } catch (Exception e) {

        }

    }

    /**
     * Recuperer nombre de taches d'une categorie.
     */
    public int get_nbr_tsk(int id_cat) {
        // Counts by fetching the category's full task list and taking its size; getView calls this
        // once per visible row, so each row render costs a query.
        DBConnection bd = new DBConnection(this);
        ArrayList<task> obj = bd.get_all_tasks(id_cat);
        return obj.size();
    }

    /**
     * recuperer le nombre de task en retard.
     */
    public int get_tsk_rtd(int id_cat) {
        // Counts tasks returned by get_tasks_not_end whose date and time are already past.
        DBConnection bd = new DBConnection(this);
        ArrayList<task> List_retard = new ArrayList<task>();
        ArrayList<task> All_tasks;
        All_tasks = bd.get_tasks_not_end(id_cat);
        // Today's date is formatted as dd/MM/yyyy and split back into numbers, e.g. "07/03/2024"
        // gives j=7, m=3, y=2024.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date c = Calendar.getInstance().getTime();
        String dt = sdf.format(c);
        String separated[] = dt.split("/");
        int j, m, y;
        j = Integer.parseInt(separated[0].trim());
        m = Integer.parseInt(separated[1].trim());
        y = Integer.parseInt(separated[2].trim());
        // The cascade marks a task overdue if its year is earlier; or same year and earlier month;
        // or same month and earlier day; or today with an earlier hour, or the same hour and an
        // earlier minute. At 14:30, tasks today at 13:59 and 14:15 count, one at 14:30 does not.
        for (int i = 0; i < All_tasks.size(); i++) {
            if (All_tasks.get(i).getYears() == y) {
                if (All_tasks.get(i).getMoi() == m) {
                    if (All_tasks.get(i).getJ() == j) {
                        // The clock is read only for tasks dated today, since only they need the
                        // hour and minute comparison.
                        Calendar mcurrentTime = Calendar.getInstance();
                        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        if (All_tasks.get(i).getH() < hour) {
                            List_retard.add(All_tasks.get(i));
                        } else if (All_tasks.get(i).getH() == hour) {
                            int min = mcurrentTime.get(Calendar.MINUTE);
                            if (All_tasks.get(i).getM() < min) {
                                List_retard.add(All_tasks.get(i));
                            }
                        }
                    } else if (All_tasks.get(i).getJ() < j) {
                        List_retard.add(All_tasks.get(i));
                    }
                } else if (All_tasks.get(i).getMoi() < m) {
                    List_retard.add(All_tasks.get(i));
                }
            } else if (All_tasks.get(i).getYears() < y) {
                List_retard.add(All_tasks.get(i));
            }
        }
        return List_retard.size();
    }

    /**
     * Add a new categorie.
     */
    public void add_new_cat() {
        // Opens a dialog whose Add button stays disabled until the name field holds text.
        View alertDialogView = LayoutInflater.from(this).inflate(R.layout.alert_cat, null);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(alertDialogView);
        adb.setTitle(getString(R.string.add_cat) );
        adb.setIcon(R.drawable.ic_add2);

        adb.setPositiveButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The name is read when Add is clicked, not when the dialog opens.
                EditText edit_De = (EditText) alertDialogView.findViewById(R.id.editText5); // description
                String De = edit_De.getText().toString();

                DBConnection bd = new DBConnection(Show_cat.this);
                // The new id is the value get_id returns for "categories" plus one; if it returns
                // 5, the category gets id 6.
                int id_add = bd.get_id("categories");
                id_add = id_add + 1;
                cat ct = new cat(id_add, De);
                bd.add_cat(ct);
                // Reset so the flag does not carry over into the next dialog.
                nameEntered = false;
                aff_cat();

            }});

        adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog dialog = adb.create();
        dialog.show();
        // The button only exists once the dialog has been shown, so it is disabled after show();
        // the user must type before Add works.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        final EditText edit_De = (EditText) alertDialogView.findViewById(R.id.editText5);

        edit_De.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty tests length only, so a name of only spaces still enables the
                // button.
                if (!TextUtils.isEmpty(s)) {
                    nameEntered = true;
                } else {
                    nameEntered = false;
                }
                if (nameEntered) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });
    }

    /**
     * redéfinir le nom d'une categorie
     */
    public void Update_cat(final cat obj) {
        // Reuses the add layout with the current name prefilled; the Update button is not disabled
        // at first, because the field starts non-empty.
        View alertDialogView = LayoutInflater.from(this).inflate(R.layout.alert_cat, null);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(alertDialogView);
        adb.setTitle(getString(R.string.update_cat));
        adb.setIcon(android.R.drawable.ic_input_get);
        final EditText edit_De = (EditText) alertDialogView.findViewById(R.id.editText5); // description
        // Set before the watcher is attached below, so this prefill does not trigger it.
        edit_De.setText("" + obj.getName());
        nameEntered=true;
        adb.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String De = edit_De.getText().toString();
                // Builds a replacement with the same id and the edited name, so update_cat can
                // target the existing row.
                cat c = new cat(obj.getId(), De);
                DBConnection bd = new DBConnection(Show_cat.this);
                bd.update_cat(c);
                nameEntered = false;
                aff_cat();
            }

        });

        adb.setNegativeButton(getString(R.string.Annuler), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog dialog = adb.create();
        dialog.show();
        edit_De.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    nameEntered = true;
                } else {
                    nameEntered = false;
                }
                // Clearing the field disables Update; typing again re-enables it.
                if (nameEntered) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });
    }

    /**
     * Inner class List Resources.
     */
    class listresource_cat extends BaseAdapter {
        Context contx;
        ArrayList<cat> lstp;

        public listresource_cat(Context cntx, ArrayList<cat> ex) {
            lstp = ex;
            contx = cntx;
        }

        @Override
        public int getCount() {
            return lstp.size();
        }

        @Override
        public Object getItem(int h) {
            return lstp.get(h);
        }

        @Override
        public long getItemId(int h) {
            return h;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is never reused.
            @SuppressLint({"ViewHolder", "InflateParams"}) View rowView = getLayoutInflater().inflate(R.layout.item_cat, parent, false);
            TextView cat_nam = (TextView) rowView.findViewById(R.id.cat_nm);
            TextView nbr_tsk = (TextView) rowView.findViewById(R.id.nbr_tsk);
            TextView tsk_rtd = (TextView) rowView.findViewById(R.id.tsk_rtd);
            ImageButton img_edit = (ImageButton) rowView.findViewById(R.id.edit_cat);
            ImageButton img_sup = (ImageButton) rowView.findViewById(R.id.sup_cat);
            final cat temp = lstp.get(position);
            // Category id 1 cannot be edited or deleted; INVISIBLE hides its buttons but keeps
            // their space in the row.
            if (temp.getId() == 1) {
                img_edit.setVisibility(View.INVISIBLE);
                img_sup.setVisibility(View.INVISIBLE);
            }
            cat_nam.setText(temp.getName());
            nbr_tsk.setText(getString(R.string.tasks)+" : " + get_nbr_tsk(temp.getId()));
            // The overdue label appears only when at least one task is late, e.g. "(2 <retard
            // text> )"; otherwise it is hidden but still takes space.
            int rtd = get_tsk_rtd(temp.getId());
            if (rtd > 0) {
                tsk_rtd.setText("(" + rtd + " "+getString(R.string.retard)+" )");
                tsk_rtd.setVisibility(View.VISIBLE);
            } else {
                tsk_rtd.setVisibility(View.INVISIBLE);
            }

            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Update_cat returns as soon as the dialog is shown, so this aff_cat reloads
                    // before any change; the confirmed rename refreshes again itself.
                    Update_cat(temp);
                    aff_cat();
                }});


            img_sup.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Deletion is blocked if the category holds any task: the count from
                    // get_all_tasks plus every ended task whose category matches. With 0 and 2
                    // ended tasks, yt is 2, so a toast is shown instead.
                    int yt = get_nbr_tsk(temp.getId());
                    ArrayList<task> ended = new DBConnection(Show_cat.this).get_all_tasks_end();
                    for (task t : ended) if (t.getCat() == temp.getId()) yt++;
                    if(yt>0){
                        Toast.makeText(Show_cat.this,getString(R.string.not_del_list),Toast.LENGTH_SHORT).show();
                    }else{
                    try{
                        // Only an empty category reaches this confirmation; "yes" deletes by id
                        // and reloads the list, "no" does nothing.
                        AlertDialog.Builder adb = new AlertDialog.Builder(Show_cat.this);
                        adb.setMessage(getString(R.string.delete_cat));
                        adb.setTitle(getString(R.string.delete_cat_msg));
                        adb.setIcon(R.drawable.ic_remove);
                        adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                DBConnection bd = new DBConnection(Show_cat.this);
                                bd.delete_cat(temp.getId());
                                aff_cat();
                            }});
                        adb.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        adb.show();
                    } catch(Exception Et){
                        Toast.makeText(Show_cat.this,"Err re : "+Et.getMessage(),Toast.LENGTH_LONG).show();
                    }
                    }
                }});
            return rowView;
        }
    }

    @Override
    public void onRestart() {
        // Re-checks connectivity whenever the screen comes back, so the banner follows the current
        // network state.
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
     * Considers only the mobile and wifi network types: true if either reports CONNECTED, so other
     * connection types count as offline.
     */
    public boolean iscon() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // a device without a mobile or wifi radio has no info for that type
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean co;
        co = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
        return co;
    }


    public void ADS() {
        // GONE removes the banner from the layout entirely when offline, rather than leaving a
        // blank gap.
        AdView m = (AdView) findViewById(R.id.adView);
        if (iscon()) {
            m.setVisibility(View.VISIBLE);

        } else {
            m.setVisibility(View.GONE);

        }
    }

    private void checkForConsent() {
        // Asks the consent library for the user's status for the listed publisher ids; the answer
        // picks how ads are requested.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};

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
                    // With no recorded choice, the form is shown only when the library places the
                    // request in the EEA or cannot tell; otherwise personalized ads load directly.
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

            // On failure no ad request is made from this path, so the banner stays empty.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.

            }
        });
    }

    private void requestConsent() {

        // privacyUrl stays null if the literal fails to parse, and that value is what the builder
        // receives.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/accueil");
        } catch (MalformedURLException e) {
        }
        // The form offers personalized, non-personalized and ad-free choices; it is shown from
        // onConsentFormLoaded, so load() below must run before anything can appear.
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

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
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
                }).withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form.load();
    }

    private void showPersonalizedAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        // A plain request with no extras, used when personalized ads are allowed.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void showNonPersonalizedAds() {
        Bundle extras = new Bundle();
        // The AdMob adapter reads "npa" set to "1" as a request for non-personalized ads.
        extras.putString("npa", "1");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        mAdView.loadAd(adRequest);
    }


    private void showForm() {
        // Guards against showForm running before requestConsent has built the form.
        if (form != null) {
            form.show();
        }
    }
}
