/*
 * Shows EventInfo items in the platform's two-line row, with the title above the time.
 */
package x1.Studio.Ali;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import rdm.Studio.Core.EventInfo;

/**
 * 事件列表: each event's title and time.
 */
public class xEventListAdapter extends xListAdapter<EventInfo> {
	private Context context;

	public xEventListAdapter(Context context, List<EventInfo> DataSource) {
		super(DataSource);
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated against parent with attachToRoot false, so the row gets the list's layout
		// params without being added to it; recycled rows skip inflation.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		EventInfo info = DataSource.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getTime());
		return convertView;
	}
}
