/*
 * Turns a push data map into a DataNotify, running the parse check and then the show check.
 */
package vl.analytics.notification;

import android.content.Context;

import java.util.Map;

import vl.analytics.model.DataNotify;
import vl.analytics.track.TrackHelper;
import vl.analytics.util.LogUtil;

public final class SDKNotify {
    private SDKNotify() {

    }

    public static DataNotify checkData(Context context, String applicationID, Map<String, String> data) {
        // Called before the preference helper is fetched for DataNotify.
        TrackHelper.getTracker(context, applicationID);

        DataNotify dataNotify = new DataNotify(data, TrackHelper.getSharePreferenceUtil());

        if (dataNotify.checkNotifySDK()) {
            if (!dataNotify.shouldShowNotifySDK()) {
                LogUtil.w("Not show");
            }
        } else {
            LogUtil.w("show by app");
            // Without an SDK payload the caller gets a fresh instance whose status is
            // STATUS_FROM_APP.
            dataNotify = new DataNotify();
        }

        return dataNotify;
    }
}
