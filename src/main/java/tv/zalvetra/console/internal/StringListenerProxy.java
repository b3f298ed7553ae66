/*
 * Sends StringListener callbacks to a listener in another process. Each method obtains a Parcel,
 * writes the interface token and then its arguments, and passes it to transact with a fixed code:
 * 1 for success, 2 for failure and 3 for cancel. transact waits for the reply, rethrows any
 * exception reported in it, and recycles both parcels. Changing a code or the order of writes
 * breaks the receiving side.
 */
package tv.zalvetra.console.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A StringListener in another process: each call is written into a Parcel in the order that
 * StringListenerStub.onTransact reads it, and transacted through the binder.
 */
final class StringListenerProxy implements StringListener {
    /**
     * The binder of the listener's process; asBinder returns it as the far end of this proxy.
     */
    private final IBinder remote;

    StringListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onSuccess(String result) throws RemoteException {
        Parcel data = Parcel.obtain();
        // The receiving side checks this token before it reads the arguments, so it must name the
        // same interface there.
        data.writeInterfaceToken("tv.zalvetra.console.internal.IStringListener");
        data.writeString(result);
        transact(1, data);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, Bundle optionalData) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("tv.zalvetra.console.internal.IStringListener");
        // The error code, the message and then the flagged Bundle are read back in this order.
        data.writeInt(errorCode);
        data.writeString(errorMessage);
        // A presence flag before the Bundle: zero stands for null.
        if (optionalData != null) {
            data.writeInt(1);
            optionalData.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        transact(2, data);
    }

    @Override
    public void onCancel() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("tv.zalvetra.console.internal.IStringListener");
        transact(3, data);
    }

    private void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags of 0 make the call synchronous, so it waits for the reply.
            remote.transact(code, data, reply, 0);
            // Rethrows here any exception that the remote listener wrote into the reply.
            reply.readException();
        } finally {
            // Runs even when transact or readException throws, so each Parcel obtained for the
            // call is recycled once.
            reply.recycle();
            data.recycle();
        }
    }
}
