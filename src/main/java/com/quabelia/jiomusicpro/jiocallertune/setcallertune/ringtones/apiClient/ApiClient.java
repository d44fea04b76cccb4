package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the endpoints of ApiInterface. Every path there is relative to BASE_URL,
 * which points at the replacement server on this machine; tests and the start set it to the
 * server's port.
 */
public class ApiClient {

    public static String BASE_URL = "http://127.0.0.1:8080/";

    public static Retrofit getClientSplash() {
        return getClient();
    }

    public static Retrofit getClientText() {
        return getClient();
    }

    public static Retrofit getClientWallpaper() {
        return getClient();
    }

    public static Retrofit getClientMoreapps() {
        return getClient();
    }

    // Built on every call, so a changed BASE_URL takes effect at the next request.
    private static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
