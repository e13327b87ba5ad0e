/*
 * Stores and reads one boolean setting under the key "NetType" through the Config base class's Set
 * and Get.
 */
package rdm.Studio.Core;

import android.content.Context;

public class NetType extends Config {
	private String KeyName = "NetType";

	public NetType() {
	}

	public NetType(Context context) {
		super(context);
	}

	public void Set(Context context, boolean value) {
		super.Set(context, KeyName, value);
	}

	public boolean Get(Context context) {
		return super.Get(context, KeyName);
	}
}
