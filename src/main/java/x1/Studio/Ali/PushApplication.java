/*
 * Sets Global.root under the external storage directory as the process starts.
 */
package x1.Studio.Ali;

import android.app.Application;
import android.os.Environment;

/**
 * Holds the alarm throttle times and the splash counter for as long as the process lives.
 */
public class PushApplication extends Application {
	public static long time, time_5, time_6, time_7, time_8, time_9, time_10;
	public static int mCount;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity's onCreate, so every screen finds root
		// already set.
		Global.root = Environment.getExternalStorageDirectory().getPath() + "/P2P_IPC/";
	}
}
