/*
 * Fetches the device's advertising id by binding to the Play services advertising-id service and
 * making one raw binder transaction. getAdvertisingIdInfo first refuses the main thread, then
 * binds with a Connection and waits on that connection's latch for the binder. It writes the
 * interface token, sends the first transaction, reads the reply's exception slot and then a
 * string. The Connection callback hands the binder across threads through a volatile field and a
 * one-count latch. The service is unbound in a finally block whether the call returns or throws.
 */
package vl.analytics.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id straight from Google Play services' advertising-id service over its
 * binder, without the Play services client library.
 */
public final class AdvertisingIdClientInfo {
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    /**
     * Written first into the request parcel as its interface token, which is how the receiving
     * binder interface identifies the call.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private AdvertisingIdClientInfo() {
    }

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    /**
     * Blocks until the service answers, so it must not run on the main thread, where the
     * connection is delivered. Throws when the service is missing or gives no binder.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // The connection callback is delivered on the main looper, so waiting for it here would
        // block the very thread that must deliver it, and the wait would always time out.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        Connection connection = new Connection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        // The bind sits outside the try, so unbindService is reached only after bindService
        // reported success.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        try {
            IBinder binder = connection.getBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // FIRST_CALL_TRANSACTION selects the interface's first method, and flag 0 makes
                // the call synchronous, so reply is filled when transact returns.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // If the service wrote an exception into the reply, readException rethrows it
                // here, so the id string is read only from a normal reply.
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Also runs when getBinder times out or transact throws, so no failure path leaves the
            // service bound.
            context.unbindService(connection);
        }
    }

    private static final class Connection implements ServiceConnection {
        private final CountDownLatch connected = new CountDownLatch(1);
        /**
         * Written on the main thread and read on the caller's thread; the latch's countDown and
         * await also order the write before the read.
         */
        private volatile IBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            connected.countDown();
        }

        /**
         * Left empty because the binder is used only while getAdvertisingIdInfo holds the binding.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws InterruptedException, IOException {
            // Waits up to ten seconds. A timeout and a connection that delivered a null binder
            // both end in the same IOException, while an interrupt of the waiting thread surfaces
            // as InterruptedException.
            if (!connected.await(10, TimeUnit.SECONDS) || binder == null) {
                throw new IOException("Google Play services gave no binder");
            }
            return binder;
        }
    }
}
