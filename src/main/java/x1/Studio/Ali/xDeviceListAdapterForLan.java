package x1.Studio.Ali;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import rdm.Studio.Core.TerminalLan;

/**
 * 局域网设备列表: the LAN cameras found by the search, one row per camera or DVR channel.
 */
public class xDeviceListAdapterForLan extends BaseAdapter {
	public List<TerminalLan> DataSource;
	private Context context;
	private int HeightPixels;
	private View.OnClickListener IconOnClickListener;

	public xDeviceListAdapterForLan(Context context, List<TerminalLan> DataSource,
			int HeightPixels, View.OnClickListener IconOnClickListener) {
		this.context = context;
		this.DataSource = DataSource;
		this.HeightPixels = HeightPixels;
		this.IconOnClickListener = IconOnClickListener;
	}

	public int getCount() {
		return DataSource == null ? 0 : DataSource.size();
	}

	public Object getItem(int position) {
		return DataSource.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TerminalLan T = DataSource.get(position);
		return xDeviceListAdapter.Row(context, convertView, HeightPixels, position, T.Name,
				true, IconOnClickListener);
	}
}
