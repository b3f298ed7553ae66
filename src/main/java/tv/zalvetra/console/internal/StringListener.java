package tv.zalvetra.console.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the result of a console call that answers with a string.
 */
public interface StringListener extends IInterface {
    void onSuccess(String result) throws RemoteException;

    void onFailure(int errorCode, String errorMessage, Bundle optionalData) throws RemoteException;

    void onCancel() throws RemoteException;
}
