/*
 * Plain holder of two long counters, total and month, with getters and setters and no checks.
 */
package rdm.Studio.Core;

/**
 * 流量信息
 */
public class FlowInfo {
	private long total;
	private long month;

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getMonth() {
		return month;
	}

	public void setMonth(long month) {
		this.month = month;
	}
}
