/*
 * Groups stateless static helpers used by the menu and the apps that embed it. The language saved
 * in preferences is applied through LocaleHelper, the soft keyboard is shown or hidden, and links
 * open in a viewing app. Amounts are formatted as currency, and the status bar gets the dark
 * primary color. Feedback goes out as an asynchronous Retrofit request that reports its outcome
 * with a snackbar.
 */
package com.dallevio.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.dallevio.mainmenu.api.ApiConfig;
import com.dallevio.mainmenu.api.RetrofitClient;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.LocaleHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.dallevio.mainmenu.model.ResponseModel;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ModuleMenuUtilities {


    /**
     * Read only through getCountForInterstitial; no code here changes it.
     */
    private static int COUNT_FOR_INTERSTITIAL = 2;

    public ModuleMenuUtilities() {

        super();
    }

    public static void ChangeLanguage(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
        // Falls back to an empty string when no language has been saved, and that value is passed
        // to LocaleHelper unchanged.
        String lang = sharedPref.getString(context.getString(R.string.preferences_language), "");

        LocaleHelper.setLocale(context, lang);
    }

    /**
     * Hide keyboard
     */
    public static void closeKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (inputManager != null) {
            // The cast requires the context to be an Activity; when no view has focus, nothing is
            // hidden.
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void goToLinks(Context context, String link) {

        // The link is parsed without checks, and no new-task flag is added, so the caller's
        // context is expected to be an Activity; startActivity throws when no installed app can
        // handle the URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        context.startActivity(browserIntent);


    }

    /**
     * Open Keyboard
     */
    public static void openKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already showing instead of always opening
        // it.
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Convierte un Float en Un String a representar con formato de moneda
     */
    public static String getNumberString(float amount) {

        // Uses the device's system locale, not any locale set by ChangeLanguage; under en_US, for
        // example, 12.5f formats as "$12.50".
        Locale currentLocale = Resources.getSystem().getConfiguration().locale;
        NumberFormat format = NumberFormat.getCurrencyInstance(currentLocale);

        return format.format(amount);

    }

    public static void colorStatusBar(Context context, Window window) {
        // setStatusBarColor exists only from Lollipop on, so older devices are left unchanged; the
        // bar-background flag must be on and translucency off for the color to appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public static void SendMailToAPi(final Context context, String subject, String message, CoordinatorLayout coordinatorLayout, String email) {
        Retrofit retrofit = RetrofitClient.getApi();

        ApiConfig api = retrofit.create(ApiConfig.class);

        // The request carries the key, source code, source location and OS from RetrofitClient,
        // along with the message, this app's name and the sender's email.
        Call<ResponseModel> call = api.sendMail(RetrofitClient.getAPIKEY(), RetrofitClient.getSourceCode()
                , message, RetrofitClient.getSourceLoc(), RetrofitClient.getOS(), context.getResources().getString(R.string.app_name), email);

        // enqueue returns at once and the callbacks run later; both show their snackbar on the
        // billing singleton's coordinator layout.
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.d("onResponse","");
                // An HTTP error status means the mail was not taken, so no thanks is shown.
                if (response.isSuccessful()) {
                    DialogsHelper.showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(),context.getResources().getString(R.string.feedback_success),context.getResources().getColor(R.color.colorPrimaryDark));
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {

                Log.d("onFailure","");
                // Only a transport failure such as no connection reaches this branch, and it shows
                // the internet error in the alert color.
                DialogsHelper.showSnackBar(SingletonInAppBilling.Instance().getCoordinatorLayout(),context.getResources().getString(R.string.error_internet),context.getResources().getColor(R.color.alert_snackbar));
            }
        });

    }


    public static int getCountForInterstitial() {

        return ModuleMenuUtilities.COUNT_FOR_INTERSTITIAL;
    }

}
