package com.ly.wifi.kyushu.net;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A client of the app's API server.
 */
public class RetrofitClientJZ {
    /** The API server; a setting, pointed at this machine. */
    public static String baseUrl = "http://127.0.0.1:8091/";

    private final JZApiService service;

    /** type 1 is the app's API server, the only one. */
    public RetrofitClientJZ(int type) {
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(JZApiService.class);
    }

    public JZApiService getService() {
        return service;
    }
}
