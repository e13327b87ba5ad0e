/*
 * Exercises the screens that Main and the login screen open: login, live video online and on the
 * LAN, adding a device, changing the password, device settings and the files page. setUp starts
 * Host and tearDown stops it. Most tests then log in through OnlineFlowTest.login. lan reaches
 * Main through Splash with IsOnline false and waits for its six LAN rows. Started screens are
 * taken with Host.next, results are read from toasts and intents, and cloud-side effects are
 * checked through OnlineFlowTest, Host.cloud and Host.service.
 */
package x1.Studio.Ali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import rdm.Studio.Core.Account;
import rdm.Studio.Core.Flow;
import rdm.Studio.Core.IServiceCall;
import x.rdm.cam.R;
import x1.Studio.Ali.VideoConfig.AddDevice;
import x1.Studio.Ali.VideoConfig.ConfigUpdataPwd;
import x1.Studio.Ali.VideoConfig.VideoConfigMenu;

/** Jobs 2, 5, 8, 9, 10 and 11: the screens Main opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.start();
	}

	@After
	public void tearDown() throws Exception {
		Host.stop();
	}

	/**
	 * Sets the EditText's text directly, with no key events or focus change, which is all the
	 * screens read.
	 */
	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the Main that Splash opens only once the LAN list holds 6 rows, so callers can act
	 * on any row at once.
	 */
	private Main lan() throws Exception {
		Host.launch(Splash.class, new Intent(app, Splash.class).putExtra("IsOnline", false));
		Main main = Host.waitNext();
		ListView list = (ListView) main.findViewById(R.id.LanListView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		return main;
	}

	@Test
	public void loginScreenOpensSplashOnlineOrOnTheLan() throws Exception {
		// The stored default account fills in the user name. The typed password is passed to
		// Splash as Word and also replaces the stored password.
		new Account(app).SetDefault("demo", "old");
		Start start = Host.launch(Start.class, null);
		assertEquals("demo", ((EditText) start.findViewById(R.id.start_username)).getText().toString());
		type(start, R.id.start_password, "demo123");
		start.findViewById(R.id.start_login).performClick();
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
		assertEquals("demo123", splash.getStringExtra("Word"));
		assertTrue(splash.getBooleanExtra("IsOnline", false));
		assertEquals("demo123", new Account(app).GetDefault().getPassWord());

		Host.launch(Start.class, null).findViewById(R.id.start_lan).performClick();
		// getBooleanExtra is given a default of true here, so the check passes only if the LAN
		// button puts an explicit false.
		assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("IsOnline", true));
	}

	/** Opens Video on a row, waits for frames, captures one, leaves; the JPEG it saved. */
	private File watch(ListView list, int row) throws Exception {
		// The capture is listed right after the click, so it must already be on disk by then.
		// listFiles has no set order, so folders[0].listFiles()[0] relies on the record path
		// holding one folder with one picture. The caller therefore deletes the earlier capture
		// before watching again.
		shadowOf(list).performItemClick(row);
		Video video = Host.next();
		ImageView image = (ImageView) video.findViewById(R.id.video_image);
		Host.waitFor(() -> image.getDrawable() != null);
		video.findViewById(R.id.video_capture).performClick();
		File[] folders = new File(Global.GetRecordVideoFilePath()).listFiles();
		video.finish();
		Host.destroyFinished();
		return folders[0].listFiles()[0];
	}

	@Test
	public void liveVideoOnlineAndOnTheLanCapturesAndCountsTraffic() throws Exception {
		ListView list = (ListView) OnlineFlowTest.login(app).findViewById(R.id.WanListView);
		File picture = watch(list, 2);
		assertTrue(picture.getName().startsWith("1002_"));
		byte[] jpeg = Files.readAllBytes(picture.toPath());
		// FF D8 is the JPEG start-of-image marker, so the capture holds a real JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		long total = new Flow(app).GetFlow().get(0).getTotal();
		// Counted traffic must be at least the size of one saved frame, since the shown frames
		// came through the counted stream.
		assertTrue(total >= jpeg.length);
		// Once Video has closed the call, closing the same call again returns -1.
		assertEquals("the call is closed", -1, ((IServiceCall) Host.service.onBind(null)).CloseVideo("1002", "call-1"));

		ListView lanList = (ListView) lan().findViewById(R.id.LanListView);
		// With the first capture removed, the only picture watch can find is the LAN capture.
		picture.delete();
		assertTrue(watch(lanList, 4).getName().startsWith("5002_"));
		assertTrue(new Flow(app).GetFlow().get(0).getTotal() > total);
	}

	@Test
	public void videoLeavesWhenItsDeviceGoesOfflineOrTheConnectionIsLost() throws Exception {
		ListView list = (ListView) OnlineFlowTest.login(app).findViewById(R.id.WanListView);
		shadowOf(list).performItemClick(0);
		Video video = Host.next();
		Host.waitFor(() -> ((ImageView) video.findViewById(R.id.video_image)).getDrawable() != null);
		// The operator command takes device 1001 offline while its video plays. Video must then
		// finish and name the device in a toast.
		Host.cloud.command("offline 1001");
		Host.waitFor(video::isFinishing);
		assertEquals("1001 is offline", ShadowToast.getTextOfLatestToast());

		shadowOf(list).performItemClick(1);
		Video second = Host.next();
		// Stopping the cloud drops the second video's connection, which must end that Video with
		// its own toast.
		Host.cloud.stop();
		Host.waitFor(second::isFinishing);
		assertEquals("The connection is lost", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addDeviceThenSeeItInTheList() throws Exception {
		Main main = OnlineFlowTest.login(app);
		main.findViewById(R.id.btn_add).performClick();
		AddDevice add = Host.next();
		// Empty fields are refused before any request is sent. A wrong device password gives the
		// toast with code 2, and the right one gives Done and finishes the screen.
		add.findViewById(R.id.add_ok).performClick();
		assertEquals("The fields can't be empty", ShadowToast.getTextOfLatestToast());
		type(add, R.id.add_devid, "3001");
		type(add, R.id.add_password, "wrong");
		add.findViewById(R.id.add_ok).performClick();
		assertEquals("Failed (2)", ShadowToast.getTextOfLatestToast());
		type(add, R.id.add_password, "1234");
		add.findViewById(R.id.add_ok).performClick();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		ListView list = (ListView) main.findViewById(R.id.WanListView);
		// The added device shows up as a seventh row, and row 1 shows its name and online state.
		Host.waitFor(() -> list.getAdapter().getCount() == 7);
		assertEquals("Back yard/online", OnlineFlowTest.rowText(list, 1));
	}

	@Test
	public void changePasswordFromTheMenu() throws Exception {
		Main main = OnlineFlowTest.login(app);
		// Menu item id 3 opens the password screen.
		main.onOptionsItemSelected(new RoboMenuItem(3));
		ConfigUpdataPwd pwd = Host.next();
		type(pwd, R.id.pwd_new, "new1");
		type(pwd, R.id.pwd_again, "new2");
		pwd.findViewById(R.id.pwd_ok).performClick();
		assertEquals("The passwords differ", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.pwd_again, "new1");
		pwd.findViewById(R.id.pwd_ok).performClick();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertEquals("new1", new Account(app).GetDefault().getPassWord());
		// The new password is both stored on the phone and accepted by the cloud for a fresh
		// login.
		assertEquals("LOGIN 0", OnlineFlowTest.session("LOGIN demo new1"));
	}

	@Test
	public void deviceSettingsFlipThePictureOnlineAndOnTheLan() throws Exception {
		ListView list = (ListView) OnlineFlowTest.login(app).findViewById(R.id.WanListView);
		// Row 5's device is offline, so its icon only shows a toast. Row 0's icon opens the
		// settings menu with that device's name.
		list.getAdapter().getView(5, null, list).findViewById(R.id.device_icon).performClick();
		assertEquals("Garage is offline", ShadowToast.getTextOfLatestToast());
		list.getAdapter().getView(0, null, list).findViewById(R.id.device_icon).performClick();
		VideoConfigMenu menu = Host.next();
		assertEquals("Front door", ((android.widget.TextView) menu.findViewById(R.id.config_name)).getText().toString());
		menu.findViewById(R.id.config_flip_h).performClick();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());

		ListView lanList = (ListView) lan().findViewById(R.id.LanListView);
		// LAN row 2 passes hkid 1 to the menu, and a flip there also answers Done.
		lanList.getAdapter().getView(2, null, lanList).findViewById(R.id.device_icon).performClick();
		VideoConfigMenu lanMenu = Host.next();
		assertEquals(1, lanMenu.getIntent().getIntExtra("hkid", -1));
		lanMenu.findViewById(R.id.config_flip_v).performClick();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filesPageListsRecordFoldersNewestFirstAndOpensThem() throws Exception {
		Main main = OnlineFlowTest.login(app);
		for (int day = 1; day <= 2; day++) {
			File folder = new File(Global.GetRecordVideoFilePath(), "2026-12-0" + day);
			folder.mkdirs();
			new File(folder, "pic" + day + ".jpg").createNewFile();
			// Modification times 1,000,000,000 ms apart per day make the second folder the newer
			// one, so it is item 0.
			folder.setLastModified(1000000000L * day);
		}
		main.findViewById(R.id.btn_File).performClick();
		ListView files = (ListView) main.findViewById(R.id.FileListView);
		Host.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2);
		assertEquals("2026-12-02", files.getAdapter().getItem(0));
		// Row 1 is the older folder. Its FileView lists its one picture, and clicking that picture
		// starts ACTION_VIEW on the file's path.
		shadowOf(files).performItemClick(1);
		FileView view = Host.next();
		assertEquals(1, view.getListAdapter().getCount());
		shadowOf(view.getListView()).performItemClick(0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getData().getPath().endsWith("2026-12-01/pic1.jpg"));
	}
}
