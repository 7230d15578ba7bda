/*
 * Stand-in for Google Play services' advertising-id service, which a device supplies: a plain
 * binder that answers the advertising-id call (IAdvertisingIdService, call 1) with an id it made
 * once. register() makes Robolectric hand it to every bindService call.
 */
package playservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }

    public static AdvertisingIdService register(Application application) {
        AdvertisingIdService service = new AdvertisingIdService();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                service);
        return service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeString(id);
        return true;
    }
}
