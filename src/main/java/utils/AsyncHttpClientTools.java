/*
 * Lazily created singleton that hands out one shared AsyncHttpClient.
 */
package utils;

import com.loopj.android.http.AsyncHttpClient;

public class AsyncHttpClientTools {

    private static AsyncHttpClientTools asyncHttpClientTools = null;

    private static AsyncHttpClient asyncHttpClient = null;

    /**
     * The instance is created on the first call, and each later call returns the same object.
     */
    public static AsyncHttpClientTools getInstance() {
        if (asyncHttpClientTools == null) {
            asyncHttpClientTools = new AsyncHttpClientTools();
        }
        return asyncHttpClientTools;
    }

    /**
     * The client field is static, so every caller shares one AsyncHttpClient, made on the first
     * request.
     */
    public AsyncHttpClient getAsyncHttpClient() {
        if (asyncHttpClient == null) {
            asyncHttpClient = new AsyncHttpClient();
        }
        return asyncHttpClient;
    }
}
