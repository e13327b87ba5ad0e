/*
 * Carries video, SD playback and audio session events from one process to another as a Binder
 * callback of eight one-way methods. The receiving side extends Stub and implements the methods,
 * and the sending side wraps a remote binder in a Proxy through asInterface. Every Proxy method
 * writes the descriptor token and then its arguments into a Parcel, and sends it with a numbered
 * transaction code. Stub.onTransact checks the token, reads the arguments back in the same order
 * and calls the matching method. Fields carry no names on the wire, so the write order in each
 * Proxy method and the read order in its onTransact case must stay identical.
 */
package rdm.Studio.Core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVideoServiceCallback extends IInterface {
	public abstract void GetDoInviteCallback(int Address, boolean iTag, String DeviceId) throws RemoteException;

	public abstract void GetDataCallback(String DeviceId, int Size, byte[] MyBuf, int Temp, int Address, int BitRate, int iAddress, int Volume) throws RemoteException;

	public abstract void GetSdDataCallback(int Size, byte[] MyBuf, int Temp, int Address, int BitRate, int FloorId) throws RemoteException;

	public abstract void Disconnection() throws RemoteException;

	public abstract void LoggedInElsewhere() throws RemoteException;

	public abstract void TerminalOfflineCallBack(String DeviceId) throws RemoteException;

	public abstract void GetDoAudioInviteCallback(boolean iTag, String UserId) throws RemoteException;

	public abstract void AudioSayCallback(boolean iTag, String UserId) throws RemoteException;

	public static abstract class Stub extends Binder implements IVideoServiceCallback {
		/**
		 * The token check in onTransact, the local lookup in asInterface and
		 * getInterfaceDescriptor in Proxy all share this string. If the two processes disagree on
		 * it, enforceInterface rejects every call.
		 */
		private static final String DESCRIPTOR = "rdm.Studio.Core.IVideoServiceCallback";
		/**
		 * Each code selects one case in onTransact and one Proxy method, and both ends must use
		 * the same numbering.
		 */
		static final int TRANSACTION_GetDoInviteCallback = 1;
		static final int TRANSACTION_GetDataCallback = 2;
		static final int TRANSACTION_GetSdDataCallback = 3;
		static final int TRANSACTION_Disconnection = 4;
		static final int TRANSACTION_LoggedInElsewhere = 5;
		static final int TRANSACTION_TerminalOfflineCallBack = 6;
		static final int TRANSACTION_GetDoAudioInviteCallback = 7;
		static final int TRANSACTION_AudioSayCallback = 8;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder created in this process under the same descriptor is
		 * returned as itself, so calls run directly with no marshalling. Anything else becomes a
		 * Proxy.
		 */
		public static IVideoServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return (iin != null && iin instanceof IVideoServiceCallback) ? (IVideoServiceCallback) iin : new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Callback cases return true after dispatching and never write to reply, which is null for
		 * the one-way calls the Proxy makes. Unknown codes fall through to Binder's default
		 * handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_GetDoInviteCallback: {
					data.enforceInterface(DESCRIPTOR);
					int Address = data.readInt();
					// Booleans travel as ints: the Proxy writes 1 for true and 0 for false, and
					// any nonzero value reads back as true. So a sent true arrives as 1, and 1 !=
					// 0 gives true.
					boolean iTag = data.readInt() != 0;
					String DeviceId = data.readString();
					this.GetDoInviteCallback(Address, iTag, DeviceId);
					break;
				}
				case TRANSACTION_GetDataCallback: {
					data.enforceInterface(DESCRIPTOR);
					String DeviceId = data.readString();
					// Size is read as its own int, separate from the array's length, and is passed
					// on unchecked, so it need not match MyBuf.length.
					int Size = data.readInt();
					// createByteArray reads the length prefix that writeByteArray put in front of
					// the bytes, and a null array sent by the Proxy arrives here as null.
					byte[] MyBuf = data.createByteArray();
					int Temp = data.readInt();
					int Address = data.readInt();
					int BitRate = data.readInt();
					int iAddress = data.readInt();
					int Volume = data.readInt();
					this.GetDataCallback(DeviceId, Size, MyBuf, Temp, Address, BitRate, iAddress, Volume);
					break;
				}
				case TRANSACTION_GetSdDataCallback: {
					data.enforceInterface(DESCRIPTOR);
					int Size = data.readInt();
					byte[] MyBuf = data.createByteArray();
					int Temp = data.readInt();
					int Address = data.readInt();
					int BitRate = data.readInt();
					int FloorId = data.readInt();
					this.GetSdDataCallback(Size, MyBuf, Temp, Address, BitRate, FloorId);
					break;
				}
				// Disconnection and LoggedInElsewhere carry no arguments, so only the token is
				// checked before the call.
				case TRANSACTION_Disconnection: {
					data.enforceInterface(DESCRIPTOR);
					this.Disconnection();
					break;
				}
				case TRANSACTION_LoggedInElsewhere: {
					data.enforceInterface(DESCRIPTOR);
					this.LoggedInElsewhere();
					break;
				}
				case TRANSACTION_TerminalOfflineCallBack: {
					data.enforceInterface(DESCRIPTOR);
					String DeviceId = data.readString();
					this.TerminalOfflineCallBack(DeviceId);
					break;
				}
				case TRANSACTION_GetDoAudioInviteCallback: {
					data.enforceInterface(DESCRIPTOR);
					boolean iTag = data.readInt() != 0;
					String UserId = data.readString();
					this.GetDoAudioInviteCallback(iTag, UserId);
					break;
				}
				case TRANSACTION_AudioSayCallback: {
					data.enforceInterface(DESCRIPTOR);
					boolean iTag = data.readInt() != 0;
					// This value is passed as the second argument of AudioSayCallback, whose
					// interface parameter is named UserId; only position matters on the wire.
					String DeviceId = data.readString();
					this.AudioSayCallback(iTag, DeviceId);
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

		private static class Proxy implements IVideoServiceCallback {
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
			 * A one-way transact returns without waiting for the receiver, so neither the
			 * callback's completion nor an exception thrown inside it reaches this caller. The
			 * Parcel is recycled in finally even when transact throws RemoteException.
			 */
			public void GetDoInviteCallback(int Address, boolean iTag, String DeviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(Address);
					_data.writeInt(!iTag ? 0 : 1);
					_data.writeString(DeviceId);
					this.mRemote.transact(Stub.TRANSACTION_GetDoInviteCallback, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void GetDataCallback(String DeviceId, int Size, byte[] MyBuf, int Temp, int Address, int BitRate, int iAddress, int Volume) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(DeviceId);
					_data.writeInt(Size);
					// The array goes in between Size and Temp to match the read order in the
					// GetDataCallback case, which then reads Temp, Address, BitRate, iAddress and
					// Volume.
					_data.writeByteArray(MyBuf);
					_data.writeInt(Temp);
					_data.writeInt(Address);
					_data.writeInt(BitRate);
					_data.writeInt(iAddress);
					_data.writeInt(Volume);
					this.mRemote.transact(Stub.TRANSACTION_GetDataCallback, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void GetSdDataCallback(int Size, byte[] MyBuf, int Temp, int Address, int BitRate, int FloorId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(Size);
					_data.writeByteArray(MyBuf);
					_data.writeInt(Temp);
					_data.writeInt(Address);
					_data.writeInt(BitRate);
					_data.writeInt(FloorId);
					this.mRemote.transact(Stub.TRANSACTION_GetSdDataCallback, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void Disconnection() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					this.mRemote.transact(Stub.TRANSACTION_Disconnection, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void LoggedInElsewhere() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					this.mRemote.transact(Stub.TRANSACTION_LoggedInElsewhere, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void TerminalOfflineCallBack(String DeviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(DeviceId);
					this.mRemote.transact(Stub.TRANSACTION_TerminalOfflineCallBack, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void GetDoAudioInviteCallback(boolean iTag, String UserId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(!iTag ? 0 : 1);
					_data.writeString(UserId);
					this.mRemote.transact(Stub.TRANSACTION_GetDoAudioInviteCallback, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public void AudioSayCallback(boolean iTag, String DeviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(!iTag ? 0 : 1);
					_data.writeString(DeviceId);
					this.mRemote.transact(Stub.TRANSACTION_AudioSayCallback, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}
}
