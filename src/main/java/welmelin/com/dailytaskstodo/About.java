/*
 * Runs the about and settings screen: it loads the notification mode and the language from
 * DBConnection into a radio group and a spinner, and writes every change back. It also handles the
 * rate, mail, back and consent buttons. The ad banner works in two separate steps. ADS only shows
 * or hides the banner according to connectivity, on creation and on each lifecycle callback. An ad
 * is actually requested later, from the asynchronous consent callbacks (checkForConsent or the
 * consent form). Those callbacks choose between showPersonalizedAds and showNonPersonalizedAds.
 */
package welmelin.com.dailytaskstodo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RadioGroup;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

public class About extends AppCompatActivity  {
    private AdView mAdView;
    int pos;
    ArrayList<String> lang_fx = new ArrayList<String>();
    private ConsentForm form  ;  private static final String TAG = About.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try
        {
            // getSupportActionBar can return null when the theme has no action bar, so the
            // exception is swallowed.
            getSupportActionBar().hide();
        }catch(Exception ex){}
        try {
            // The consent check is started before the views are wired, but its result arrives
            // asynchronously. Any synchronous failure is shown as a toast rather than ending
            // onCreate.
            checkForConsent();
        }catch(Exception ex){
            Toast.makeText(About.this,""+ex.getMessage(),Toast.LENGTH_SHORT).show();
        }




        ImageButton mail = (ImageButton) findViewById(R.id.imageButton24) ;
        ImageButton rate = (ImageButton) findViewById(R.id.imageButton25) ;
        ImageButton prec = (ImageButton) findViewById(R.id.imageButton22) ;
        ImageButton gdpr = (ImageButton) findViewById(R.id.imageButton6) ;

        // ADS only toggles the banner's visibility; no ad is requested here.
        ADS();


        // Index order must match the spinner entries built in ini_sp: position 0 is "en" and
        // position 1 is "fr".
        lang_fx.add("en") ;
        lang_fx.add("fr") ;

        final RadioGroup radio_group = (RadioGroup) findViewById(R.id.radiogroupe);
        Spinner sp =  (Spinner)findViewById(R.id.spinner4) ;

        DBConnection db = new DBConnection(this) ;
        // The mode is stored as a numeric string from 1 to 4, each mapped to one radio button. Any
        // other number leaves no button checked, and a non-numeric value makes parseInt throw.
        int notificationStatus = Integer.parseInt(db.get_notification_status()) ;

        if(notificationStatus == 1){radio_group.check(R.id.radioButton);}
        else if(notificationStatus == 2){radio_group.check(R.id.radioButton2);}
        else if(notificationStatus == 3){radio_group.check(R.id.radioButton3);}
        else if(notificationStatus == 4){radio_group.check(R.id.radioButton4);}


        // The listener is attached only after the initial check, so restoring the saved mode does
        // not write it straight back to the database.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                DBConnection db = new DBConnection(About.this) ;

                    if(checkedId == R.id.radioButton)
                    {
                        db.update_metadata_notification("1");
                    }
                    else if(checkedId == R.id.radioButton2)
                    {
                        db.update_metadata_notification("2");
                    }
                    else if(checkedId == R.id.radioButton3)
                    {
                        db.update_metadata_notification("3");
                    }
                    else if(checkedId == R.id.radioButton4)
                    {
                        db.update_metadata_notification("4");
                    }

            }
        });

        // The adapter must exist before setSelection, so ini_sp runs first.
        ini_sp();
        DBConnection bg = new DBConnection(this) ;
        // The stored language is 1-based while spinner positions are 0-based; for example, a
        // stored "2" gives pos 1, which is "fr".
        pos = Integer.parseInt(bg.get_lang())-1 ;
        sp.setSelection(pos);
        // The spinner reports its initial selection once after layout; position then equals pos,
        // so only the database write happens and there is no restart.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                DBConnection bgg = new DBConnection(About.this) ;
                // Converts back to the 1-based stored form: position 0 is saved as "1".
                String val = ""+(position+1) ;
                bgg.update_metadata_lang(val);

                // On a real change, the locale is switched and About is relaunched and finished so
                // its strings load in the new language. The new instance reads pos again from the
                // database, so it does not restart a second time.
                if(pos != position){
                    change_Lang(lang_fx.get(position)) ;

                    Intent intent = new Intent(About.this, About.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        prec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MainActivity is started without finishing this activity.
                Intent mainIntent = new Intent(About.this, MainActivity.class);
                About.this.startActivity(mainIntent);


            }
        });


        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the store app's market: scheme first; if no app handles it,
                // ActivityNotFoundException triggers the web-page fallback.
                try {
                    Uri uri = Uri.parse("market://details?id=welmelin.com.dailytaskstodo");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    About.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    About.this.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=welmelin.com.dailytaskstodo")));
                }

            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
                i.putExtra(Intent.EXTRA_SUBJECT, "Todo");
                i.putExtra(Intent.EXTRA_TEXT, "");
                About.this.startActivity(Intent.createChooser(i, "Choose an Email Client :"));
            }
        });

        gdpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The consent form is offered only when the request location is in the EEA or
                // unknown; elsewhere a msg_data toast is shown instead.
                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                    requestConsent();
                } else {
                    Toast toast = Toast.makeText(About.this, ""+getString(R.string.msg_data), Toast.LENGTH_LONG);
                    toast.show();

                }

            }
        });




    }


    /**
     * Fills the language spinner; the order of entries must stay in step with lang_fx.
     */
    public void ini_sp() {

        Spinner sp = (Spinner) findViewById(R.id.spinner4);

        ArrayList<String> tp = new ArrayList<String>();

        tp.add(getString(R.string.lang1));
        tp.add(getString(R.string.lang2));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tp);

        dataAdapter.setDropDownViewResource(R.layout.row_sp);


        // Applying the adapter to our spinner
        sp.setAdapter(dataAdapter);

    }

    /**
     * An empty code leaves the locale unchanged. Only resources loaded after the update use the
     * new locale, which is why the spinner listener relaunches the activity.
     */
    public void change_Lang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

    public void font() {





        TextView view = (TextView) findViewById(R.id.textView18);
        TextView view1 = (TextView) findViewById(R.id.textView19);
        TextView view2 = (TextView) findViewById(R.id.textView20);
        TextView view3 = (TextView) findViewById(R.id.textView21);
        TextView view4 = (TextView) findViewById(R.id.textView22);
        TextView view5 = (TextView) findViewById(R.id.textView23);
        TextView view6 = (TextView) findViewById(R.id.textView24);

    }


    /**
     * super is not called, so this activity is not finished; MainActivity is started on top of it.
     */
    @Override
    public void onBackPressed() {

        Intent mainIntent = new Intent(About.this, MainActivity.class);
        About.this.startActivity(mainIntent);

    }


    @Override
    public void onRestart() {
        super.onRestart();


        // Re-evaluates connectivity each time the activity returns.
        ADS();


    }

    @Override
    public void onResume() {
        super.onResume();



        // onStart and onResume both run on every return, so ADS runs twice then; it only sets
        // visibility, so repeating it is harmless.
        ADS();
    }


    @Override
    public void onStart() {
        super.onStart();




        ADS();
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is CONNECTED. Any other network
     * type counts as not connected.
     */
    public boolean iscon() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a mobile radio return no info for that network type
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean connected =
                ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED));
        return (connected);
    }

    public void ADS() {

        AdView m = (AdView) findViewById(R.id.adView);
        if (iscon()) {
            m.setVisibility(View.VISIBLE);

        } else {
            // GONE also frees the banner's layout space, unlike INVISIBLE.
            m.setVisibility(View.GONE);
        }
    }




    /**
     * Asks the consent SDK for the current status asynchronously and maps the result to an ad
     * request. On failure no ad is requested, so the banner stays empty.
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
                    // With an unknown status, the form is shown only for EEA or unknown locations;
                    // everywhere else personalized ads are requested directly.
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
     * Builds a form offering personalized, non-personalized and ad-free choices and loads it
     * asynchronously. It is stored in the form field because the onConsentFormLoaded callback
     * shows it through showForm.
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
                                // A status still unknown after the form closes is treated as
                                // non-personalized.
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



    /**
     * Requests an ad with no extras, the default request type.
     */
    private void showPersonalizedAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void showNonPersonalizedAds() {
        Bundle extras = new Bundle();
        // This extra, passed to the AdMob adapter, marks the request as non-personalized.
        extras.putString("npa", "1");
        mAdView = findViewById(R.id.adView);
        // Request an ad
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The null check covers a call before requestConsent has assigned form.
     */
    private void showForm() {
        if (form != null  ) {
            form.show();
        }
    }


}
