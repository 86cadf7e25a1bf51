/*
 * Lazily builds a single holder whose one HttpClient, created with the holder, is handed to every
 * caller.
 */
package net.galnovo.tifa.http;

import android.content.Context;

import net.galnovo.tifa.http.client.HttpClient;

/**
 * Holds the app's shared HttpClient.
 */
public class HttpClientProvider {

    private static HttpClientProvider instance;

    private HttpClient client = new HttpClient();

    /**
     * Synchronized so concurrent first calls create only one holder, and so only one client and
     * connection pool.
     */
    public static synchronized HttpClientProvider getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }

    public HttpClient getClient() {
        return client;
    }
}
