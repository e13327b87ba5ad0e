/*
 * Runs the app's main screen: a ViewFlipper of pages (internet device list, LAN device list,
 * recorded folders, events, more/info and push config) switched by a bottom toolbar, horizontal
 * flings and the back key. onCreate binds to OnlineService, and once connected the IServiceCall
 * binder gets three callback objects and the page held in nowLayout is rebuilt. Service callbacks
 * and worker threads post to Handlers, so list binding, the return to login and the
 * refresh-spinner toggle all happen on the UI thread. Device lists come from the service caches,
 * with DVR entries expanded into one row per channel. Tapping a row opens Video or
 * VideoConfigMenu, and the more page can download an update and hand it to the installer.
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
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import rdm.Studio.Core.Account;
import rdm.Studio.Core.Event;
import rdm.Studio.Core.EventInfo;
import rdm.Studio.Core.Flow;
import rdm.Studio.Core.FlowInfo;
import rdm.Studio.Core.IDeviceListServiceCallback;
import rdm.Studio.Core.ILanServiceCallback;
import rdm.Studio.Core.IOnlineServiceCallback;
import rdm.Studio.Core.IServiceCall;
import rdm.Studio.Core.OnlineService;
import rdm.Studio.Core.SdCardUtils;
import rdm.Studio.Core.Terminal;
import rdm.Studio.Core.TerminalGroup;
import rdm.Studio.Core.TerminalLan;
import rdm.Studio.Core.TerminalResolveData;
import rdm.Studio.Core.Tool;

import x.rdm.cam.R;

import x1.Studio.Ali.VideoConfig.AddDevice;
import x1.Studio.Ali.VideoConfig.ConfigUpdataPwd;
import x1.Studio.Ali.VideoConfig.VideoConfigMenu;
import x1.oem.UI.xButton;
import x1.oem.UI.xButtonBottomToolbar;
import x1.oem.UI.xToast;

/**
 * Implements OnGestureListener only for onFling, which moves between pages. The other gesture
 * callbacks return false or do nothing, so taps and scrolls still reach the lists through normal
 * dispatch.
 */
public class Main
        extends
            Activity
        implements
            GestureDetector.OnGestureListener
{

    private final String tag = "Main";

    /**
     * Page ids stored in nowLayout. FILEPAGE through CONFIGPAGE are passed to ChangePage directly
     * as flipper child indices. WANPAGE and LANPAGE are not: ChangePage(0) shows the internet list
     * and ChangePage(1) the LAN list, the reverse of their ids. LANPAGE through MOREPAGE are the
     * pages reachable by flinging.
     */
    public static final int LANPAGE = 0;
    public static final int WANPAGE = 1;
    public static final int FILEPAGE = 2;
    public static final int EVENTPAGE = 3;
    public static final int MOREPAGE = 4;
    public static final int INFOPAGE = 5;
    public static final int CONFIGPAGE = 6;
    /**
     * Bundle key under which the chosen Terminal or TerminalLan is serialized for Video.
     */
    public static final String DataTransportKEY = "transport@device.example";

    /**
     * Message codes for ServiceCallbackHandler. The device-online and logged-in-elsewhere
     * callbacks each post one after a 2-second wait on a worker thread.
     */
    public static final int MsgTerminalOnlineOfServiceCallbackHandler = 82;
    public static final int MsgLoggedInElsewhereOfServiceCallbackHandler = 85;

    private ListView WanList;
    private ListView EventList;
    /**
     * Stays null until the first internet list is bound. GoWanPage reads null as "not logged in
     * yet" and goes through CheckLogin. GoBackLogin sets it back to null, and the UI step at the
     * end of DeleteTotalDev checks for that before touching the list.
     */
    private xDeviceListAdapter listAdapter = null;
    /**
     * Stays null until the LAN list is first bound or refreshed. GoLanPage uses it to choose
     * between first-time setup and a plain page switch.
     */
    private xDeviceListAdapterForLan lanListAdapter = null;
    private xButton WanBtn;
    private xButton LanBtn;
    private xButton FileBtn;
    private xButton EventBtn;
    private xButton InfoBtn;
    private xButtonBottomToolbar BottomToolBar;
    private ViewFlipper flipper;
    private xPullListView LanList;

    /**
     * Screen size in pixels, read once in onCreate. The height is passed to both list adapters,
     * and both values are used to centre the full-size image in ShowDetailView.
     */
    private int HeightPixels = -1;
    private int WidthPixels = 0;
    private Dialog CloseDialog = null;

    /**
     * Holds the tapped device only between the row click and CallForOnClick, which starts Video
     * with it and then clears it.
     */
    private Terminal TerminalObjectForPlayActivity = null;
    private TerminalLan TerminalLanObjectForPlayActivity = null;
    private ProgressDialog progressDialog = null;
    private ProgressDialog deleteDevProgressDialog = null;
    private ProgressDialog checkVerDialog;
    private Dialog DelDialog = null;
    private Dialog DelEventDialog = null;
    private Dialog DelTotalDevDialog = null;
    private Menu menu = null;
    private View loadingView;
    private String packageName;
    /**
     * True when the internet list is the active mode and false for LAN. It comes from the
     * launching intent and is changed by GoWanPage and GoLanPage. CallForOnClick, GoConfig and
     * ChangeModeDone use it to pick which device object and adapter to work with.
     */
    private boolean isOnline = true;
    private TextView tv;
    private ProgressBar pb;
    /**
     * Last values read from the switch preferences in goConfigPage. Each defaults to true when
     * nothing has been stored yet.
     */
    private boolean isCaptureVoice = true;
    private boolean isCaptureAlarm = true;
    private boolean isCaptureAlarm_5 = true;
    private boolean isCaptureAlarm_6 = true;
    private boolean isCaptureAlarm_7 = true;
    private boolean isCaptureAlarm_8 = true;
    private boolean isCaptureAlarm_9 = true;
    private boolean isCaptureAlarm_10 = true;
    /**
     * Byte counts written by the download thread in down_file and read by handler on the UI
     * thread. fileSize is always above zero by the time handler divides by it, because down_file
     * throws before sending any message otherwise.
     */
    private int downLoadFileSize;
    private int fileSize;
    /**
     * Started in onResume and stopped in onPause, so shakes are only detected while this screen is
     * in front. LanRefreshHandler starts it again when a button-style refresh ends.
     */
    private xShakeListener shakeListener = null;
    private ListView SubViewOfScreenshotListView;
    private xFileListAdapter ScreenshotListAdapter;
    /**
     * Folder names under the recording directory. BindScreenshotListAsyncTask replaces the whole
     * list on each scan, and file-page row positions index straight into it for opening and
     * deleting.
     */
    private List<String> ScreenshotData;
    private View MainView;
    private AdapterView.OnItemClickListener ScreenshotClickListener = null;
    private View DetailSubView;
    /**
     * Full-screen image popup, built on first use and then reused. DetailViewImage is its current
     * bitmap, which is recycled when the popup closes or before the next image is decoded.
     */
    private PopupWindow DetailView = null;
    private Bitmap DetailViewImage;
    private boolean IsChangeMode = false;
    /**
     * Binder to OnlineService. It is null until onServiceConnected runs, and becomes null again
     * after a disconnect or a failed registration. Most methods here call it directly, so they
     * rely on the connection having been made first.
     */
    private IServiceCall ServiceCall;
    private xEventListAdapter xEventAdapter=null;
    private xMoreMenuAdapter xMoreAdapter=null;
    private List<EventInfo> eventList;
    /**
     * Flags of 0 or 1 filled in by setPushInfo from the checkboxes, just before they are sent to
     * the service.
     */
    private int alarm=0,ioalarm=0,offline=0;
    /**
     * Set when the main alarm box or the offline push box changes. ChangePage sends the settings
     * once when the config page is left, then clears it.
     */
    private boolean isPushChecked=false;
    /**
     * True while a LAN refresh is in progress. Both refresh methods set it, and LanRefreshHandler
     * clears it when the fixed 5-second wait ends. While it is set, shakes do not start another
     * refresh and LanServiceCallback does not rebind the list.
     */
    private boolean isRefresh = false;

	/**
	 * Preference files behind the switches. The checkbox listeners write to them, so one of
	 * goConfigPage or initPushCheck must have opened the matching file before a box changes.
	 */
	private SharedPreferences voiceSwichFlag = null;
	private SharedPreferences alarmSwichFlag = null;
    private SharedPreferences alarmSwichFlag_5 = null;
    private SharedPreferences alarmSwichFlag_6 = null;
    private SharedPreferences alarmSwichFlag_7 = null;
    private SharedPreferences alarmSwichFlag_8 = null;
    private SharedPreferences alarmSwichFlag_9 = null;
    private SharedPreferences alarmSwichFlag_10 = null;
	/**
	 * Page id currently shown, using the page constants. It is read by the service connection to
	 * restore the page, by the fling and back-key handlers, and by ChangePage to detect leaving
	 * the config page. Callers update it only after calling ChangePage.
	 */
	private int nowLayout = 0;
	/**
	 * This app's package name, sent as the client id with every push registration.
	 */
	private String jsClient;

    private ImageButton returnBtn;
    private ImageButton addBtn;
    private ImageView refreshBtn;
    private ImageView recycleBtn;
    private ProgressBar refreshProgressBar;
    private CheckBox alarmCheckBox;

    private View push_alarm_id;
    private CheckBox alarmCheckBox_5;
    private CheckBox alarmCheckBox_6;
    private CheckBox alarmCheckBox_7;
    private CheckBox alarmCheckBox_8;
    private CheckBox alarmCheckBox_9;
    private CheckBox alarmCheckBox_10;

    private CheckBox offlineCheckBox;
    private CheckBox vioceSwich;
    private ListView MoreList;
    private View pushView;

    private Button shareBtn;
    private long monthFlow;
    private long totalFlow;
    /**
     * Runs when the bind started in onCreate completes, or again when a dropped connection comes
     * back.
     */
    private ServiceConnection DataServiceConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName className,
                                       IBinder boundService)
        {
            try
            {
                // A direct cast, so the binder the service returns must itself implement
                // IServiceCall. If the cast fails, the catch below leaves ServiceCall null.
                ServiceCall = (IServiceCall) boundService;

                // All three callback objects are registered before any request is made, so the
                // replies to GetPushInfo and to later login or list calls have somewhere to go.
                ServiceCall.registerCallback(OnlineServiceCallback);
                ServiceCall.registerCallback(ServiceCallback);
                ServiceCall.registerCallback(LanServiceCallback);
                // Asks for the push settings stored for this phone's id. The answer arrives in
                // OnlineServiceCallback.GetPushInfo, which either registers defaults or sets the
                // checkboxes.
                ServiceCall.GetPushInfo(getImei());
                // Restores the page given by the intent. Because LANPAGE is 0, the default, an
                // online start lands on the internet list and a LAN start on the LAN list; the
                // file, event and more pages are rebuilt as they were.
                if(isOnline&&nowLayout==LANPAGE) {
                    BottomToolBar.SetSelected(R.id.btn_Internet);
                    ChangePage(0);
                    nowLayout=WANPAGE;

                    BindWanList();

                }else if (!isOnline&&nowLayout==LANPAGE){
                    BottomToolBar.SetSelected(R.id.btn_Lan);
                    ChangePage(1);
                    nowLayout=LANPAGE;
                    BindLanList();
                }else if(nowLayout==FILEPAGE){
                    BottomToolBar.SetSelected(R.id.btn_File);
                    BindScreenshotFileList();
                    ChangePage(FILEPAGE);
                    nowLayout=FILEPAGE;
                }else if(nowLayout==EVENTPAGE){
                    BottomToolBar.SetSelected(R.id.btn_Event);
                    bindEventList();
                    ChangePage(EVENTPAGE);
                    nowLayout=EVENTPAGE;
                }else if(nowLayout==MOREPAGE){
                    System.out.println("-->> R.id.btn_Info");
                    BottomToolBar.SetSelected(R.id.btn_Info);
                    BindMoreList();
                    ChangePage(MOREPAGE);
                    nowLayout=MOREPAGE;
                }else{
                    ChangePage(1);
                    RefreshLanListForBtn();
                }

            } catch (Exception ex)
            {
                // Any failure here, including a failed cast or callback registration, leaves
                // ServiceCall null.
                ServiceCall = null;
                if (ex.getClass().getName().equals("RemoteException"))
                    Log.v(tag, "Service can't registerCallback");
                else
                    Log.v(tag, "Service can't connected");
                ex.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className)
        {
            Log.i(tag, "onServiceDisconnected");
            // Cleared so that later code sees the service as gone. Nothing in this class rebinds
            // on its own.
            ServiceCall = null;
        }
    };

    /**
     * Given to both list adapters. The clicked icon's tag holds the row index as text, and
     * GoConfig looks that index up in the adapter for the current mode.
     */
    private View.OnClickListener IconOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            GoConfig(Integer.parseInt(v.getTag().toString()));
        }
    };

    /**
     * Callbacks the service uses to report changes in the internet device list.
     */
    private IDeviceListServiceCallback ServiceCallback = new IDeviceListServiceCallback.Stub()
    {

        public void GetDeviceListCallBack() throws RemoteException
        {

            // A non-empty cache is rebound into the list. An empty one leaves the shown rows
            // alone, and a null cache clears them.
            List<TerminalGroup> groupList = ServiceCall
                    .GetOnlineTerminalCache();
            if (groupList != null) {
                int count = groupList.size();
                if (count > 0)
                    try {
                        BindWanList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }else if (listAdapter != null){
                listAdapter.DataSource=null;
                listAdapter.notifyDataSetChanged();
            }


        }

        public void TerminalOfflineCallBack() throws RemoteException
        {
            BindWanList();
        }
        /**
         * a device came online
         */
        public void TerminalOnlineCallBack() throws RemoteException
        {
                // The 2-second wait runs on its own thread, then the work is posted to
                // ServiceCallbackHandler. The handler asks for a fresh device list only if
                // internet mode is still active.
                Thread TerminalOnlineThread = new Thread()
                {
                    public void run()
                    {
                        try
                        {
                            sleep(2000);
                            Message message = new Message();
                            message.what = MsgTerminalOnlineOfServiceCallbackHandler;
                            ServiceCallbackHandler.sendMessage(message);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                TerminalOnlineThread.start();

        }

        public void Disconnection()
        {

            Thread DisconnectionThread = new Thread()
            {
                public void run()
                {
                    try
                    {
                        sleep(1000);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                }
            };
            DisconnectionThread.start();
        }

        public void LoggedInElsewhere() throws RemoteException
        {
            // Uses the same delayed hand-off as TerminalOnlineCallBack; the handler then returns
            // the user to the login screen.
            Thread LoggedInElsewhereThread = new Thread()
            {
                public void run()
                {
                    try
                    {
                        sleep(2000);
                        Message message = new Message();
                        message.what = MsgLoggedInElsewhereOfServiceCallbackHandler;
                        ServiceCallbackHandler.sendMessage(message);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            LoggedInElsewhereThread.start();
        }

    };

    /**
     * LAN-side callbacks from the service; only the device-list callback does anything here.
     */
    private ILanServiceCallback LanServiceCallback = new ILanServiceCallback.Stub()
    {

        public void GetDeviceListCallBack() throws RemoteException
        {
            // During a refresh, LanRefreshHandler binds the list when the 5-second wait ends, so a
            // reply that arrives earlier is ignored here.
            if (!isRefresh) {
                ChangeModeDone();
            }

        }

        public void GetAlarmMail(String arg0) throws RemoteException
        {

        }

        public void GetMenCiStatus(int arg0) throws RemoteException
        {
        }

        public void GetMenCiValue(int arg0) throws RemoteException
        {
        }

        public void GetWifiInfo(String arg0) throws RemoteException
        {
        }

    };

    private IOnlineServiceCallback OnlineServiceCallback = new IOnlineServiceCallback.Stub()
    {

        // Second login step. A result of 1 means the region server accepted, so the device list is
        // requested next. Any other result ends the service session, shows a login error and
        // returns to the login screen.
        public void RegionMonServerCallBack(int result) throws RemoteException
        {
            System.out.println("...callback........");
            if (result == 1)
                ServiceCall.GetDeviceList();
            else
            {
                ServiceCall.Quit();
                xToast.makeText(Main.this, R.string.str_Login_Error).show();
                GoBackLogin();
            }
        }

        // First login step, started by CheckLogin. A result of 0 moves on to the region server;
        // any other value returns to login.
        public void LoginCallBack(int result) throws RemoteException
        {
            if (result == 0)
                ServiceCall.RegionOnlineServer();
            else
                GoBackLogin();
        }

        // The device list is ready after login. ChangeModeDone closes the loading dialog and binds
        // the list for the current mode.
        public void GetDeviceListCallBack() throws RemoteException
        {
            ChangeModeDone();
        }

        @Override
        public void GetPushInfo(String pushInfo) throws RemoteException {
            // With no stored settings, registers this phone with offline 0, alarm 1 and ioalarm 1.
            // These match the checkbox defaults set in setOnClickListener.
            if(pushInfo==null){
                ServiceCall.SetOrRegisterPushInfo(Main.this.getImei(), jsClient,0,1,1);
            }else {
                // Stored settings arrive as semicolon-separated key=value parts, which
                // initPushCheck parses.
                initPushCheck(pushInfo.split(";"));
            }


        }

    };

    /**
     * Created on the main thread by this field initializer, so its messages run on the UI thread
     * and can touch views and start activities.
     */
    private Handler ServiceCallbackHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MsgTerminalOnlineOfServiceCallbackHandler:
                    // Skipped if the user switched to LAN mode during the 2-second wait.
                    if (isOnline) {
                        System.out.println("MsgTerminalOnlineOfServiceCallbackHandler");
                        ServiceCall.GetDeviceList();
                    }
                    break;
                case MsgLoggedInElsewhereOfServiceCallbackHandler:
                    GoBackLogin();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.main);
        System.out.println("-->> R.layout.main");
        jsClient = this.getPackageName();
        // Built before initView because dispatchTouchEvent passes every touch to it.
        detector  = new GestureDetector(this);
        shakeListener = new xShakeListener(this);
        // Mode and starting page come from the launching activity. The page itself is only shown
        // once the service connects.
        isOnline = getIntent().getBooleanExtra("isOnline", true);
        nowLayout = getIntent().getIntExtra("nowLayout", 0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        HeightPixels = dm.heightPixels;
        WidthPixels = dm.widthPixels;
        initView();
        System.out.println("|onCreateonCreateonCreateonCreate");
        new Event();
        // Bound through the application context, and ExitServiceBind unbinds through the same
        // context. A SecurityException only shows an error code, leaving ServiceCall null and no
        // page restored.
        try {
            getApplicationContext().bindService(new Intent(OnlineService.class.getName()), DataServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException ex) {
            xToast.makeText(this, "ERROR CODE:-10").show();
        }
    }

    /**
     * Item ids 2 and 3 are matched in onOptionsItemSelected. onKeyDown opens this menu only on the
     * internet page.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 2, 0, getResources().getString(R.string.str_device_delAll));
        menu.add(0, 3, 1, getResources().getString(R.string.str_update_pwd));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, whether or not it was handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                showTotalDelDialog();
                break;
            case 3:
                goUpdataPwd();
                break;
        }
        return true;
    }

    /**
     * View lookups must come before listener setup. The toolbar receives its buttons in LAN,
     * internet, file, event, more order.
     */
    private void initView() {
        findById();
        setOnClickListener();
        List<xButton> btnList = new ArrayList<xButton>();
        btnList.add(LanBtn);
        btnList.add(WanBtn);
        btnList.add(FileBtn);
        btnList.add(EventBtn);
        btnList.add(InfoBtn);
        BottomToolBar.Init(btnList);
    }

    /**
     * Every view here belongs to R.layout.main, so this must run after setContentView.
     */
    private void findById(){
        flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        WanBtn = (xButton) findViewById(R.id.btn_Internet);
        WanList = (ListView) findViewById(R.id.WanListView);
        LanBtn = (xButton) findViewById(R.id.btn_Lan);
        LanList = (xPullListView) findViewById(R.id.LanListView);
        EventBtn = (xButton) findViewById(R.id.btn_Event);
        EventList = (ListView) findViewById(R.id.EventListView);
        FileBtn = (xButton) findViewById(R.id.btn_File);
        InfoBtn = (xButton) findViewById(R.id.btn_Info);
        alarmCheckBox = (CheckBox)findViewById(R.id.alarmPushCheck);
        alarmCheckBox_5 = (CheckBox)findViewById(R.id.alarmPushCheck_5);
        alarmCheckBox_6 = (CheckBox)findViewById(R.id.alarmPushCheck_6);
        alarmCheckBox_7 = (CheckBox)findViewById(R.id.alarmPushCheck_7);
        alarmCheckBox_8 = (CheckBox)findViewById(R.id.alarmPushCheck_8);
        alarmCheckBox_9 = (CheckBox)findViewById(R.id.alarmPushCheck_9);
        alarmCheckBox_10 = (CheckBox)findViewById(R.id.alarmPushCheck_10);
        push_alarm_id = findViewById(R.id.pushView_id);

        offlineCheckBox = (CheckBox)findViewById(R.id.offlinePushCheck);
        vioceSwich = (CheckBox)findViewById(R.id.vioceSwich);
        MoreList = (ListView) findViewById(R.id.more_listview);

        returnBtn = (ImageButton)findViewById(R.id.btn_return);
        addBtn = (ImageButton)findViewById(R.id.btn_add);
        refreshBtn = (ImageView)findViewById(R.id.btn_refresh);
        recycleBtn = (ImageView)findViewById(R.id.btn_recycle);

        pushView = findViewById(R.id.pushView);
        BottomToolBar = (xButtonBottomToolbar)findViewById(R.id.ButtonBottomToolbar);
    }

    private void setOnClickListener(){
        WanBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                GoWanPage();
            }
        });

        LanBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                GoLanPage();
            }
        });

        FileBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                GoFilePage();
            }
        });


        WanList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3)
            {
                // The position is looked up in the service's current cache rather than the
                // adapter, so the rows must be in the same order as that cache. DVR entries get
                // tag id 0 before Video starts; an offline device only shows a message.
                TerminalGroup CacheTerminalGroup = ServiceCall
                        .GetOnlineTerminalCache().get(position);
                Terminal G = CacheTerminalGroup.getGroup();
                TerminalObjectForPlayActivity = G.Copy();
                if (G.getOnlineState())
                {
                    if (G.Type == Terminal.TerminalType.DVR)
                        TerminalObjectForPlayActivity.setTagId(0);
                    CallForOnClick();
                } else
                {
                    xToast.makeText(
                            Main.this,
                            String.format(getResources().getString(
                                    R.string.str_Terminal_Offline), G
                                    .getName())).show();
                }

            }

        });

        // The position is shifted down by one before indexing the LAN data. A tap at position 0
        // gives index -1, which throws, and the catch below swallows it.
        LanList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3)
            {
                try
                {
                    TerminalLan T = lanListAdapter.DataSource.get(position - 1);
                    TerminalLanObjectForPlayActivity = T.Copy();
                    CallForOnClick();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        });

        EventBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                GoEventPage();
            }
        });

        InfoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                GoMorePage();
            }
        });
        // Defaults are set before the listeners are attached, so they write no preferences and do
        // not mark the push settings as changed.
        alarmCheckBox.setChecked(true);
        alarmCheckBox_5.setChecked(true);
        alarmCheckBox_6.setChecked(true);
        alarmCheckBox_7.setChecked(true);
        alarmCheckBox_8.setChecked(true);
        alarmCheckBox_9.setChecked(true);
        alarmCheckBox_10.setChecked(true);

        offlineCheckBox.setChecked(false);
        // Turning the main alarm push on or off saves the choice and shows or hides the per-type
        // alarm boxes. It also marks the push settings to be sent when the config page is left.
        alarmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("选定");
                    alarmSwichFlag.edit().putBoolean("alarm", true).commit();
                    push_alarm_id.setVisibility(View.VISIBLE);
                }else{
                    alarmSwichFlag.edit().putBoolean("alarm", false).commit();
                    push_alarm_id.setVisibility(View.GONE);
                }
                isPushChecked=true;
            }
        });
        // Each per-type alarm switch only saves its own state locally. They do not set
        // isPushChecked, and setPushInfo does not read them.
        alarmCheckBox_5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("选定");
                    alarmSwichFlag_5.edit().putBoolean("alarm_5", true).commit();
                }else{
                    alarmSwichFlag_5.edit().putBoolean("alarm_5", false).commit();
                }
            }
        });
        alarmCheckBox_6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("选定");
                    alarmSwichFlag_6.edit().putBoolean("alarm_6", true).commit();
                }else{
                    alarmSwichFlag_6.edit().putBoolean("alarm_6", false).commit();
                }
            }
        });
        alarmCheckBox_7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("选定");
                    alarmSwichFlag_7.edit().putBoolean("alarm_7", true).commit();
                }else{
                    alarmSwichFlag_7.edit().putBoolean("alarm_7", false).commit();
                }
            }
        });
        alarmCheckBox_8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("选定");
                    alarmSwichFlag_8.edit().putBoolean("alarm_8", true).commit();
                }else{
                    alarmSwichFlag_8.edit().putBoolean("alarm_8", false).commit();
                }
            }
        });
        alarmCheckBox_9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("选定");
                    alarmSwichFlag_9.edit().putBoolean("alarm_9", true).commit();
                }else{
                    alarmSwichFlag_9.edit().putBoolean("alarm_9", false).commit();
                }
            }
        });
        alarmCheckBox_10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("选定");
                    alarmSwichFlag_10.edit().putBoolean("alarm_10", true).commit();
                }else{
                    alarmSwichFlag_10.edit().putBoolean("alarm_10", false).commit();
                }
            }
        });

        // The offline push state is not saved locally; setPushInfo reads it from the box when the
        // config page is left.
        offlineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPushChecked=true;
            }
        });
        // The voice switch is only saved under "voice" in its preference file; goConfigPage reads
        // it back.
        vioceSwich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("选定");
                    voiceSwichFlag.edit().putBoolean("voice", true).commit();
                }else{
                    voiceSwichFlag.edit().putBoolean("voice", false).commit();
                }
            }
        });


        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAdd();
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshLanListForBtn();
            }
        });

        recycleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delEventList();
            }
        });

        // A shake refreshes only on the LAN page and not during another refresh.
        shakeListener.setOnShakeListener(new xShakeListener.OnShakeListener()
        {
            public void onShake()
            {
                if(nowLayout==LANPAGE&&!isRefresh){
                    RefreshLanListForBtn();
                    ServiceCall.Somatosensory(0);
                }
            }
        });

        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowQuitDialog();
            }
        });
    }

    /**
     * The first visit, with no adapter yet, goes through CheckLogin; later visits only flip the
     * page. isOnline is set first so that the callbacks which follow bind the internet list.
     */
    private void GoWanPage(){
        BottomToolBar.SetSelected(R.id.btn_Internet);
        isOnline = true;
        if (listAdapter == null)
            CheckLogin();
        else {
            if (nowLayout != WANPAGE) {
                ChangePage(0);
            }
        }
        nowLayout = WANPAGE;
    }

    /**
     * Without a LAN adapter, this either restarts through Splash when Tool.IsLanInit is false, or
     * shows the LAN page and starts a refresh. With an adapter, it only flips to the LAN child.
     */
    private void GoLanPage(){
        BottomToolBar.SetSelected(R.id.btn_Lan);
        isOnline = false;
        if (lanListAdapter == null){
                if(!Tool.IsLanInit){
                    GoSplash(false, "", "");
                }else{
                    isRefresh = false;
                        ChangePage(1);
                    RefreshLanListForBtn();
                }
        } else {
            if (nowLayout != LANPAGE) {
                ChangePage(1);
            }
        }
        nowLayout = LANPAGE;
    }

    /**
     * Rescans the recording folder on every visit.
     */
    private void GoFilePage(){
        BottomToolBar.SetSelected(R.id.btn_File);
        ChangePage(FILEPAGE);
        BindScreenshotFileList();
        nowLayout = FILEPAGE;
    }

    /**
     * to event page
     */
    private void GoEventPage(){
        BottomToolBar.SetSelected(R.id.btn_Event);
        ChangePage(EVENTPAGE);
        bindEventList();
        nowLayout = EVENTPAGE;
    }

    /**
     * Binding first fills in the storage and traffic numbers, then the page is shown.
     */
    private void GoMorePage(){
        BottomToolBar.SetSelected(R.id.btn_Info);
        BindMoreList();
        ChangePage(MOREPAGE);
        nowLayout = MOREPAGE;

    }
    /**
     * Starts Video with the held device for the current mode and the mode flag under NetType. It
     * does nothing if that holder is empty, and clears the holder afterwards.
     */
    private void CallForOnClick()
    {
        if (isOnline)
        {
            if (TerminalObjectForPlayActivity != null)
            {
                Intent intent = new Intent();
                intent.setClass(Main.this, Video.class);
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("NetType", isOnline);
                mBundle.putSerializable(DataTransportKEY,
                        TerminalObjectForPlayActivity);
                intent.putExtras(mBundle);
                startActivity(intent);
                TerminalObjectForPlayActivity = null;
            }
        } else
        {
            if (TerminalLanObjectForPlayActivity != null)
            {
                Intent intent = new Intent();
                intent.setClass(Main.this, Video.class);
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("NetType", isOnline);
                mBundle.putSerializable(DataTransportKEY,
                        TerminalLanObjectForPlayActivity);
                intent.putExtras(mBundle);
                startActivity(intent);
                TerminalLanObjectForPlayActivity = null;
            }
        }
    }

    /**
     * Returns true for every key, so no key falls through to default handling. Back on the info or
     * config page returns to the more page; on any other page it asks whether to quit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
                if (nowLayout == WANPAGE)
                    openOptionsMenu();
                break;
            case KeyEvent.KEYCODE_BACK:
                if ((nowLayout != INFOPAGE)&&(nowLayout != CONFIGPAGE))
                    ShowQuitDialog();
                else
                    GoMorePage();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Stops shake detection while the screen is not in front; onResume starts it again.
     */
    @Override
    protected void onPause()
    {
        System.out.println("按HOME键了。。。。");
        shakeListener.stop();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        System.out.println("回来了。。。。");
        shakeListener.start();
        super.onResume();
    }

    /**
     * Unbinds and stops the service before the activity is torn down.
     */
    @Override
    protected void onDestroy()
    {
        ExitServiceBind();
        super.onDestroy();
    }

    /**
     * The index comes from an icon tag. In internet mode it is read from the adapter's groups, in
     * LAN mode from the LAN adapter's data.
     */
    private void GoConfig(int Index)
    {
        if (isOnline)
            GoConfig(listAdapter.DataSource.get(Index).getGroup());
        else
            GoConfig(lanListAdapter.DataSource.get(Index));
    }

    /**
     * 网络_配置页
     */
    private void GoConfig(Terminal Obj)
    {
        // Requests the device's info, then opens VideoConfigMenu with its id, name and owner flag.
        // An offline device only shows a message, and a null device does nothing.
        if (Obj != null)
            if (Obj.getOnlineState())
            {
                ServiceCall.GetWanDevInfo(Obj.getDevId(), 0);
                Intent intent = new Intent();
                intent.setClass(this, VideoConfigMenu.class);
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("NetType", isOnline);
                mBundle.putString("devid", Obj.getDevId());
                mBundle.putString("devName", Obj.getName());
                mBundle.putBoolean("owner", Obj.getOwner());
                intent.putExtras(mBundle);
                startActivity(intent);
            } else
            {
                xToast.makeText(
                        this,
                        String.format(
                                getResources().getString(
                                        R.string.str_Terminal_Offline),
                                Obj.getName())).show();
            }
    }

    /**
     * 本地配置页
     */
    private void GoConfig(TerminalLan Obj)
    {
        // Requests the device info and FTP info, then opens the config menu with the id and HKID.
        // The LAN path sends no name or owner flag.
        if (Obj != null)
        {
            ServiceCall.GetLanDevInfo(Obj.HKID, Obj.Id, 0);
            ServiceCall.getFTPInfo(Obj.Id, Obj.HKID, 201, 0, 0);
            Intent intent = new Intent();
            intent.setClass(this, VideoConfigMenu.class);
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("NetType", isOnline);
            mBundle.putString("devid", Obj.Id);
            mBundle.putInt("hkid", Obj.HKID);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * Return to sign in
     */
    private void GoBackLogin()
    {
        // Starts Start with isfirst set to false and CLEAR_TOP, then finishes this activity.
        // listAdapter is nulled so the UI step at the end of DeleteTotalDev stops instead of
        // touching the list.
        Intent intent = new Intent();
        intent.setClass(this, Start.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isfirst", false);
        intent.putExtras(mBundle);
        startActivity(intent);
        listAdapter = null;
        finish();
    }

    /**
     * A long-press position maps straight to the adapter's rows.
     */
    private void deleteFromMenu(int index)
    {
        String devid = listAdapter.DataSource.get(index).getGroup().getDevId();
        ShowDelDialog(devid);
    }

    /**
     * The message is str_Del formatted with the device id. Confirming sends DeleteDev with code
     * 203, the same code DeleteTotalDev uses; the shown list is not changed here.
     */
    private void ShowDelDialog(final String devid)
    {
        String Text = String.format(
                getResources().getString(R.string.str_Del), devid);
        DelDialog = new AlertDialog.Builder(this).setMessage(Text)
                .setPositiveButton(R.string.str_Sure,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                ServiceCall.DeleteDev(devid, 203);

                            }
                        })
                .setNegativeButton(R.string.str_Cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int whichButton)
                            {
                            }
                        }).create();
        if (!DelDialog.isShowing())
            DelDialog.show();
    }

    /**
     * Opens AddDevice with CLEAR_TOP; this activity is not finished.
     */
    protected void goAdd() {
        Intent intent = new Intent();
        intent.setClass(this, AddDevice.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Change layout
     */
    private void ChangePage(int index)
    {
        // Leaving the config page with changed push boxes sends the settings once, before the
        // flip. This works because callers change nowLayout only after this call, so it still
        // names the page being left.
        if((nowLayout==CONFIGPAGE)&&isPushChecked){
            setPushInfo();
            isPushChecked=false;
        }

        // index is a flipper child index, which is not always the same as a page id; see the page
        // constants.
        flipper.setDisplayedChild(index);
    }

    private void ChangeModeDone()
    {
        // Called when a device list is ready. In internet mode it also closes the login progress
        // dialog; in LAN mode it binds the LAN list.
        if (isOnline)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            BindWanList();
        } else
        {
            if (!IsChangeMode)
            {
                IsChangeMode = true;
            }
            BindLanList();
        }
    }

    /**
     * to sign in page
     */
    private void GoSplash(boolean NetType, String UserName, String Word)
    {
        // Passes mode and credentials to Splash under Name, Word and IsOnline, then finishes this
        // activity. The LAN path passes empty credentials.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Name", UserName);
        intent.putExtra("Word", Word);
        intent.putExtra("IsOnline", NetType);
        intent.setClass(this, Splash.class);
        startActivity(intent);
        finish();
    }

    /**
     * sign in
     */
    private void CheckLogin()
    {
        // Uses the saved default account. Incomplete account info goes back to the login screen.
        // If LAN setup has not run, Splash performs the login. Otherwise the login runs here
        // behind a progress dialog and finishes through LoginCallBack and RegionMonServerCallBack.
        Account UserInfo = new Account(this).GetDefault();
        if (UserInfo.IsCompleteInfo())
            if (!Tool.IsLanInit)
                GoSplash(true, UserInfo.getUserName(), UserInfo.getPassWord());
            else
            {
                ChangePage(0);
                if (progressDialog == null)
                {
                    progressDialog = ProgressDialog.show(this, "", getResources()
                            .getString(R.string.str_Loading));
                    // Back on the progress dialog opens the quit dialog instead of cancelling;
                    // every key is consumed.
                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                    {
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event)
                        {
                            if (keyCode == KeyEvent.KEYCODE_BACK)
                                ShowQuitDialog();
                            return true;
                        }
                    });
                }
                if (!progressDialog.isShowing())
                    progressDialog.show();
                ServiceCall.Login(UserInfo.getUserName(), UserInfo.getPassWord(), getResources().getString(R.string.Host));
                // Marked as logged in as soon as the request is sent, before any reply.
                // goConfigPage uses this flag to show the push settings.
                Tool.IsLogin = true;

            }
        else
            GoBackLogin();
    }

    /**
     * quit confirmation dialog
     */
    private void ShowQuitDialog()
    {
        // Built once and reused. Confirming returns to the login screen; cancelling only closes
        // the dialog.
        if (CloseDialog == null)
            CloseDialog = new AlertDialog.Builder(this).setMessage(
                    R.string.str_Close_Dialog_Content).setPositiveButton(
                    R.string.str_Sure, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            GoBackLogin();
                        }
                    }).setNegativeButton(R.string.str_Cancel,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,
                                            int whichButton)
                        {
                            ;
                        }
                    }).create();
        if (!CloseDialog.isShowing())
            CloseDialog.show();
    }

    /**
     * Unbind Server
     */
    private void ExitServiceBind()
    {
        // Looks at up to 70 running services and tears down only if OnlineService is among them
        // and ServiceCall is set. Callbacks are unregistered before the unbind and the stop.
        Tool.IsLogin = false;
        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> ServiceList = manager
                .getRunningServices(70);
        if (ServiceIsStart(ServiceList, OnlineService.class.getName()))
            if (ServiceCall != null)
            {

                ServiceCall.unregisterCallback(ServiceCallback);
                ServiceCall.unregisterCallback(OnlineServiceCallback);
                ServiceCall.unregisterCallback(LanServiceCallback);
                // The unbind is wrapped because unbindService throws when this connection is not
                // registered.
                if (DataServiceConnection != null)
                    try {
                        this.getApplicationContext().unbindService(
                                DataServiceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                this.getApplicationContext().stopService(
                        new Intent(OnlineService.class.getName()));
            }
    }

    /**
     * Server status
     */
    private boolean ServiceIsStart(List<ActivityManager.RunningServiceInfo> mServiceList,
                                   String className)
    {
        // Linear search by class name; an empty list returns false.
        boolean found = false;
        for (int i = 0; i < mServiceList.size(); i++)
        {
            if (className.equals(mServiceList.get(i).service.getClassName()))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    private GestureDetector detector;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Every touch goes to the gesture detector before normal dispatch, so flings are seen even
     * over the lists. An exception from either step is swallowed and the event is reported as
     * unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            detector.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only horizontal travel beyond FLING_MIN_DISTANCE counts. For example, a swipe from x=600
        // to x=350 is 250 px to the left: it sets the right-in and left-out animations and moves
        // to the next page. The same distance to the right moves back, and shorter swipes return
        // false.
        boolean result = false;
        if((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE){  //left
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            showNextPage(nowLayout);
            result=true;
        }else if ((e1.getX() - e2.getX()) < -FLING_MIN_DISTANCE){
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            showPreviousPage(nowLayout);
            result=true;
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Fling threshold in raw pixels, not scaled by screen density.
     */
    int FLING_MIN_DISTANCE = 200;

    /**
     * Cycle in this order: internet → LAN → file → event → more → internet. The info and config
     * pages have no entry, so flings there change nothing.
     */
    private void showNextPage(int index){
        switch(index){
            case LANPAGE:
                GoFilePage();
                break;
            case WANPAGE:
                GoLanPage();
                break;
            case FILEPAGE:
                GoEventPage();
                break;
            case EVENTPAGE:
                GoMorePage();
                break;
            case MOREPAGE:
                GoWanPage();
                break;

        }
    }

    /**
     * Reverse of showNextPage. It switches on the field nowLayout; callers pass that same value as
     * the parameter.
     */
    private void showPreviousPage(int index) {
        switch (nowLayout) {
            case LANPAGE:
                GoWanPage();
                break;
            case WANPAGE:
                GoMorePage();
                break;
            case FILEPAGE:
                GoLanPage();
                break;
            case EVENTPAGE:
                GoFilePage();
                break;
            case MOREPAGE:
                GoEventPage();
                break;
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * Online
     */
    private void BindWanList()
    {
        // Expands each DVR that has channels into one row per channel. For example, a DVR named
        // Gate with 3 channels is removed, and rows Gate-1, Gate-2 and Gate-3 (channels 1 to 3,
        // count 0) are appended. The new rows have a count of 0, so they are never expanded again
        // and the loop ends.
        List<TerminalGroup> groupList = ServiceCall.GetOnlineTerminalCache();
        if (groupList != null) {
            for (int i = 0; i < groupList.size(); i++) {
                Terminal T = groupList.get(i).getGroup();
                int count = T.getChannelTotalCount();
                if (T.Type.equals(Terminal.TerminalType.DVR)&&(T.getChannelTotalCount() > 0))
                {
                    for (int j = 1; j <= count; j++) {
                        Terminal t = new Terminal();
                        t.setAudioType(T.getAudioType());
                        t.setDevId(T.getDevId());
                        t.setName(T.getName() + "-" + j);
                        t.setType(T.Type);
                        t.setOnlineState(T.getOnlineState());
                        t.setChannel(j);
                        t.setChannelTotalCount(0);
                        groupList.add(new TerminalGroup(t));
                    }
                    groupList.remove(i);
                    groupList = new TerminalResolveData().SortByOnlineState(groupList);
                    // Removing and re-sorting shift every index, so the scan restarts; the loop's
                    // increment turns -1 into 0.
                    i = -1;
                }
            }


            // The first bind creates the adapter and its long-press delete. Later binds swap in
            // the new data and notify; a null cache leaves the list unchanged.
            if (listAdapter == null) {
                listAdapter = new xDeviceListAdapter(this, groupList,
                        HeightPixels, IconOnClickListener);
                WanList.setAdapter(listAdapter);
                WanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    /**
                     *
                     * Long click the ListView item callback
                     */
                    @Override
                    public boolean onItemLongClick(AdapterView parent, View view,
                                                   int position, long id) {
                        deleteFromMenu(position);
                        return true;
                    }
                });
            } else {
                listAdapter.DataSource = groupList;
                listAdapter.notifyDataSetChanged();
            }
        }

    }




    /**
     * Opens the password screen with an empty bundle.
     */
    private void goUpdataPwd(){
        Intent intent = new Intent();
        intent.setClass(this, ConfigUpdataPwd.class);
        Bundle mBundle = new Bundle();
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Confirming deletes every device in the shown internet list.
     */
    private void showTotalDelDialog(){
        DelTotalDevDialog = new AlertDialog.Builder(this).setMessage(
                R.string.str_device_delAll).setPositiveButton(
                R.string.str_Sure, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DeleteTotalDev();
                    }
                }).setNegativeButton(R.string.str_Cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,
                                        int whichButton)
                    {
                        ;
                    }
                }).show();
    }

    private void DeleteTotalDev(){
        final List<TerminalGroup> devList = listAdapter.DataSource == null ? null
                : new ArrayList<TerminalGroup>(listAdapter.DataSource);
        // A null or empty list shows no dialog and does nothing.
        if(devList!=null&&devList.size()>0){
            // The dialog is made on the main thread; the deletes and their pauses run on their own
            // thread over a copy of the rows, since each delete refreshes the shown list.
            deleteDevProgressDialog = ProgressDialog.show(Main.this, "", getResources()
                    .getString(R.string.str_device_deling));
            deleteDevProgressDialog.setCancelable(true);
            new Thread() {
                public void run() {
                    for(int i=0;i<devList.size();i++){
                        try {
                            String devId = devList.get(i).getGroup().getDevId();
                            ServiceCall.DeleteDev(devId, 203);
                            // Waits half a second between deletes. A failed delete is only logged
                            // and the loop continues.
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if(listAdapter == null) // gone back to login meanwhile
                                return;
                            if(deleteDevProgressDialog.isShowing())
                                deleteDevProgressDialog.dismiss();
                            // Clears the shown rows once every delete has been sent.
                            listAdapter.DataSource = null;
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Thread with its own Looper that shows the delete progress dialog; Looper.loop keeps the
     * thread alive while the dialog exists.
     */
    class showDelDialogThread extends Thread{
        public void run(){
            Looper.prepare();
            deleteDevProgressDialog = ProgressDialog.show(Main.this, "", getResources()
                    .getString(R.string.str_device_deling));
            deleteDevProgressDialog.setCancelable(true);
            Looper.loop();

        }
    }

    /**
     * local
     */
    private void BindLanList()
    {
        // Unlike the internet list, an hkdvr keeps its own row, and rows for channels 2 to count
        // are appended at the end. A count of 4 adds Id-2, Id-3 and Id-4. The added rows have a
        // ChannelCount of 0, so the loop passes over them. A null cache is handed to the adapter
        // as is.
        System.out.println("BindLanList...................");
        List<TerminalLan> lanList = ServiceCall.GetLanTerminalCache();
        if(lanList!=null){
            for (int i = 0; i < lanList.size(); i++) {
                TerminalLan T = lanList.get(i);
                int count = T.ChannelCount;
                if (T.Type.equals(TerminalLan.TerminalLanType.hkdvr)&&(T.ChannelCount > 0))
                {
                    // Starts at 2 because the original row stays in the list.
                    for (int j = 2; j <= count; j++) {
                        TerminalLan t = new TerminalLan();
                        t.setAudioType(T.getAudioType());
                        t.Name = T.Id + "-" + j;
                        t.Id = T.Id;
                        t.HKID = T.HKID;
                        t.Type = T.Type;
                        t.setChannel(j);
                        t.ChannelCount = 0;
                        lanList.add(t);
                    }
                }
            }
        }
        // The first bind creates the adapter and the pull-to-refresh hook. Later binds swap in the
        // data, and an error while notifying is only logged.
        if (lanListAdapter == null)
        {
            lanListAdapter = new xDeviceListAdapterForLan(this, lanList,
                    HeightPixels, IconOnClickListener);
            LanList.setAdapter(lanListAdapter);
            LanList.setonRefreshListener(new xPullListView.OnRefreshListener() {

                public void onRefresh() {
                    RefreshLanListForPull();
                }
            });
        } else {
            try {
                lanListAdapter.DataSource = lanList;
                lanListAdapter.notifyDataSetChanged();
                Log.v(tag, "notifyDataSetChanged..." + lanListAdapter.DataSource.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     *
     * RefreshListener for list view
     */
    private void RefreshLanListForPull()
    {//pull down
        // Empties the rows, switches the refresh button to a spinner and asks the service to
        // rescan. After a fixed 5 seconds, the handler binds whatever the cache then holds and
        // ends the pull animation.
        isRefresh = true;
        LanList.setAdapter(lanListAdapter);
        lanListAdapter.DataSource = null;

        setRefreshBtnAnim();
        ServiceCall.RefreshLan();

        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(5000);
                    LanRefreshHandler.sendEmptyMessage(REFRESH_LIST_PULL_STOP);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Click the refresh button
     */
    private void RefreshLanListForBtn()
    {
        // Same steps as the pull refresh, with two differences: on first use it also creates an
        // empty adapter and the pull hook, and it shows a toast. It ends with the button-stop
        // message, which also restarts shake detection.
        isRefresh = true;
        if (lanListAdapter == null){
            lanListAdapter = new xDeviceListAdapterForLan(this, null,
                    HeightPixels, IconOnClickListener);
            LanList.setonRefreshListener(new xPullListView.OnRefreshListener() {

                public void onRefresh() {
                    RefreshLanListForPull();
                }
            });
        }
        LanList.setAdapter(lanListAdapter);
        lanListAdapter.DataSource = null;

        setRefreshBtnAnim();
        xToast.makeText(getApplicationContext(), R.string.str_Bottom_Refreshing).show();
        ServiceCall.RefreshLan();

        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(5000);
                    LanRefreshHandler.sendEmptyMessage(REFRESH_LIST_BTN_STOP);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Toggles between the refresh icon and the spinner. The first call only looks up the spinner
     * and shows it. Each refresh calls this once at the start and LanRefreshHandler calls it once
     * at the end, so the two calls must stay paired.
     */
    private void setRefreshBtnAnim() {

        if(refreshProgressBar==null){
            refreshProgressBar = (ProgressBar)findViewById(R.id.refresh_progressBar);
            refreshProgressBar.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.GONE);
        }else{
            if(refreshProgressBar.getVisibility()==View.GONE){
                refreshProgressBar.setVisibility(View.VISIBLE);
                refreshBtn.setVisibility(View.GONE);
            }else{
                refreshProgressBar.setVisibility(View.GONE);
                refreshBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Message codes for LanRefreshHandler that say which kind of refresh finished.
     */
    private final static int REFRESH_LIST_PULL_STOP = 5;
    private final static int REFRESH_LIST_BTN_STOP = 6;

    /**
     * Runs on the UI thread when a refresh's 5-second wait ends. Both codes rebind the list. Pull
     * also closes the pull header, and button restarts the shake listener.
     */
    private Handler LanRefreshHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case REFRESH_LIST_PULL_STOP:
                    BindLanList();
                    LanList.onRefreshComplete();
                    break;
                case REFRESH_LIST_BTN_STOP:
                    BindLanList();
                if(shakeListener!=null)
                    shakeListener.start();
                    break;
            }
            // Cleared after rebinding, so LanServiceCallback starts binding again only from here
            // on.
            isRefresh = false;
            setRefreshBtnAnim();

        }
    };

    /**
     * Same Looper-thread pattern as showDelDialogThread, used for the update-check dialog.
     */
    class showCheckDialog extends Thread{
        public void run(){
            Looper.prepare();
            checkVerDialog = ProgressDialog.show(Main.this, "", getResources()
                    .getString(R.string.str_update_checking));

            checkVerDialog.setCancelable(true);

            Looper.loop();

        }
    }

    ///////////////////////////////////////////////////////////////

    /**
     * recorded file list
     */
    private void BindScreenshotFileList()
    {
            // MainView is pointed at the file layout so ShowDetailView can anchor its popup there.
            // The list view and its listeners are wired once; the folder scan runs on an AsyncTask
            // on every call.
            MainView = findViewById(R.id.FileListLayout);
        if (SubViewOfScreenshotListView == null)
        {
            SubViewOfScreenshotListView = (ListView) super.findViewById(R.id.FileListView);
            SubViewOfScreenshotListView
                    .setOnItemLongClickListener(new ListView.OnItemLongClickListener()
                    {
                        public boolean onItemLongClick(AdapterView<?> arg0, View view,
                                                       int position, long id)
                        {
                            // Returns false, so the long press is not marked as handled.
                            showListContextForLongClick(position);
                            return false;
                        }
                    });
        }
        if (ScreenshotClickListener == null)
            ScreenshotClickListener = new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> arg0, View view,
                                        int position, long id)
                {
                    Bundle mBundle = new Bundle();
                    // The position indexes ScreenshotData from the last scan. FileView receives
                    // the folder name, not a full path.
                    mBundle.putString("filePath", ScreenshotData.get(position));
                    Intent intent = new Intent();
                    intent.setClass(Main.this, FileView.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            };
        SubViewOfScreenshotListView.setOnItemClickListener(ScreenshotClickListener);
        new BindScreenshotListAsyncTask().execute();
    }

    /**
     * play video
     * @param filePath
     */
    private void playRecord(String filePath) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");

        startActivity(intent);
    }

    /**
     * Long press the List
     * @param index
     */
    private void showListContextForLongClick(int index)
    {
        // The row's folder name is joined to the recording path inside Deldialog.
        Deldialog(ScreenshotData.get(index));
    }

    /**
     * Display big picture
     * @param Position
     * @param path
     */
    private void ShowDetailView(int Position,String path)
    {
        // Shows a full-screen popup of the image at path, centred with a translation matrix. On a
        // 1080×1920 screen an 800×600 image is moved to (140, 660), from 540-400 and 960-300. A
        // file that does not decode shows nothing. Position is only logged. Without MainView, set
        // by binding the file or event page, a message is shown instead.
        if (MainView != null)
        {
            if (DetailView == null)
            {
                DetailSubView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.fl_d, null);
                DetailSubView.setOnKeyListener(new View.OnKeyListener()
                {

                    public boolean onKey(View v, int keyCode, KeyEvent event)
                    {
                        boolean value = true;
                        // Back closes the popup. Menu is forwarded to onKeyDown, which opens the
                        // options menu only on the internet page. Every key is consumed.
                        if (event.getAction() == KeyEvent.ACTION_DOWN)
                            if (keyCode == KeyEvent.KEYCODE_BACK)
                                DetailView.dismiss();
                            else if (keyCode == KeyEvent.KEYCODE_MENU)
                                onKeyDown(keyCode, event);
                        return value;
                    }
                });
                DetailView = new PopupWindow(DetailSubView, android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
                DetailView.setOnDismissListener(new PopupWindow.OnDismissListener()
                {

                    // Recycles the bitmap when the popup closes, so its memory is released without
                    // waiting for the view to go.
                    public void onDismiss()
                    {
                        if (DetailViewImage != null)
                        {
                            if (!DetailViewImage.isRecycled())
                                DetailViewImage.recycle();
                            DetailViewImage = null;
                        }
                        System.gc();
                    }
                });
                DetailView.setAnimationStyle(R.style.context_menu_anim);
            }
            // Frees the bitmap from an earlier image before decoding the next one.
            if (DetailViewImage != null)
            {
                if (!DetailViewImage.isRecycled())
                    DetailViewImage.recycle();
                DetailViewImage = null;
            }
            ImageView imageView1 = (ImageView) DetailSubView.findViewById(R.id.imageView1);
            ImageView dismissBtn = (ImageView)DetailSubView.findViewById(R.id.btn_dismiss);
            imageView1.setScaleType(ImageView.ScaleType.MATRIX);
            System.out.println(path+"......."+Position );
            DetailViewImage = BitmapFactory
                    .decodeFile(path);
            if (DetailViewImage != null)
            {
                imageView1.setImageBitmap(DetailViewImage);
                Matrix matrix = imageView1.getImageMatrix();
                // Integer division, so odd sizes round toward zero; an image larger than the
                // screen gets a negative offset.
                matrix.setTranslate(WidthPixels / 2 - DetailViewImage.getWidth()
                        / 2, HeightPixels / 2 - DetailViewImage.getHeight() / 2);
                imageView1.setImageMatrix(matrix);
                imageView1.setOnTouchListener(new xMulitPointTouchListener());
                dismissBtn.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View v) {
                        DetailView.dismiss();
                    }
                });
                DetailView.setFocusable(true);
                DetailView.setTouchable(true);
                DetailView.update();
                DetailView.showAtLocation(MainView, Gravity.CENTER, 0, 0);
            }
        } else
            xToast.makeText(this, "正在下载图片,请稍候").show();
    }

    /**
     * delete confirmation dialog
     * @param filePath
     */
    protected void Deldialog(final String filePath) {

        // Confirming deletes the folder named by filePath under the recording directory, then
        // rescans it.
        new AlertDialog.Builder(this).setTitle(R.string.str_delfile_sure).setIcon(
                android.R.drawable.ic_dialog_info).setPositiveButton(
                R.string.str_Sure, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // 点击"确认"后的操作
                        delFolder(Global.GetRecordVideoFilePath() + filePath);
                    }
                }).setNegativeButton(R.string.str_Cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击"返回"后的操作,这里不设置没有任何操作
                    }
                }).show();
    }

    /**
     * Scans on a background thread and updates the adapter in onPostExecute on the UI thread. Only
     * subfolders of the recording path are listed, in the order Tool.sortFileList returns them.
     * Without mounted storage the list is empty.
     */
    private class BindScreenshotListAsyncTask extends
            AsyncTask<Integer, Integer, Integer>
    {

        @Override
        protected Integer doInBackground(Integer... params)
        {
            int result = 0;
            List<String> List1 = new ArrayList<String>();
            boolean isSdcardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            if (isSdcardExist)
            {
                File Pdir = new File(Global.GetRecordVideoFilePath());
                // listFiles returns null when the folder is missing or unreadable, which leaves
                // the list empty.
                if(Pdir.listFiles()!=null){
                    File[] files = Tool.sortFileList(Pdir.listFiles());

                    if (files != null || files.length > 0)
                    {
                        for (int i = 0; i < files.length; i++)
                            if (files[i].isDirectory())
                            {
                                List1.add(files[i].getName());
                            }
                    }
                }

            }
            // Assigned in the background; AsyncTask runs onPostExecute after doInBackground
            // returns, so the UI thread then reads the new list.
            ScreenshotData = List1;
            return result;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // The first run creates the adapter. delFolder nulls it so that a fresh adapter is
            // built after a delete.
            if (ScreenshotListAdapter == null)
            {
                ScreenshotListAdapter = new xFileListAdapter(Main.this,
                        ScreenshotData);
                SubViewOfScreenshotListView.setAdapter(ScreenshotListAdapter);
            } else
            {
                ScreenshotListAdapter.DataSource = ScreenshotData;
                ScreenshotListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Delete Folder
     *
     * @param folderPath
     *            folder path
     */
    private void delFolder(String folderPath) {
        // Deletes the folder's contents first because File.delete fails on a folder that is not
        // empty. Only a successful delete drops the adapter and rescans. A non-empty subfolder
        // stays behind, so the outer delete then fails and nothing is refreshed.
        try {
            delAllFile(folderPath); // delete the files inside first
            File myFilePath = new File(folderPath);
            if(myFilePath.delete()) {
                ScreenshotListAdapter = null;
            BindScreenshotFileList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete all files in the folder
     *
     * @param folderPath
     *            folder path
     */
    private void delAllFile(String folderPath) {
        // Deletes each direct entry once and ignores the results.
        File file = new File(folderPath);
        File[] tempList = file.listFiles();
        if (tempList.length > 0) {
            for (int i = 0; i < tempList.length; i++) {
                tempList[i].delete();
            }
        } else return;

    }

    /**
     * event list
     */
    private void bindEventList() {
        // Reads the event list from Event fresh each time. MainView is pointed at the event layout
        // so ShowDetailView can anchor its popup there.
        eventList = new Event(getApplicationContext()).GetEventList();
        MainView = findViewById(R.id.EventListLayout);
        if(xEventAdapter==null){
            xEventAdapter = new xEventListAdapter(this,eventList);
            EventList.setAdapter(xEventAdapter);
            EventList.setOnItemClickListener(new OnItemEventClickListenerImpl());
        }else{
            xEventAdapter.DataSource = eventList;
            xEventAdapter.notifyDataSetChanged();
        }
    }

    /**
     * dell event list
     */
    private void delEventList(){
        System.out.println("-->>hhhhhhhhhhhhhhhhhhhhhhhh" );
        // Confirming clears the stored events through Event.Del and rebinds the list from storage.
        DelEventDialog = new AlertDialog.Builder(this).setMessage(
                R.string.str_event_del).setPositiveButton(
                R.string.str_Sure, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        new Event().Del(Main.this);
                        bindEventList();
                        System.out.println("-->>kkkkkkkkkkkkkkkk" );
                    }
                }).setNegativeButton(R.string.str_Cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,
                                        int whichButton)
                    {
                        ;
                    }
                }).create();
        if (!DelEventDialog.isShowing())
            DelEventDialog.show();
    }


    private class OnItemEventClickListenerImpl implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Events with an empty path have no picture and are ignored; the rest open the
            // full-screen viewer.
            if(!eventList.get(position).getPath().equals(""))
            ShowDetailView(-1,eventList.get(position).getPath());

        }

    }
    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * more list
     */
    private void BindMoreList(){
        // The storage and traffic numbers are refreshed on every visit. The menu adapter is built
        // once, with share, update check and about at positions 0, 1 and 2, and the list is sized
        // to show every row.
        getSdCardInfo();
        getFlow();
        if(xMoreAdapter==null){
            String[] item = {getResources().getString(R.string.str_ShareTo),getResources().getString(R.string.str_update_check),getResources().getString(R.string.str_About)};

            xMoreAdapter = new xMoreMenuAdapter(this,item);
            MoreList.setAdapter(xMoreAdapter);
            MoreList.setOnItemClickListener(new OnItemClickListenerImpl());

            setListViewHeightBasedOnChildren(MoreList);
            }

    }


    private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Positions follow the item array in BindMoreList. About switches to the info page,
            // and back from there returns to the more page.
            switch(position){
                case 0 :
                    shareTo();
                    break;
                case 1 :
                    checkUpdate();
                    break;
                case 2 :
                    ChangePage(INFOPAGE);
                    nowLayout = INFOPAGE;
                    break;
            }

        }

    }

    /**
     * Measures each row without constraints and sets the ListView height to the total row height
     * plus the dividers between rows, so every row shows without scrolling.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);

            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 120 px with 2 px dividers give 360 + 2×2 = 364 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
    }


    /**
     * check update
     */
    private void checkUpdate() {
        // Made here on the main thread, so ShowCloseDialog always finds it.
        checkVerDialog = ProgressDialog.show(Main.this, "", getResources()
                .getString(R.string.str_update_checking));
        // Back can cancel the checking dialog before the check finishes.
        checkVerDialog.setCancelable(true);

        checkVer();
    }
    /**
     * Only an app named P2P_IPC compares versions. If the server version is known, the checking
     * dialog closes and a newer server code offers the download; otherwise "no update" is shown.
     * If that server query fails, the checking dialog stays open until cancelled. Any other app
     * name waits 100 ms on the UI thread and always reports no update.
     */
    private void checkVer() {
        tv = (TextView) findViewById(R.id.tv);
        pb = (ProgressBar) findViewById(R.id.down_pb);
        // The download progress views are looked up here, before any download can start, because
        // handler writes to tv and pb.
        loadingView = findViewById(R.id.loadingView);

        System.out.println("-->> kkkkkkkkkkkkkkkkkkkkk");

        if (getResources().getString(R.string.app_name).equals("P2P_IPC")) {
            packageName = getPackageName();
            System.out.println("-->>  wwwwwwwwwww==   " + packageName);
            if (Update.getServerVerCode()) {
                ShowCloseDialog();
                int vercode = Update.getVerCode(this,packageName);
                System.out.println("-->>  uuuuuuuuuuuuu" );
                if (Update.newVerCode > vercode)
                    doNewVersionUpdate();
                else
                    notNewVersionShow();
            }
        } else{
            System.out.println("-->>  yyyyyyyyyyy" );
            try {
                Thread.sleep(100);
                ShowCloseDialog();
                notNewVersionShow();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The message shows Update.newVerCode. Accepting shows the loading view and downloads on a new
     * thread, because network I/O may not run on the UI thread.
     */
    private void doNewVersionUpdate() {
        Update.getVerCode(this, packageName);
        Update.getVerName(this, packageName);
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.str_update_new));
        sb.append(Update.newVerCode);
        sb.append(", "+getResources().getString(R.string.str_update_sure));
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.str_update_software))
                .setMessage(sb.toString())
                .setPositiveButton(getResources().getString(R.string.str_update),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    dialog.dismiss();
                                    loadingView.setVisibility(View.VISIBLE);

                                    // Errors during the download are only logged, so the progress
                                    // view stays where it stopped.
                                    new Thread() {
                                        public void run() {
                                            try {
                                                down_file(Update.UPDATE_SERVER
                                                        + Update.UPDATE_APKNAME);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                .setNegativeButton(getResources().getString(R.string.str_Cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    private void notNewVersionShow() {
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.str_update_noneed));
        Dialog dialog = new AlertDialog.Builder(this).setTitle(R.string.str_update_software)
                .setMessage(sb.toString())
                .setPositiveButton(R.string.str_Sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Runs on the worker thread; progress reaches the UI only through sendMsg. It reads 1 KB at a
     * time and posts a progress message after each chunk. Both streams are closed even when the
     * copy fails.
     */
    public void down_file(String url) throws IOException {
        File dir = new File(Global.root);
        // A failed mkdirs is only logged; the FileOutputStream below then throws because the
        // folder is missing.
        if (!dir.exists()) {
            if(dir.mkdirs()){
                System.out.println("已经创建文件存储目录");
            }else{
                System.out.println("创建目录失败");
            }
        }
        URL myURL = new URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        // A missing or non-positive Content-Length stops here, before any file is written.
        // fileSize must be set before sendMsg(0), because handler uses it as the bar's maximum.
        this.fileSize = conn.getContentLength();
        if (this.fileSize <= 0)
            throw new RuntimeException("无法获知文件大小 ");
        if (is == null)
            throw new RuntimeException("stream is null");

        FileOutputStream fos = new FileOutputStream(Global.root
                + Update.UPDATE_APKNAME);
        byte[] buf = new byte[1024];
        this.downLoadFileSize = 0;
        sendMsg(0);
        try {
            while (true) {
                int numread = is.read(buf);
                if (numread == -1)
                    break;
                fos.write(buf, 0, numread);
                downLoadFileSize += numread;

                sendMsg(1);
            }
        } finally {
            try {
                is.close();
            } catch (Exception ex) {
                Log.e("tag", "error: " + ex.getMessage(), ex);
            }
            fos.close();
        }

        sendMsg(2);
    }

    /**
     * Codes are 0 for start, 1 for progress and 2 for done. handler also accepts -1, with an error
     * text stored under "error".
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * Created on the main thread by this field initializer, so it can update the progress views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // Case 0 has no break, so after setting the maximum it also sets the progress
                    // and shows 0%. For example, 350,000 of 1,400,000 bytes gives
                    // 350000×100/1400000 = 25%.
                    case 0:
                        pb.setMax(Main.this.fileSize);
                    case 1:
                        pb.setProgress(Main.this.downLoadFileSize);
                        int result = Main.this.downLoadFileSize * 100
                                / Main.this.fileSize;
                        tv.setText(result + "%");
                        break;
                    case 2:
                        Main.this.update();
                        break;
                    case -1:
                        String error = msg.getData().getString("error");
                        Toast.makeText(Main.this, error, Toast.LENGTH_LONG).show();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the package installer on the file at Global.root plus UPDATE_SAVENAME.
     */
    public void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Global.root,
                        Update.UPDATE_SAVENAME)),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Closes the update-check progress dialog
     */
    private void ShowCloseDialog()
    {
        // Called once a version answer is in. It only dismisses the dialog if it exists and is
        // showing.
        if (checkVerDialog != null && checkVerDialog.isShowing())
        {
            checkVerDialog.dismiss();
        }
    }

    /**
     * offline comes from its own box, and alarm and ioalarm both follow the single main alarm box.
     * For example, alarm on and offline off sends 0, 1, 1 with this phone's id and the package
     * name.
     */
    private void setPushInfo(){
        if(offlineCheckBox.isChecked())offline=1;
        else offline=0;
        if(alarmCheckBox.isChecked()){alarm=1;ioalarm=1;}
        else {alarm=0;ioalarm=0;}

            ServiceCall.SetOrRegisterPushInfo(getImei(),jsClient,offline,alarm,ioalarm);
    }

    /**
     * Expects at least three parts, in the order alarm, offline, ioalarm, each of the form
     * key=value; the text after '=' is compared with "1". The alarm box is checked if either alarm
     * value is 1. Fewer than three parts throws an index error.
     */
    private void initPushCheck(String[] value){
        // Opened first because changing alarmCheckBox below fires its listener, which writes to
        // this file and sets isPushChecked.
        alarmSwichFlag = getSharedPreferences("alarmFlag", Context.MODE_PRIVATE);
        String alarm = value[0].substring(value[0].indexOf("=")+1,value[0].length());
        String offline = value[1].substring(value[1].indexOf("=")+1,value[1].length());
        String ioalarm = value[2].substring(value[2].indexOf("=")+1,value[2].length());
        if(offline.equals("1")){
            offlineCheckBox.setChecked(true);
        }else{
            offlineCheckBox.setChecked(false);
        }
        if(alarm.equals("1")||ioalarm.equals("1")){
            alarmCheckBox.setChecked(true);
        }else {
            alarmCheckBox.setChecked(false);
        }
    }

    /**
     * Called from the layout, since it takes a View. It loads each switch from its own preference
     * file, defaulting to on, and sets the matching box. If a loaded value differs from the box,
     * the box's listener fires and writes the value back; for the main alarm box this also sets
     * isPushChecked. The push settings are shown only when logged in.
     */
    public void goConfigPage(View v){
		voiceSwichFlag = getSharedPreferences("voiceFlag", Context.MODE_PRIVATE);
		isCaptureVoice = voiceSwichFlag.getBoolean("voice", true);

        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureVoice)
			vioceSwich.setChecked(true);
		else
            vioceSwich.setChecked(false);

		alarmSwichFlag = getSharedPreferences("alarmFlag", Context.MODE_PRIVATE);
		isCaptureAlarm = alarmSwichFlag.getBoolean("alarm", true);
        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureAlarm)
            alarmCheckBox.setChecked(true);
		else
            alarmCheckBox.setChecked(false);

        alarmSwichFlag_5 = getSharedPreferences("alarmFlag_5", Context.MODE_PRIVATE);
        isCaptureAlarm_5 = alarmSwichFlag_5.getBoolean("alarm_5", true);
        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureAlarm_5)
            alarmCheckBox_5.setChecked(true);
        else
            alarmCheckBox_5.setChecked(false);

        alarmSwichFlag_6 = getSharedPreferences("alarmFlag_6", Context.MODE_PRIVATE);
        isCaptureAlarm_6 = alarmSwichFlag_6.getBoolean("alarm_6", true);
        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureAlarm_6)
            alarmCheckBox_6.setChecked(true);
        else
            alarmCheckBox_6.setChecked(false);

        alarmSwichFlag_7 = getSharedPreferences("alarmFlag_7", Context.MODE_PRIVATE);
        isCaptureAlarm_7 = alarmSwichFlag_7.getBoolean("alarm_7", true);
        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureAlarm_7)
            alarmCheckBox_7.setChecked(true);
        else
            alarmCheckBox_7.setChecked(false);

        alarmSwichFlag_5 = getSharedPreferences("alarmFlag_5", Context.MODE_PRIVATE);
        isCaptureAlarm_5 = alarmSwichFlag_5.getBoolean("alarm_5", true);
        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureAlarm_5)
            alarmCheckBox_5.setChecked(true);
        else
            alarmCheckBox_5.setChecked(false);

        alarmSwichFlag_8 = getSharedPreferences("alarmFlag_8", Context.MODE_PRIVATE);
        isCaptureAlarm_8 = alarmSwichFlag_8.getBoolean("alarm_8", true);
        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureAlarm_8)
            alarmCheckBox_8.setChecked(true);
        else
            alarmCheckBox_8.setChecked(false);

        alarmSwichFlag_9 = getSharedPreferences("alarmFlag_9", Context.MODE_PRIVATE);
        isCaptureAlarm_9 = alarmSwichFlag_9.getBoolean("alarm_9", true);
        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureAlarm_9)
            alarmCheckBox_9.setChecked(true);
        else
            alarmCheckBox_9.setChecked(false);

        alarmSwichFlag_10 = getSharedPreferences("alarmFlag_10", Context.MODE_PRIVATE);
        isCaptureAlarm_10 = alarmSwichFlag_10.getBoolean("alarm_10", true);
        if(Tool.IsLogin)pushView.setVisibility(View.VISIBLE);
        if (isCaptureAlarm_10)
            alarmCheckBox_10.setChecked(true);
        else
            alarmCheckBox_10.setChecked(false);
        // nowLayout is set after the flip so ChangePage still sees the previous page.
        ChangePage(CONFIGPAGE);
        nowLayout=CONFIGPAGE;

    }

    /**
     * Opens the system chooser for a plain-text share with a fixed subject and a blank body.
     */
    private void shareTo(){

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享"); // 邮件、短信、微信标题
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, " "); // 分享文本内容
        startActivity(Intent.createChooser(sharingIntent, getTitle()));
    }

    /**
     * Shows the total and available external storage in whole MB.
     */
    private void getSdCardInfo(){
        TextView sdAllSizeText = (TextView)findViewById(R.id.sdSizeText);
        TextView sdUseSizeText = (TextView)findViewById(R.id.sdAvailText);
        long sdAllSize = getSDAllSize();
        long sdFreeSize = getSDFreeSize();
        sdAllSizeText.setText(sdAllSize+" MB");
        sdUseSizeText.setText(sdFreeSize+" MB");
    }

    /**
     * The block size is held in a long, so the product does not overflow for large cards. For
     * example, 7,500,000 blocks of 4096 bytes are 30,720,000,000 bytes, which become 29,296 MB
     * after two divisions by 1024.
     */
    public long getSDAllSize() {
        //取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //获取所有数据块数
        long allBlocks = sf.getBlockCount();
        //返回SD卡大小
        return (allBlocks * blockSize)/1024/1024; //单位MB
    }

    /**
     * Counts the available blocks, the space an app may use, and converts them to MB in the same
     * way as the total.
     */
    public long getSDFreeSize() {
        //取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //返回SD卡空闲大小
        return (freeBlocks * blockSize)/1024 /1024; //单位MB
    }

    public void getExternalStorageDirectory()
    {
        SdCardUtils.getSecondExterPath();
    }

    /**
     * Reads the phone's device id, which this class uses as the key for push settings. It needs
     * the phone-state permission.
     */
    private String getImei(){
        TelephonyManager telephonemanage = (TelephonyManager)getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonemanage.getDeviceId();
        return imei;
    }

    /**
     * Every 100 ms until interrupted, asks the event layout to redraw. It uses postInvalidate
     * because this runs off the UI thread.
     */
    class GameThread implements Runnable{
        private View MainView1;
        public void run() {
            while(!Thread.currentThread().isInterrupted()){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the loop condition ends the thread.
                    Thread.currentThread().interrupt();
                }

                    System.out.println("-->> ffffffffffffffff");
                    MainView1 = findViewById(R.id.EventListLayout);
                    MainView1.postInvalidate();
            }
        }
    }

    /**
     * Each FlowInfo overwrites the two labels, so only the last entry's totals remain, shown as
     * whole MB. An empty list leaves the labels unchanged.
     */
    private void getFlow(){
        List<FlowInfo> list = new Flow(this).GetFlow();
        TextView MonthFlow = (TextView)findViewById(R.id.flowMonthSize);
        TextView TotalFlow = (TextView)findViewById(R.id.flowTotalText);

        for(int i=0;i<list.size();i++){
            long totalFlow = list.get(i).getTotal()/1024/1024;
            long monthFlow = list.get(i).getMonth()/1024/1024;
            TotalFlow.setText(totalFlow+" MB");
            MonthFlow.setText(monthFlow+" MB");
        }
    }
}
