/*
 * Checks the Donate page of MainActivity under Robolectric in two cases: an unpaid package tap
 * that ends in a dialog reporting the failed purchase, and an owned package whose row becomes a
 * thanks label while the ads disappear. Both tests reach the page through page(), which taps the
 * Donate menu row before reading the fragment's view.
 */
package com.dallevio.apps.utilities.moneysavingpiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Donate page with the store's prices, an unpaid purchase, an owned package. */
public class DonateTest extends AppTestCase {

    private View page() {
        // The click comes first so the Donate page is the one on screen when its fragment's view
        // is returned.
        click(R.id.linMenuDonate);
        return main.donateFragment.getView();
    }

    @Test
    public void packagesShowTheStorePricesAndATapEndsUnpaidInThePurchaseDialog() {
        View page = page();
        assertEquals("MOTIVATE US", main.getTxtTitle().getText().toString());
        assertEquals("$0.99", text(page, R.id.txtIceCream));
        assertEquals("$2.99", text(page, R.id.txtTaco));
        assertEquals("$4.99", text(page, R.id.txtCinema));

        // The store answers this purchase with billing unavailable, so the dialog that opens
        // reports a purchase that was not completed.
        click(page.findViewById(R.id.linTaco));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title and Done button are looked up from the root of one of its text
        // fields, so all three come from the same view tree.
        View content = dialog.findViewById(R.id.txtContentPurchase).getRootView();
        assertEquals("Purchase not completed", text(content, R.id.txtTittleImg));
        assertTrue(text(content, R.id.txtContentPurchase).contains("Billing Unavailable"));
        click(content.findViewById(R.id.btnDone));
        assertFalse(dialog.isShowing());
        // An unpaid attempt writes no purchase order key to preferences and leaves the row's price
        // unchanged.
        assertFalse(prefs().contains(main.getString(R.string.purchaseOrder)));
        assertEquals("$2.99", text(page, R.id.txtTaco));
    }

    @Test
    public void anOwnedPackageShowsThanksAndTheFullVersionHasNoAds() {
        // The package is marked owned in the fake store before the purchase result is delivered,
        // and flagEndAsync ends the helper's running asynchronous operation so the result can be
        // handled.
        Device.store.markOwned(SingletonInAppBilling.getSkuPackagePro2(), "order-2");
        main.getmHelper().flagEndAsync();
        main.onActivityResult(MainActivity.getFinishPurchase(), android.app.Activity.RESULT_OK, null);
        Device.idle();
        View page = page();
        // After the result alone the row still shows its price; it changes only once the donation
        // flag is set and setPrices runs again.
        assertEquals("$2.99", text(page, R.id.txtTaco));

        // Setting the flag, refreshing the prices and calling activeFull together turn the row
        // into Thanks! and make it unclickable, and hide both ad views. The cinema row keeps its
        // price because only the second package is owned.
        SingletonInAppBilling.setHaveDonationPRO2(true);
        main.donateFragment.setPrices();
        main.activeFull();
        assertEquals("Thanks!", text(page, R.id.txtTaco));
        assertFalse(page.findViewById(R.id.linTaco).isClickable());
        assertEquals("$4.99", text(page, R.id.txtCinema));
        assertEquals(View.GONE, main.homeFragment.getAdView().getVisibility());
        assertEquals(View.GONE, main.addFragment.getAdView().getVisibility());
        assertTrue(prefs().contains(main.getString(R.string.purchaseOrder)));
    }
}
