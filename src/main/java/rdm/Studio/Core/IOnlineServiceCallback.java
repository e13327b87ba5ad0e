/*
 * Defines a Binder callback for four one-way notifications: two carry an int id, one a String
 * message and one nothing. The receiver extends Stub, whose onTransact validates the token, reads
 * any argument and calls the matching method. Proxy, returned by asInterface for a binder in
 * another process, writes token and argument and sends them with FLAG_ONEWAY, never waiting for
 * the receiver. DESCRIPTOR and codes must match between Proxy and Stub.
 */
package rdm.Studio.Core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnlineServiceCallback extends IInterface {
	public void LoginCallBack(int id) throws RemoteException;

	public void RegionMonServerCallBack(int id) throws RemoteException;

	public void GetDeviceListCallBack() throws RemoteException;
	
	
	public void GetPushInfo(String pushMsg) throws RemoteException;

	public abstract static class Stub extends Binder implements
			IOnlineServiceCallback {
		/**
		 * enforceInterface compares incoming tokens with this string and throws SecurityException
		 * on a mismatch.
		 */
		private static final String DESCRIPTOR = "rdm.Studio.Core.IOnlineServiceCallback";
		/**
		 * Codes 1 to 4 are shared only by this Stub and Proxy; changing one requires updating both
		 * sides together.
		 */
		static final int TRANSACTION_LoginCallBack = 1;
		static final int TRANSACTION_RegionMonServerCallBack = 2;
		static final int TRANSACTION_GetDeviceListCallBack = 3;
		static final int TRANSACTION_GetPushInfo = 4;
		public Stub() {
			// Registering here is what lets queryLocalInterface find this object for same-process
			// callers.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IOnlineServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			// Null here means the binder is remote, so a Proxy is built to marshal calls.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IOnlineServiceCallback) {
				return (IOnlineServiceCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_LoginCallBack: {
				data.enforceInterface(DESCRIPTOR);
				// The id is read right after the token, mirroring the writeInt in
				// Proxy.LoginCallBack.
				int id = data.readInt();
				this.LoginCallBack(id);
				return true;
			}
			case TRANSACTION_RegionMonServerCallBack: {
				data.enforceInterface(DESCRIPTOR);
				int id = data.readInt();
				this.RegionMonServerCallBack(id);
				return true;
			}
			case TRANSACTION_GetDeviceListCallBack: {
				data.enforceInterface(DESCRIPTOR);
				this.GetDeviceListCallBack();
				return true;
			}
			case TRANSACTION_GetPushInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					// A null pushMsg written by Proxy arrives here as null and is passed through
					// unchanged.
					String pushMsg = data.readString();
					this.GetPushInfo(pushMsg);					
					return true;
				}
			}
			// Codes outside 1 to 4 fall back to Binder's default onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IOnlineServiceCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void LoginCallBack(int id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					// FLAG_ONEWAY with a null reply means this returns once queued and any failure
					// inside the receiver stays there.
					mRemote.transact(Stub.TRANSACTION_LoginCallBack, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}

			}

			@Override
			public void RegionMonServerCallBack(int id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					mRemote.transact(
							Stub.TRANSACTION_RegionMonServerCallBack, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}

			}

			@Override
			public void GetDeviceListCallBack() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_GetDeviceListCallBack,
							_data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
			
			
			@Override
			public void GetPushInfo(String pushMsg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);						
					_data.writeString(pushMsg);
					mRemote.transact(Stub.TRANSACTION_GetPushInfo, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycled in finally so the parcel returns to the pool even when transact
					// throws.
					_data.recycle();
				}

			}
			
		}
	}
}
