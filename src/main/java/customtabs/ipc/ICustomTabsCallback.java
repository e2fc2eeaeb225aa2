/*
 * Defines the Binder callback that an Android Custom Tabs service calls, plus an abstract stub
 * that unpacks incoming transactions. onTransact checks the interface token and reads each
 * argument in a fixed order, with a 1-or-0 int before each nullable Bundle or Uri. It then calls
 * the matching abstract method and writes a no-exception reply. Codes 2 to 7 map to the six
 * methods; any other code goes to Binder's own handling.
 */
package customtabs.ipc;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsCallback extends IInterface {
    void extraCallback(String callbackName, Bundle args);

    Bundle extraCallbackWithResult(String callbackName, Bundle args);

    void onMessageChannelReady(Bundle extras);

    void onNavigationEvent(int navigationEvent, Bundle extras);

    void onPostMessage(String message, Bundle extras);

    void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras);

    public abstract class CallbackStub extends Binder implements ICustomTabsCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * returns it directly instead of a proxy.
         */
        public CallbackStub() {
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Defaults used on each call: a Bundle absent from the parcel stays null, and the
            // relationship result stays false when its int is 0.
            boolean validationResult = false;
            Bundle extras = null;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with the descriptor
            if (code != 1598968902) {
                switch (code) {
                    case 2:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        int navigationEvent = data.readInt();
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onNavigationEvent(navigationEvent, extras);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String callbackName = data.readString();
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        extraCallback(callbackName, extras);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onMessageChannelReady(extras);
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String message = data.readString();
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onPostMessage(message, extras);
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        int relation = data.readInt();
                        // The read order must match the sender's write order: relation, Uri flag
                        // and Uri, the result as an int, then the Bundle flag and Bundle.
                        Uri requestedOrigin = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                        if (data.readInt() != 0) {
                            validationResult = true;
                        }
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        onRelationshipValidationResult(relation, requestedOrigin, validationResult, extras);
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                        String resultCallbackName = data.readString();
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        // This is the only call that returns a payload. After the no-exception
                        // marker, the reply holds 1 followed by the Bundle, or just 0 when the
                        // result is null.
                        Bundle resultBundle = extraCallbackWithResult(resultCallbackName, extras);
                        reply.writeNoException();
                        if (resultBundle != null) {
                            reply.writeInt(1);
                            resultBundle.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // Codes not handled above are passed to Binder, which serves its built-in
                    // transactions or returns false.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("android.support.customtabs.ICustomTabsCallback");
                return true;
            }
        }
    }
}
