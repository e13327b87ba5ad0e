/*
 * Looks up a second storage card's path in the process environment.
 */
package rdm.Studio.Core;

public class SdCardUtils {
	/**
	 * 第二存储卡路径: the secondary external storage Android names in SECONDARY_STORAGE, or null.
	 */
	public static String getSecondExterPath() {
		return System.getenv("SECONDARY_STORAGE");
	}
}
