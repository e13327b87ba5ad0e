/*
 * Prepares Robolectric's application so the app's screens can run. start resets static state and
 * grants every permission the manifest requests. It builds one OnlineService, returns that
 * service's binder for every bind of its action and lists it as running. It then sets the device
 * id, the Wi-Fi address and mask, and the storage figures before starting CameraCloud. launch,
 * next and waitNext build the activities the screens start, one at a time, while waitFor and idle
 * drive the main looper between steps. stop must follow start, since it uses the service and cloud
 * that start created.
 */
package x1.Studio.Ali;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import cloud.CameraCloud;
import rdm.Studio.Core.OnlineService;
import rdm.Studio.Core.Tool;

/**
 * The host's part under Robolectric, for the tests and the start: one OnlineService for every
 * bind of its action, listed as running; the manifest's permissions granted; a device id; the
 * Wi-Fi at 127.0.0.1/255.0.0.0; storage figures; and each activity a screen starts built in turn.
 */
public class Host {
	public static final String PHONE_ID = "860000000000001";
	public static OnlineService service;
	public static CameraCloud cloud;

	/** Sets the host up and starts the cloud stand-in; returns the application. */
	public static Application start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This list and the static flags below outlive a test, so each start clears them.
		screens.clear();
		Tool.IsLogin = false;
		Tool.IsLanInit = false;
		PushApplication.time_5 = PushApplication.time_6 = PushApplication.time_7 = PushApplication.time_8 = 0;
		PushApplication.time_9 = PushApplication.time_10 = 0;
		// requestedPermissions comes from the package's manifest, so every permission the app asks
		// for is granted.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent action = new Intent(OnlineService.class.getName());
		ComponentName name = new ComponentName(app, OnlineService.class);
		service = Robolectric.buildService(OnlineService.class, action).create().get();
		// Any bindService with this action now connects to the one service built above, so every
		// screen shares its state.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action, name, service.onBind(action));
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = name;
		// Code that asks ActivityManager for the running services finds OnlineService among them.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(PHONE_ID);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.netmask = 0xff; // 255.0.0.0, as DhcpInfo keeps it (lowest byte first)
		shadowOf(wifi).setDhcpInfo(dhcp);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the external storage directory, so free-space queries there
		// return figures.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 1024, 1024);
		cloud = new CameraCloud("stubs/cloud/cloud.txt");
		cloud.start();
		return app;
	}

	public static void stop() throws Exception {
		service.onDestroy();
		cloud.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The condition is tested after each idle and before the deadline check, so it gets
			// one last try even once time is up.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while. */
	public static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs whatever became due during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Kept so that screens which finish can be paused, stopped and destroyed in that order, as the
	 * system would.
	 */
	private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

	/** Builds and resumes a screen, as the system does, after destroying those that finished. */
	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		destroyFinished();
		// setup drives the activity through create, start and resume, and makes it visible.
		org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	public static void destroyFinished() {
		// Iterates over a copy so finished controllers can be removed from the list inside the
		// loop.
		for (org.robolectric.android.controller.ActivityController<?> c : new java.util.ArrayList<>(screens))
			if (c.get().isFinishing()) {
				c.pause().stop().destroy();
				screens.remove(c);
			}
	}

	/** The next activity a screen started, built and resumed; null when there is none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() throws Exception {
		// getNextStartedActivity takes the intent off the queue, so each started screen is built
		// once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			return null;
		return (T) launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Waits for the next started activity and builds it. */
	public static <T extends Activity> T waitNext() throws Exception {
		// peekNextStartedActivity leaves the intent queued for next to take.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}
}
