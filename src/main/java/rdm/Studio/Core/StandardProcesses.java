/*
 * Stores one boolean under a fixed key through the inherited Config store, so callers never pass
 * the key themselves.
 */
package rdm.Studio.Core;

import android.content.Context;

public class StandardProcesses extends Config {
	/**
	 * Set once the login has gone through the standard start-up.
	 */
	private final String KeyName = "StandardProcesses";

	public StandardProcesses(Context context) {
		super(context);
	}

	//设置
	public void Set(Context context, boolean status) {
		super.Set(context, KeyName, status);
	}
}
