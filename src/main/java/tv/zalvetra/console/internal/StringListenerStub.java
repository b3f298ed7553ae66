/*
 * Turns incoming Binder transactions for a string-result listener into calls on the abstract
 * callbacks onSuccess, onFailure and onCancel, which subclasses implement. asInterface gives
 * callers the local object when the binder lives in the same process, and otherwise wraps it in
 * StringListenerProxy.
 */
package tv.zalvetra.console.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StringListenerStub extends Binder implements StringListener {
    public StringListenerStub() {
        // Registering the descriptor is what lets queryLocalInterface find this object in-process.
        attachInterface(this, "tv.zalvetra.console.internal.IStringListener");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static StringListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("tv.zalvetra.console.internal.IStringListener");
        // A local match avoids parceling; any other binder is reached through the proxy.
        if (iin != null && (iin instanceof StringListener)) {
            return (StringListener) iin;
        }
        return new StringListenerProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Checks the caller's interface token before any argument is read.
                data.enforceInterface("tv.zalvetra.console.internal.IStringListener");
                onSuccess(data.readString());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("tv.zalvetra.console.internal.IStringListener");
                // Arguments are read in order: int, string, then a flag int where nonzero means a
                // Bundle follows and zero gives null.
                onFailure(data.readInt(), data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("tv.zalvetra.console.internal.IStringListener");
                onCancel();
                reply.writeNoException();
                return true;
            // Reply with the interface descriptor
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("tv.zalvetra.console.internal.IStringListener");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
