/*
 * Looks up the advertising id on a background thread and passes it to a callback on the main
 * thread; if the lookup throws or returns nothing, the callback receives an empty string.
 */
package vl.analytics.util;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import vl.analytics.adid.AdvertisingIdClientInfo;

public class ADIDTask extends AsyncTask<Void, Void, String> {
    /**
     * Held weakly so a pending task does not keep the context alive; get() can then return null.
     */
    private final WeakReference<Context> contextReference;
    private final CallbackADID callbackADID;

    public ADIDTask(Context app, CallbackADID callbackADID) {
        contextReference = new WeakReference<>(app);
        this.callbackADID = callbackADID;
    }

    @Override
    protected String doInBackground(Void... params) {
        AdvertisingIdClientInfo.AdInfo adInfo = null;
        try {
            adInfo = AdvertisingIdClientInfo.getAdvertisingIdInfo(contextReference.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String adId = "";
        try {
            if (adInfo != null) {
                adId = adInfo.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adId;
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread after doInBackground, with its result, which is never null.
        callbackADID.onADID(s);
    }
}
