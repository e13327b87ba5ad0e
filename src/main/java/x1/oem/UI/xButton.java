/*
 * Styles a Button for the bottom bar when it is inflated. It gets its background resource, opaque
 * white 12 sp text, and its side padding cleared after the background is set, so the top and
 * bottom padding stay.
 */
package x1.oem.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import x.rdm.cam.R;

/**
 * A bottom-bar button whose selected state shows in its background.
 */
public class xButton extends Button {
	public xButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.xbutton_bg);
		setTextColor(0xFFFFFFFF);
		setTextSize(12);
		setPadding(0, getPaddingTop(), 0, getPaddingBottom());
	}
}
