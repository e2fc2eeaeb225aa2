/*
 * Client side of the Binder interface to an Android Custom Tabs service, with a stub that turns an
 * IBinder into an ICustomTabsService. asInterface returns the local object when the binder lives
 * in this process; otherwise it wraps the binder in a proxy. Each proxy method writes the
 * interface token and its arguments into a pooled Parcel and sends a fixed transaction code. It
 * then rethrows any exception the remote side reported, reads the result, and recycles both
 * parcels in a finally block. When transact returns false and a default implementation is set, the
 * call is forwarded to that implementation.
 */
package customtabs.ipc;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {
    boolean attachExtras(ICustomTabsCallback extraCallback, Bundle extras) throws RemoteException;

    boolean createSession(ICustomTabsCallback extraCallback) throws RemoteException;

    int postMessage(ICustomTabsCallback extraCallback, String message, Bundle extras) throws RemoteException;

    boolean prefetchUrl(ICustomTabsCallback extraCallback, Uri url, Bundle extras) throws RemoteException;

    boolean validateRelationship(ICustomTabsCallback extraCallback, Uri origin) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    public abstract class ServiceStub extends Binder implements ICustomTabsService {

        /**
         * Returns the proxy class's static default implementation, which may be null; proxies fall
         * back to it when a transaction is not handled.
         */
        public static ICustomTabsService getDefaultImpl() {
            return ServiceProxy.sDefaultImpl;
        }

        /**
         * A null binder gives null. The instanceof check guards against a local object of a
         * different type registered under the same descriptor; in that case a proxy is used.
         */
        public static ICustomTabsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iin == null || !(iin instanceof ICustomTabsService)) {
                return new ServiceProxy(obj);
            }
            return (ICustomTabsService) iin;
        }

        private static class ServiceProxy implements ICustomTabsService {
            public static ICustomTabsService sDefaultImpl;
            /**
             * Binder that every call is sent through; asBinder also returns it, so the proxy can
             * be passed on as a binder.
             */
            private IBinder mRemote;

            ServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // The default implementation is used only when transact returns false and one
                    // is set. If none is set, the reply is still read after a false return.
                    if (!this.mRemote.transact(2, _data, _reply, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().warmup(flags);
                    }
                    // readException must run before the result is read, because the reply starts
                    // with the exception header.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean prefetchUrl(ICustomTabsCallback callback, Uri url, Bundle extras) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (url != null) {
                        _data.writeInt(1);
                        url.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(11, _data, _reply, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().prefetchUrl(callback, url, extras);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean createSession(ICustomTabsCallback callback) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.mRemote.transact(3, _data, _reply, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().createSession(callback);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean attachExtras(ICustomTabsCallback callback, Bundle extras) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(10, _data, _reply, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().attachExtras(callback, extras);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(message);
                    if (extras != null) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(8, _data, _reply, 0) || ServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt();
                    }
                    return ServiceStub.getDefaultImpl().postMessage(callback, message, extras);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean validateRelationship(ICustomTabsCallback callback, Uri originAsUri) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (originAsUri != null) {
                        _data.writeInt(1);
                        originAsUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(7, _data, _reply, 0) && ServiceStub.getDefaultImpl() != null) {
                        return ServiceStub.getDefaultImpl().validateRelationship(callback, originAsUri);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
