/*
 * Static helpers for a savings app: ad display gated by stored preferences, date arithmetic
 * between "yyyy-MM-dd" strings and Joda DateTime, display formatting of dates and currency, and
 * small window, keyboard, vibration and Lottie animation helpers. The shared state is the app's
 * private SharedPreferences file. Once shareAndGetRewarded writes the shareAndRewarded key, that
 * key's presence stops AddInterstitialWithCount and checkForBigBanner from showing ads, while a
 * stored counter and a stored date decide when an interstitial loads. Timestamps are in seconds
 * for some methods and in milliseconds for others, so each caller must pass the unit that method
 * expects.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dallevio.apps.utilities.moneysavingpiggy.R;
import com.dallevio.apps.utilities.moneysavingpiggy.SplashActivity;
import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.helpers.DialogsHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Weeks;

public class Utilities {

    /**
     * Threshold for the stored interstitial counter. With 1, the counter goes 0 to 1 on one
     * qualifying call, and the next call resets it to 0 and loads an ad, so every second
     * qualifying call shows one.
     */
    private static int COUNT_FOR_INTERSTITIAL = 1;

    /**
     * Counts qualifying calls in preferences and loads an interstitial when the counter reaches
     * the threshold. Nothing happens unless the stored date check passes and the user has not
     * shared.
     */
    public static void AddInterstitialWithCount(final Context context) {

        // Proceeds only when a stored interstitial date exists, parses, and is already in the
        // past.
        if(todayMayorRegisterDay(context)) {

            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);

            //Only add if not share
            if (!sharedPreferences.contains(context.getString(R.string.shareAndRewarded))) {

                final SharedPreferences.Editor editor = sharedPreferences.edit();
                // A counter that was never stored reads as 0.
                int countDisplayInterstitial = sharedPreferences.getInt(context.getString(R.string.preferences_interstitial_count), 0);

                if (countDisplayInterstitial < COUNT_FOR_INTERSTITIAL)
                    editor.putInt(context.getString(R.string.preferences_interstitial_count), ++countDisplayInterstitial);

                else {
                    // Resetting to 0 before loading starts the next cycle from scratch, whether or
                    // not the ad loads.
                    editor.putInt(context.getString(R.string.preferences_interstitial_count), 0);
                    TestDevice(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
                    final InterstitialAd interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
                    // The ad appears only through onAdLoaded, after the asynchronous load
                    // finishes, not when this method returns.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });
                }
                // commit writes synchronously, so the counter change from either branch is on disk
                // before the method returns.
                editor.commit();
            }
        }
    }

    /**
     * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex characters,
     * two per byte, or an empty string if MD5 is unavailable.
     */
    public static final String TestDevice(String deviceId) {
        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
            m.update(deviceId.getBytes());
            byte[] s = m.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < s.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into "ff" instead of
                // "ffffffff". A small value such as 0x0A gives "a", which the loop below pads to
                // "0a".
                String h = Integer.toHexString(0xFF & s[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }


    /**
     * Initializes MobileAds with the string resource behind the given id and builds a plain
     * AdRequest. Any exception is logged and null is returned.
     */
    public static AdRequest addBanner(Context context, int adUnitId) {

        AdRequest adRequest = null;
        try {
            MobileAds.initialize(context, context.getString(adUnitId));
            TestDevice(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
            adRequest = new AdRequest.Builder().build();
        } catch (Exception e) {
            Log.d("Ads", "Error");
        }
        return adRequest;
    }

    public static void checkForBigBanner(final Context context, final AdView adViewBig) {
        // With a null context the view's visibility is left unchanged and no ad loads.
        if (context != null) {
            //check if not included shareandrewarded

            final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
            if (!sharedPreferences.contains(context.getString(R.string.shareAndRewarded))) {
                // The big banner is shown and loaded only while the shareAndRewarded key is
                // absent, and it is hidden with GONE otherwise.
                adViewBig.setVisibility(View.VISIBLE);
                AdRequest adRequest = Utilities.addBanner(context, R.string.banner_ad_unit_id);
                adViewBig.loadAd(adRequest);
            } else
                adViewBig.setVisibility(View.GONE);
        }
    }

    /**
     * ctx must be an Activity, because the cast throws for any other Context. If no view has
     * focus, nothing is hidden.
     */
    public static void closeKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            if (((Activity) ctx).getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(),0);
            }
        }
    }

    public static void colorStatusBar(Context context,Window window) {
        // Below Lollipop the window is left untouched. On newer versions, translucent status must
        // be cleared and system bar backgrounds enabled for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Returns today moved forward by selectedPeriod periods, as "yyyy-MM-dd". An unknown frequency
     * returns today's date.
     */
    public static String getChangeNewDate(int selectedPeriod, int periodFrequency) {

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        // 0 = daily, 1 = weekly, 2 = biweekly, 3 = monthly
        switch (periodFrequency) {
            case 0:
                c.add(Calendar.DATE, selectedPeriod);
                break;
            // Biweekly doubles the count and falls through to the weekly case, so 3 biweekly
            // periods add 6 weeks.
            case 2:
                selectedPeriod = selectedPeriod * 2;
            case 1:
                c.add(Calendar.WEEK_OF_MONTH, selectedPeriod);
                break;
            case 3:
                c.add(Calendar.MONTH, selectedPeriod);
                break;
        }

        return myFormat.format(c.getTime());
    }

    /**
     * Joda parses dayToBeginSave as an ISO string, and the result is that date plus i periods of
     * the named frequency, as "yyyy-MM-dd".
     */
    public static String getCountForBeginDateToPoint(String dayToBeginSave, String periodFrequency, int i) {

        String result = "";
        DateTime myDateDayToBeginSave = new DateTime(dayToBeginSave);

        switch (periodFrequency) {
            case "daily":
                DateTime tomorrow = myDateDayToBeginSave.plusDays(i);
                result =    String.valueOf(tomorrow);
                break;
            // Like getChangeNewDate, biweekly doubles i and falls through, so i = 2 adds 4 weeks.
            case "biweekly":
                i = i * 2;
            case "weekly":
                 tomorrow = myDateDayToBeginSave.plusWeeks(i);
                result =    String.valueOf(tomorrow);
                break;
            // Only this exact label reaches plusMonths, and any label matching no case leaves
            // result empty.
            case "montly":
                 tomorrow = myDateDayToBeginSave.plusMonths(i);
                result =    String.valueOf(tomorrow);
                break;
        }
        // DateTime's string form separates date and time with 'T', so the first piece is the date.
        // An empty result splits to a single empty piece and returns "".
        return result.split("T")[0];
    }

    /**
     * Counts whole periods between today and the finish date, always returned as a non-negative
     * number.
     */
    public static int getCountForAmountToSavePer(String savingsFinishSaveDate, int periodFrequency) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        Date outputDate = null;
        try {
            outputDate = myFormat.parse(savingsFinishSaveDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Formatting today back to "yyyy-MM-dd" drops the time of day, so both ends start at
        // midnight and daysBetween counts whole calendar days.
        DateTime myDateInitialDate = new DateTime(myFormat.format(curDate));

        DateTime myDateEndDate = new DateTime(myFormat.format(outputDate));
        int result = 0;

        // 0 = daily, 1 = weekly, 2 = biweekly, 3 = monthly
        switch (periodFrequency) {
            case 0:
                Days d = Days.daysBetween(myDateInitialDate, myDateEndDate);
                result = d.getDays();
                break;
            case 2:
                // Integer division of whole weeks: 5 weeks gives 2 biweekly periods.
                result = (Weeks.weeksBetween(myDateInitialDate, myDateEndDate).getWeeks() / 2);
                break;
            case 1:
                result = Weeks.weeksBetween(myDateInitialDate, myDateEndDate).getWeeks();
                break;
            case 3:
                result = Months.monthsBetween(myDateInitialDate, myDateEndDate).getMonths();
                break;
        }
        // abs makes a finish date in the past count the same as one in the future. An unknown
        // frequency gives 0.
        return Math.abs(result);
    }

    public static void goToLinks(Context context, String url) {
        // Opening a URL that no installed app can handle makes startActivity throw
        // ActivityNotFoundException.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    public static void openKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput hides the keyboard if it is already shown, so calling this twice
            // closes it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Converts "yyyy-MM-dd" to "MMM dd, yy" in the default locale. Input that does not parse is
     * returned unchanged.
     */
    public static String parseDateToView(String dirtyDate) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(dirtyDate);
            dateFormat = new SimpleDateFormat("MMM dd, yy", Locale.getDefault());
            dirtyDate = dateFormat.format(date);
        } catch (Exception e) {
            return dirtyDate;
        }
        return dirtyDate;
    }

    public static String replaceAllNonAlphanumeric(String clean) {
        // Drops every character outside ASCII letters and digits, including spaces and accented
        // letters. A null argument throws.
        return clean.replaceAll("[^A-Za-z0-9]", "");
    }

    /**
     * createdAt is in seconds. Up to 1 whole week since then picks the puerquito_elegante
     * animation, exactly 2 weeks picks puerquito_limpio, and more picks puerquito_sucio.
     */
    public static void setAnimByWeekNormalPig(Context context, double createdAt, LottieAnimationView puerquito, int weekBarrier, boolean isActiveProgressUp) {
        puerquito.invalidate();
        int weeks = weeksBetween(createdAt);

        int objectiveAnim = weeks > 1 ?
                weeks == 2 ? R.raw.puerquito_limpio :
                        R.raw.puerquito_sucio : R.raw.puerquito_elegante;
        puerquito.setAnimation(objectiveAnim);

        float weekvalue = 0;
        float setmaxprogress = 0.5f;

        // weekBarrier picks the segment of the animation to play: 0 plays 0 to 0.5, 1 plays 0.5 to
        // 0.66, 2 plays 0.66 to 1.0. Any other value keeps the current progress bounds.
        switch (weekBarrier) {
            case 0:
                weekvalue = 0f;
                puerquito.setProgress(weekvalue);
                puerquito.setMinAndMaxProgress(weekvalue, setmaxprogress);
                break;
            case 1:
                weekvalue = 0.50f;
                puerquito.setProgress(weekvalue);
                puerquito.setMinAndMaxProgress(weekvalue, 0.66f);
                break;
            case 2:
                weekvalue = 0.66f;
                puerquito.setProgress(weekvalue);
                puerquito.setMinAndMaxProgress(weekvalue, 1.0f);
                break;
        }

        // isActiveProgressUp decides whether the chosen segment repeats or plays once.
        puerquito.loop(isActiveProgressUp);
        puerquito.playAnimation();
        puerquito.playAnimation();
        puerquito.playAnimation();
    }

    /**
     * Zero-pads month and day to two digits and uses the month number as given, so (y, 3, 7) gives
     * "y-03-07". The year is not padded.
     */
    public static String setFormateDateSelected(int y, int mMonth, int d) {
        String formateDate = String.valueOf(y) + "-";
        formateDate += (mMonth < 10) ? "0" + mMonth : mMonth + "";
        formateDate += "-";
        formateDate += (d < 10) ? "0" + d : String.valueOf(d);
        return formateDate;
    }

    /**
     * Runs only once: after the shareAndRewarded key exists, later calls do nothing.
     */
    public static void shareAndGetRewarded(Context context,CoordinatorLayout viewForSnack,boolean isActivate) {
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        if (!sharedPreferences.contains(context.getString(R.string.shareAndRewarded))) {
            editor = sharedPreferences.edit();
            // The snackbar depends on isActivate, but the flag below is written in both cases.
            if(isActivate)
            DialogsHelper.showSnackBar(viewForSnack, context.getString(R.string.share_success_popups), context.getResources().getColor(R.color.colorAccent));

            editor.putBoolean(context.getString(R.string.shareAndRewarded), true);
            // If the cipher throws, the shareAndRewarded flag is still committed without a
            // purchaseOrder entry.
            try {
                editor.putString(context.getString(R.string.purchaseOrder), CipherAES.cipher("shared"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

    public static String getNumberString(double amount, int decimalsPlaces, Context context) {

        ModuleMenuUtilities.ChangeLanguage(context);

        // Formats with the system configuration's locale after ChangeLanguage runs. The fraction
        // digits are fixed at two, so 3.5 in a US locale gives "$3.50".
        NumberFormat nf = NumberFormat.getCurrencyInstance(Resources.getSystem().getConfiguration().locale);

        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        return nf.format(amount);
    }

    public static long getCurrentTimeStamp() {
        // Whole seconds since the epoch, with the millisecond remainder dropped.
        return System.currentTimeMillis() / 1000L;
    }

    public static double getDateToUnixTimeStamp(String dateString) {
        // Parses in the default locale and time zone, so the value marks local midnight of that
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault());
        double epoch = 0;

        Date date = null;
        try {
            date = sdf.parse(dateString);
            // The result is in milliseconds, not seconds, held exactly in a double. A parse failure
            // returns 0.
            epoch = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return epoch;
    }

    public static String getHour(long when, Context context) {

        // when is in seconds and is scaled to milliseconds. The output is 24-hour "HH:mm" in the
        // default zone.
        Date date = new java.util.Date(when * 1000);

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        dateFormat.setTimeZone(TimeZone.getDefault());

        return dateFormat.format(date);
    }

    /**
     * Unlike getHour, when is already in milliseconds. isComplex chooses a display pattern, with
     * or without the time, over the plain "yyyy-MM-dd" pattern.
     */
    public static String getDateFromUnixTimestamp(long when, boolean isComplex, boolean withHours) {
        Date date = new Date(when);
        SimpleDateFormat dateFormat;

        if (isComplex)
            if (withHours)
                dateFormat = new SimpleDateFormat("MMM dd, yy HH:mm", Locale.getDefault());
            else
                dateFormat = new SimpleDateFormat("MMM dd, yy", Locale.getDefault());
        else
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        dateFormat.setTimeZone(TimeZone.getDefault());

        return dateFormat.format(date);
    }

    public static String getCurrentLocalDateTimeStamp(boolean withHour) {

        SimpleDateFormat dateFormat;
        if (!withHour)
            dateFormat = new SimpleDateFormat(
                    "MMM dd, yy", Locale.getDefault());
        else
            dateFormat = new SimpleDateFormat(
                    "MMM dd, yy hh:mm a", Locale.getDefault());
        String dateString = dateFormat.format(new Date());
        // Some locales write month abbreviations in lower case, so the first character is
        // upper-cased for display.
        return dateString.substring(0, 1).toUpperCase() + dateString.substring(1);
    }

    public static int getCountForInterstitial() {
        return COUNT_FOR_INTERSTITIAL;
    }

    /**
     * Converts "yyyy-MM-dd" to "MMM dd, yyyy" in the default locale, with the first letter
     * capitalized as in getCurrentLocalDateTimeStamp.
     */
    public static String getFormatedDate(String endSavingsDate) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatterDisplay = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(endSavingsDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String dateString = formatterDisplay.format(date);
        return dateString.substring(0, 1).toUpperCase() + dateString.substring(1);
    }

    public static String getFormatedDateOnlyTime(String createdAt) {
        // createdAt holds seconds as a decimal string. Commas become dots so a value written with
        // a decimal comma parses: "1,5" gives 1500 ms.
        double timestamp = Double.valueOf(createdAt.replace(",", ".")) * 1000;

        Date date = new Date((long) timestamp);
        // In this pattern, '' prints one apostrophe and 'T' prints a literal T between the date
        // and the time.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd''yy'T'HH:mm a");

        return sdf.format(date);
    }

    public static String getCurrencyDefault(SplashActivity splashActivity) {
        String currency;
        try {
            // Uses the currency of the default locale's country. Locales with no country make
            // Currency throw, and "?" is returned instead.
            currency = String.valueOf(Currency.getInstance(Locale.getDefault()));
        } catch (IllegalArgumentException iae) {
            currency = "?";
        }

        return currency;
    }

    /**
     * dateBegin is in seconds. Both days are cut to midnight before counting whole weeks, so 13
     * days gives 1, and the order of the dates does not matter.
     */
    public static int weeksBetween(double dateBegin) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();

        DateTime myDateInitialDate = new DateTime(dateFormat.format(currentDate));

        Date date = new java.util.Date((long) (dateBegin * 1000));
        DateTime myBegingDate = new DateTime(dateFormat.format(date));

        return Math.abs(Weeks.weeksBetween(myBegingDate, myDateInitialDate).getWeeks());
    }
    /**
     * Logs the Base64 SHA-1 digest of each signing signature of this package. A missing package or
     * algorithm is ignored silently.
     */
    public static void getKeyHashFacebook(Context context) {
        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Log.d("Facebook KeyHash:", Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (NoSuchAlgorithmException ignored) {
        }
    }

    /**
     * Returns 0 for an empty string and a Double for digits only. Otherwise it tries a currency
     * parse in the system locale, then Double.parseDouble, then falls back to 0, so the runtime
     * type may be Long, Double or Integer.
     */
    public static Number getNumberDecimal(String string) {
        if (!string.isEmpty()) {
            if (TextUtils.isDigitsOnly(string)) {
                return Double.parseDouble(string);
            } else
                try {
                    Number num = new Number() {
                        @Override
                        public int intValue() {
                            return 0;
                        }

                        @Override
                        public long longValue() {
                            return 0;
                        }

                        @Override
                        public float floatValue() {
                            return 0;
                        }

                        @Override
                        public double doubleValue() {
                            return 0;
                        }
                    };
                    try {
                        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Resources.getSystem().getConfiguration().locale);
                        numberFormat.setMinimumFractionDigits(2);
                        numberFormat.setMaximumFractionDigits(2);
                        // Currency parsing needs the locale's currency symbol, so "12.5" fails
                        // here and reaches the Double fallback, which gives 12.5.
                        num = numberFormat.parse(string);
                        return num;
                    } catch (Exception e) {
                        try {
                            num = Double.parseDouble(string);
                            return num;
                        } catch (Exception e1) {
                            return 0;
                        }
                    }
                } catch (Exception e2) {
                    return 0;
                }
        } else {
            return 0;
        }
    }

    /**
     * True only when a stored interstitial date exists, parses with "MMM dd, yy" in the default
     * locale, and the current time is past that day's midnight. A missing key or a parse failure
     * gives false.
     */
    public static boolean todayMayorRegisterDay(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        if (sharedPreferences.contains(context.getString(R.string.dateForInterstitial))) {
            String dateRegister = sharedPreferences.getString(context.getString(R.string.dateForInterstitial),"");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yy", Locale.getDefault());
            Date  todaysDate = null;

            try {
                todaysDate = dateFormat.parse(dateRegister);
                return System.currentTimeMillis() > todaysDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void vibrate(Context context) {
        Vibrator v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms. The platform requires the VIBRATE permission for this call.
        v.vibrate(500);
    }
}
