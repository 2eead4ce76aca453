/*
 * Exercises IabHelper against the billing service that Device binds. Without Device.setUp no
 * service answers the bind, so setup fails as billing unavailable. With it, a query counts a
 * purchase as owned only when the store signs it with the private key matching the helper's public
 * key. A purchase flow refused by the store reaches its listener as a failure with a null
 * purchase. Callback results land in one-element arrays, which each step reads after idling the
 * main looper.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.dallevio.mainmenu.helpers.IabHelper;
import com.dallevio.mainmenu.helpers.IabResult;
import com.dallevio.mainmenu.helpers.Inventory;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/** IabHelper's setup, refusal and verification paths against the store's billing service. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Shared across the calls in a test and overwritten by each setUp and query, so every assert
     * reads the latest callback.
     */
    private final IabResult[] result = new IabResult[1];
    private final Inventory[] inventory = new Inventory[1];

    private IabHelper setUp(String publicKey) throws Exception {
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), publicKey);
        helper.startSetup(r -> result[0] = r);
        // Idles so the setup callback has run before the caller reads result.
        Device.idle();
        return helper;
    }

    private void query(IabHelper helper) throws Exception {
        helper.queryInventoryAsync((r, inv) -> {
            result[0] = r;
            inventory[0] = inv;
        });
        Device.idle();
    }

    @Test
    public void setupFailsWhereTheDeviceHasNoStore() throws Exception {
        // This test skips Device.setUp, so nothing is registered for the billing bind intent.
        IabHelper helper = setUp("key");
        assertTrue(result[0].isFailure());
        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, result[0].getResponse());
        assertFalse(helper.isSetupDone());
    }

    @Test
    public void onlyPurchasesSignedForThePublicKeyAreOwned() throws Exception {
        Device.setUp();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // The helper takes the public key as Base64 of its encoded form, with no line breaks.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String sku = SingletonInAppBilling.getSkuPackagePro1();
        // The sku is marked owned under an order id before any helper is created.
        Device.store.markOwned(sku, "order-1");

        IabHelper unsigned = setUp(publicKey);
        assertTrue(result[0].isSuccess());
        // At this point the store has no signing key, so the owned purchase is left out of the
        // inventory even though the query succeeds.
        query(unsigned);
        assertTrue(result[0].isSuccess());
        assertFalse(inventory[0].hasPurchase(sku));

        // After the store starts signing with the matching private key, the same helper's next
        // query keeps the purchase.
        Device.store.setSigningKey(keys.getPrivate());
        query(unsigned);
        assertTrue(inventory[0].hasPurchase(sku));

        // A helper built with a null public key drops the signed purchase as well.
        IabHelper noKey = setUp(null);
        query(noKey);
        assertFalse(inventory[0].hasPurchase(sku));
    }

    @Test
    public void aRefusedPurchaseAndACancelledOneReachTheListenerAsFailures() throws Exception {
        Device.setUp();
        IabHelper helper = setUp(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No idle comes between the launch and the checks below, so the refusal has already
        // reached the listener by the time launchPurchaseFlow returns.
        helper.launchPurchaseFlow(activity, SingletonInAppBilling.getSkuPackagePro3(), 7, (r, purchase) -> {
            result[0] = r;
            assertNull(purchase);
        }, "");
        assertEquals(3, result[0].getResponse());
        assertTrue(result[0].getMessage().contains("Billing Unavailable"));
        // A cancelled result for the same request code 7 makes handleActivityResult return false.
        assertFalse(helper.handleActivityResult(7, Activity.RESULT_CANCELED, new Intent()));
    }
}
