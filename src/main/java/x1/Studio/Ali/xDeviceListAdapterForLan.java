/*
 * Adapter for LAN cameras that renders each TerminalLan through xDeviceListAdapter.Row, so its
 * rows, icon tags and click handling match the online list.
 */
package x1.Studio.Ali;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import rdm.Studio.Core.TerminalLan;

/**
 * 局域网设备列表: the LAN cameras found by the search, one row per camera or DVR channel.
 */
public class xDeviceListAdapterForLan extends xListAdapter<TerminalLan> {
	private Context context;
	private int HeightPixels;
	private View.OnClickListener IconOnClickListener;

	public xDeviceListAdapterForLan(Context context, List<TerminalLan> DataSource,
			int HeightPixels, View.OnClickListener IconOnClickListener) {
		super(DataSource);
		this.context = context;
		this.HeightPixels = HeightPixels;
		this.IconOnClickListener = IconOnClickListener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TerminalLan T = DataSource.get(position);
		// Every found camera shows as online, since TerminalLan carries no online state.
		return xDeviceListAdapter.Row(context, convertView, HeightPixels, position, T.Name,
				true, IconOnClickListener);
	}
}
