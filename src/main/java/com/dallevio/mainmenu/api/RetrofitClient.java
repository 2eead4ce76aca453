package com.dallevio.mainmenu.api;

import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the feedback API. Its address is the setting "feedback.api.url" (a system
 * property), which points at this machine.
 */
public class RetrofitClient {
    private static final String DEFAULT_URL = "http://localhost:8089/";

    public static Retrofit getApi() {
        // Builds a new client on every call and reads the property each time; Retrofit requires
        // the base URL to end in "/" and throws otherwise.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("feedback.api.url", DEFAULT_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static String getAPIKEY() {
        // Empty when the property is unset.
        return System.getProperty("feedback.api.key", "");
    }

    public static String getSourceCode() {
        return "com.dallevio.apps.utilities.moneysavingpiggy";
    }

    public static String getSourceLoc() {
        // The default locale's string form, such as "en_US".
        return Locale.getDefault().toString();
    }

    public static String getOS() {
        return "android";
    }
}
