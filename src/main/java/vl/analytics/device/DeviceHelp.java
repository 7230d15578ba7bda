package vl.analytics.device;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

import vl.analytics.dispatcher.QueryParams;
import vl.analytics.util.ADIDTask;
import vl.analytics.util.CallbackADID;
import vl.analytics.util.SharePreferenceUtil;

/**
 * Device values that go into every packet.
 */
public final class DeviceHelp {
    private DeviceHelp() {
    }

    public static int getVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Reads the advertising id in the background and saves AD_ID and DEVICE_ID on the main thread.
     * Without an ad id the device id is a random UUID, so START can still go out.
     */
    public static void getDeviceId(Context context, final SharePreferenceUtil sharePreferenceUtil) {
        new ADIDTask(context, new CallbackADID() {
            @Override
            public void onADID(String ad_id) {
                sharePreferenceUtil.setString(QueryParams.AD_ID, ad_id);
                sharePreferenceUtil.setString(QueryParams.DEVICE_ID, ad_id.isEmpty() ? UUID.randomUUID().toString() : ad_id);
            }
        }).execute();
    }
}
