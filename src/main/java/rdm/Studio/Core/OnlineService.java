/*
 * Runs every network exchange for the app's screens: one lasting cloud session, one socket per
 * video call and a UDP search of the LAN. Binder methods queue work on the single net executor; a
 * reader thread splits incoming cloud lines into events and the replies queue that Send waits on,
 * and results come back through the registered callback lists, posted to the main looper. Login
 * must run before cloud requests or video calls, since it sets the socket, server and user.
 * RegionLanServer must run before RefreshLan, which fills lanCache and lanAddresses in the same
 * order, so one index names the same camera in both.
 */
package rdm.Studio.Core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import x1.Studio.Ali.Update;

/**
 * 在线服务: the app's one link to the camera cloud and the LAN cameras. Screens bind it and cast
 * the binder to IServiceCall.
 *
 * Protocol (text lines, UTF-8): the cloud listens on CLOUD_PORT of Login's ServeName; a session
 * sends requests ("LOGIN user pass", "REGION", "LIST", "PUSHGET id", "PUSHSET id offline alarm
 * ioalarm", "ADD id pass type", "DEL id", "PWD pass", "CMD target name args") and gets one reply
 * line each ("LIST n" is followed by n "DEV id type online channels owner name" lines, tab
 * separated), while "EVENT ONLINE id", "EVENT OFFLINE id", "EVENT ELSEWHERE" and "EVENT ALARM id
 * code" may come at any time. A video call is a connection of its own ("VIDEO user id channel" to
 * the cloud, "VIDEO id channel" to a LAN camera), answered "VIDEO code", then frames as "FRAME
 * length" and that many JPEG bytes. The LAN search is the datagram "SEARCH" to LAN_SEARCH_PORT
 * of the broadcast address; each camera answers "CAM id type channels port name".
 *
 * Network work runs on worker threads; callbacks reach the screens on the main thread, and the
 * online device cache is changed only there.
 */
public class OnlineService extends Service {
	public static final int CLOUD_PORT = 9500;
	public static final int LAN_SEARCH_PORT = 9501;
	/**
	 * RefreshLan collects answers for this many milliseconds after sending the search.
	 */
	static final int LAN_SEARCH_WAIT = 1000;
	/**
	 * Used for connect timeouts, for the wait on a reply line and for Request's wait; RequestLan
	 * waits twice this, to cover both its connect and its read.
	 */
	static final int TIMEOUT = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One thread runs every cloud request in turn, so the line taken from replies belongs to the
	 * last request sent; LAN requests also queue behind it.
	 */
	private final ExecutorService net = Executors.newSingleThreadExecutor();
	private final List<IOnlineServiceCallback> onlineCallbacks = new CopyOnWriteArrayList<IOnlineServiceCallback>();
	private final List<IDeviceListServiceCallback> deviceCallbacks = new CopyOnWriteArrayList<IDeviceListServiceCallback>();
	private final List<ILanServiceCallback> lanCallbacks = new CopyOnWriteArrayList<ILanServiceCallback>();
	private final List<IVideoServiceCallback> videoCallbacks = new CopyOnWriteArrayList<IVideoServiceCallback>();
	private final List<ISdFileCallback> sdCallbacks = new CopyOnWriteArrayList<ISdFileCallback>();
	/**
	 * GetOnlineTerminalCache hands this out without copying, so screens see it cleared and
	 * refilled by each GetDeviceList.
	 */
	private final List<TerminalGroup> onlineCache = new ArrayList<TerminalGroup>();
	/**
	 * Replaced whole rather than edited, so a reader holding the old list keeps a consistent
	 * snapshot; index i of lanCache and lanAddresses is the same camera.
	 */
	private volatile List<TerminalLan> lanCache = new ArrayList<TerminalLan>();
	private volatile List<InetSocketAddress> lanAddresses = new ArrayList<InetSocketAddress>();
	/**
	 * Open video sockets by call id, so Quit and CloseCall can end a stream from any thread.
	 */
	private final Map<String, Socket> calls = new ConcurrentHashMap<String, Socket>();
	private final AtomicInteger callCount = new AtomicInteger();
	/**
	 * Non-event lines from the cloud reader; Send clears it before each request so a stale line is
	 * not taken as the answer.
	 */
	private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();
	/**
	 * Volatile because Login sets it on the net thread, Quit clears it from the calling thread and
	 * ReadCloud compares against it on its own thread.
	 */
	private volatile Socket cloud;
	private String server, user;
	/**
	 * The limited broadcast address, used until PhoneIPInfo_1 computes the subnet one.
	 */
	private String broadcast = "255.255.255.255";
	private DatagramSocket lanSocket;
	private boolean aviRecord;
	private final IBinder binder = new ServiceCall();

	private interface Callback {
		void run() throws RemoteException;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		((IServiceCall) binder).Quit();
		((IServiceCall) binder).QuitLanNow();
		// shutdownNow interrupts the net thread, which ends a Send blocked in replies.poll, and
		// drops any queued work.
		net.shutdownNow();
		super.onDestroy();
	}

	/**
	 * 推送解码: the cloud's push payload is Base64 of UTF-8 text; null when it isn't.
	 */
	public static String sccDecodeBuf(String buf) {
		try {
			// Base64.DEFAULT accepts line breaks in the input; text that is not valid Base64
			// throws IllegalArgumentException, which becomes null.
			return new String(Base64.decode(buf, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Runs the callback on the main thread. */
	private void Post(final Callback callback) {
		// Callbacks may be remote binder proxies; a RemoteException from one is printed, and the
		// callbacks after it in that loop are skipped.
		handler.post(new Runnable() {
			public void run() {
				try {
					callback.run();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Sends one request to the cloud on the network thread and waits for its reply line. */
	private String Request(final String line) {
		try {
			// submit followed by get blocks the calling thread until the net thread answers; a
			// timeout, interruption or IOException becomes null, which Code turns into -1.
			return net.submit(() -> Send(line)).get(TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return null;
		}
	}

	/** On the network thread: one request, its reply line, or null without a session. */
	private String Send(String line) throws IOException, InterruptedException {
		Socket s = cloud;
		if (s == null)
			return null;
		// Clearing first drops late lines from an earlier timed-out request so they are not read
		// as this one's answer.
		replies.clear();
		Write(s, line);
		// Waits for ReadCloud to queue the next non-event line; null after TIMEOUT.
		return replies.poll(TIMEOUT, TimeUnit.MILLISECONDS);
	}

	private static void Write(Socket s, String line) throws IOException {
		OutputStream out = s.getOutputStream();
		// Each message is one line, and the newline is what the peer splits on.
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** The code after a reply's first word, -1 for no reply. */
	private static int Code(String reply) {
		if (reply == null)
			return -1;
		// The code is the second space-separated word: "R 3" gives 3, while a one-word reply or a
		// non-number there gives -1.
		String[] parts = reply.split(" ");
		try {
			return Integer.parseInt(parts[1]);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Reads the cloud session until it ends; a loss that Quit didn't cause is a Disconnection. */
	private void ReadCloud(final Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line;
			// readLine returns null when the cloud closes the connection, and a close by Quit
			// makes it throw; either way the loop ends.
			while ((line = in.readLine()) != null) {
				if (line.startsWith("EVENT "))
					OnEvent(line.split(" "));
				else
					replies.offer(line);
			}
		} catch (IOException e) {
		}
		// Only the current session reports Disconnection: after Quit or a new Login, cloud no
		// longer equals s, so the old reader exits without a callback.
		if (cloud == s) {
			cloud = null;
			Post(() -> {
				for (IDeviceListServiceCallback cb : deviceCallbacks)
					cb.Disconnection();
				for (IVideoServiceCallback cb : videoCallbacks)
					cb.Disconnection();
			});
		}
	}

	private void OnEvent(final String[] event) {
		// event[1] is the word after EVENT, and for ONLINE, OFFLINE and ALARM event[2] is the
		// device id.
		switch (event[1]) {
		case "ONLINE":
		case "OFFLINE":
			final boolean online = event[1].equals("ONLINE");
			Post(() -> {
				// Main re-reads the list when a device comes online, and rebinds it when one goes offline
				for (TerminalGroup g : onlineCache)
					if (!online && g.getGroup().getDevId().equals(event[2]))
						g.getGroup().setOnlineState(false);
				for (IDeviceListServiceCallback cb : deviceCallbacks)
					if (online)
						cb.TerminalOnlineCallBack();
					else
						cb.TerminalOfflineCallBack();
				// Video callbacks hear only offline events, each with the device id.
				if (!online)
					for (IVideoServiceCallback cb : videoCallbacks)
						cb.TerminalOfflineCallBack(event[2]);
			});
			break;
		case "ELSEWHERE":
			Post(() -> {
				for (IDeviceListServiceCallback cb : deviceCallbacks)
					cb.LoggedInElsewhere();
				for (IVideoServiceCallback cb : videoCallbacks)
					cb.LoggedInElsewhere();
			});
			break;
		case "ALARM":
			// Alarms skip the callback lists and go out from the reader thread as an app-wide
			// broadcast with the device id, the alarm code as an int and a fixed codevalueCom of
			// 0.
			Intent intent = new Intent("studycode.action.broadcast");
			intent.putExtra("devid", event[2]);
			intent.putExtra("codevalue", Integer.parseInt(event[3]));
			intent.putExtra("codevalueCom", 0);
			sendBroadcast(intent);
			break;
		}
	}

	/** Opens a video connection, then hands each frame to the video callbacks until it closes. */
	private String StartVideo(final InetSocketAddress address, final String request, final String DevId, final int Channel) {
		// Ids run "call-1", "call-2" and so on for the service's life; the caller's own CallId
		// argument is not used.
		final String CallId = "call-" + callCount.incrementAndGet();
		// Each stream gets its own thread because it reads until the socket closes and would
		// otherwise block the net executor.
		new Thread() {
			public void run() {
				Socket s = new Socket();
				// Put in the map before connecting, so CloseCall or Quit can close the socket even
				// while connect is still waiting.
				calls.put(CallId, s);
				try {
					s.connect(address, TIMEOUT);
					Write(s, request);
					DataInputStream in = new DataInputStream(s.getInputStream());
					// A missing or non-zero VIDEO code ends the call here; finally still removes
					// and closes the socket.
					if (Code(ReadLine(in)) != 0)
						return;
					String header;
					while ((header = ReadLine(in)) != null) {
						// substring(6) drops "FRAME " (six characters), so the header "FRAME 2048"
						// allocates 2048 bytes.
						final byte[] frame = new byte[Integer.parseInt(header.substring(6))];
						// readFully blocks until the whole JPEG has arrived, which keeps the
						// stream aligned on the next header.
						in.readFully(frame);
						// A new array per frame, so the posted runnable can still hand it on after
						// the loop has read the next one.
						Post(() -> {
							for (IVideoServiceCallback cb : videoCallbacks)
								cb.GetDataCallback(DevId, frame.length, frame, 0, Channel, 0, 0, 0);
						});
					}
				} catch (IOException e) {
				} finally {
					calls.remove(CallId);
					try {
						s.close();
					} catch (IOException e) {
					}
				}
			}
		}.start();
		return CallId;
	}

	/**
	 * Reads byte by byte from the same DataInputStream the frames come from, so no frame bytes are
	 * pulled into a separate buffer; each byte becomes one char, which fits ASCII headers.
	 */
	private static String ReadLine(DataInputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != '\n') {
			// End of stream before a newline gives null, even if part of a line was read.
			if (c < 0)
				return null;
			sb.append((char) c);
		}
		return sb.toString();
	}

	private int CloseCall(String CallId) {
		// An unknown or already-ended id gives -1; remove makes a second close of the same id
		// return -1 as well.
		Socket s = CallId == null ? null : calls.remove(CallId);
		if (s == null)
			return -1;
		try {
			s.close();
		} catch (IOException e) {
		}
		return 0;
	}

	/** One request to the LAN camera at Index, on the network thread; its reply line or null. */
	private String RequestLan(final int Index, final String line) {
		try {
			// Runs on the net thread, so a LAN request waits behind any cloud request in progress.
			return net.submit(() -> {
				Socket s = new Socket();
				try {
					// Index must be valid for the lanAddresses of the last RefreshLan; an
					// out-of-range index throws inside the task, and the result becomes null.
					s.connect(lanAddresses.get(Index), TIMEOUT);
					s.setSoTimeout(TIMEOUT);
					Write(s, line);
					// Only the first reply line is read; the socket is closed in finally either
					// way.
					return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
				} finally {
					s.close();
				}
			}).get(TIMEOUT * 2, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Device commands: "CMD id name args" to the cloud for a device id, or to the LAN camera at an
	 * Integer index; the reply's code, -1 when the device can't be reached.
	 */
	private int Forward(Object Target, String Name, Object... Args) {
		// An Integer target is a LAN camera index; anything else, such as a device id String or
		// "-", goes into the line as it is and is sent to the cloud.
		boolean lan = Target instanceof Integer;
		// Forward("A1", "Focal", 3, 1) builds "CMD A1 Focal 3 1"; with Integer 0 as the target,
		// the Id of lanCache entry 0 replaces the index.
		StringBuilder line = new StringBuilder("CMD ").append(lan ? lanCache.get((Integer) Target).Id : Target).append(' ').append(Name);
		// Arguments go through append(Object), so enums such as CruiseControlType appear by name
		// and null as "null".
		for (Object arg : Args)
			line.append(' ').append(arg);
		return Code(lan ? RequestLan((Integer) Target, line.toString()) : Request(line.toString()));
	}

	/**
	 * Methods that queue work on net return 0 at once and report the real result by callback; the
	 * others block for the reply code.
	 */
	private class ServiceCall extends Binder implements IServiceCall {

		public int Check(Context context) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// 1 when a network is connected, -2 otherwise.
			return info != null && info.isConnected() ? 1 : -2;
		}

		public int Login(final String UserName, final String Password, final String ServeName) {
			// Quit first closes any earlier session and its video calls, so at most one cloud
			// socket is open.
			Quit();
			server = ServeName;
			user = UserName;
			net.submit(() -> {
				int code = -1;
				try {
					final Socket s = new Socket();
					s.connect(new InetSocketAddress(ServeName, CLOUD_PORT), TIMEOUT);
					// Set before the reader starts and before LOGIN is sent, since both Send and
					// ReadCloud's check on session loss use this field.
					cloud = s;
					new Thread() {
						public void run() {
							ReadCloud(s);
						}
					}.start();
					// Send is called directly because this code already runs on the net thread;
					// going through Request would wait on its own thread until it timed out.
					code = Code(Send("LOGIN " + UserName + " " + Password));
				} catch (Exception e) {
				}
				// A connect failure or a missing reply leaves code at -1, and that is still
				// reported to LoginCallBack.
				final int result = code;
				Post(() -> {
					for (IOnlineServiceCallback cb : onlineCallbacks)
						cb.LoginCallBack(result);
				});
				return null;
			});
			// 0 only means the login was queued; LoginCallBack carries the result.
			return 0;
		}

		public int RegionOnlineServer() {
			net.submit(() -> {
				final int code = Code(Send("REGION"));
				Post(() -> {
					for (IOnlineServiceCallback cb : onlineCallbacks)
						cb.RegionMonServerCallBack(code);
				});
				return null;
			});
			return 0;
		}

		public int GetDeviceList() {
			net.submit(() -> {
				String reply = Send("LIST");
				if (reply == null)
					return null;
				final List<TerminalGroup> list = new ArrayList<TerminalGroup>();
				// The code in the "LIST" reply is the number of device lines that follow: "LIST 2"
				// takes two more lines from replies.
				for (int i = Code(reply); i > 0; i--) {
					// Each device line is tab separated with the word DEV at f[0], so fields 1 to
					// 6 are the id, type, online flag, channel count, owner flag and name.
					String[] f = replies.poll(TIMEOUT, TimeUnit.MILLISECONDS).split("\t");
					Terminal T = new Terminal();
					T.setDevId(f[1]);
					T.setType(Terminal.TerminalType.valueOf(f[2]));
					// The online and owner flags are true only for "1"; any other text is false.
					T.setOnlineState(f[3].equals("1"));
					T.setChannelTotalCount(Integer.parseInt(f[4]));
					T.setOwner(f[5].equals("1"));
					T.setName(f[6]);
					list.add(new TerminalGroup(T));
				}
				// The list is built on the net thread and swapped in on the main thread, so
				// screens never see a half-filled cache.
				Post(() -> {
					onlineCache.clear();
					onlineCache.addAll(list);
					for (IOnlineServiceCallback cb : onlineCallbacks)
						cb.GetDeviceListCallBack();
					for (IDeviceListServiceCallback cb : deviceCallbacks)
						cb.GetDeviceListCallBack();
				});
				return null;
			});
			return 0;
		}

		/** The live list: rows the screens add or sort here are the ones they read back. */
		public List<TerminalGroup> GetOnlineTerminalCache() {
			return onlineCache;
		}

		public List<TerminalLan> GetLanTerminalCache() {
			// A copy, so a screen's changes don't reach lanCache.
			return new ArrayList<TerminalLan>(lanCache);
		}

		public int Quit() {
			// Clearing cloud before closing lets ReadCloud see that the session is no longer
			// current, so no Disconnection is reported.
			Socket s = cloud;
			cloud = null;
			// Every open video call ends with the session, LAN ones included, since all calls
			// share one map.
			for (String CallId : calls.keySet())
				CloseCall(CallId);
			if (s != null)
				try {
					s.close();
				} catch (IOException e) {
				}
			return 0;
		}

		public int GetPushInfo(final String userId) {
			net.submit(() -> {
				String reply = Send("PUSHGET " + userId);
				if (reply == null)
					return null;
				// Everything after the first five characters is passed on; a reply of five
				// characters or fewer gives a null info.
				final String info = reply.length() > 5 ? reply.substring(5) : null;
				Post(() -> {
					for (IOnlineServiceCallback cb : onlineCallbacks)
						cb.GetPushInfo(info);
				});
				return null;
			});
			return 0;
		}

		public int SetOrRegisterPushInfo(String DeviceToken, String UmengAlias, int UmengSender, int MessageType, int PushFlag) {
			// Blocks the caller for up to TIMEOUT and returns the reply code, -1 without a reply.
			return Code(Request("PUSHSET " + DeviceToken + " " + UmengSender + " " + MessageType + " " + PushFlag));
		}

		public int AddWanDev(String DeviceId, String Guard, String Password, int DeviceType) {
			int code = Code(Request("ADD " + DeviceId + " " + Password + " " + DeviceType));
			// On success the list is requested again so the callbacks deliver the new device; that
			// refresh runs later, on the net thread.
			if (code == 0)
				GetDeviceList();
			return code;
		}

		public int DeleteDev(String Index, int TerminalId) {
			int code = Code(Request("DEL " + Index));
			if (code == 0)
				GetDeviceList();
			return code;
		}

		public int updataPwd(String sNewPassWord) {
			return Code(Request("PWD " + sNewPassWord));
		}

		/** UserId is the device; the call id is made here. */
		public String CallVideo(String UserId, String CallId, int Channel, int ServeName) {
			// Video uses a new connection to the same server and port as the session and names the
			// logged-in user; the call id returned comes from StartVideo.
			return StartVideo(new InetSocketAddress(server, CLOUD_PORT), "VIDEO " + user + " " + UserId + " " + Channel, UserId, Channel);
		}

		public int CloseVideo(String UserId, String CallId) {
			return CloseCall(CallId);
		}

		public String CallLanVideo(int Index, String CallId, int Channel, int StreamType) {
			TerminalLan T = lanCache.get(Index);
			return StartVideo(lanAddresses.get(Index), "VIDEO " + T.Id + " " + Channel, T.Id, Channel);
		}

		public int CloseVideoLan(String CallId) {
			return CloseCall(CallId);
		}

		public int PhoneIPInfo_1(String IpAddress, String NetMask) {
			try {
				byte[] ip = InetAddress.getByName(IpAddress).getAddress();
				byte[] mask = InetAddress.getByName(NetMask).getAddress();
				for (int i = 0; i < 4; i++)
					ip[i] |= ~mask[i];
				broadcast = InetAddress.getByAddress(ip).getHostAddress();
				return 0;
			} catch (Exception e) {
				// Any parse failure falls back to the limited broadcast.
				broadcast = "255.255.255.255";
				return -1;
			}
		}

		public int RegionLanServer() {
			try {
				lanSocket = new DatagramSocket();
				lanSocket.setBroadcast(true);
				// The 100 ms receive timeout lets RefreshLan's loop check its deadline about ten
				// times a second instead of blocking past it.
				lanSocket.setSoTimeout(100);
				return 0;
			} catch (IOException e) {
				return -1;
			}
		}

		public int RefreshLan() {
			net.submit(() -> {
				final List<TerminalLan> list = new ArrayList<TerminalLan>();
				final List<InetSocketAddress> addresses = new ArrayList<InetSocketAddress>();
				byte[] search = "SEARCH".getBytes(StandardCharsets.UTF_8);
				// One search datagram is sent, then every answer that arrives within
				// LAN_SEARCH_WAIT is collected.
				lanSocket.send(new DatagramPacket(search, search.length, InetAddress.getByName(broadcast), LAN_SEARCH_PORT));
				long end = System.currentTimeMillis() + LAN_SEARCH_WAIT;
				// A datagram longer than 1024 bytes is cut to fit this buffer.
				byte[] buf = new byte[1024];
				while (System.currentTimeMillis() < end) {
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					try {
						lanSocket.receive(packet);
					} catch (SocketTimeoutException e) {
						// A timeout only sends the loop back to check the deadline.
						continue;
					}
					// Answers are split on tabs: f[1] is the id, f[2] the type, f[3] the channel
					// count, f[4] the TCP port and f[5] the name.
					String[] f = new String(buf, 0, packet.getLength(), StandardCharsets.UTF_8).split("\t");
					TerminalLan T = new TerminalLan();
					T.Id = f[1];
					T.Type = TerminalLan.TerminalLanType.valueOf(f[2]);
					T.ChannelCount = Integer.parseInt(f[3]);
					T.Name = f[5];
					// HKID is the camera's position in this search, the same index used with
					// lanAddresses and CallLanVideo.
					T.HKID = list.size();
					list.add(T);
					// The answer's source address, with the port it names, is where RequestLan and
					// CallLanVideo connect.
					addresses.add(new InetSocketAddress(packet.getAddress(), Integer.parseInt(f[4])));
				}
				// Each is replaced by a new list in one assignment rather than edited, so readers
				// never see it half-filled.
				lanAddresses = addresses;
				lanCache = list;
				Post(() -> {
					for (ILanServiceCallback cb : lanCallbacks)
						cb.GetDeviceListCallBack();
				});
				return null;
			});
			return 0;
		}

		public int QuitLanNow() {
			// Closing the socket makes a running RefreshLan's receive fail; RegionLanServer must
			// be called again before the next search.
			if (lanSocket != null)
				lanSocket.close();
			// The cache is emptied, but lanAddresses keeps the last results.
			lanCache = new ArrayList<TerminalLan>();
			return 0;
		}

		public int SetOnlineForVideoReversal(ReversalType reversalType, String TerminalIndex) {
			// A String index is a device id, so this goes to the cloud; the int overload below
			// goes to a LAN camera.
			return Forward(TerminalIndex, "Reversal", reversalType);
		}

		public int SetLanForVideoReversal(ReversalType reversalType, int Index) {
			return Forward(Index, "Reversal", reversalType);
		}

		public int GetWanDevInfo(String TerminalIndex, int InfoType) {
			return Forward(TerminalIndex, "GetWanDevInfo", InfoType);
		}

		public int GetLanDevInfo(int Index, String Info, int Channel) {
			return Forward(Index, "GetLanDevInfo", Info, Channel);
		}

		public int getFTPInfo(String DeviceId, int Address, int Port, int TeamId, int Password) {
			// Address is the Integer target, so this goes to the LAN camera at that index.
			return Forward(Address, "getFTPInfo", Port, TeamId, Password);
		}

		public String GetUpdateURL() {
			// Returns the constant from the Update class; no request is made.
			return Update.UPDATE_SERVER;
		}

		public boolean isAviRecord() {
			return aviRecord;
		}

		public void setAviRecord(boolean aviRecord) {
			OnlineService.this.aviRecord = aviRecord;
		}

		public void registerCallback(ISdFileCallback Callback) {
			// The CopyOnWriteArrayList lets register and unregister run while a posted loop
			// iterates; registering the same callback twice makes it called twice.
			sdCallbacks.add(Callback);
		}

		public void unregisterCallback(ISdFileCallback Callback) {
			sdCallbacks.remove(Callback);
		}

		public void registerCallback(ILanServiceCallback Callback) {
			lanCallbacks.add(Callback);
		}

		public void unregisterCallback(ILanServiceCallback Callback) {
			lanCallbacks.remove(Callback);
		}

		public void registerCallback(IVideoServiceCallback Callback) {
			videoCallbacks.add(Callback);
		}

		public void unregisterCallback(IVideoServiceCallback Callback) {
			videoCallbacks.remove(Callback);
		}

		public void registerCallback(IDeviceListServiceCallback Callback) {
			deviceCallbacks.add(Callback);
		}

		public void unregisterCallback(IDeviceListServiceCallback Callback) {
			deviceCallbacks.remove(Callback);
		}

		public void registerCallback(IOnlineServiceCallback Callback) {
			onlineCallbacks.add(Callback);
		}

		public void unregisterCallback(IOnlineServiceCallback Callback) {
			onlineCallbacks.remove(Callback);
		}

		// Local-only work that no screen calls: there is no recorder or player here.
		public int Capture(byte[] JpegBuf, byte[] BmpBuf, int Width, int Height) {
			return -1;
		}

		public int SetPlayBg(String ServeName, byte[] JpegBuf, int Width, int Height) {
			return -1;
		}

		public int initAviRecord(int Width, int Height, int FrameRate, int Rate, int Channels, String path, String filename) {
			return -1;
		}

		public int pushAviRecordVideo(byte[] YuvBuf, int Width) {
			return -1;
		}

		public int closeAviRecordAudio() {
			return -1;
		}

		public void VolumeChanged() {
		}

		public void Somatosensory(int Up) {
		}

		// Device and account commands that no screen calls: forwarded as they are.
		public int ForgotPwd(String DevId, String EMail, String ServeName) {
			// DevId is a String, so this goes to the cloud.
			return Forward(DevId, "ForgotPwd", EMail);
		}

		public String GetLanInfo(int Index, String FormVer) {
			// The String result is the reply code as text, such as "0" or "-1", not reply data.
			return String.valueOf(Forward(Index, "GetLanInfo", FormVer));
		}

		public int SetLanIp(int num, int Index, String devName) {
			return Forward(Index, "SetLanIp", num, devName);
		}

		public String CallLanSdVideo(int Index, String TimePerSec, int channel) {
			return String.valueOf(Forward(Index, "CallLanSdVideo", TimePerSec, channel));
		}

		public int getLanReadSdData(int Index, int channel, int StartDay, int EndDay) {
			return Forward(Index, "getLanReadSdData", channel, StartDay, EndDay);
		}

		public int LocalDeleteSdFile(int Index, int iAddress, String FileName) {
			return Forward(Index, "LocalDeleteSdFile", iAddress, FileName);
		}

		public void CallAudioListenLan(int Index, String CallId) {
			Forward(Index, "CallAudioListenLan", CallId);
		}

		public int CloseAudioLan() {
			return -1;
		}

		public void CallAudioSayLan(int Index, String CallId) {
			Forward(Index, "CallAudioSayLan", CallId);
		}

		public int CloseAudioSayLan() {
			return -1;
		}

		public int SetLanSdcard(int Index, String ServeName) {
			return Forward(Index, "SetLanSdcard", ServeName);
		}

		public int LocalFromatSdCard(int Index) {
			return Forward(Index, "LocalFromatSdCard");
		}

		public int doLanSendDevInvite(int Index, String DevId, int iType, int Param) {
			return Forward(Index, "doLanSendDevInvite", DevId, iType, Param);
		}

		public int GetWifiSsid(int Index, String Pwd, int Invert) {
			return Forward(Index, "GetWifiSsid", Pwd, Invert);
		}

		public int SetWifiIp(int Index, int NetMask, int Address, String NetCode) {
			return Forward(Index, "SetWifiIp", NetMask, Address, NetCode);
		}

		public int SetSysInfo(int Index, int ResetDefault, String Param, int Channle) {
			return Forward(Index, "SetSysInfo", ResetDefault, Param, Channle);
		}

		public int ControlPTZA(String Index, int Camera, int Cycle) {
			return Forward(Index, "ControlPTZA", Camera, Cycle);
		}

		public int ControlPTZALan(int Index, int Camera, int Cycle) {
			return Forward(Index, "ControlPTZA", Camera, Cycle);
		}

		public int FocalLan(int Index, int Value, int Param) {
			return Forward(Index, "Focal", Value, Param);
		}

		public int Focal(String Index, int Value, int Param) {
			return Forward(Index, "Focal", Value, Param);
		}

		public int DiaphragmLan(int Index, int Value, int Param) {
			return Forward(Index, "Diaphragm", Value, Param);
		}

		public int Diaphragm(String Index, int Value, int Param) {
			return Forward(Index, "Diaphragm", Value, Param);
		}

		public int PrepositionLan(int Index, int Value, boolean Param) {
			return Forward(Index, "Preposition", Value, Param);
		}

		public int Preposition(String Index, int Value, boolean Param) {
			return Forward(Index, "Preposition", Value, Param);
		}

		public int CruiseControlLan(int Index, int Period, CruiseControlType cruiseControlType) {
			return Forward(Index, "CruiseControl", Period, cruiseControlType);
		}

		public int CruiseControl(String TerminalIndex, int CruiseTime, CruiseControlType control) {
			return Forward(TerminalIndex, "CruiseControl", CruiseTime, control);
		}

		public int ReSdDataServer() {
			// Target "-" is a String, so this goes to the cloud as "CMD - ReSdDataServer".
			return Forward("-", "ReSdDataServer");
		}

		public int DeleteSdFile(String filename, int length, String MyBuf) {
			return Forward("-", "DeleteSdFile", filename, length, MyBuf);
		}

		public int MonDevUpdate(int Index, String CallId, String DevId, int FileUpgrad) {
			return Forward(DevId, "MonDevUpdate", FileUpgrad);
		}

		public int MonUpdateResolution(String TerminalIndex, int Width, int Height, int Channel) {
			return Forward(TerminalIndex, "UpdateResolution", Width, Height, Channel);
		}

		public int LocalMonUpdateResolution(String TerminalIndex, int Width, int Height, int Rate, int VideoIndex) {
			// The index string is parsed to an Integer so this takes the LAN path; a non-numeric
			// string throws NumberFormatException.
			return Forward(Integer.valueOf(TerminalIndex), "UpdateResolution", Width, Height, Rate, VideoIndex);
		}

		public int LocalDevUpdate(int Index, int Type, String FileName, int FileUpgrad) {
			return Forward(Index, "DevUpdate", Type, FileName, FileUpgrad);
		}

		public int RegionAudioDataServer() {
			return Forward("-", "RegionAudioDataServer");
		}

		public int RegionVideoDataServer() {
			return Forward("-", "RegionVideoDataServer");
		}

		public int getWanReadSdData(String Index, int TimeType, int StartDay, int EndDay) {
			return Forward(Index, "ReadSdData", TimeType, StartDay, EndDay);
		}

		public int SetLocalMailAlarm(int TerminalIndex, String memory) {
			return Forward(TerminalIndex, "SetMailAlarm", memory);
		}

		public int GetLocalMailAlarm(int TerminalIndex) {
			return Forward(TerminalIndex, "GetMailAlarm");
		}

		public int SetWanDevInfo(int Type, String TerminalIndex, String MyBuf, int BufSize) {
			return Forward(TerminalIndex, "SetWanDevInfo", Type, MyBuf);
		}

		public String CallSdVideo(String TerminalIndex, String TimePerSec, int iAddress) {
			return String.valueOf(Forward(TerminalIndex, "CallSdVideo", TimePerSec, iAddress));
		}

		public int AddWanManagerDev(String DeviceId, int DeviceType) {
			return Forward(DeviceId, "AddWanManagerDev", DeviceType);
		}

		public void CallAudioListen(String UserId, String CallId) {
			Forward(UserId, "CallAudioListen", CallId);
		}

		public int CloseAudio() {
			return -1;
		}

		public void CallAudioSay(String UserId, String CallId) {
			Forward(UserId, "CallAudioSay", CallId);
		}

		public int CloseAudioSay() {
			return -1;
		}

		public int setFTPInfo(String UserName, int CreatId, int TeamId, String Password, int DeviceId, int ServeName) {
			return Forward(DeviceId, "setFTPInfo", UserName, CreatId, TeamId, Password);
		}

		public int SetAccessPwd(String DeviceId, String BufUseId, int iRight, int bkassistUser) {
			return Forward(DeviceId, "SetAccessPwd", BufUseId, iRight, bkassistUser);
		}

		public int addUser(String BufUseId, String BufUserPwd, String EMail, String MobilePhone) {
			return Forward("-", "addUser", BufUseId, BufUserPwd, EMail, MobilePhone);
		}

		public int updataDevName(String Key, String Value, int Address) {
			// Key is the cloud target and Value the new name, sent as "CMD Key updataDevName
			// Value".
			return Forward(Key, "updataDevName", Value);
		}

		public int SetLanIoAlarm() {
			return Forward("-", "SetLanIoAlarm");
		}

		public int SetWanIoAlarm() {
			return Forward("-", "SetWanIoAlarm");
		}

		public int SetLanVideoLevel(int Address, String StrServer, int FrameSize, int FrameRate, int BitRate) {
			// Address is an int, so the LAN camera at that index gets the size, rate and bit rate
			// in that order.
			return Forward(Address, "VideoLevel", FrameSize, FrameRate, BitRate);
		}

		public int SetWanVideoLevel(int FrameRate, String PhoneName, int FrameSize, int BitRate) {
			// PhoneName is the cloud target; the values go in the order size, frame rate, bit
			// rate, not the parameter order.
			return Forward(PhoneName, "VideoLevel", FrameSize, FrameRate, BitRate);
		}

		public int LocalAlarmSensitivity(String PhoneName, int FrameRate, int BitRate) {
			return Forward(PhoneName, "AlarmSensitivity", FrameRate, BitRate);
		}

		public int sendDevData(byte[] DataBuf, int DataSize, int Index) {
			// The first DataSize bytes are decoded as UTF-8 and sent as text after the command
			// name, on the same line.
			return Forward(Index, "sendDevData", new String(DataBuf, 0, DataSize, StandardCharsets.UTF_8));
		}
	}
}
