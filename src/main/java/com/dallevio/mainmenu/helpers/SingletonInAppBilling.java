/*
 * Keeps in-app billing state for the app as one lazily created shared object plus static fields:
 * the three product SKUs, their display prices and purchase flags, the billing ServiceConnection
 * and product-details Bundle, UI and dialog helpers, Firebase handles and user status strings.
 * Prices, purchase flags, SKUs and Firebase handles are static, so every instance and every caller
 * sees the same values, while the other fields belong to the object returned by Instance().
 * getDetailPackageSelected reads price and currency for one SKU out of a details Bundle, and
 * getSKUList gives the three SKUs in the fixed order PRO1, PRO2, PRO3.
 */
package com.dallevio.mainmenu.helpers;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;

import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingletonInAppBilling {
    /**
     * The product IDs are static with no setter, so getSKUList and the getSkuPackagePro methods
     * always return these values.
     */
    private static String SKU_PACKAGE_PRO1 = "com.dallevio.apps.utilities.moneysavingpiggy.pro_1";
    /**
     * The display price for each product is only stored here; nothing in this class fills it from
     * getDetailPackageSelected, so callers must use the setters.
     */
    private static String finalPricepackage_PRO1 = "";
    private static boolean haveDonationPRO1;

    private static String SKU_PACKAGE_PRO2 = "com.dallevio.apps.utilities.moneysavingpiggy.pro_2";
    private static String finalPricepackage_PRO2 = "";
    private static boolean haveDonationPRO2;

    private static String SKU_PACKAGE_PRO3 = "com.dallevio.apps.utilities.moneysavingpiggy.pro_3";
    private static String finalPricepackage_PRO3 = "";
    private static boolean haveDonationPRO3;


    /**
     * Per-instance state, reached through the object returned by Instance().
     */
    private ServiceConnection mServiceConn;

    private Bundle skuDetailsProducts;
    private static SingletonInAppBilling instance;
    private CoordinatorLayout coordinatorLayout;




    /**
     * Exposed through getLimitItemsLocker with no setter, so the value stays fixed at run time.
     */
    private static int limitItemsLocker = 21 ;
    private static int limitItemsTops = 25;

    /**
     * Returned by the getters below, and fixed because there are no setters.
     */
    private int TWEET_COMPOSER_REQUEST_CODE = 65642;
    private int FACEBOOK_REQUEST_CODE = 64207;

    private DialogsHelper dialogsHelper;
    private boolean showPopUp;

    private static FirebaseDatabase firebaseDatabase;
    private static FirebaseHelper firebaseHelper;

    private boolean isInvalidated;
    private String IS_FREE_OR_PREMIUM;
    private String UDID;

    public SingletonInAppBilling() {

    }

    /**
     * Creates the shared object on the first call and returns that same object on every later
     * call.
     */
    public static SingletonInAppBilling Instance(){
        if(instance == null){
            instance = new SingletonInAppBilling();
        }
        return instance;

    }

    /**
     * Scans the "DETAILS_LIST" string list in the bundle, parses each entry as JSON and, when its
     * productId equals packageName, stores "price" at index 0 and "price_currency_code" at index
     * 1. For example, an entry with productId equal to the PRO2 SKU, price "1.99" and code "EUR"
     * yields ["1.99", "EUR"]. If the bundle or list is null or nothing matches, both slots stay
     * null; if several entries match, the last one wins.
     */
    public static String[] getDetailPackageSelected(Bundle bundle, String packageName){
        String[] arrayDetails = new String[2];
        if (bundle!=null && bundle.getStringArrayList("DETAILS_LIST")!=null) {
            for(String item: bundle.getStringArrayList("DETAILS_LIST")){
                try {
                    JSONObject jsonObject = new JSONObject(item);
                    String productId = jsonObject.getString("productId");
                    if (productId.equals(packageName)){
                        arrayDetails[0]=jsonObject.getString("price");
                        arrayDetails[1]=jsonObject.getString("price_currency_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayDetails;
    }


    //Getters and setters

    public static String getFinalPricepackage_PRO1() {
        return finalPricepackage_PRO1;
    }

    public static void setFinalPricepackage_PRO1(String finalPricepackage_PRO1) {
        SingletonInAppBilling.finalPricepackage_PRO1 = finalPricepackage_PRO1;
    }

    public static boolean isHaveDonationPRO1() {
        return haveDonationPRO1;
    }

    public static void setHaveDonationPRO1(boolean haveDonationPRO1) {
        SingletonInAppBilling.haveDonationPRO1 = haveDonationPRO1;
    }

    public static String getSkuPackagePro1() {
        return SKU_PACKAGE_PRO1;
    }

    public static boolean isHaveDonationPRO2() {
        return haveDonationPRO2;
    }

    public static void setHaveDonationPRO2(boolean haveDonationPRO2) {
        SingletonInAppBilling.haveDonationPRO2 = haveDonationPRO2;
    }

    public static boolean isHaveDonationPRO3() {
        return haveDonationPRO3;
    }

    public static void setHaveDonationPRO3(boolean haveDonationPRO3) {
        SingletonInAppBilling.haveDonationPRO3 = haveDonationPRO3;
    }

    public static String getSkuPackagePro3() {
        return SKU_PACKAGE_PRO3;
    }

    public static String getSkuPackagePro2() {
        return SKU_PACKAGE_PRO2;
    }

    /**
     * Builds a new list on each call, so changes to the returned list do not affect the stored
     * SKUs.
     */
    public static ArrayList<String> getSKUList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(SKU_PACKAGE_PRO1);
        list.add(SKU_PACKAGE_PRO2);
        list.add(SKU_PACKAGE_PRO3);
        return list;
    }

    public ServiceConnection getmServiceConn() {
        return mServiceConn;
    }

    public void setmServiceConn(ServiceConnection mServiceConn) {
        this.mServiceConn = mServiceConn;
    }

    public static String getFinalPricepackage_PRO2() {
        return finalPricepackage_PRO2;
    }
    public static String getFinalPricepackage_PRO3() {
        return finalPricepackage_PRO3;
    }

    public static void setFinalPricepackage_PRO3(String finalPricepackage_PRO3) {
        SingletonInAppBilling.finalPricepackage_PRO3 = finalPricepackage_PRO3;
    }

    public static void setFinalPricepackage_PRO2(String finalPricepackage_PRO2) {
        SingletonInAppBilling.finalPricepackage_PRO2 = finalPricepackage_PRO2;
    }

    public Bundle getSkuDetailsProducts() {
        return skuDetailsProducts;
    }

    /**
     * Unlike Instance(), this never creates the object, so it returns null until Instance() has
     * been called at least once.
     */
    public static SingletonInAppBilling getInstance() {
        return instance;
    }


    public void setSkuDetailsProducts(Bundle skuDetailsProducts) {
        this.skuDetailsProducts = skuDetailsProducts;
    }



    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }



    public static int getLimitItemsLocker() {
        return limitItemsLocker;
    }


    public DialogsHelper getDialogsHelper() {
        return dialogsHelper;
    }

    public void setDialogsHelper(DialogsHelper dialogsHelper) {
        this.dialogsHelper = dialogsHelper;
    }

    public int getTWEET_COMPOSER_REQUEST_CODE() {
        return TWEET_COMPOSER_REQUEST_CODE;
    }


    public int getFACEBOOK_REQUEST_CODE() {
        return FACEBOOK_REQUEST_CODE;
    }

    public boolean isShowPopUp() {
        return showPopUp;
    }

    public void setShowPopUp(boolean showPopUp) {
        this.showPopUp = showPopUp;
    }

    public static FirebaseDatabase getFirebaseDatabase() {
        return firebaseDatabase;
    }

    public static void setFirebaseDatabase(FirebaseDatabase firebaseDatabase) {
        SingletonInAppBilling.firebaseDatabase = firebaseDatabase;
    }

    public static FirebaseHelper getFirebaseHelper() {
        return firebaseHelper;
    }

    public static void setFirebaseHelper(FirebaseHelper firebaseHelper) {
        SingletonInAppBilling.firebaseHelper = firebaseHelper;
    }

    public boolean isInvalidated() {
        return isInvalidated;
    }

    public void setInvalidated(boolean invalidated) {
        isInvalidated = invalidated;
    }

    public String getIS_FREE_OR_PREMIUM() {
        return IS_FREE_OR_PREMIUM;
    }

    public void setIS_FREE_OR_PREMIUM(String IS_FREE_OR_PREMIUM) {
        this.IS_FREE_OR_PREMIUM = IS_FREE_OR_PREMIUM;
    }

    public String getUDID() {
        return UDID;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }
}
