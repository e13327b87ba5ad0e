/*
 * Sends the broadcasts the app's receivers handle and checks their results. The local alarm
 * broadcast carries a device id and a code; it posts a notification whose id is the code and logs
 * an Event. A received push has an alert carrying a Base64 payload that names an FTP file, which
 * is fetched into the alarm folder and logged. An opened push shows Main on its events page. The
 * PushApplication time fields are static per-code throttles and carry over between tests.
 */
package rdm.Studio.Core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.ViewFlipper;

import x1.Studio.Ali.Global;
import x1.Studio.Ali.Host;
import x1.Studio.Ali.Main;
import x1.Studio.Ali.PushApplication;
import x1.Studio.Ali.Start;

/** Jobs 16, 17 and 18: the alarm broadcast, a push received, a push opened. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private NotificationManager notifications;

	@Before
	public void setUp() {
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Zero puts the first alarm of each code in a test outside its throttle window.
		PushApplication.time_5 = PushApplication.time_6 = PushApplication.time_8 = 0;
	}

	private void alarm(String devid, int code) {
		app.sendBroadcast(new Intent("studycode.action.broadcast").putExtra("devid", devid)
				.putExtra("codevalue", code).putExtra("codevalueCom", 0));
		// Idling the main looper runs the receiver before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<EventInfo> events() {
		return new Event(app).GetEventList();
	}

	@Test
	public void alarmNotifiesOnceAWindowLogsAnEventAndOpensStart() {
		alarm("1001", 6);
		Notification n = shadowOf(notifications).getNotification(6);
		assertEquals("1001", n.tickerText.toString());
		assertEquals("Smoke alarm", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Start.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, events().size());
		assertTrue(events().get(0).getTime().endsWith("Smoke alarm"));
		alarm("1001", 6); // within 5 s of the last one
		assertEquals(1, events().size());
		// Moving code 6's last time back by 6000 ms puts it beyond the 5 s window, so this alarm
		// is logged again.
		PushApplication.time_6 -= 6000;
		alarm("1001", 6);
		assertEquals(2, events().size());
	}

	@Test
	public void codesFiveAndEightSwapSwitchesAndTexts() {
		// Code 5 is checked against the alarm_8 switch, so turning that switch off suppresses a
		// code 5 notification.
		app.getSharedPreferences("alarmFlag_8", Context.MODE_PRIVATE).edit().putBoolean("alarm_8", false).commit();
		alarm("1001", 5); // gated by the alarm_8 switch
		assertNull(shadowOf(notifications).getNotification(5));
		alarm("1001", 8); // gated by alarm_5, shows the text of 5
		assertEquals("Door sensor alarm", shadowOf(notifications).getNotification(8).extras
				.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The alarm switch in alarmFlag turns off every code, shown here with 9.
		app.getSharedPreferences("alarmFlag", Context.MODE_PRIVATE).edit().putBoolean("alarm", false).commit();
		alarm("1001", 9); // the master switch is off
		assertNull(shadowOf(notifications).getNotification(9));
	}

	@Test
	public void aLearnedCodeShowsItsAlias() {
		new StudyCode(app);
		// Code 6 gets the alias Kitchen, which then replaces the device id as the ticker text.
		new DatabaseHelper(app, null).getWritableDatabase().execSQL(
				"INSERT INTO StudyCode (CodeValue, Alias) VALUES (?, ?)", new Object[] { "6", "Kitchen" });
		alarm("1001", 6);
		assertEquals("Kitchen", shadowOf(notifications).getNotification(6).tickerText.toString());
	}

	private void push(String title, String payload) {
		// After the semicolon comes the payload in Base64 without line breaks. Its fields,
		// separated by semicolons, are host and remote folder, file name, port, user and password.
		String alert = "Alarm video;" + Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP);
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushReceivedFetchesTheVideoIntoTheAlarmFolderAndLogsIt() throws Exception {
		FakeFtpServer server = FtpUtilTest.serve("/alarm/1001/clip.mp4", "video");
		try {
			int port = server.getServerControlPort();
			push("1001", "127.0.0.1/alarm/1001;clip.mp4;" + port + ";cam;secret");
			File video = new File(Global.GetAlarmFilePath(), "clip.mp4");
			// The download runs off the test thread, so this polls for the file up to 100 times 50
			// ms, that is 5 s. It then waits 200 ms more for the write and the event.
			for (int i = 0; i < 100 && !video.exists(); i++)
				Thread.sleep(50);
			Thread.sleep(200);
			assertEquals("video", new String(Files.readAllBytes(video.toPath())));
			assertEquals(video.getPath(), events().get(0).getPath());
			assertEquals("1001", events().get(0).getTitle());

			// A file name containing ../ must not be written outside the alarm folder, and the
			// event then records only the folder path.
			push("1002", "127.0.0.1/alarm/1001;../escape.mp4;" + port + ";cam;secret");
			Thread.sleep(300);
			assertFalse(new File(Global.root, "escape.mp4").exists());
			assertEquals(Global.GetAlarmFilePath(), events().get(0).getPath());
		} finally {
			server.stop();
		}
	}

	@Test
	public void pushOpenedShowsMainOnTheEventsPage() throws Exception {
		Host.start();
		try {
			app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
			shadowOf(Looper.getMainLooper()).idle();
			Main main = Host.next();
			ViewFlipper flipper = (ViewFlipper) main.findViewById(x.rdm.cam.R.id.view_flipper);
			// Host.waitFor keeps idling the looper until Main has switched the flipper to its
			// events page.
			Host.waitFor(() -> flipper.getDisplayedChild() == Main.EVENTPAGE);
			assertTrue(main.findViewById(x.rdm.cam.R.id.btn_Event).isSelected());
		} finally {
			Host.stop();
		}
	}
}
