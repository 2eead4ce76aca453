/*
 * Resets process-wide state and wires up the services the app reaches for, and it runs before an
 * activity is built. setUp clears the app's static singletons by reflection and sets the click
 * debouncer's enabled flag. It also clears the three PRO ownership flags and prices and builds a
 * new billing store priced per sku. That store is bound to the billing intent, and the feedback
 * URL property points at the feedback server. idle advances the main looper so work posted by the
 * app runs.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;

import com.dallevio.mainmenu.helpers.FirebaseHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.BillingStore;
import standin.FeedbackServer;

/**
 * The device's part, as the start (AppHost) and the tests set it up: the app's permissions and
 * device id, the store's billing service bound for the billing intent, the feedback server running,
 * media playable; and the app's singletons cleared, as a new process has them.
 */
public class Device {
    /**
     * The server is created once and kept across setUp calls, while the store is replaced on every
     * call.
     */
    public static FeedbackServer feedbackServer;
    public static BillingStore store;

    public static void setUp() throws Exception {
        // These are private static fields, so reflection reaches them and sets them with a null
        // receiver.
        for (Field field : new Field[]{FirebaseHelper.class.getDeclaredField("instance"),
                SingletonInAppBilling.class.getDeclaredField("instance"),
                SingletonInAppBilling.class.getDeclaredField("firebaseHelper")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // Butterknife's click debouncer keeps a static enabled flag, and setting it to true lets
        // the first click in a test through.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        for (int i = 1; i <= 3; i++) {
            // The setters are found by name for numbers 1 to 3 and invoked with a null receiver
            // because they are static.
            SingletonInAppBilling.class.getMethod("setHaveDonationPRO" + i, boolean.class).invoke(null, false);
            SingletonInAppBilling.class.getMethod("setFinalPricepackage_PRO" + i, String.class).invoke(null, "");
        }
        // Each of the three skus gets a price, and the prices go to the new store.
        Map<String, String> prices = new HashMap<>();
        prices.put(SingletonInAppBilling.getSkuPackagePro1(), "$0.99");
        prices.put(SingletonInAppBilling.getSkuPackagePro2(), "$2.99");
        prices.put(SingletonInAppBilling.getSkuPackagePro3(), "$4.99");
        store = new BillingStore(prices);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.VIBRATE);
        // A fixed value, so the app sees the same device id in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The package manager must list a service for the bind intent, and the bound component
        // ties that intent to the store, so binding to the billing service reaches it.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
        if (feedbackServer == null) {
            feedbackServer = new FeedbackServer();
        }
        System.setProperty("feedback.api.url", feedbackServer.getUrl());
        // Every data source reports a 200 ms duration with no preparation delay, so the app's
        // sounds can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Lets the main thread run what is due, then what comes due within the next half second. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Half a second lets short delayed work finish, while timeouts set further out stay
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }
}
