/*
 * A themed dialog titled with the update string resource, which a tap outside it dismisses.
 */
package x1.oem.UI;

import android.app.Dialog;
import android.content.Context;

import x.rdm.cam.R;

/**
 * 更新提示框: tells that a newer version is out.
 */
public class xUpdateDialog extends Dialog {
	public xUpdateDialog(Context context, int theme) {
		super(context, theme);
		setTitle(R.string.str_update_software);
		setCanceledOnTouchOutside(true);
	}
}
