/*
 * Builds a Retrofit instance for one base URL whose OkHttp client adds an Authorization header
 * taken from the stored access token, and whose bodies are converted with Gson.
 */
package vl.analytics.dispatcher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vl.analytics.util.SharePreferenceUtil;

public final class RetrofitClient {
    private RetrofitClient() {
    }

    /**
     * Every request carries the saved ACCESS_TOKEN ("<type> <token>") as its Authorization header
     * once one is saved.
     */
    public static Retrofit getClient(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The token is read on every request, not when the client is built, so a
                        // token saved after this client exists is used by later calls; the stored
                        // text is sent unchanged.
                        String token = SharePreferenceUtil.getInstance().getString(QueryParams.ACCESS_TOKEN);
                        // While no token is stored, the request goes out with no Authorization
                        // header.
                        if (!token.isEmpty()) {
                            // header() replaces any Authorization value the request already
                            // carried instead of adding a second one.
                            request = request.newBuilder().header("Authorization", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
