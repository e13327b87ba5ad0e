/*
 * Reorders device rows so that online ones come first.
 */
package rdm.Studio.Core;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TerminalResolveData {
	/**
	 * 在线优先: sorts the given list in place, online devices first, keeping the order within
	 * each part, and returns it.
	 */
	public List<TerminalGroup> SortByOnlineState(List<TerminalGroup> list) {
		Collections.sort(list, new Comparator<TerminalGroup>() {
			public int compare(TerminalGroup a, TerminalGroup b) {
				// Comparing b with a reverses Boolean's false-before-true order; e.g. offline A
				// and online B give compare(true, false) = 1, so B moves ahead, and
				// Collections.sort's stability keeps ties in place.
				return Boolean.compare(b.getGroup().getOnlineState(), a.getGroup().getOnlineState());
			}
		});
		return list;
	}
}
