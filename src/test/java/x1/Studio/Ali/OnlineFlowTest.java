/*
 * Runs whole sessions of the app's screens against the CameraCloud server, which Host starts
 * before each test and stops after it. login saves an account, launches Splash and waits until
 * Main's device list has the expected number of rows. rowText reads a row's name and state as
 * name/state, and confirm presses OK on the newest alert dialog. The tests cover the device list
 * and its order, the ways a login fails, LAN mode and its three kinds of refresh, deletions, page
 * switching, server-sent events, the push switches and the alarm broadcast.
 */
package x1.Studio.Ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import rdm.Studio.Core.Account;
import rdm.Studio.Core.Terminal;
import x.rdm.cam.R;

/**
 * Jobs 1, 3, 4, 6, 7 and 15, the push settings of 14 and the sending side of 16: the sessions
 * through Splash and Main, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineFlowTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.start();
	}

	@After
	public void tearDown() throws Exception {
		Host.stop();
	}

	/** Splash with the saved account, until Main lists the devices. */
	static Main login(Application app) throws Exception {
		// The default account's list has 6 rows.
		return login(app, "demo", "demo123", 6);
	}

	static Main login(Application app, String user, String password, int rows) throws Exception {
		// Splash falls back to this saved default account when its intent carries none.
		new Account(app).SetDefault(user, password);
		Host.launch(Splash.class, null);
		Main main = Host.waitNext();
		ListView list = (ListView) main.findViewById(R.id.WanListView);
		// Waiting for the count, not only the adapter, makes sure the list has been filled from
		// the server's reply.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return main;
	}

	static String rowText(ListView list, int position) {
		// A null convertView makes the adapter build a new row, so the text is read without the
		// list being laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.device_name)).getText() + "/"
				+ ((TextView) row.findViewById(R.id.device_state)).getText();
	}

	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work the click posts runs before the caller goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void savedAccountListsOnlineFirstWithDvrChannelsAndOpensVideo() throws Exception {
		Main main = login(app);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size()); // Splash's, once it is gone
		ListView list = (ListView) main.findViewById(R.id.WanListView);
		// Online devices come first. The DVR fills rows 1 to 4, one per channel, named with -1 to
		// -4. The offline Garage is last, for 6 rows in all.
		assertEquals("Front door/online", rowText(list, 0));
		assertEquals("Shop DVR-1/online", rowText(list, 1));
		assertEquals("Shop DVR-4/online", rowText(list, 4));
		assertEquals("Garage/offline", rowText(list, 5));
		assertEquals(0, ((ViewFlipper) main.findViewById(R.id.view_flipper)).getDisplayedChild());

		// Tapping an offline row only shows a toast; no activity is started.
		shadowOf(list).performItemClick(5);
		assertEquals("Garage is offline", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(list).performItemClick(2);
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(Video.class.getName(), video.getComponent().getClassName());
		// Row 2 is the DVR's second channel, so the Terminal passed to Video carries the DVR's id
		// and channel 2.
		Terminal device = (Terminal) video.getSerializableExtra(Main.DataTransportKEY);
		assertEquals("1002", device.getDevId());
		assertEquals(2, device.getChannel());
	}

	@Test
	public void aDvrRightAfterAnotherDvrGetsItsChannelRowsToo() throws Exception {
		ListView list = (ListView) login(app, "dvrs", "dvrs123", 6).findViewById(R.id.WanListView);
		java.util.List<String> rows = new java.util.ArrayList<String>();
		for (int i = 0; i < 6; i++)
			rows.add(rowText(list, i));
		// Gate cam plus a 2-channel DVR and a 3-channel DVR listed one after the other make 1 + 2
		// + 3 = 6 rows.
		assertEquals(java.util.Arrays.asList("Gate cam/online", "North DVR-1/online", "North DVR-2/online",
				"South DVR-1/online", "South DVR-2/online", "South DVR-3/online"), rows);
	}

	@Test
	public void withoutASavedAccountSplashOpensStart() throws Exception {
		Host.launch(Splash.class, null);
		assertEquals(Start.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedPasswordGoesBackToStart() throws Exception {
		// The Name and Word extras give Splash the login to try, and a refused one brings back
		// Start.
		Intent intent = new Intent(app, Splash.class).putExtra("Name", "demo").putExtra("Word", "wrong");
		Host.launch(Splash.class, intent);
		assertTrue(Host.waitNext() instanceof Start);
	}

	@Test
	public void emptyPasswordShowsTheToast() throws Exception {
		Intent intent = new Intent(app, Splash.class).putExtra("Name", "demo").putExtra("Word", "");
		Host.launch(Splash.class, intent);
		// The toast is checked as soon as Splash is built, with no looper idling.
		assertEquals("User name and password can't be empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkShowsTheErrorDialog() throws Exception {
		// With no active network, Splash shows the error dialog instead of logging in.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new Account(app).SetDefault("demo", "demo123");
		Host.launch(Splash.class, null);
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No network connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aRefusedBindingOrALostServiceShowsTheErrorDialog() throws Exception {
		new Account(app).SetDefault("demo", "demo123");
		shadowOf(app).setThrowInBindService(new SecurityException("refused"));
		Host.launch(Splash.class, null);
		// A bindService that throws gives the same dialog at once, with no waiting.
		assertEquals("No network connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Clearing the dialog record lets the next check see only a dialog shown from here on.
		ShadowAlertDialog.reset();
		shadowOf(app).setThrowInBindService(null);
		java.util.List<Runnable> held = new java.util.ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add); // the check waits until the service is gone
		Host.launch(Splash.class, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		java.util.List<android.content.ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
		// The last bound connection belongs to the second Splash. It is told the service
		// disconnected before the held task runs.
		bound.get(bound.size() - 1).onServiceDisconnected(null);
		// Only now does the held task run, so its check finds the service gone.
		held.get(0).run();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No network connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void lanModeListsTheCamerasAndSearchesAgain() throws Exception {
		// With IsOnline false, Splash starts in LAN mode and opens Main on its LAN page, index 1.
		Intent intent = new Intent(app, Splash.class).putExtra("IsOnline", false);
		Host.launch(Splash.class, intent);
		Main main = Host.waitNext();
		xPullListView list = (xPullListView) main.findViewById(R.id.LanListView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6); // the header row and 5
		// Viewed as a plain ListView so that rowText and the ListView shadow accept it.
		ListView plain = list;
		assertEquals("Porch camera/online", rowText(plain, 1));
		assertEquals("5002-4/online", rowText(plain, 5));
		assertEquals(1, ((ViewFlipper) main.findViewById(R.id.view_flipper)).getDisplayedChild());

		// the refresh button
		main.findViewById(R.id.btn_refresh).performClick();
		// Each refresh first empties the list down to its header row, and the search then fills it
		// back to 6.
		assertEquals(1, list.getAdapter().getCount());
		Host.waitFor(() -> list.getAdapter().getCount() == 6);
		// the pull-down
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Down at y 10 and up at y 300 is a 290 px pull-down, which starts a search just like the
		// button.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals(1, list.getAdapter().getCount());
		Host.waitFor(() -> list.getAdapter().getCount() == 6);
		// a shake
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// The accelerometer exists only from here on, so Main is paused and resumed after it is
		// added.
		main.onPause();
		main.onResume();
		// Two readings 100 ms apart, with x jumping from 0 to 40, are sent as a shake. The list
		// dropping to 1 row below shows that a search started.
		for (float x : new float[] { 0, 40 }) {
			Thread.sleep(100);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { x, 0, 0 }).build());
		}
		assertEquals(1, list.getAdapter().getCount());
		Host.waitFor(() -> list.getAdapter().getCount() == 6);

		shadowOf(plain).performItemClick(2);
		assertEquals(Video.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteOneByLongPressThenAllByMenu() throws Exception {
		Main main = login(app);
		ListView list = (ListView) main.findViewById(R.id.WanListView);
		// A long press on row 0 asks to delete that device, named by its id 1001.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("Delete device 1001?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		Host.waitFor(() -> list.getAdapter().getCount() == 5);
		// With 1001 gone, the DVR's first channel becomes row 0.
		assertEquals("Shop DVR-1/online", rowText(list, 0));

		// Menu item 2 deletes every device after a confirmation.
		main.onOptionsItemSelected(new RoboMenuItem(2));
		confirm();
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog, while the deletes run
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list.getAdapter().getCount());
		main.onOptionsItemSelected(new RoboMenuItem(2));
		Host.idle(500);
		// Deleting all again on an empty list must not fail. Afterwards the server reports 1003
		// with no owner, as the first delete-all left it.
		assertTrue(Host.cloud.command("online 1003").startsWith("ok, - ")); // no owner now
	}

	@Test
	public void quitWhileDeletingAll() throws Exception {
		Main main = login(app);
		main.onOptionsItemSelected(new RoboMenuItem(2));
		confirm();
		// Quitting while the deletes still run: Back asks, and OK returns to Start.
		ShadowDialog.getLatestDialog().cancel(); // Back closes the progress dialog
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		confirm();
		assertTrue(Host.next() instanceof Start); // and Main is destroyed
		// 6 × 500 ms = 3000 ms, so 4000 ms lets every pending delete finish after Main is gone.
		Host.idle(4000); // the six deletes, 500 ms apart
	}

	@Test
	public void sessionEvents() throws Exception {
		Main main = login(app);
		ListView list = (ListView) main.findViewById(R.id.WanListView);
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.view_flipper);
		// the bottom bar and a fling switch pages
		main.findViewById(R.id.btn_File).performClick();
		assertEquals(Main.FILEPAGE, flipper.getDisplayedChild());
		assertTrue(main.findViewById(R.id.btn_File).isSelected());
		assertFalse(main.findViewById(R.id.btn_Internet).isSelected());
		// A fling from x 400 to 100 with velocity -1000 moves to the next page, here from FILEPAGE
		// to EVENTPAGE.
		main.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0), -1000, 0);
		assertEquals(Main.EVENTPAGE, flipper.getDisplayedChild());
		main.findViewById(R.id.btn_Internet).performClick();
		assertEquals(0, flipper.getDisplayedChild());

		// a device going offline, then online again
		Host.cloud.command("offline 1001");
		Host.waitFor(() -> rowText(list, 0).equals("Front door/offline"));
		Host.cloud.command("online 1001");
		Host.waitFor(() -> rowText(list, 0).equals("Front door/online"));

		// Back asks, OK goes to the login screen
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("Log out and quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertEquals(Start.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInElsewhereGoesBackToLogin() throws Exception {
		login(app);
		// The server reports that the account logged in elsewhere, and the app returns to Start by
		// itself.
		Host.cloud.command("elsewhere demo");
		assertTrue(Host.waitNext() instanceof Start);
	}

	/** One request in a session of the cloud stand-in's second account; its reply. */
	static String ask(String request) {
		// Logs in as the second account, so the request runs in a session of its own beside the
		// app's.
		return session("LOGIN guest guest123\n" + request);
	}

	/** The last reply of a session of the cloud stand-in that sends these lines. */
	static String session(String lines) {
		// Each call opens and closes its own connection to CameraCloud on port 9500 of this
		// machine.
		try (java.net.Socket s = new java.net.Socket("127.0.0.1", 9500)) {
			java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
			s.getOutputStream().write((lines + "\n").getBytes());
			String reply = null;
			// Reads one reply line per line sent and keeps the last, so every request must get
			// exactly one line back.
			for (String line : lines.split("\n"))
				reply = in.readLine();
			return reply;
		} catch (java.io.IOException e) {
			// A failed connection returns the exception text instead of throwing, so a waitFor
			// that polls ask simply tries again.
			return e.toString();
		}
	}

	@Test
	public void pushSettingsAreRegisteredThenSetTheSwitches() throws Exception {
		login(app);
		// After login the app registers this device id with the default switches, and the wait
		// ends once the server holds them.
		Host.waitFor(() -> ask("PUSHGET " + Host.PHONE_ID).equals("PUSH alarm=1;offline=0;ioalarm=1"));
		// Changes the stored switches from the other session. The second login below must then
		// load them into Main's check boxes.
		ask("PUSHSET " + Host.PHONE_ID + " 1 0 0");
		Main main = login(app);
		Host.waitFor(() -> ((CheckBox) main.findViewById(R.id.offlinePushCheck)).isChecked());
		assertFalse(((CheckBox) main.findViewById(R.id.alarmPushCheck)).isChecked());
	}

	@Test
	public void aDeviceAlarmBecomesTheStudyCodeBroadcast() throws Exception {
		login(app);
		Host.cloud.command("alarm 1002 6");
		// Every broadcast sent is recorded, so this waits until the alarm from device 1002 has
		// become the studycode broadcast that MyReceiverTest sends by hand.
		Host.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "studycode.action.broadcast".equals(i.getAction())));
		Intent alarm = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "studycode.action.broadcast".equals(i.getAction())).findFirst().get();
		assertEquals("1002", alarm.getStringExtra("devid"));
		assertEquals(6, alarm.getIntExtra("codevalue", 0));
		assertEquals(0, alarm.getIntExtra("codevalueCom", -1));
	}
}
