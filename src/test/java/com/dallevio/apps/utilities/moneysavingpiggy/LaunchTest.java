/*
 * Drives SplashActivity and MainActivity through Robolectric to check the launch. The tests cover
 * the preferences the splash seeds and its delayed start of Main, and a notification intent that
 * opens Main at once on a goal. They also cover the ciphered uid and user record written at
 * sign-in, and a rate prompt that appears once the launch counter passes two. Each intent the
 * splash starts is read from its shadow and used to build the next activity.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** The launch, the sign-in with the device record, the rate prompt. */
public class LaunchTest extends AppTestCase {

    private SplashActivity splash(Intent intent) {
        // The component is set on the given intent so its action and extras reach the splash as if
        // it were launched from outside.
        intent.setClassName(main, SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private Intent waitForStart(SplashActivity splash) throws InterruptedException {
        Intent next = null;
        // Polls every 100 ms up to 40 times, so it waits about 4 s at most and returns null if
        // nothing was started.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashSeedsPreferencesThenOpensMainAfterTheDelay() throws Exception {
        long start = System.currentTimeMillis();
        SplashActivity splash = splash(new Intent(Intent.ACTION_MAIN));
        assertEquals("en", prefs().getString(main.getString(R.string.preferences_language), null));
        // The interstitial date is expected three days ahead, formatted in the default locale as
        // month, day and two-digit year. The counters must be 0, and the default of -1 tells an
        // unset key apart from a 0.
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DATE, 3);
        assertEquals(new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(inThreeDays.getTime()),
                prefs().getString(main.getString(R.string.dateForInterstitial), null));
        assertEquals(0, prefs().getInt(main.getString(R.string.preferences_interstitial_count), -1));
        assertEquals(0, prefs().getInt(main.getString(R.string.preferences_count_some_love), -1));

        Intent next = waitForStart(splash);
        // At least 2000 ms must pass between building the splash and Main being started, and a
        // plain launch passes no extras.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
    }

    @Test
    public void notificationOpensMainAtOnceAndHomeOpensThatGoal() throws Exception {
        String key = store("Bike", false, 0, 0);
        Intent intent = new Intent().putExtra("firebaseid", key).putExtra("scheduled", "0");
        // There is no wait here, because with a goal key in the extras the splash starts Main at
        // once and passes the key on.
        Intent next = shadowOf(splash(intent)).getNextStartedActivity();
        assertEquals(key, next.getStringExtra("firebaseid"));

        // Building Main from the splash's intent opens that goal's detail, titled with the goal
        // name in upper case.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Device.idle();
        assertEquals(View.VISIBLE, opened.findViewById(R.id.fragmentHome).getVisibility());
        assertEquals("BIKE", opened.getTxtTitle().getText().toString());
    }

    @Test
    public void signInStoresTheCipheredUidAndTheDeviceRecord() throws Exception {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String stored = prefs().getString(main.getString(R.string.userFirebase), "");
        // The stored preference must not contain the raw uid, yet uid() recovers it, so the value
        // is kept ciphered.
        assertFalse(stored.contains(uid));
        assertEquals(uid, uid());
        Map<?, ?> user = (Map<?, ?>) value("/users/" + uid);
        assertEquals("en", user.get("language"));
        assertEquals("android", user.get("os"));
        assertEquals(java.util.TimeZone.getDefault().getID(), user.get("timezone"));
        // The token map is keyed by the device's FCM token with "1" as its value, and the device
        // is subscribed to the general topic for its language.
        assertEquals("1", ((Map<?, ?>) user.get("fcmtokens")).get(FirebaseInstanceId.getInstance().getToken()));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("general_en"));
    }

    @Test
    public void ratePromptShowsOnceTheLaunchCounterPassesTwo() throws Exception {
        // With the counter at 2, one splash launch raises it to 3. The next Main then shows the
        // rate dialog and resets the counter to 0.
        prefs().edit().putInt(main.getString(R.string.preferences_count_some_love), 2).commit();
        splash(new Intent(Intent.ACTION_MAIN));
        assertEquals(3, prefs().getInt(main.getString(R.string.preferences_count_some_love), 0));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();
        assertNotNull(second.getSupportFragmentManager().findFragmentByTag("rateus dialog"));
        assertEquals(0, prefs().getInt(main.getString(R.string.preferences_count_some_love), -1));

        // Once the rated flag is set, no dialog shows even with the counter at 5.
        prefs().edit().putInt(main.getString(R.string.preferences_count_some_love), 5)
                .putBoolean(main.getString(R.string.preferences_rate), true).commit();
        MainActivity rated = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(rated.getSupportFragmentManager().findFragmentByTag("rateus dialog"));
    }
}
