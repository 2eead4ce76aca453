/*
 * Shows a full-screen splash layout, seeds or updates stored preferences, and then opens
 * MainActivity. onCreate writes the language, the interstitial date and the interstitial counter
 * only when they are absent. The rate-prompt counter is added by one on each launch until the rate
 * flag is set. All of these edits are committed in one batch. A launch whose extras carry a
 * firebaseid opens MainActivity at once and passes the id and the schedule value along. Every
 * other launch first waits splashDelay milliseconds on a background thread.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.dallevio.apps.utilities.moneysavingpiggy.model.PushNotificationModel;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SplashActivity extends Activity {

    // Splash screen timer
    protected int splashDelay = 2000;
    /**
     * This thread waits out the delay and then launches MainActivity; it is created and started
     * only in processSplashTread.
     */
    private Thread splashTread;
    private SharedPreferences sharedPrefs;
    /**
     * A single editor is shared by all the preference steps in onCreate, and nothing queued on it
     * is saved until the one commit.
     */
    private SharedPreferences.Editor ed;

    /******
     * this section start the code for creating the background thread and call MainActivity
     *****************/
    private void processSplashTread(){
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait needs the monitor of the object it is called on, which is why this
                    // thread object synchronizes on itself. The wait returns after splashDelay
                    // milliseconds (2000 by default) or earlier if the thread is interrupted.
                    synchronized(this){
                        // Wait given period of time
                        wait(splashDelay);
                    }
                }
                catch(InterruptedException ex){
                    ex.printStackTrace();
                }finally{
                    // The finally block also runs after an interrupt, so MainActivity opens
                    // whether or not the wait completed.
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                    //Remove activity
                    finish();
                }
            }
        };
        splashTread.start();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        Stetho.initializeWithDefaults(this);
        PushNotificationModel.CleanBadges(SplashActivity.this);
        // requestWindowFeature has to come before setContentView, because the platform throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);



        // Values are read through sharedPrefs but written through ed, so the contains checks below
        // see what was stored before this launch, not the edits queued in this call.
        sharedPrefs = getSharedPreferences(getString(R.string.preferences_name), MODE_PRIVATE);
        ed = sharedPrefs.edit();

        Fabric.with(this, new Crashlytics());

        Stetho.initializeWithDefaults(this);

        // put language
        if (!sharedPrefs.contains(getString(R.string.preferences_language))) {
            Configuration config = getResources().getConfiguration();
            Locale locale = config.locale;

            if (locale.getLanguage().toLowerCase().equals("es")) {
                ed.putString(getString(R.string.preferences_language), "es");
            } else if (locale.getLanguage().toLowerCase().equals("fr")) {
                ed.putString(getString(R.string.preferences_language), "fr");
            } else {
                ed.putString(getString(R.string.preferences_language), "en");
            }
        }

        // is preferences contains date to interstitial
        if(!sharedPrefs.contains(getString(R.string.dateForInterstitial))){
            Calendar calendar = Calendar.getInstance();
            // Stored in the format that Utilities.todayMayorRegisterDay reads.
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yy", Locale.getDefault());
            int dayToAddInCalendar = 3;


            calendar.add(Calendar.DATE, dayToAddInCalendar);

            String dateForInterstitialStr = sdf1.format(calendar.getTime());


            ed.putString(getString(R.string.dateForInterstitial), dateForInterstitialStr);
        }


        // is preferences contains counter for interstitials
        if (!sharedPrefs.contains(getString(R.string.preferences_interstitial_count))) {
            ed.putInt(getString(R.string.preferences_interstitial_count), 0);
        }


        // is preferences contains counter for the rate prompt
        if (!sharedPrefs.contains(getString(R.string.preferences_count_some_love))) {
            ed.putInt(getString(R.string.preferences_count_some_love), 0);
            ed.putBoolean(getString(R.string.preferences_rate), false);
        } else {
            //if the preferences_rate is calculated we will not add more count
            if(!sharedPrefs.getBoolean(getString(R.string.preferences_rate), false)) {
                int countState = sharedPrefs.getInt(getString(R.string.preferences_count_some_love), 0);
                countState = countState + 1;

                ed.putInt(getString(R.string.preferences_count_some_love), countState);

            }
        }

        // commit writes every queued edit synchronously, before either path below switches
        // activity.
        ed.commit();

        //Firebase Notifications
        if(getIntent().getExtras()!=null) {
            try {
                String firebaseId = getIntent().getExtras().getString("firebaseid");
                // get("scheduled").toString() throws when the key is absent. The catch below then
                // falls back to the timed splash, so in that case a firebaseid does not skip the
                // delay.
                String isSchedule = getIntent().getExtras().get("scheduled").toString();

                if (firebaseId!=null) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("firebaseid", firebaseId);
                    intent.putExtra("scheduled", isSchedule);
                    startActivity(intent);
                    finish();

                    //Remove activity
                    finish();
                    // Returning here ends onCreate, so no timer thread is started on this path.
                    return;
                }else{
                    processSplashTread();
                }
            } catch (Exception e) {
                processSplashTread();
            }
        }else{
            processSplashTread();
        }
    }
}
