/*
 * Wraps one Terminal so that the online list and its sort can treat it as a row.
 */
package rdm.Studio.Core;

/**
 * One row of the online device list.
 */
public class TerminalGroup {
	private Terminal Group;

	public TerminalGroup(Terminal group) {
		Group = group;
	}

	public Terminal getGroup() {
		return Group;
	}
}
