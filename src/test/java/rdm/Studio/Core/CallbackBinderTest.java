/*
 * Drives each callback interface across a real Binder transaction. remote wraps a Stub in a bare
 * Binder that forwards every transact, so asInterface finds no local interface and returns a
 * Proxy. Each proxy call marshals its arguments into a Parcel, and the Stub's onTransact reads
 * them back and calls the anonymous implementation. record then appends the received values to
 * calls. Each test compares the whole call log as one string, which checks order, argument values
 * and null handling in one assertion.
 */
package rdm.Studio.Core;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19: each callback's Proxy writes every call and argument into a Parcel, and its Stub reads
 * them back out of a Binder transaction.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackBinderTest {
	/**
	 * The Stub implementations fill this log in call order. JUnit builds a new test instance for
	 * every test method, so each test starts with an empty log.
	 */
	private final List<String> calls = new ArrayList<String>();

	/** A binder of another "process": no local interface, so asInterface gives a Proxy. */
	private static IBinder remote(final Binder stub) {
		// This Binder never calls attachInterface, so queryLocalInterface on it returns null and
		// asInterface has to wrap it in a Proxy.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				// Passing the same code, data and reply on lets the Stub's onTransact read the
				// arguments and write any reply.
				return stub.transact(code, data, reply, flags);
			}
		};
	}

	private void record(Object... args) {
		// Arrays.toString renders a call as [Login, 7] and a null argument as null, so the log
		// holds one bracketed entry per call.
		calls.add(Arrays.toString(args));
	}

	@Test
	public void onlineServiceCallback() throws Exception {
		IOnlineServiceCallback.Stub stub = new IOnlineServiceCallback.Stub() {
			public void LoginCallBack(int id) { record("Login", id); }
			public void RegionMonServerCallBack(int id) { record("Region", id); }
			public void GetDeviceListCallBack() { record("List"); }
			public void GetPushInfo(String path) { record("Push", path); }
		};
		IOnlineServiceCallback proxy = IOnlineServiceCallback.Stub.asInterface(remote(stub));
		// The proxy and the local Stub differ, while asInterface on the Stub itself returns it
		// unchanged.
		assertNotSame(stub, proxy);
		assertSame(stub, IOnlineServiceCallback.Stub.asInterface(stub));
		proxy.LoginCallBack(7);
		proxy.RegionMonServerCallBack(1);
		proxy.GetDeviceListCallBack();
		proxy.GetPushInfo("alarm=1;offline=0;ioalarm=1");
		// A null String has to arrive as null, which shows in the log as [Push, null].
		proxy.GetPushInfo(null);
		assertEquals("[[Login, 7], [Region, 1], [List], [Push, alarm=1;offline=0;ioalarm=1], [Push, null]]", calls.toString());
		Parcel reply = Parcel.obtain();
		// INTERFACE_TRANSACTION asks the Stub for its descriptor, which it writes into reply, so
		// the data Parcel can stay empty.
		remote(stub).transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0);
		// Writing leaves the reply's position at its end, so it is rewound before reading.
		reply.setDataPosition(0);
		assertEquals("rdm.Studio.Core.IOnlineServiceCallback", reply.readString());
	}

	@Test
	public void deviceListServiceCallback() throws Exception {
		IDeviceListServiceCallback proxy = IDeviceListServiceCallback.Stub.asInterface(remote(new IDeviceListServiceCallback.Stub() {
			public void GetDeviceListCallBack() { record("List"); }
			public void LoggedInElsewhere() { record("Elsewhere"); }
			public void Disconnection() { record("Lost"); }
			public void TerminalOfflineCallBack() { record("Offline"); }
			public void TerminalOnlineCallBack() { record("Online"); }
		}));
		proxy.GetDeviceListCallBack();
		proxy.LoggedInElsewhere();
		proxy.Disconnection();
		proxy.TerminalOfflineCallBack();
		proxy.TerminalOnlineCallBack();
		assertEquals("[[List], [Elsewhere], [Lost], [Offline], [Online]]", calls.toString());
	}

	@Test
	public void lanServiceCallback() throws Exception {
		ILanServiceCallback proxy = ILanServiceCallback.Stub.asInterface(remote(new ILanServiceCallback.Stub() {
			public void GetDeviceListCallBack() { record("List"); }
			public void GetAlarmMail(String mailInfo) { record("Mail", mailInfo); }
			public void GetWifiInfo(String wifiInfo) { record("Wifi", wifiInfo); }
			public void GetMenCiValue(int v) { record("Value", v); }
			public void GetMenCiStatus(int status) { record("Status", status); }
		}));
		proxy.GetDeviceListCallBack();
		proxy.GetAlarmMail("a@b.c");
		proxy.GetWifiInfo("ssid");
		proxy.GetMenCiValue(3);
		// A negative int must arrive unchanged.
		proxy.GetMenCiStatus(-4);
		assertEquals("[[List], [Mail, a@b.c], [Wifi, ssid], [Value, 3], [Status, -4]]", calls.toString());
	}

	@Test
	public void sdFileCallback() throws Exception {
		ISdFileCallback proxy = ISdFileCallback.Stub.asInterface(remote(new ISdFileCallback.Stub() {
			public void GetLanSdFileListCallBack(String info) { record("Lan", info); }
			public void GetWanSdFileListCallBack(String info) { record("Wan", info); }
		}));
		proxy.GetLanSdFileListCallBack("x.avi");
		proxy.GetWanSdFileListCallBack("y.avi");
		assertEquals("[[Lan, x.avi], [Wan, y.avi]]", calls.toString());
	}

	@Test
	public void videoServiceCallback() throws Exception {
		IVideoServiceCallback proxy = IVideoServiceCallback.Stub.asInterface(remote(new IVideoServiceCallback.Stub() {
			public void GetDoInviteCallback(int a, boolean t, String d) { record("Invite", a, t, d); }
			public void GetDataCallback(String d, int s, byte[] b, int t, int a, int r, int i, int v) {
				// The byte array is recorded by its contents, such as [1, 2, 3], so the log
				// compares values rather than array identity.
				record("Data", d, s, Arrays.toString(b), t, a, r, i, v);
			}
			public void GetSdDataCallback(int s, byte[] b, int t, int a, int r, int f) {
				record("Sd", s, Arrays.toString(b), t, a, r, f);
			}
			public void Disconnection() { record("Lost"); }
			public void LoggedInElsewhere() { record("Elsewhere"); }
			public void TerminalOfflineCallBack(String d) { record("Offline", d); }
			public void GetDoAudioInviteCallback(boolean t, String u) { record("Audio", t, u); }
			public void AudioSayCallback(boolean t, String u) { record("Say", t, u); }
		}));
		proxy.GetDoInviteCallback(1, true, "1001");
		proxy.GetDataCallback("1001", 3, new byte[] { 1, 2, 3 }, 4, 5, 6, 7, 8);
		proxy.GetSdDataCallback(2, new byte[] { 9, 8 }, 1, 2, 3, 4);
		proxy.Disconnection();
		proxy.LoggedInElsewhere();
		proxy.TerminalOfflineCallBack("1002");
		proxy.GetDoAudioInviteCallback(false, "u");
		proxy.AudioSayCallback(true, "v");
		// Booleans placed on both sides of Strings, as in Invite and Audio, check that the
		// argument order within one call survives the Parcel.
		assertEquals("[[Invite, 1, true, 1001], [Data, 1001, 3, [1, 2, 3], 4, 5, 6, 7, 8], [Sd, 2, [9, 8], 1, 2, 3, 4], "
				+ "[Lost], [Elsewhere], [Offline, 1002], [Audio, false, u], [Say, true, v]]", calls.toString());
	}
}
