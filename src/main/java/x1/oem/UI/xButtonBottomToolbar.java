/*
 * Holds the bottom bar's buttons and marks a button as selected only when its view id equals the
 * id given. Init must supply the list before SetSelected can act on it.
 */
package x1.oem.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar: one of its buttons is selected at a time.
 */
public class xButtonBottomToolbar extends LinearLayout {
	private List<xButton> Buttons = new ArrayList<xButton>();

	public xButtonBottomToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void Init(List<xButton> buttons) {
		Buttons = buttons;
	}

	/**
	 * Every button is set each time, so an id that matches none clears them all. Before Init the
	 * list is empty and nothing changes.
	 */
	public void SetSelected(int id) {
		for (xButton button : Buttons)
			button.setSelected(button.getId() == id);
	}
}
