/*
 * Holds process-wide login flags and sorts file arrays for the record listings.
 */
package rdm.Studio.Core;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class Tool {
	/** Set by an online login, cleared when Main leaves. */
	public static boolean IsLogin = false;
	/** Set once the LAN server is registered in this process. */
	public static boolean IsLanInit = false;

	/**
	 * 文件排序: newest first by modification time.
	 */
	public static File[] sortFileList(File[] files) {
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				// Putting b before a gives descending times, and Long.compare avoids the overflow
				// of subtracting two longs; the array itself is reordered, so FileView can ignore
				// the return value.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		return files;
	}
}
