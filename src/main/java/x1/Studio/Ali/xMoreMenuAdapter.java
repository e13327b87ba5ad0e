/*
 * Single-line text adapter over a fixed String array; ArrayAdapter does all the rendering.
 */
package x1.Studio.Ali;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 更多菜单: Share, Check update, About.
 */
public class xMoreMenuAdapter extends ArrayAdapter<String> {
	public xMoreMenuAdapter(Context context, String[] DataSource) {
		super(context, android.R.layout.simple_list_item_1, DataSource);
	}
}
