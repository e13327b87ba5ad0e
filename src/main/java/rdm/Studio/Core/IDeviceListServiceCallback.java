/*
 * Defines a Binder callback with five argument-free notifications in the standard AIDL pattern.
 * The receiving side extends Stub, whose onTransact matches each incoming code to the method of
 * the same name. asInterface returns a Proxy for a binder from another process; each Proxy method
 * sends only the interface token with FLAG_ONEWAY, so the caller never waits and gets no result or
 * exception back from the receiver. Sender and receiver must agree on DESCRIPTOR and the
 * transaction numbers.
 */
package rdm.Studio.Core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceListServiceCallback extends IInterface {
	public void GetDeviceListCallBack() throws RemoteException;

	public void LoggedInElsewhere() throws RemoteException;

	public void Disconnection() throws RemoteException;

	public void TerminalOfflineCallBack() throws RemoteException;
	
	public void TerminalOnlineCallBack() throws RemoteException;

	public abstract static class Stub extends Binder implements
			IDeviceListServiceCallback {
		/**
		 * Written as the token by every Proxy call and checked by enforceInterface, which throws
		 * SecurityException when a parcel carries a different token.
		 */
		private static final String DESCRIPTOR = "rdm.Studio.Core.IDeviceListServiceCallback";
		/**
		 * These codes are the wire contract between Proxy and Stub, so renumbering one means
		 * rebuilding every peer that uses this interface.
		 */
		static final int TRANSACTION_GetDeviceListCallBack = 1;
		static final int TRANSACTION_LoggedInElsewhere = 2;
		static final int TRANSACTION_Disconnection = 3;
		static final int TRANSACTION_TerminalOfflineCallBack = 4;
		static final int TRANSACTION_TerminalOnlineCallBack = 5;
		public Stub() {
			// Registering under DESCRIPTOR lets queryLocalInterface find this object, so
			// same-process callers skip marshalling entirely.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDeviceListServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			// A non-null result means the binder lives in this process and is returned as is;
			// otherwise calls are routed through a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IDeviceListServiceCallback) {
				return (IDeviceListServiceCallback) iin;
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
				// Answers the framework's descriptor query with the interface name.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_GetDeviceListCallBack: {
				// Rejects parcels meant for another interface before the callback runs; nothing is
				// written to reply, matching the null reply the Proxy passes.
				data.enforceInterface(DESCRIPTOR);
				this.GetDeviceListCallBack();
				return true;
			}
			case TRANSACTION_LoggedInElsewhere: {
				data.enforceInterface(DESCRIPTOR);
				this.LoggedInElsewhere();
				return true;
			}
			case TRANSACTION_Disconnection: {
				data.enforceInterface(DESCRIPTOR);
				this.Disconnection();
				return true;
			}
			case TRANSACTION_TerminalOfflineCallBack: {
				data.enforceInterface(DESCRIPTOR);
				this.TerminalOfflineCallBack();
				return true;
			}
			case TRANSACTION_TerminalOnlineCallBack: {
				data.enforceInterface(DESCRIPTOR);
				this.TerminalOnlineCallBack();
				return true;
			}

			}
			// Unrecognized codes fall back to Binder's default handling, which returns false for
			// them.
			return super.onTransact(code, data, reply, flags);
		}
 
		private static class Proxy implements IDeviceListServiceCallback {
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
					// With FLAG_ONEWAY the transaction is queued and this returns without a reply
					// parcel.
					mRemote.transact(Stub.TRANSACTION_GetDeviceListCallBack,
							_data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws RemoteException.
					_data.recycle();
				}
			}

			@Override
			public void LoggedInElsewhere() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_LoggedInElsewhere, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void Disconnection() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_Disconnection, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}

			}

			 
			@Override
			public void TerminalOfflineCallBack() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_TerminalOfflineCallBack, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
								

			}
			
			
			@Override
			public void TerminalOnlineCallBack() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_TerminalOnlineCallBack, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
								

			}			
			

		}
	}
}
