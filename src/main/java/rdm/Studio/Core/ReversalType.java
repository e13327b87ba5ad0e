package rdm.Studio.Core;

/**
 * 翻转类型
 */
public enum ReversalType {
	/**
	 * Axis along which a picture is mirrored.
	 */
	Horizontally,// 水平翻转
	Vertically// 垂直翻转

}
