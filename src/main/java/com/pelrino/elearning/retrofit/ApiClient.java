package com.pelrino.elearning.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the single Retrofit instance every screen uses. The scalars converter hands each body over
 * as the raw String, so callers strip the XML envelope themselves. Callbacks are posted to the main
 * looper, as Retrofit does on a device, so callers can change their views in them.
 */
public class ApiClient {

    /**
     * The base URL is read from this system property; it must end with a slash.
     */
    private static final String BASE_URL_PROPERTY = "elearning.api.base";
    private static final String DEFAULT_BASE_URL = "http://localhost:8085/";

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    /**
     * Rebuilds the instance only when the property's value changed since the last build.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
