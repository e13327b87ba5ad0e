package rdm.Studio.Core;

/**
 * 网络连接类型
 */
public enum NetCallType {
	/**
	 * Connection purpose chosen when opening a device session.
	 */
	None,// 空
	Video,// 视频/对讲
	VideoAudioIn,// 视频/对讲
	RePlay,// 回放
}
