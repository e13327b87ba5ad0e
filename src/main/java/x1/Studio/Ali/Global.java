/*
 * Builds the app's storage paths by appending folder names to root, which has to be set before any
 * path is asked for.
 */
package x1.Studio.Ali;

import java.io.File;

public class Global {
	/** The app's folder on external storage, ending in "/"; PushApplication sets it at start. */
	public static String root;

	/**
	 * Creates the folder if it is missing.
	 */
	public static void CheckDir(String path) {
		File dir = new File(path);
		// mkdirs also creates missing parents, such as record/ under root.
		if (!dir.exists())
			dir.mkdirs();
	}

	/** 报警录像目录 */
	public static String GetAlarmFilePath() {
		return root + "alarm/";
	}

	/** 录像截图目录 */
	public static String GetRecordVideoFilePath() {
		return root + "record/";
	}
}
