/*
 * Compares versions: getServerVerCode reads the newest version code from a text file on the update
 * server into newVerCode. getVerCode and getVerName read an installed package's code and name,
 * giving -1 or an empty name on failure.
 */
package x1.Studio.Ali;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 软件更新: the update server holds a version file (the newest version code) and the package.
 */
public class Update {
	public static final String UPDATE_SERVER = "http://localhost:8089/";
	public static final String UPDATE_APKNAME = "P2P_IPC.apk";
	public static final String UPDATE_SAVENAME = UPDATE_APKNAME;
	public static int newVerCode = -1;

	/**
	 * Reads the server's version code into newVerCode; false when it can't be read.
	 */
	public static boolean getServerVerCode() {
		try {
			// Blocking network read; Android rejects network access on the main thread, so this
			// belongs on a worker thread.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new URL(UPDATE_SERVER + "ver.txt").openStream()));
			try {
				// Only the first line counts, trimmed; a missing line or a non-number throws and
				// ends in the catch, which resets newVerCode to -1.
				newVerCode = Integer.parseInt(reader.readLine().trim());
			} finally {
				reader.close();
			}
			return true;
		} catch (Exception e) {
			newVerCode = -1;
			return false;
		}
	}

	public static int getVerCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			return -1;
		}
	}

	public static String getVerName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
