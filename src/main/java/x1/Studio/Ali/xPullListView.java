/*
 * ListView with a non-selectable header text that watches touches: a press while the header row is
 * the first visible one arms a pull, and a release more than PULL_DISTANCE pixels lower calls the
 * listener once. isRefreshing blocks further refreshes until the owner calls onRefreshComplete,
 * which also restores the header text.
 */
package x1.Studio.Ali;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import x.rdm.cam.R;

/**
 * A ListView with a header row: pulling down while the list is at its top refreshes it. The
 * header is row 0, so data rows start at position 1.
 */
public class xPullListView extends ListView {
	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final int PULL_DISTANCE = 80;
	private TextView header;
	private OnRefreshListener refreshListener;
	private boolean isRefreshing = false;
	private float startY = -1;

	public xPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		header.setText(R.string.str_Pull_Refresh);
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		header.setText(R.string.str_Pull_Refresh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 marks a press that began away from the top, so its release can't trigger a
			// refresh.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// e.g. a press at y=200 and a release at 300 is a 100 pixel pull, over 80, so the
			// refresh runs; a release at 260 is 60, so nothing happens.
			if (startY >= 0 && ev.getY() - startY > PULL_DISTANCE && !isRefreshing
					&& refreshListener != null) {
				isRefreshing = true;
				header.setText(R.string.str_Bottom_Refreshing);
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// The event always goes on to ListView, so scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
