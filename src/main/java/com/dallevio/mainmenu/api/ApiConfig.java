/*
 * Declares one Retrofit endpoint that sends feedback as seven query parameters on a GET request
 * and reads the reply as a ResponseModel.
 */
package com.dallevio.mainmenu.api;

import com.dallevio.mainmenu.model.ResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiConfig {

    /**
     * Every field, including the message text, travels in the URL query string.
     */
    @GET("/v1/firebase/feedback/json/post")
    Call<ResponseModel> sendMail(
            @Query("apikey") String apikey,
            @Query("sourcecode") String sourcecode,
            @Query("message") String message,
            @Query("sourceloc") String sourceloc,
            @Query("os") String os,
            @Query("appname") String appname,
            @Query("email") String email
    );
}
