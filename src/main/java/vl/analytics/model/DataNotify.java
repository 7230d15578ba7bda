/*
 * Decides whether a push message's data map carries an analytics notification the SDK should show.
 * checkNotifySDK parses the JSON under "vl-analytics". shouldShowNotifySDK must run after it: it
 * compares the parsed app id and times with stored preferences and records the result in status.
 */
package vl.analytics.model;

import android.text.TextUtils;

import java.util.Map;

import vl.analytics.util.LogUtil;
import vl.analytics.util.SharePreferenceUtil;

public class DataNotify {
    public static final int STATUS_SHOW = 0;
    public static final int STATUS_NOT_SHOW = 1;
    public static final int STATUS_FROM_APP = 2;

    private Map<String, String> map;
    private SharePreferenceUtil sharePreferenceUtil;
    private VlAnalyticNotification vlAnalyticNotification;
    /**
     * Stays STATUS_FROM_APP until shouldShowNotifySDK sets it to STATUS_SHOW or STATUS_NOT_SHOW.
     */
    private int status = STATUS_FROM_APP;

    public DataNotify(Map<String, String> map, SharePreferenceUtil sharePreferenceUtil) {
        this.map = map;
        this.sharePreferenceUtil = sharePreferenceUtil;
    }

    /**
     * Leaves the map and preferences null, so checkNotifySDK on this instance returns false.
     */
    public DataNotify() {
        status = STATUS_FROM_APP;
    }


    /**
     * True only for a non-empty "vl-analytics" value; malformed JSON there makes Gson throw.
     */
    public boolean checkNotifySDK() {

        if (map != null) {
            String information = map.get("vl-analytics");
            if (!TextUtils.isEmpty(information)) {
                vlAnalyticNotification = VlAnalyticNotification.getInfoNotify(information);
                return true;
            }
        }
        status = STATUS_FROM_APP;
        return false;
    }

    /**
     * Needs a notification already parsed by checkNotifySDK; getBody has the same need.
     */
    public String getTitle() {
        return vlAnalyticNotification.getNotification().getTitle();
    }

    public String getBody() {
        return vlAnalyticNotification.getNotification().getBody();
    }

    public int getStatus() {
        return status;
    }

    public boolean shouldShowNotifySDK() {

        VlAnalyticNotification.Data data = vlAnalyticNotification.getData();
        String appId = sharePreferenceUtil.getString("APP_ID");
        long timeLogin = sharePreferenceUtil.getLong("TIME_LOGIN");
        long timePurchase = sharePreferenceUtil.getLong("TIME_PURCHASE");

        // A missing data part or a different app id ends in STATUS_NOT_SHOW. Otherwise it shows
        // when no times are set or when a payload time is newer than the stored one: a payload
        // login of 500 against a stored 300 gives 200 > 0, so it shows.
        if (data != null && appId.equals(data.getAppId())) {
            if (data.getTimeLogin() <= 0 && data.getTimePurchase() <= 0) {
                status = STATUS_SHOW;
                return true;
            }
            if (data.getTimeLogin() - timeLogin > 0) {
                status = STATUS_SHOW;
                LogUtil.w("Show notify login");
                return true;
            }
            if (data.getTimePurchase() - timePurchase > 0) {
                status = STATUS_SHOW;
                LogUtil.w("Show notify purchase");
                return true;
            }
        }
        status = STATUS_NOT_SHOW;
        return false;
    }
}
