/*
 * Base adapter that takes its count, items and ids from its public DataSource list.
 */
package x1.Studio.Ali;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * The lists' common part: rows come from DataSource, which Main may replace or set to null.
 */
public abstract class xListAdapter<T> extends BaseAdapter {
	public List<T> DataSource;

	public xListAdapter(List<T> DataSource) {
		this.DataSource = DataSource;
	}

	public int getCount() {
		return DataSource == null ? 0 : DataSource.size();
	}

	public Object getItem(int position) {
		// No null check here; with a null list getCount is 0, so no item is asked for.
		return DataSource.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change when rows are inserted or removed.
		return position;
	}
}
