package rdm.Studio.Core;

import android.content.Context;

import java.util.List;

/**
 * SDK接口
 */
public interface IServiceCall {

	/**
	 * 初始化
	 *
	 * @param context context
	 */
	public abstract int Check(Context context);

	/**
	 * 登陆
	 *
	 * @param ServeName 地区服务器
	 * @param UserName  用户名
	 * @param Password  密码
	 */
	public abstract int Login(String UserName, String Password, String ServeName);

	/**
	 * The region server goes last, in the same position as Login's ServeName.
	 */
	public abstract int ForgotPwd(String DevId, String EMail, String ServeName);

	/**
	 * 退出
	 */
	public abstract int Quit();

	public abstract int QuitLanNow();

	public abstract int GetDeviceList();

	/**
	 * 刷新局域网内设备
	 */
	public abstract int RefreshLan();

	/**
	 * 获取局域网设备信息
	 *
	 * @param Index   局域网设备索引
	 * @param FormVer 格式化日期
	 *
	 * @return 设备信息
	 */
	public abstract String GetLanInfo(int Index, String FormVer);

	/**
	 * 局域网设备对应视频领域
	 *
	 * @param num     视频输出的领域
	 * @param Index   局域网内设备的索引
	 * @param devName 用户名
	 */
	public abstract int SetLanIp(int num, int Index, String devName);

	/**
	 * LAN calls pick a device by int index into the LAN list. The remote calls take a String
	 * terminal index instead.
	 */
	public abstract String CallLanVideo(int Index, String CallId, int Channel, int StreamType);

	/**
	 * 视频局域网回放
	 *
	 * @param Index      局域网设备列表的索引
	 * @param TimePerSec 时间秒
	 *
	 * @return CallId 呼叫ID
	 */
	public abstract String CallLanSdVideo(int Index, String TimePerSec, int channel);

	/**
	 * 获取本地SD卡文件列表
	 *
	 * @param Index    局域网设备列表的索引
	 * @param StartDay 开始时间
	 * @param EndDay   结束时间
	 */
	public abstract int getLanReadSdData(int Index, int channel, int StartDay, int EndDay);

	/**
	 * 删除局域网设备SD卡文件
	 *
	 * @param Index    局域网设备列表的索引
	 * @param FileName 文件名
	 * @param iAddress iAddress
	 */
	public abstract int LocalDeleteSdFile(int Index, int iAddress, String FileName);

	/**
	 * 打开局域网音频监听
	 *
	 * @param Index  局域网设备索引
	 * @param CallId 呼叫ID
	 */
	public abstract void CallAudioListenLan(int Index, String CallId);

	/**
	 * 关闭局域网音频监听
	 */
	public abstract int CloseAudioLan();

	public abstract void CallAudioSayLan(int Index, String CallId);

	/**
	 * Pairs with CallAudioSayLan. It takes no index or call id to choose a session.
	 */
	public abstract int CloseAudioSayLan();

	/**
	 * 关闭视频监控
	 *
	 * @param CallId 呼叫ID
	 */
	public abstract int CloseVideoLan(String CallId);

	/**
	 * 局域网内录制内存卡
	 *
	 * @param Index 局域网设备索引
	 */
	public abstract int SetLanSdcard(int Index, String ServeName);

	/**
	 * 监控手机格式化局域网录制内存卡
	 *
	 * @param Index 局域网设备索引
	 */
	public abstract int LocalFromatSdCard(int Index);

	/**
	 * 局域网内向本地登陆的服务器发送一个邀请
	 *
	 * @param Index 局域网内设备索引
	 */
	public abstract int doLanSendDevInvite(int Index, String DevId, int iType, int Param);

	/**
	 * 获取服务器地区信息
	 */
	public abstract int RegionOnlineServer();

	/**
	 * 抓拍图片
	 *
	 * @param JpegBuf   JpegBuf 数据
	 * @param Width     宽
	 * @param Height    高
	 */
	public abstract int Capture(byte[] JpegBuf, byte[] BmpBuf, int Width, int Height);

	/**
	 * 设置播放背景图片
	 *
	 * @param ServeName 地区服务器
	 * @param JpegBuf   JpegBuf 数据
	 * @param Width     宽
	 * @param Height    高
	 */
	public abstract int SetPlayBg(String ServeName, byte[] JpegBuf, int Width, int Height);

	/**
	 * AVI录像
	 *
	 * @param Width     宽
	 * @param Height    高
	 * @param FrameRate 帧数
	 * @param Rate      波特率
	 */
	public abstract int initAviRecord(int Width, int Height, int FrameRate, int Rate, int Channels, String path, String filename);

	/**
	 * AVI录像数据
	 *
	 * @param YuvBuf              yuv数据
	 * @param Width               宽
	 */

	public abstract int pushAviRecordVideo(byte[] YuvBuf, int Width);

	/**
	 * 关闭AVI录像
	 */
	public abstract int closeAviRecordAudio();

	/**
	 * 局域网内获取WIFI列表
	 *
	 * @param Index 局域网设备索引
	 */
	public abstract int GetWifiSsid(int Index, String Pwd, int Invert);

	/**
	 * 局域网内设置WiFi信息
	 *
	 * @param Index   局域网设备索引
	 * @param NetMask 网络掩码
	 * @param Address 地址
	 * @param NetCode 网络代码
	 */
	public abstract int SetWifiIp(int Index, int NetMask, int Address, String NetCode);

	/**
	 * 获取局域网设备信息
	 */
	public abstract int GetLanDevInfo(int Index, String Info, int Channel);

	/**
	 * 局域网设置系统信息
	 *
	 * @param Index        局域网设备索引
	 * @param ResetDefault 恢复默认值
	 * @param Param        参数
	 * @param Channle      通道
	 */
	public abstract int SetSysInfo(int Index, int ResetDefault, String Param, int Channle);

	/**
	 * 云台控制
	 *
	 * @param Index 设备索引
	 */
	public abstract int ControlPTZA(String Index, int Camera, int Cycle);

	/**
	 * 局域网云台控制
	 *
	 * @param Index 局域网设备索引
	 */
	public abstract int ControlPTZALan(int Index, int Camera, int Cycle);

	/**
	 * Focal and Diaphragm each come in a LAN variant with an int index and a remote variant with a
	 * String index. Both take the same Value and Param pair.
	 */
	public abstract int FocalLan(int Index, int Value, int Param);

	public abstract int Focal(String Index, int Value, int Param);

	public abstract int DiaphragmLan(int Index, int Value, int Param);

	public abstract int Diaphragm(String Index, int Value, int Param);

	/**
	 * 预置点
	 *
	 * @param Index 局域网设备索引
	 * @param Value Value
	 * @param Param Param
	 */
	public abstract int PrepositionLan(int Index, int Value, boolean Param);

	/**
	 * 预置点
	 *
	 * @param Index TerminalIndex
	 * @param Value Value
	 * @param Param Param
	 */

	public abstract int Preposition(String Index, int Value, boolean Param);

	/**
	 * The LAN variant names its time argument Period, and CruiseControl names it CruiseTime. Both
	 * use the same CruiseControlType.
	 */
	public abstract int CruiseControlLan(int Index, int Period, CruiseControlType cruiseControlType);

	/**
	 * 巡航控制
	 *
	 * @param TerminalIndex 移动设备列表的索引
	 * @param CruiseTime    巡航时间
	 * @param control       控制
	 */
	public abstract int CruiseControl(String TerminalIndex, int CruiseTime, CruiseControlType control);

	public abstract int ReSdDataServer();

	/**
	 * 删除SD卡文件
	 */
	public abstract int DeleteSdFile(String filename, int length, String MyBuf);

	/**
	 * 设备更新
	 *
	 * @param Index      局域网设备列表的索引
	 * @param CallId     呼叫ID
	 * @param DevId      用户名
	 * @param FileUpgrad FileUpgrad
	 */
	public abstract int MonDevUpdate(int Index, String CallId, String DevId, int FileUpgrad);

	/**
	 * Unlike LocalMonUpdateResolution, this takes no frame rate, and it has Channel where that one
	 * has VideoIndex.
	 */
	public abstract int MonUpdateResolution(String TerminalIndex, int Width, int Height, int Channel);

	/**
	 * 根据局域网列表索引更新分辨率
	 *
	 * @param TerminalIndex 局域网设备列表的索引
	 * @param Width         局域网视频的宽
	 * @param Height        局域网视频的高
	 * @param Rate          局域网视频的帧
	 * @param VideoIndex    视频索引
	 */
	public abstract int LocalMonUpdateResolution(String TerminalIndex, int Width, int Height, int Rate, int VideoIndex);

	/**
	 * 设备更新
	 *
	 * @param Index      局域网设备列表的索引
	 * @param FileUpgrad FileUpgrad
	 */
	public abstract int LocalDevUpdate(int Index, int Type, String FileName, int FileUpgrad);

	public abstract int RegionAudioDataServer();

	public abstract int RegionVideoDataServer();

	/**
	 * 获取远程设备SD卡文件列表
	 *
	 * @param Index    Index
	 * @param TimeType TimeType
	 * @param StartDay StartDay
	 * @param EndDay   EndDay
	 */
	public abstract int getWanReadSdData(String Index, int TimeType, int StartDay, int EndDay);

	/**
	 * 设置远程视频翻转
	 */
	public abstract int SetOnlineForVideoReversal(ReversalType reversalType, String TerminalIndex);

	/**
	 * 设置局域网视频翻转
	 *
	 * @param Index 局域网设备索引
	 */
	public abstract int SetLanForVideoReversal(ReversalType reversalType, int Index);

	/**
	 * 存储手机报警邮箱及开关
	 */
	public abstract int SetLocalMailAlarm(int TerminalIndex, String memory);

	/**
	 * 获取报警邮箱
	 */
	public abstract int GetLocalMailAlarm(int TerminalIndex);

	/**
	 * 读取SDK缓存
	 */
	public abstract List<TerminalGroup> GetOnlineTerminalCache();

	/**
	 * 读取局域网设备缓存
	 */
	public abstract List<TerminalLan> GetLanTerminalCache();

	/**
	 * 获取更新地址
	 *
	 * @return address
	 */
	public abstract String GetUpdateURL();

	/**
	 * 删除设备
	 */
	public abstract int DeleteDev(String Index, int TerminalId);

	/**
	 * 音量变化
	 */
	@SuppressWarnings("Deprecation")
	public abstract void VolumeChanged();

	public abstract void Somatosensory(int Up);

	/**
	 * 获取推送信息
	 *
	 * @param userId
	 */
	public abstract int GetPushInfo(String userId);

	/**
	 * 存储推送信息
	 */
	public abstract int SetOrRegisterPushInfo(String DeviceToken, String UmengAlias, int UmengSender, int MessageType, int PushFlag);

	/**
	 * 获取远端设备信息
	 *
	 * @param TerminalIndex 索引
	 */
	public abstract int GetWanDevInfo(String TerminalIndex, int InfoType);

	/**
	 * 设置远端设备信息
	 *
	 * @param TerminalIndex 索引
	 * @param MyBuf         MyBuf
	 * @param BufSize       大小
	 */
	public abstract int SetWanDevInfo(int Type, String TerminalIndex, String MyBuf, int BufSize);

	/**
	 * 远程SD卡回放
	 */
	public abstract String CallSdVideo(String TerminalIndex, String TimePerSec, int iAddress);

	/**
	 * There is one overload per callback type, and Java chooses among them by the argument's
	 * static type. A bare null is therefore ambiguous and needs a cast. Each register has an
	 * unregister of the same type.
	 */
	public abstract void registerCallback(ISdFileCallback Callback);

	public abstract void unregisterCallback(ISdFileCallback Callback);

	public abstract void registerCallback(ILanServiceCallback Callback);

	public abstract void unregisterCallback(ILanServiceCallback Callback);

	/**
	 * The matching unregister for this type is declared further down, apart from this one.
	 */
	public abstract void registerCallback(IVideoServiceCallback Callback);

	/**
	 * 添加网络设备
	 *
	 * @param Password   密码
	 */
	public abstract int AddWanDev(String DeviceId, String Guard, String Password, int DeviceType);

	public abstract void registerCallback(IDeviceListServiceCallback Callback);

	public abstract void unregisterCallback(IDeviceListServiceCallback Callback);

	public abstract void unregisterCallback(IVideoServiceCallback Callback);

	public abstract void registerCallback(IOnlineServiceCallback Callback);

	public abstract void unregisterCallback(IOnlineServiceCallback Callback);

	/**
	 * 发送转发视频请求
	 */
	public abstract String CallVideo(String UserId, String CallId, int Channel, int ServeName);

	/**
	 * 注册监控（设备）
	 *
	 * @param DeviceType    设备类型
	 */
	public abstract int AddWanManagerDev(String DeviceId, int DeviceType);

	/**
	 * 音频监听
	 *
	 * @param UserId UserId
	 * @param CallId 呼叫ID
	 */
    public abstract void CallAudioListen(String UserId, String CallId);

	/**
	 * 关闭视频音频监控
	 */
	public abstract int CloseAudio();

	/**
	 * The remote talk counterpart to CallAudioSayLan. CloseAudioSay likewise takes no call id.
	 */
	public abstract void CallAudioSay(String UserId, String CallId);

	public abstract int CloseAudioSay();

	/**
	 * 关闭视频监控
	 *
	 * @param CallId CallId
	 */
	public abstract int CloseVideo(String UserId, String CallId);

	/**
	 * 获取FTP信息
	 */
	public abstract int getFTPInfo(String DeviceId, int Address, int Port, int TeamId, int Password);

	/**
	 * 设置FTP信息
	 */
	public abstract int setFTPInfo(String UserName, int CreatId, int TeamId, String Password, int DeviceId, int ServeName);

	/**
	 * 设置访问密码
	 */
	public abstract int SetAccessPwd(String DeviceId, String BufUseId, int iRight, int bkassistUser);

	public abstract int PhoneIPInfo_1(String IpAddress, String NetMask);

	/**
	 * 添加用户
	 *
	 * @param BufUserPwd   密码
	 * @param EMail        电子邮箱
	 * @param MobilePhone  手机
	 */
	public abstract int addUser(String BufUseId, String BufUserPwd, String EMail, String MobilePhone);

	public abstract int updataDevName(String Key, String Value, int Address);

	public abstract int SetLanIoAlarm();

	public abstract int SetWanIoAlarm();

	/**
	 * SetLanVideoLevel and SetWanVideoLevel take FrameSize, FrameRate and BitRate in different
	 * orders. Since all are int, a swapped argument still compiles, so match them by name.
	 */
	public abstract int SetLanVideoLevel(int Address, String StrServer, int FrameSize, int FrameRate, int BitRate);

	public abstract int SetWanVideoLevel(int FrameRate, String PhoneName, int FrameSize, int BitRate);

	/**
	 * FrameRate and BitRate appear here in the same order as in SetWanVideoLevel.
	 */
	public abstract int LocalAlarmSensitivity(String PhoneName, int FrameRate, int BitRate);

	/**
	 * DataSize is passed beside the array, and nothing here ties it to DataBuf.length.
	 */
	public abstract int sendDevData(byte[] DataBuf, int DataSize, int Index);

	public abstract int RegionLanServer();

    /**
     * Getter and setter pair for the AVI recording flag.
     */
    public abstract boolean isAviRecord();

    public abstract void setAviRecord(boolean aviRecord);

    /**
     * Takes only the new password, with no device id or server name.
     */
    public abstract int updataPwd(String sNewPassWord);
}
