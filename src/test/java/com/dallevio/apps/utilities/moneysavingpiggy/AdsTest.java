/*
 * Drives goal creation through the UI and checks when ads appear. The interstitial waits until a
 * stored date has passed, and from then on it is shown on every second goal, tracked by a stored
 * counter. Banners on the home and add screens disappear when the shared-and-rewarded flag is set
 * before an activity is built.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Banners unless shared or bought, and the interstitial on every second goal. */
public class AdsTest extends AppTestCase {

    private void setInterstitialDate(int daysFromToday) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, daysFromToday);
        // The value is saved with commit, which writes at once, so it is in place before the next
        // click.
        prefs().edit().putString(main.getString(R.string.dateForInterstitial),
                new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(date.getTime())).commit();
    }

    private void newGoal(String name) {
        click(R.id.linMenuNew);
        click(main.addFragment.getView().findViewById(R.id.relNewOptTwo));
        ((EditText) main.addFragment.getView().findViewById(R.id.txtNameGoal)).setText(name);
        click(main.addFragment.getView().findViewById(R.id.btnCreate));
    }

    private int count() {
        // A result of -1 means the counter was never stored.
        return prefs().getInt(main.getString(R.string.preferences_interstitial_count), -1);
    }

    @Test
    public void everySecondGoalShowsAnInterstitialOnceTheStoredDateHasPassed() {
        // With the date three days ahead, two new goals show no interstitial at all.
        setInterstitialDate(3);
        int shown = InterstitialAd.getShownCount();
        newGoal("One");
        newGoal("Two");
        assertEquals(shown, InterstitialAd.getShownCount());

        // Once the date is in the past, the counter reads 1 after the third goal with no ad shown.
        // After the fourth goal it drops back to 0, and exactly one ad is shown.
        setInterstitialDate(-1);
        newGoal("Three");
        assertEquals(1, count());
        assertEquals(shown, InterstitialAd.getShownCount());
        newGoal("Four");
        assertEquals(0, count());
        assertEquals(shown + 1, InterstitialAd.getShownCount());
    }

    @Test
    public void bannersShowOnHomeAndAddUntilTheUserHasShared() {
        assertEquals(View.VISIBLE, main.homeFragment.getAdView().getVisibility());
        assertEquals(View.VISIBLE, main.addFragment.getAdView().getVisibility());
        // The flag is set before a second activity is built, so that activity's screens start with
        // their banners gone. The first activity's screens were checked before the flag existed.
        prefs().edit().putBoolean(main.getString(R.string.shareAndRewarded), true).commit();
        MainActivity shared = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, shared.homeFragment.getAdView().getVisibility());
        assertEquals(View.GONE, shared.addFragment.getAdView().getVisibility());
    }
}
