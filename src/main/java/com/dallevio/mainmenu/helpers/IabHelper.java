/*
 * Binds the store's billing service, lists owned items and runs the buy flow, reporting each step
 * to a listener with an IabResult. startSetup must succeed before queryInventoryAsync or
 * launchPurchaseFlow runs. Those two share one busy flag, so only one of them may run at a time.
 * The purchase is split in two: launchPurchaseFlow stores the request code and the listener and
 * starts the store's screen. The host activity must then pass its onActivityResult into
 * handleActivityResult, which ends the purchase and clears the flag.
 */
package com.dallevio.mainmenu.helpers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's billing service (version 3, in-app items). Every purchase is checked against
 * the public key given to the constructor; one that does not verify is not owned.
 */
public class IabHelper {
    /**
     * Codes the store returns; the negative codes below are made by this helper.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    /**
     * Indexed by the store response code: 0 gives OK and 7 gives Item Already Owned.
     */
    private static final String[] STORE_DESCRIPTIONS = {"OK", "User Canceled", "Unknown", "Billing Unavailable",
            "Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned"};
    /**
     * Indexed by -1000 minus the helper code, so -1001 gives index 1, the remote exception text.
     */
    private static final String[] HELPER_DESCRIPTIONS = {"OK", "Remote exception during initialization",
            "Bad response received", "Purchase signature verification failed", "Send intent failed", "User cancelled",
            "Unknown purchase response"};
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Holds the application context, so the helper keeps no activity alive; an activity is passed
     * per call where one is needed.
     */
    private final Context context;
    private final String publicKey;
    /**
     * Posts onto the main thread; queryInventoryAsync runs both its work and its callback there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    /**
     * True only once the service reports version 3 in-app billing as supported; every async start
     * checks it.
     */
    private boolean setupDone;
    /**
     * One flag for both operations: flagStartAsync sets it, and it is cleared when the query or
     * the purchase completes or fails.
     */
    private boolean asyncInProgress;
    /**
     * Holds the purchase in flight between launchPurchaseFlow and handleActivityResult;
     * purchaseListener is null while no purchase is pending.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String publicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /**
     * Worked cases: 7 gives "7:Item Already Owned", -1003 gives "-1003:Purchase signature
     * verification failed", and 9 or -1007 fall past both tables to "...:Unknown".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < STORE_DESCRIPTIONS.length) {
            return code + ":" + STORE_DESCRIPTIONS[code];
        }
        if (code <= -1000 && -1000 - code < HELPER_DESCRIPTIONS.length) {
            return code + ":" + HELPER_DESCRIPTIONS[-1000 - code];
        }
        return code + ":Unknown";
    }

    /**
     * Binds the store's billing service; where the device has none, setup fails with a result that
     * says so.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // The no-service case reports before startSetup returns and leaves setupDone false.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        // The outcome arrives later, through the connection callback; until then setupDone stays
        // false and the async calls throw.
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                try {
                    // Asks about API version 3 and the inapp item type; any non-zero answer
                    // becomes the result code, with setupDone false.
                    int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    setupDone = response == BILLING_RESPONSE_RESULT_OK;
                    listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Error checking for billing v3 support."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /**
     * Answers on the main thread after the call returns, with the owned purchases that verify.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before anything is posted, so a refused start leaves no work queued.
        flagStartAsync();
        // The work is posted, so even a caller on the main thread gets its answer after this
        // method returns, and the billing call itself runs on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inventory = new Inventory();
                try {
                    Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
                    int response = owned.getInt("RESPONSE_CODE");
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    // A non-OK code is reported as itself; an OK code with a missing list is
                    // reported as IABHELPER_BAD_RESPONSE.
                    if (response != BILLING_RESPONSE_RESULT_OK || data == null || signatures == null) {
                        result = new IabResult(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE, "Error refreshing inventory.");
                    } else {
                        // Data and signatures are read as parallel lists, entry i signed by
                        // signature i. A purchase that fails verification is left out silently,
                        // and the result stays OK.
                        for (int i = 0; i < data.size(); i++) {
                            if (verifyPurchase(data.get(i), signatures.get(i))) {
                                inventory.addPurchase(new Purchase(data.get(i)));
                            }
                        }
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // Cleared before the listener runs, so the listener can start another operation at
                // once.
                flagEndAsync();
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Starts the store's buy intent for the request code; a refusal goes to the listener as a
     * failed result.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        // If setup is incomplete or another operation is running, this throws and no listener call
        // follows.
        flagStartAsync();
        IabResult failure;
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buy.getInt("RESPONSE_CODE");
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
                // Stored only once the buy intent is about to start; the busy flag stays set until
                // handleActivityResult matches this code.
                this.requestCode = requestCode;
                this.purchaseListener = listener;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Each failure path clears the flag and calls the listener with a null purchase, all
        // before this method returns.
        flagEndAsync();
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * True for the purchase flow's own request code; the purchase, or why there is none, goes to
     * its listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different code, or no pending purchase, returns false and leaves the state alone, so
        // the caller can route the result elsewhere.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so a repeated result with the same code returns false.
        purchaseListener = null;
        flagEndAsync();
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        } else if (data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(data.getIntExtra("RESPONSE_CODE", 0), "Problem purchasing item."), null);
        } else {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            try {
                Purchase purchase = new Purchase(purchaseData);
                // A purchase that parses but fails verification is still handed over, with
                // IABHELPER_VERIFICATION_FAILED, so listeners must check the result and not only
                // the purchase.
                if (verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                }
            } catch (JSONException | NullPointerException e) {
                // Either kind of parse failure gives IABHELPER_BAD_RESPONSE with no purchase.
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    /**
     * Public, so a caller can clear the busy flag itself; nothing here checks whether an operation
     * was running.
     */
    public void flagEndAsync() {
        asyncInProgress = false;
    }

    /**
     * The setup check comes first and throws the unchecked IllegalStateException; only a busy
     * helper gives the checked IabAsyncInProgressException.
     */
    private void flagStartAsync() throws IabAsyncInProgressException {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Another async operation is in progress.");
        }
        asyncInProgress = true;
    }

    private boolean verifyPurchase(String signedData, String signature) {
        // Any empty input fails at once, so with an empty or null public key no purchase ever
        // verifies.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            // The key is Base64 of an X.509-encoded RSA public key, and the signature is checked
            // with SHA1withRSA over the UTF-8 bytes of the purchase data string.
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, such as bad Base64 or a malformed key, counts as not verified rather
            // than raising an error.
            return false;
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * A checked exception, so callers of the two async starters must handle a busy helper
     * explicitly.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
