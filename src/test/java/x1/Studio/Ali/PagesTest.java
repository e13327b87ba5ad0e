/*
 * Drives the logged-in Main through its files, events, more and settings pages and checks what
 * each page leaves on disk, in preferences, in dialogs and on the cloud. Every test begins in
 * setUp, which starts Host and logs in through OnlineFlowTest.login to get Main. tearDown stops
 * Host after every test. Work that ends off the main thread is awaited with Host.waitFor on a
 * condition, and confirmation dialogs are accepted with OnlineFlowTest.confirm. The private
 * helpers only build inputs, look up views or serve files for the tests.
 */
package x1.Studio.Ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rdm.Studio.Core.Event;
import rdm.Studio.Core.Flow;
import x.rdm.cam.R;

/** Jobs 11 (deleting a folder), 12, 13 and 14: Main's files, events, more and settings pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	private Application app;
	private Main main;

	@Before
	public void setUp() throws Exception {
		app = Host.start();
		main = OnlineFlowTest.login(app);
	}

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after every test, failed or not, so Host is always stopped before the
		// next setUp starts it again.
		Host.stop();
	}

	/**
	 * Reads a view's current text by id; it throws ClassCastException if the view is not a
	 * TextView, and NullPointerException if Main has no view with that id.
	 */
	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private CheckBox box(int id) {
		return (CheckBox) main.findViewById(id);
	}

	@Test
	public void longPressDeletesARecordFolderAfterConfirming() throws Exception {
		File folder = new File(Global.GetRecordVideoFilePath(), "2026-12-01");
		folder.mkdirs();
		// The folder holds a file, so a plain File.delete on the folder would fail; the
		// assertFalse below proves the contents are removed too.
		new File(folder, "pic.jpg").createNewFile();
		main.findViewById(R.id.btn_File).performClick();
		ListView files = (ListView) main.findViewById(R.id.FileListView);
		// The list fills after the page opens, so the test waits until the adapter exists and
		// shows exactly the one folder before acting on row 0.
		Host.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
		files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
		OnlineFlowTest.confirm();
		// The folder is gone as soon as the dialog is confirmed, but the list refresh may come
		// later, so only the refresh is awaited.
		assertFalse(folder.exists());
		Host.waitFor(() -> files.getAdapter().getCount() == 0);
	}

	/**
	 * Builds a MotionEvent from x,y pairs, one pointer per pair with ids 0, 1 and so on. For
	 * example, touch(ACTION_MOVE, 50, 100, 250, 100) gives pointers at (50,100) and (250,100). A
	 * trailing odd value is ignored, because n = xy.length / 2 rounds down. Times, meta state and
	 * flags are zero, and both precisions are 1.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void eventsNewestFirstPictureFullScreenAndDeleteAll() throws Exception {
		// A real 40 by 30 JPEG is written so that the first event has a picture the full-screen
		// view can decode; the second event gets an empty path and so has no picture.
		File picture = new File(app.getCacheDir(), "alarm.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.RGB_565)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		new Event(app, "1001", "first", picture.getPath()).insert();
		new Event(app, "1002", "second", "").insert();
		main.findViewById(R.id.btn_Event).performClick();
		assertEquals(Main.EVENTPAGE, ((ViewFlipper) main.findViewById(R.id.view_flipper)).getDisplayedChild());
		ListView events = (ListView) main.findViewById(R.id.EventListView);
		assertEquals(2, events.getAdapter().getCount());
		// Row 0 is 1002, the event inserted last, which shows the list is newest first.
		View first = events.getAdapter().getView(0, null, events);
		assertEquals("1002", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());

		shadowOf(events).performItemClick(0); // no picture: nothing opens
		assertNull(shadowOf(app).getLatestPopupWindow());
		// Row 1 is the event with the picture, and only it opens the popup.
		shadowOf(events).performItemClick(1);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// Measuring and laying out at 320 by 470 gives the ImageView its size, so the before
		// values read below come from the laid-out view.
		content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 320, 470); // the layout pass of the shown window
		ImageView image = (ImageView) content.findViewById(R.id.imageView1);
		assertNotNull(image.getDrawable());
		float[] before = new float[9], after = new float[9];
		image.getImageMatrix().getValues(before);
		// A one-finger drag from (10,10) to (60,30) must move the image by (50,20), the finger's
		// own travel.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 30));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 30));
		image.getImageMatrix().getValues(after);
		assertEquals(50, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
		assertEquals(20, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
		// Two fingers start 100 apart, at x 100 and 200, then spread to x 50 and 250, which is 200
		// apart. The factor 200 / 100 = 2 must double the scale. POINTER_DOWN with 1 in the
		// pointer-index bits marks the second finger as the one going down.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		image.getImageMatrix().getValues(after);
		// The scale is compared with before, taken ahead of both gestures, so this also shows the
		// drag left the scale unchanged.
		assertEquals(2 * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01);
		popup.getContentView().findViewById(R.id.btn_dismiss).performClick();
		assertFalse(popup.isShowing());

		// The recycle button only asks at first; the count drops to 0 once the dialog is
		// confirmed.
		main.findViewById(R.id.btn_recycle).performClick();
		assertEquals("Delete all events?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		OnlineFlowTest.confirm();
		assertEquals(0, events.getAdapter().getCount());
	}

	/** The shown alert whose message this is, not the update check's progress dialog. */
	private static AlertDialog alert(String message) {
		// ProgressDialog extends AlertDialog, so it is excluded by name. String.valueOf turns a
		// null message into "null" instead of throwing. The null return means no such alert is
		// shown yet, which the waits in the update test poll on.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)
					&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return (AlertDialog) d;
		return null;
	}

	/**
	 * Scans every live thread's stack for a frame in Looper.loop. A thread counts only while it is
	 * inside loop, so the count falls back once the loops it started have ended.
	 */
	private static long loopingThreads() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop"))).count();
	}

	private HttpServer updateServer(final Path[] folder) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(folder[0].resolve(exchange.getRequestURI().getPath().substring(1)));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	public void morePageStorageTrafficShareUpdateAndAbout() throws Exception {
		new Flow(app);
		// 5L << 20 and 3L << 20 are 5 and 3 times 1,048,576 bytes, which the page must show as 5
		// MB and 3 MB.
		new Flow(app, 5L << 20, 3L << 20, 202612).updateTotal(0);
		main.findViewById(R.id.btn_Info).performClick();
		assertEquals(Main.MOREPAGE, ((ViewFlipper) main.findViewById(R.id.view_flipper)).getDisplayedChild());
		assertEquals("16 MB", text(R.id.sdSizeText));
		assertEquals("4 MB", text(R.id.sdAvailText));
		assertEquals("3 MB", text(R.id.flowMonthSize));
		assertEquals("5 MB", text(R.id.flowTotalText));
		ListView more = (ListView) main.findViewById(R.id.more_listview);

		shadowOf(more).performItemClick(0);
		// Row 0 shares through a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

		Path older = app.getCacheDir().toPath();
		// Serving a ver.txt that holds 1 must make the first check report that no newer version
		// exists.
		Files.write(older.resolve("ver.txt"), "1\n".getBytes());
		Path[] folder = { older };
		HttpServer server = updateServer(folder);
		long loopers = loopingThreads();
		try {
			shadowOf(more).performItemClick(1);
			Host.waitFor(() -> alert("This is the newest version") != null);
			// Pointing folder[0] at stubs/update makes the next check read from there, which must
			// lead to the offer of version 2.
			folder[0] = Paths.get("stubs/update");
			shadowOf(more).performItemClick(1);
			Host.waitFor(() -> alert("New version: 2, update now?") != null);
			alert("New version: 2, update now?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Host.idle(0) runs the pending main-thread work, so the loading view is already shown
			// when it is checked, before the download ends.
			Host.idle(0);
			assertEquals(View.VISIBLE, main.findViewById(R.id.loadingView).getVisibility());
			Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		} finally {
			// The server is stopped even when an assertion fails, which frees port 8089 for later
			// tests.
			server.stop(0);
		}
		assertEquals(loopers, loopingThreads()); // the checks leave no looper thread behind
		assertEquals("100%", text(R.id.tv));
		// The install intent's file must match the served APK byte for byte, which shows that the
		// whole body was saved.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/update/P2P_IPC.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));

		// Row 2 opens the about page, and the back key returns to the more page instead of leaving
		// Main.
		shadowOf(more).performItemClick(2);
		assertEquals(Main.INFOPAGE, ((ViewFlipper) main.findViewById(R.id.view_flipper)).getDisplayedChild());
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(Main.MOREPAGE, ((ViewFlipper) main.findViewById(R.id.view_flipper)).getDisplayedChild());
	}

	/**
	 * Finds the settings button by its label among the more page's views, using Main's own string.
	 * found.get(0) throws IndexOutOfBoundsException if no view carries that label.
	 */
	private Button settingsButton() {
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.view_flipper);
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		flipper.getChildAt(Main.MOREPAGE).findViewsWithText(found, main.getString(R.string.str_Settings), View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.get(0);
	}

	@Test
	public void settingsSwitchesAreSavedAndTheOfflinePushIsSentOnLeaving() throws Exception {
		main.findViewById(R.id.btn_Info).performClick();
		settingsButton().performClick();
		assertEquals(Main.CONFIGPAGE, ((ViewFlipper) main.findViewById(R.id.view_flipper)).getDisplayedChild());
		assertEquals(View.VISIBLE, main.findViewById(R.id.pushView).getVisibility());
		// Each switch is saved as soon as it is toggled, under its own preferences file and key.
		// The getBoolean default of true means only a stored false passes.
		box(R.id.vioceSwich).setChecked(false);
		box(R.id.alarmPushCheck_6).setChecked(false);
		assertFalse(app.getSharedPreferences("voiceFlag", Context.MODE_PRIVATE).getBoolean("voice", true));
		assertFalse(app.getSharedPreferences("alarmFlag_6", Context.MODE_PRIVATE).getBoolean("alarm_6", true));
		// Turning the alarm switch off also hides pushView_id.
		box(R.id.alarmPushCheck).setChecked(false);
		assertEquals(View.GONE, main.findViewById(R.id.pushView_id).getVisibility());
		assertFalse(app.getSharedPreferences("alarmFlag", Context.MODE_PRIVATE).getBoolean("alarm", true));
		box(R.id.offlinePushCheck).setChecked(true);
		// Leaving settings through btn_Internet sends the push flags to the cloud, and the PUSHGET
		// reply shows what arrived there.
		main.findViewById(R.id.btn_Internet).performClick();
		assertEquals("PUSH alarm=0;offline=1;ioalarm=0", OnlineFlowTest.ask("PUSHGET " + Host.PHONE_ID));

		// Reopening settings reads the saved switches back; alarmPushCheck_7 was never touched and
		// stays on.
		main.findViewById(R.id.btn_Info).performClick();
		settingsButton().performClick();
		assertFalse(box(R.id.vioceSwich).isChecked());
		assertFalse(box(R.id.alarmPushCheck_6).isChecked());
		assertTrue(box(R.id.alarmPushCheck_7).isChecked());
		box(R.id.alarmPushCheck).setChecked(true); // only the alarm switch this time
		assertEquals(View.VISIBLE, main.findViewById(R.id.pushView_id).getVisibility());
		main.findViewById(R.id.btn_Internet).performClick();
		// ioalarm also turns to 1, even though only the alarm switch changed.
		assertEquals("PUSH alarm=1;offline=1;ioalarm=1", OnlineFlowTest.ask("PUSHGET " + Host.PHONE_ID));
	}
}
