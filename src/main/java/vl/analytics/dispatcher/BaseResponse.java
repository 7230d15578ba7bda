/*
 * Gson target for the user-events reply, with each field filled from the JSON key named in its
 * SerializedName. A key missing from the reply leaves the field at null for data and sessionId,
 * and at 0 for the longs.
 */
package vl.analytics.dispatcher;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/v1/user-events: {"data":{"session_id":…,"first_run":…,"created":…}}.
 */
public class BaseResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("session_id")
        private String sessionId;
        /**
         * first_run and created are read as numbers into longs, so callers get 0 rather than null
         * when either is absent.
         */
        @SerializedName("first_run")
        private long firstRun;
        @SerializedName("created")
        private long created;

        public String getSessionId() {
            return sessionId;
        }

        public long getFirstRun() {
            return firstRun;
        }

        public long getCreated() {
            return created;
        }
    }
}
