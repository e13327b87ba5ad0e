/*
 * Reads and writes one boolean mute setting under the fixed key "MuteType" through the keyed Set
 * and Get of Config.
 */
package rdm.Studio.Core;

import android.content.Context;

public class MuteType extends Config {

	private final String KeyName = "MuteType";


	public MuteType() {
	}

	public MuteType(Context context) {
		super(context);
	}

	//设置
	public void Set(Context context, boolean status) {
		super.Set(context, KeyName, status);
	}

	//获取
	public boolean Get(Context context) {
		return super.Get(context, KeyName);
	}

}
