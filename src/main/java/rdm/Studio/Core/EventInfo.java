/*
 * Holds one event log row: title, time and path as read from the table, set once in the
 * constructor and exposed by getters only.
 */
package rdm.Studio.Core;

/**
 * 事件信息: one row of the event log.
 */
public class EventInfo {
	private String title;
	private String time;
	private String path;

	public EventInfo(String title, String time, String path) {
		this.title = title;
		this.time = time;
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getPath() {
		return path;
	}
}
