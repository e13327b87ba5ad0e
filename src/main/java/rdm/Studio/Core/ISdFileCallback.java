/*
 * Carries SD-card file-list results across processes as a Binder callback with two one-way
 * methods, one for the LAN listing and one for the WAN listing, each passing a single string. The
 * receiving side subclasses Stub and implements both methods, and the sending side gets a Proxy
 * through asInterface and calls the same methods. Each Proxy call writes the descriptor token and
 * the string into a Parcel. Stub.onTransact checks that token, reads the string back and
 * dispatches on the transaction code.
 */
package rdm.Studio.Core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISdFileCallback extends IInterface {
    public abstract void GetLanSdFileListCallBack(String FileInfo) throws RemoteException;

    public abstract void GetWanSdFileListCallBack(String FileInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements ISdFileCallback {
        /**
         * The token written by each Proxy call and the local lookup in asInterface both use this
         * string, so the two ends must agree on it exactly.
         */
        private static final String DESCRIPTOR = "rdm.Studio.Core.ISdFileCallback";
        /**
         * These codes are the wire contract, so a renumbering here must be matched in the other
         * process.
         */
        static final int TRANSACTION_GetLanSdFileListCallBack = 1;
        static final int TRANSACTION_GetWanSdFileListCallBack = 2;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly when caller and receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself when it is local. Any other binder
         * is wrapped in a Proxy that marshals each call over the binder.
         */
        public static ISdFileCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof ISdFileCallback) ? (ISdFileCallback) iin : new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for the two callback codes and for INTERFACE_TRANSACTION, and passes any
         * other code to Binder's default handling. The callback cases leave reply untouched
         * because their Proxy sends them one-way with no reply parcel.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_GetLanSdFileListCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String FileInfo = data.readString();
                    this.GetLanSdFileListCallBack(FileInfo);
                    break;
                }
                case TRANSACTION_GetWanSdFileListCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String FileInfo = data.readString();
                    this.GetWanSdFileListCallBack(FileInfo);
                    break;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        private static class Proxy implements ISdFileCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * With FLAG_ONEWAY, transact returns without waiting for the receiver, so this method
             * gives no sign of whether the callback ran. The Parcel is recycled in finally even if
             * transact throws.
             */
            public void GetLanSdFileListCallBack(String FileInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(FileInfo);
                    this.mRemote.transact(Stub.TRANSACTION_GetLanSdFileListCallBack, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void GetWanSdFileListCallBack(String FileInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(FileInfo);
                    this.mRemote.transact(Stub.TRANSACTION_GetWanSdFileListCallBack, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
