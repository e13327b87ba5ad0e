/*
 * Two values, Start and Stop, sent by name in cruise control commands.
 */
package rdm.Studio.Core;

/**
 * 巡航控制类型
 */
public enum CruiseControlType {
	Start, Stop
}
