/*
 * Gson target for the token reply. Only token_type and access_token are mapped, and Gson skips any
 * other keys in the JSON.
 */
package vl.analytics.dispatcher;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth 2 token reply of oauth/token.
 */
public class TokenResponse {
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("access_token")
    private String accessToken;

    public String getTokenType() {
        return tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
