/*
 * Sends a Message across a binder as a one-way call, with the parcel prefixed by the DESCRIPTOR
 * interface token.
 */
package cloudmessaging;

import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public final class MessengerCompatProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.iid.IMessengerCompat";
    private final IBinder binder;

    public MessengerCompatProxy(IBinder binder) {
        this.binder = binder;
    }

    /** Sends the message one-way, parcelled after the interface token. */
    public void send(Message message) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            message.writeToParcel(data, 0);
            // FLAG_ONEWAY returns without waiting for the other side, so no reply parcel is
            // passed.
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Because this runs in finally, the parcel goes back to the pool even when transact
            // throws.
            data.recycle();
        }
    }
}
