/*
 * Wraps Toast.makeText with a fixed short duration, for either a string resource or text. Callers
 * still have to show the result.
 */
package x1.oem.UI;

import android.content.Context;
import android.widget.Toast;

public class xToast {
	public static Toast makeText(Context context, int resId) {
		return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	}

	public static Toast makeText(Context context, CharSequence text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
