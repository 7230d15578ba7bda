/*
 * Reacts to each received broadcast by checking connectivity five seconds later; when connected it
 * has the shared Tracker send the events it cached while offline, otherwise it only logs.
 */
package vl.analytics.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import vl.analytics.common.Connectivity;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final Connectivity connectivity = new Connectivity(context);
		// Bound to the looper of the thread running onReceive, so the delayed check runs on that
		// thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (connectivity.isConnected()) {
					Log.w("ttt Broadcase receiver", " connected");
					Tracker.getInstance().syncData();
				} else {
					Log.w("ttt Broadcase receiver", " disconnect");
				}
			}
		}, 5000);

	}
}
