/*
 * Retrofit endpoint declarations: a form-encoded token request and a JSON post of one event
 * packet, both resolved against the client's base URL.
 */
package vl.analytics.dispatcher;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {
    @FormUrlEncoded
    @POST("oauth/token")
    Call<TokenResponse> oauthToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("scope") String scope );

    /**
     * The whole Packet is serialised as the JSON request body.
     */
    @POST("api/v1/user-events")
    @Headers("Content-Type: application/json")
    Call<BaseResponse> sendProductInfo(@Body Packet packet );
}
