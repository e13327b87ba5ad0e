/*
 * Stores and reads named boolean flags in the private "Config" preferences file; every call
 * reopens the file through the Context it is given, so instances hold no state and both
 * constructors do nothing.
 */
package rdm.Studio.Core;

import android.content.Context;

/**
 * 配置: boolean settings kept in SharedPreferences, one key per subclass.
 */
public class Config {
	private static final String FileName = "Config";

	public Config() {
	}

	public Config(Context context) {
	}

	public void Set(Context context, String KeyName, boolean value) {
		context.getSharedPreferences(FileName, Context.MODE_PRIVATE).edit()
				.putBoolean(KeyName, value).commit();
	}

	public boolean Get(Context context, String KeyName) {
		// A key that was never set reads as false.
		return context.getSharedPreferences(FileName, Context.MODE_PRIVATE)
				.getBoolean(KeyName, false);
	}
}
