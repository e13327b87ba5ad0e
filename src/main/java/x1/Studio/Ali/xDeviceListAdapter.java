/*
 * Adapter for online device rows: getView unwraps each TerminalGroup and fills a recycled
 * device_item view through the static Row, which the LAN adapter also calls so both lists look
 * alike. Every row's icon shares one click listener and carries its position as a tag, so the
 * listener reads the tag to learn which row was hit.
 */
package x1.Studio.Ali;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rdm.Studio.Core.Terminal;
import rdm.Studio.Core.TerminalGroup;
import x.rdm.cam.R;

/**
 * 在线设备列表: one row per device or DVR channel; each row's icon carries its position as tag
 * and opens the device's settings.
 */
public class xDeviceListAdapter extends xListAdapter<TerminalGroup> {
	private Context context;
	private int HeightPixels;
	private View.OnClickListener IconOnClickListener;

	public xDeviceListAdapter(Context context, List<TerminalGroup> DataSource, int HeightPixels,
			View.OnClickListener IconOnClickListener) {
		super(DataSource);
		this.context = context;
		this.HeightPixels = HeightPixels;
		this.IconOnClickListener = IconOnClickListener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Terminal T = DataSource.get(position).getGroup();
		return Row(context, convertView, HeightPixels, position, T.getName(),
				T.getOnlineState(), IconOnClickListener);
	}

	/**
	 * Fills a device row; shared with the LAN list.
	 */
	static View Row(Context context, View convertView, int HeightPixels, int position,
			String name, boolean online, View.OnClickListener IconOnClickListener) {
		if (convertView == null) {
			// The minimum height is one tenth of HeightPixels, e.g. 1920 gives rows at least 192
			// pixels tall, and it is set only on inflation because recycled views keep it.
			convertView = LayoutInflater.from(context).inflate(R.layout.device_item, null);
			convertView.setMinimumHeight(HeightPixels / 10);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.device_icon);
		// Re-tagged on every call because a recycled view may have shown another position; the tag
		// is a DataSource index, not a ListView position.
		icon.setTag(position);
		icon.setOnClickListener(IconOnClickListener);
		((TextView) convertView.findViewById(R.id.device_name)).setText(name);
		((TextView) convertView.findViewById(R.id.device_state))
				.setText(online ? R.string.str_online : R.string.str_offline);
		return convertView;
	}
}
