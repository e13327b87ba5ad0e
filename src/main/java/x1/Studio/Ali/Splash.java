/*
 * Splash screen that plays a frame animation, binds to OnlineService and then either logs in
 * online or goes straight to the LAN device list. onCreate takes credentials from the launch
 * extras or from the default saved Account, or redirects to Start if none are complete. Once the
 * binder arrives, the Wi-Fi address is reported and LoadingAsyncTask runs a check. Online, a
 * registered callback then carries the login, server registration and device-list steps and ends
 * in Device(), which opens Main. The back key and the error dialog quit the service and return to
 * Start. The shared fields Service, IsOnline and IsKill decide what ExitServiceBind undoes on the
 * way out.
 */
package x1.Studio.Ali;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rdm.Studio.Core.Account;
import rdm.Studio.Core.IOnlineServiceCallback;
import rdm.Studio.Core.IServiceCall;
import rdm.Studio.Core.OnlineService;
import rdm.Studio.Core.StandardProcesses;
import rdm.Studio.Core.Tool;

import x.rdm.cam.R;

import x1.oem.UI.xToast;
import x1.oem.UI.xUpdateDialog;

public class Splash extends Activity {
	private boolean IsLanInit;
	
	/**
	 * Set only when IsUserInfoOK becomes true; otherwise they stay null and no login is attempted.
	 */
	private String PassWord,UserName;
	/**
	 * Created at the end of onCreate and executed once from onServiceConnected, since an AsyncTask
	 * can run only one time.
	 */
	private LoadingAsyncTask lat;
	private ServiceConnection SerConnection = new ServiceConnection() {
		// Service must be assigned before getIp(), which calls straight into it. The 1/0 argument
		// is not read by doInBackground, which checks IsOnline itself.
		public void onServiceConnected(ComponentName className, // 连接成功
				IBinder service) {
			try {
				Service = (IServiceCall) service;
				getIp();
				if (lat != null) {
					lat.execute(IsOnline ? 1 : 0);
				}
			} catch (Exception ex) {
				Service = null;
				// Matched by simple class name, so any exception type named RemoteException takes
				// this branch.
				if (ex.getClass().getSimpleName().equals("RemoteException")) {
					Log.d("Data", "Service can't registerCallback");
				} else {
					Log.d("Data", "Service can't connected");
				}
			}
		}

		public void onServiceDisconnected(ComponentName className) { // 连接断开
			// Clearing the field makes every later null check skip the service calls.
			Service = null;
		}
	};
	private IServiceCall Service;
	private ProgressDialog UpdateProgressDialog; // 下载APK进度显示框

	/**
	 * IsKill is set by the back key and makes ExitServiceBind stop the service instead of only
	 * unregistering.
	 */
	private boolean IsUserInfoOK = false, IsKill = false;

	private boolean IsRegisterServiceCallback = false;

	private Dialog MyDialog = null;

	/**
	 * Defaults to online and is overwritten only when the launch intent carries extras.
	 */
	private boolean IsOnline = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.s);
		
		ImageView img = (ImageView) findViewById(R.id.imageview); // 找到前置用于动画播放的widget
		img.setBackgroundResource(R.anim.splash);
		
		// Polls every 100 ms and calls start() until the animation reports running. It is started
		// at the end of onCreate.
		Thread splashTimer = new Thread() {
        	public void run () {
        		try {
        	        System.out.println("-->>pppppppppppppppppp");
        	        ImageView img = (ImageView) findViewById(R.id.imageview); //找到前置用于动画播放的widget
        	        AnimationDrawable anim = (AnimationDrawable) img.getBackground();//取得背景帧动画
        	        while (true) {
        	            System.out.println("-->>bvcbvcbvc");
        	            sleep(100);//控制动画速度
        	            if (anim.isRunning()) {
        	                break;
        	            }
        	            System.out.println("-->>zxzxzx");
        	            anim.start();//开始动画
        	        }
        	        System.out.println("-->>zxzxzx");
				} catch (Exception e) {

				}	
        }
        };

		if (SerConnection != null && !IsKill) {
			// A refused binding shows the network error dialog, as a missing binder does.
			try {
				if (!getApplicationContext().bindService(
						new Intent(OnlineService.class.getName()),
						SerConnection, Context.BIND_AUTO_CREATE))
					ShowInfoDialog(R.string.str_Net_Error);
			} catch (Exception ex) {
				ShowInfoDialog(R.string.str_Net_Error);
			}
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		 System.out.println("-->>uuuuuuuuuuuuuuu");
		// In offline mode the credential checks are skipped, so IsUserInfoOK stays false. Online,
		// Name "a" with Word "" shows the empty-field toast and leaves the login unstarted.
		if (bundle != null) {
			String Name = bundle.getString("Name");
			String Word = bundle.getString("Word");
			IsOnline = intent.getBooleanExtra("IsOnline", true);
			if (IsOnline) {
				if (Name != null && Word != null) {
					if (Word.length() <= 0 || Name.length() <= 0) {
						xToast.makeText(this, R.string.str_UserName_And_PassWord_No_Empty).show(); 
					} else {
						IsUserInfoOK = true;
						UserName = Name;
						PassWord = Word;
					}
				} else {
					xToast.makeText(this, R.string.str_UserName_And_PassWord_No_Empty).show(); 
				}
			}
		} else {
			// With no extras the default saved account is used. If it is incomplete, the incoming
			// intent is reused to reopen Start without its startup view.
			Account UserInfo = new Account(this).GetDefault();
			if (UserInfo.IsCompleteInfo()) {
				IsUserInfoOK = true;
				UserName = UserInfo.getUserName();
				PassWord = UserInfo.getPassWord();
			} else {
				System.out.println("-->> LoginNow");
                intent.setAction(Intent.ACTION_MAIN);  
                intent.addCategory(Intent.CATEGORY_LAUNCHER);  
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);       
                intent.setClass(this,Start.class);
                Bundle mBundle = new Bundle();  
                mBundle.putBoolean("IsNeedStartupView", false);  
	            intent.putExtras(mBundle); 
				startActivity(intent); 
				finish();
			}
			
		}

		// The connection callback is delivered on the main thread after onCreate returns, so lat
		// already exists when it fires.
		lat = new LoadingAsyncTask();
		splashTimer.start();
	}
	
	/**
	 * Counts seconds into PushApplication.mCount on a Timer that nothing here cancels, then
	 * forwards the current intent to Start.
	 */
	private void myTimer() {
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {  
            @Override  
            public void run() {  
            	PushApplication.mCount++;  
            	System.out.println("-->>hhhhhhh_mCount = " + PushApplication.mCount);
            }

        }, 0, 1000); 
        
        System.out.println("-->>DDDDDDDDDDDDDDDD");
        Intent intent = getIntent(); 
        intent.setClass(Splash.this,Start.class);
        startActivity(intent);
		
        finish(); 
		
	}

		String long2ip(long ip) {
		    StringBuffer sb = new StringBuffer();
		    sb.append(String.valueOf((int) (ip&0xff)));
		    sb.append('.');
		    sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
		    sb.append('.');
		    sb.append(String.valueOf((int) ((ip >> 16 )& 0xff)));
		    sb.append('.');
		    sb.append(String.valueOf((int) ((ip >> 24 )& 0xff)));
		    return sb.toString();
		}

		   private String intToIp(int i) {   
		      return   
		    (i & 0xFF)+"."+((i >> 8 ) & 0xFF)+"."+((i >> 16 ) & 0xFF)+"."+(i >> 24 & 0xFF);   
		   } 
		   private void getIp(){
		   	WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);  
		
		        // 判断wifi是否开启  
		        if (!wifiManager.isWifiEnabled()) {    
		            wifiManager.setWifiEnabled(true);      
		        }   
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();   
		   	   	int ipAddress = wifiInfo.getIpAddress();   
		   	String ipAddr = intToIp(ipAddress);
		   System.out.println("-->>FFFFFFFFFFFFF_ipAddr = "+ipAddr );
		   	DhcpInfo di = wifiManager.getDhcpInfo(); 
		    String netmask = long2ip(di.netmask);
		    System.out.println("netmask =" + netmask);
		    Service.PhoneIPInfo_1( ipAddr,  netmask);
		   }
	/**
	 * Runs on a worker or callback thread. IsKill is false here, so ExitServiceBind only
	 * unregisters the callback and leaves the service running for Main.
	 */
	private void Device() {
		StandardProcesses Processes = new StandardProcesses(Splash.this);
		Processes.Set(Splash.this, true);
		if (Service != null) {
			Service.Somatosensory(0);
		}

		ExitServiceBind();

		Intent intent = new Intent();
		Bundle mBundle = new Bundle(); 
		if(IsOnline)Tool.IsLogin = true;
		// The key is lowercase "isOnline", unlike the "IsOnline" extra that onCreate reads.
		mBundle.putBoolean("isOnline", IsOnline);
		intent.putExtras(mBundle); 
		intent.setAction(Intent.ACTION_MAIN);  
		intent.addCategory(Intent.CATEGORY_LAUNCHER);  
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(Splash.this, Main.class);
		startActivity(intent); // 登录成功转入设备列表界面
		finish();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Also called directly with a null event from LoginCallBack and the dialog button. The
		// BACK branch never reads the event.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (Service != null) {
				Service.Quit();
			}
			// Must be set before finish() so that onDestroy's ExitServiceBind stops the service.
			IsKill = true;
			if (MyDialog != null && MyDialog.isShowing()) {
				MyDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);  
            intent.addCategory(Intent.CATEGORY_LAUNCHER);  
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);       
            intent.setClass(this,Start.class);
            Bundle mBundle = new Bundle();  
            mBundle.putBoolean("IsNeedStartupView", false);  
            intent.putExtras(mBundle); 
			startActivity(intent); 
			finish();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Cancelling and unregistering come before unbinding, while Service is still usable. An
		// unbind that throws, for example when binding failed, is ignored.
		ClearLoadingAsyncTask();
		ExitServiceBind();
		try {
			getApplicationContext().unbindService(SerConnection);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	private void ExitServiceBind() {
		ActivityManager manager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 70 running services. Nothing is done unless OnlineService is among them.
		List<ActivityManager.RunningServiceInfo> ServiceList = manager
				.getRunningServices(70);
		if (ServiceIsStart(ServiceList, OnlineService.class.getName())) {
			if (Service != null) {
				// Unregisters only under the same conditions in which onPostExecute registered the
				// callback.
				if (IsRegisterServiceCallback && IsOnline) {
					Service.unregisterCallback(OnlineServiceCallback);
				}
				if (IsKill) {
					stopService(new Intent(OnlineService.class.getName()));
				}
			}
		}
	}

	/**
	 * Linear search by class name; an empty list gives false.
	 */
	private boolean ServiceIsStart(List<ActivityManager.RunningServiceInfo> mServiceList, String className) {
		boolean found = false;
		for (int i = 0; i < mServiceList.size(); i++) {
			if (className.equals(mServiceList.get(i).service.getClassName())) {
				found = true;
				break;
			}
		}
		return found;
	}

	private void ClearLoadingAsyncTask() {
		// Only pending or running tasks are cancelled; finished ones are left alone.
		if (lat != null
				&& (lat.getStatus() == AsyncTask.Status.RUNNING || lat.getStatus() == AsyncTask.Status.PENDING)) {
			lat.cancel(true);
			Log.d("SSSSSSSSSSS", "~~~!!!!! Canceled ClearLoadingAsyncTask......");
		}
	}

	private class LoadingAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Returns Service.Check's code when online, 1 when offline, and -1 when no binder is
			// held.
			if (Service != null) {
				if (IsOnline) {
					return Service.Check(Splash.this);
				} else {
					return 1;
				}
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The static Tool.IsLanInit limits LAN server registration to once per process, across
			// activity instances.
			if(!Tool.IsLanInit && Service != null) {
				Service.RegionLanServer();
				Tool.IsLanInit = true;
			}
			
			// Codes 0 and 2 do nothing, 1 continues, and anything else, such as -1, shows the
			// network error dialog.
			if (result == 0) {
			} else if (result == 1) {
				// Set before registering so that ExitServiceBind knows to unregister.
				IsRegisterServiceCallback = true;
				if (IsOnline) {
					Service.registerCallback(OnlineServiceCallback);
					final String Host = getResources().getString(R.string.Host)
							.trim();
					// Logs in only with complete credentials and a non-empty Host resource. Call
					// is captured because the field can be cleared on disconnect.
					if (IsUserInfoOK && (Host.length() > 0)) {
						final IServiceCall Call = Service;
						// The name lookup blocks, so it runs off the main thread.
						new Thread() {
							public void run() {
								Call.Login(UserName, PassWord, getIP(Host));
							}
						}.start();
					}
				} else {
					// Offline mode refreshes the LAN list if it is initialised, then opens the
					// device list after a delay.
					if(Tool.IsLanInit)Service.RefreshLan(); 
					AutoGoToDeviceList();
				}
			} else if (result == 2) {

			} else {
				ShowInfoDialog(R.string.str_Net_Error);
			}
		}
	}

	/**
	 * Falls back to the trimmed IP resource when the name cannot be resolved. It is called from
	 * the login worker thread.
	 */
	private String getIP(String Host) {
		InetAddress address;
		try {
			address = InetAddress.getByName(Host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			System.out.println("获取失败");
			return getResources().getString(R.string.IP).trim();
		}
		return address.getHostAddress();
	}

	private void AutoGoToDeviceList() {
		// Sleeps three times 500 ms, about 1.5 s in total, then calls Device() on this worker
		// thread.
		Thread DelayTimer = new Thread() {
			public void run() {
				int i = 0;
				try {
					while (true) {
						i++;
						sleep(500);
						if (i == 3) {
							break;
						}
					}
					Device();
				} catch (Exception e) {

				}
			}
		};
		DelayTimer.start();
	}

	/**
	 * Shows the update dialog only when the server version code is greater; for example, server 5
	 * against installed 4 prompts.
	 */
	private void checkUpdate() {
		if (Update.getServerVerCode()) {
			String packageName = getPackageName();
			int vercode = Update.getVerCode(Splash.this, packageName);
			if (Update.newVerCode > vercode) {
				doNewVersionUpdate();
			}
		}
	}

	private void doNewVersionUpdate() {
		Dialog dialog = new xUpdateDialog(this,R.style.MyDialog);
		dialog.show();
	}

	private IOnlineServiceCallback OnlineServiceCallback = new IOnlineServiceCallback.Stub() { // 实例化
		@Override
		public void GetDeviceListCallBack() throws RemoteException {
			Device();
		}

		@Override
		public void LoginCallBack(int value) throws RemoteException {
			ClearLoadingAsyncTask();
			if (value == 0) {
				JPushInterface.setAliasAndTags(Splash.this, "", null);
				Service.RegionOnlineServer();
				JPushInterface.setAliasAndTags(Splash.this, getImei(), null);
			} else {
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		}

		@Override
		public void RegionMonServerCallBack(int value) throws RemoteException {
			// A value of 1 requests the device list, whose callback then calls Device(). Any other
			// value quits the service and shows the login error.
			if(value==1){
				System.out.println(".....callback for slpash.....");
				Service.GetDeviceList();
			}		
			else
			{Service.Quit();
			xToast.makeText(Splash.this,R.string.str_Login_Error).show();}
		}

		@Override
		public void GetPushInfo(String Parameter) throws RemoteException {
		}
	};

	private void ShowInfoDialog(int InfoTextId) {
		// Not cancelable, so its only button is the way out, and that button acts as the back key.
		// The dialog is kept in MyDialog so the back key can dismiss it.
		MyDialog = new AlertDialog.Builder(Splash.this).setCancelable(false)
				.setTitle(R.string.str_Tips)
				.setMessage(InfoTextId)
				.setPositiveButton(R.string.str_Sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onKeyDown(KeyEvent.KEYCODE_BACK, null);
					}
				}).create();
		if (MyDialog != null && !MyDialog.isShowing()) {
			MyDialog.show();
		}
	}
	/**
	 * The returned device ID becomes the push alias after a successful login.
	 */
	private String getImei(){
		   TelephonyManager telephonemanage = (TelephonyManager)getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
		   String deviceId = telephonemanage.getDeviceId();
		   return deviceId;
		  }
}
