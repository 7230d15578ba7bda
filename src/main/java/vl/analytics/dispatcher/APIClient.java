/*
 * Lazily builds one shared APIService whose base URL comes from the sdk_domain string resource.
 */
package vl.analytics.dispatcher;

import android.content.Context;

import vl.analytics.R;

public final class APIClient {
    private static APIService apiService;
    private static final String BASE_URL = "http://sdk-dashboard.example";
    public static APIService getInstance(Context context) {
        String url = context.getString(R.string.sdk_domain);
        // Only the first call's URL is used; every later call returns the cached service.
        if (apiService == null) {
            apiService = RetrofitClient.getClient(url).create(APIService.class);
        }
        return apiService;
    }
}
