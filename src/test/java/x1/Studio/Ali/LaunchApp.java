/*
 * Walks the app from Splash as a user would. After each 200 ms of idled looper it checks for a
 * started activity, builds it and waits 1500 ms. It then prints the screen's visible texts and
 * saves a PNG of its window. On Start it fills in the user and password from system properties and
 * clicks login or LAN. On Main it can broadcast a received push built from the push property. The
 * loop ends when the seconds property runs out, after which the last screen is captured again and
 * Host is stopped.
 */
package x1.Studio.Ali;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import x.rdm.cam.R;

/**
 * The start: the app's launcher activity under Robolectric with the cloud stand-in, following the
 * screens it opens for -Dseconds (20). On the login screen it types -Duser/-Dpassword (demo,
 * demo123), or takes the LAN with -Dlan=true. With -Dpush="TITLE|HOST/PATH;NAME;PORT;USER;PASSWORD"
 * it delivers that push once Main shows, as the push service would. Prints each screen's class and visible texts and
 * saves a PNG of it in target/screens/. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	/**
	 * Numbers the PNG files in capture order, as in 1-Splash.png.
	 */
	private int shown = 0;

	@Test
	public void run() throws Exception {
		Host.start();
		// Long.getLong reads the seconds system property, and its default of 20 gives a 20000 ms
		// run.
		long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 20);
		Activity screen = Host.launch(Splash.class, null);
		show(screen);
		while (System.currentTimeMillis() < end) {
			Host.idle(200);
			if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null)
				continue;
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			// An intent without a component names no class in the app, so it is only taken off the
			// queue and printed.
			if (next.getComponent() == null) {
				System.out.println("== started outside the app: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
				continue;
			}
			screen = Host.next();
			Host.idle(1500);
			show(screen);
			String push = System.getProperty("push");
			if (screen instanceof Main && push != null) {
				System.setProperty("push", "");
				// The bar is escaped because split takes a regular expression. p[0] becomes the
				// title and p[1] the Base64 payload of the alert.
				String[] p = push.split("\\|");
				RuntimeEnvironment.getApplication().sendBroadcast(new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED)
						.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_TITLE, p[0])
						.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_ALERT, "push;" + android.util.Base64.encodeToString(p[1].getBytes(), android.util.Base64.NO_WRAP)));
			}
			if (screen instanceof Start) {
				((EditText) screen.findViewById(R.id.start_username)).setText(System.getProperty("user", "demo"));
				((EditText) screen.findViewById(R.id.start_password)).setText(System.getProperty("password", "demo123"));
				screen.findViewById(Boolean.getBoolean("lan") ? R.id.start_lan : R.id.start_login).performClick();
			}
		}
		show(screen);
		Host.stop();
	}

	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + screen.getClass().getName() + ":" + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		// createBitmap rejects a zero width or height, so a view that is not laid out still gets a
		// 1 by 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(dir, (++shown) + "-" + screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not shown is skipped along with its children, so texts on hidden pages
		// stay out of the list.
		if (!view.isShown())
			return;
		// Empty texts are left out, and every other text is appended as [text].
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
