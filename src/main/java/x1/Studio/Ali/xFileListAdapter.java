/*
 * Shows folder names as plain strings in the platform's single-line row.
 */
package x1.Studio.Ali;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 文件列表: the names of the record folders.
 */
public class xFileListAdapter extends xListAdapter<String> {
	private Context context;

	public xFileListAdapter(Context context, List<String> DataSource) {
		super(DataSource);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView).setText(DataSource.get(position));
		return convertView;
	}
}
