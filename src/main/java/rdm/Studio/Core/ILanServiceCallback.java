/*
 * Defines a Binder callback for five one-way notifications, four of which carry a single String or
 * int. Stub's onTransact checks the token, reads the argument when there is one and calls the
 * matching method on the subclass. Proxy, which asInterface returns for a binder in another
 * process, writes the token and argument and sends them with FLAG_ONEWAY without waiting.
 * DESCRIPTOR and the codes must match between Proxy and Stub.
 */
package rdm.Studio.Core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILanServiceCallback extends IInterface {

	public void GetDeviceListCallBack() throws RemoteException;
	public void GetAlarmMail(String mailInfo) throws RemoteException;
	public void GetWifiInfo(String wifiInfo) throws RemoteException;
	public void GetMenCiValue(int menciv) throws RemoteException;
	public void GetMenCiStatus(int status) throws RemoteException;
	
	
	
	public abstract static class Stub extends Binder implements
			ILanServiceCallback {
		/**
		 * Proxy writes this token first and enforceInterface verifies it; a parcel from another
		 * interface fails with SecurityException.
		 */
		private static final String DESCRIPTOR = "rdm.Studio.Core.ILanServiceCallback";
		/**
		 * Codes are scoped to this descriptor, so GetDeviceListCallBack being 1 here is unrelated
		 * to the same-named method's code in IOnlineServiceCallback, which is 3.
		 */
		static final int TRANSACTION_GetDeviceListCallBack = 1;
		static final int TRANSACTION_GetAlarmMail = 2;
		static final int TRANSACTION_GetWifiInfo = 3;
		static final int TRANSACTION_GetMenCiValue = 4;
		static final int TRANSACTION_GetMenCiStatus = 5;
		
		public Stub() {
			// Lets queryLocalInterface return this object, so asInterface hands same-process
			// callers the Stub itself.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ILanServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			// Local binders are used directly; remote ones get a Proxy that marshals each call.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ILanServiceCallback) {
				return (ILanServiceCallback) iin;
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
			case TRANSACTION_GetDeviceListCallBack: {
				data.enforceInterface(DESCRIPTOR);
				this.GetDeviceListCallBack();
				return true;
			}
			case TRANSACTION_GetAlarmMail:
				{
					data.enforceInterface(DESCRIPTOR);
					// Arguments are read in the order Proxy wrote them, token first and then the
					// single value; a null String written by Proxy comes back as null.
					String mailInfo = data.readString();
					this.GetAlarmMail(mailInfo);					
					return true;
				}
			case TRANSACTION_GetWifiInfo:
				{
					data.enforceInterface(DESCRIPTOR);
					String wifiInfo = data.readString();
					this.GetWifiInfo(wifiInfo);					
					return true;
				}	
			case TRANSACTION_GetMenCiValue:
			{
				data.enforceInterface(DESCRIPTOR);
				// Pairs with the writeInt in Proxy.GetMenCiValue; reading any other type here
				// would misread the parcel.
				int menciv = data.readInt();
				this.GetMenCiValue(menciv);					
				return true;
			}	
			
			case TRANSACTION_GetMenCiStatus:
			{
				data.enforceInterface(DESCRIPTOR);
				int status = data.readInt();
				this.GetMenCiStatus(status);					
				return true;
			}
			}
			
			
			// Unknown codes are left to Binder's default handler.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ILanServiceCallback {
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
			public void GetAlarmMail(String mailInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The argument follows the token, matching the read order in onTransact.
					_data.writeString(mailInfo);
						// Sent one-way, so an exception thrown by the receiver's GetAlarmMail is
						// not returned here; only transport failures surface as RemoteException.
						mRemote.transact(Stub.TRANSACTION_GetAlarmMail, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}

			}

			
			@Override
			public void GetWifiInfo(String wifiInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(wifiInfo);
						mRemote.transact(Stub.TRANSACTION_GetWifiInfo, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}

			}
			
			@Override
			public void GetMenCiValue(int menciV) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written after the token so onTransact's readInt finds it next.
					_data.writeInt(menciV);
						mRemote.transact(Stub.TRANSACTION_GetMenCiValue, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}

			}
			
			@Override
			public void GetMenCiStatus(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
						mRemote.transact(Stub.TRANSACTION_GetMenCiStatus, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					// The finally block recycles the parcel whether or not transact succeeds.
					_data.recycle();
				}

			}
			
		}
	}
}
