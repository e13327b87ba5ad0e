/*
 * Live view: onCreate reads the device from the DataTransportKEY extra, a Terminal when NetType is
 * true and a TerminalLan otherwise, then binds OnlineService. Once connected, it registers
 * VideoCallback and starts a call whose id goes into CallId. Each data callback counts the bytes,
 * keeps the buffer for Capture and shows it decoded in the ImageView. onDestroy closes the call,
 * unregisters and unbinds, then adds ReceivedBytes to Flow's totals.
 */
package x1.Studio.Ali;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rdm.Studio.Core.Flow;
import rdm.Studio.Core.FlowInfo;
import rdm.Studio.Core.IServiceCall;
import rdm.Studio.Core.IVideoServiceCallback;
import rdm.Studio.Core.OnlineService;
import rdm.Studio.Core.Terminal;
import rdm.Studio.Core.TerminalLan;

import x.rdm.cam.R;

import x1.oem.UI.xToast;

/**
 * 视频: live view of the Terminal (online) or TerminalLan (LAN) that Main hands over. The bytes
 * received are added to Flow's counters when the screen leaves.
 */
public class Video extends Activity {
	private IServiceCall Service;
	private boolean IsOnline;
	private Terminal Device;
	private TerminalLan DeviceLan;
	/**
	 * CallId stays null until onServiceConnected starts the call.
	 */
	private String DevId, CallId;
	private ImageView VideoImage;
	private byte[] LastFrame;
	/**
	 * Sum of Size over every callback on this screen; it is a long so that a long session does not
	 * overflow.
	 */
	private long ReceivedBytes = 0;

	private ServiceConnection SerConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast holds only when the bound service returns its own binder object, as a
			// service in this process does.
			Service = (IServiceCall) service;
			// Registered before the call starts, so the first frames already have a receiver.
			Service.registerCallback(VideoCallback);
			if (IsOnline)
				CallId = Service.CallVideo(DevId, "", Device.getChannel(), 0);
			else
				CallId = Service.CallLanVideo(DeviceLan.HKID, "", DeviceLan.getChannel(), 0);
		}

		public void onServiceDisconnected(ComponentName className) {
			Service = null;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		// NetType defaults to true, so an intent without it must carry a Terminal.
		IsOnline = getIntent().getBooleanExtra("NetType", true);
		String Name;
		if (IsOnline) {
			Device = (Terminal) getIntent().getSerializableExtra(Main.DataTransportKEY);
			DevId = Device.getDevId();
			Name = Device.getName();
		} else {
			DeviceLan = (TerminalLan) getIntent().getSerializableExtra(Main.DataTransportKEY);
			DevId = DeviceLan.Id;
			Name = DeviceLan.Name;
		}
		((TextView) findViewById(R.id.video_name)).setText(Name);
		VideoImage = (ImageView) findViewById(R.id.video_image);
		findViewById(R.id.video_capture).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Capture();
			}
		});
		// Bound through the application context; onDestroy unbinds through the same context and
		// connection.
		getApplicationContext().bindService(new Intent(OnlineService.class.getName()),
				SerConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 截图: the current frame as a JPEG in today's record folder.
	 */
	private void Capture() {
		if (LastFrame == null)
			return;
		Date now = new Date();
		// One folder per day under record/, with files named DevId_HHmmss_SSS.jpg; e.g. a capture
		// at 14:05:09.123 is named DevId_140509_123.jpg.
		String dir = Global.GetRecordVideoFilePath() + new SimpleDateFormat("yyyy-MM-dd").format(now) + "/";
		Global.CheckDir(dir);
		File file = new File(dir, DevId + "_" + new SimpleDateFormat("HHmmss_SSS").format(now) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(LastFrame);
			} finally {
				out.close();
			}
			xToast.makeText(this, getString(R.string.str_Captured, file.getName())).show();
		} catch (IOException e) {
			xToast.makeText(this, e.getMessage()).show();
		}
	}

	/**
	 * 流量统计: inserts the counters' row the first time, then adds to it.
	 */
	private void SaveFlow() {
		List<FlowInfo> list = new Flow(this).GetFlow();
		// The current year and month as one yyyyMM int, stored with the counters.
		int date = Integer.parseInt(new SimpleDateFormat("yyyyMM").format(new Date()));
		// With no row yet, both counters start at this session's bytes and updateTotal gets 0.
		// Otherwise both grow, e.g. total 5000 and month 1200 plus 300 received become 5300 and
		// 1500, with updateTotal given 1.
		if (list.isEmpty()) {
			new Flow(this, ReceivedBytes, ReceivedBytes, date).updateTotal(0);
		} else {
			FlowInfo info = list.get(0);
			new Flow(this, info.getTotal() + ReceivedBytes, info.getMonth() + ReceivedBytes, date).updateTotal(1);
		}
	}

	private void Leave(int TextId) {
		xToast.makeText(this, TextId).show();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The close call must match how the call was opened: by DevId online, and by CallId alone
		// on the LAN.
		if (Service != null) {
			if (IsOnline)
				Service.CloseVideo(DevId, CallId);
			else
				Service.CloseVideoLan(CallId);
			Service.unregisterCallback(VideoCallback);
			getApplicationContext().unbindService(SerConnection);
		}
		// Runs whether or not the service connected, adding whatever was counted, possibly zero.
		SaveFlow();
		super.onDestroy();
	}

	private IVideoServiceCallback VideoCallback = new IVideoServiceCallback.Stub() {
		public void GetDataCallback(String DeviceId, int Size, byte[] MyBuf, int Temp, int Address,
				int BitRate, int iAddress, int Volume) throws RemoteException {
			// Counted before decoding, so a buffer that fails to decode still adds to the flow.
			ReceivedBytes += Size;
			LastFrame = MyBuf;
			// decodeByteArray returns null for data it can't decode, which blanks the image.
			VideoImage.setImageBitmap(BitmapFactory.decodeByteArray(MyBuf, 0, Size));
		}

		// A lost connection and a login elsewhere both close the screen with the disconnection
		// message.
		public void Disconnection() throws RemoteException {
			Leave(R.string.str_Disconnection);
		}

		public void LoggedInElsewhere() throws RemoteException {
			Leave(R.string.str_Disconnection);
		}

		public void TerminalOfflineCallBack(String DeviceId) throws RemoteException {
			// Offline reports for other devices are ignored; in LAN mode DevId holds the
			// TerminalLan's Id.
			if (DevId.equals(DeviceId)) {
				xToast.makeText(Video.this, getString(R.string.str_Terminal_Offline, DeviceId)).show();
				finish();
			}
		}

		// The interface's remaining callbacks do nothing on this screen.
		public void GetDoInviteCallback(int Address, boolean iTag, String DeviceId) throws RemoteException {
		}

		public void GetSdDataCallback(int Size, byte[] MyBuf, int Temp, int Address, int BitRate,
				int FloorId) throws RemoteException {
		}

		public void GetDoAudioInviteCallback(boolean iTag, String UserId) throws RemoteException {
		}

		public void AudioSayCallback(boolean iTag, String UserId) throws RemoteException {
		}
	};
}
