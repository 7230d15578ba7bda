/*
 * Maps the "vl-analytics" JSON payload onto objects with Gson. The notification part holds a title
 * and body, and the data part holds an app id, tier, login time and purchase time. getInfoNotify
 * does the parsing and DataNotify reads the result.
 */
package vl.analytics.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VlAnalyticNotification {

    /**
     * Gson matches on these annotation names, not on the field names, so the keys here must match
     * the payload.
     */
    @SerializedName("notification")
    private Notification notification;
    @SerializedName("data")
    private Data data;

    /**
     * Builds a new Gson on each call; fields missing from the JSON stay null, or zero for the long
     * times.
     */
    public static VlAnalyticNotification getInfoNotify(String notify) {
        Gson gson = new Gson();
        return gson.fromJson(notify, VlAnalyticNotification.class);
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("app_id")
        private String appId;
        @SerializedName("tier")
        private String tier;
        /**
         * Primitive long, so an absent "time_login" reads as 0, which DataNotify treats as not
         * set; time_purchase behaves the same.
         */
        @SerializedName("time_login")
        private long timeLogin;
        @SerializedName("time_purchase")
        private long timePurchase;

        public String getTier() {
            return tier;
        }

        public void setTier(String tier) {
            this.tier = tier;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public long getTimeLogin() {
            return timeLogin;
        }

        public void setTimeLogin(long timeLogin) {
            this.timeLogin = timeLogin;
        }

        public long getTimePurchase() {
            return timePurchase;
        }

        public void setTimePurchase(long timePurchase) {
            this.timePurchase = timePurchase;
        }
    }

    public static class Notification {
        @SerializedName("title")
        private String title;
        @SerializedName("body")
        private String body;

        /**
         * Package-private, so only classes in vl.analytics.model, such as DataNotify, can read the
         * title; getBody is the same.
         */
        String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

}
