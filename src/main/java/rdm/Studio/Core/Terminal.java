/*
 * Describes one remote device as a serializable value that travels between screens as an Intent
 * extra, which is how Video reads it. Copy gives an independent duplicate, so one list entry can
 * be changed without touching another; the strings are shared, being immutable.
 */
package rdm.Studio.Core;

import java.io.Serializable;

/**
 * 远程设备: a device of the account, as the cloud lists it. A DVR's channels become rows of
 * their own (Channel 1..n, ChannelTotalCount 0).
 */
public class Terminal implements Serializable {
	/**
	 * Fixed so a serialized Terminal stays readable between builds as long as its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public enum TerminalType {
		IPC, DVR
	}

	public TerminalType Type = TerminalType.IPC;
	private boolean OnlineState;
	/**
	 * Name and DevId start as empty strings, so their getters return null only if a setter stored
	 * null.
	 */
	private String Name = "";
	private String DevId = "";
	private boolean Owner;
	private int ChannelTotalCount;
	private int AudioType;
	/**
	 * Video passes this as the channel to the service's CallVideo.
	 */
	private int Channel;
	private int TagId;

	/**
	 * Every field, TagId included, is carried over; a field added to the class has to be added
	 * here too, or copies drop it.
	 */
	public Terminal Copy() {
		Terminal T = new Terminal();
		T.Type = Type;
		T.OnlineState = OnlineState;
		T.Name = Name;
		T.DevId = DevId;
		T.Owner = Owner;
		T.ChannelTotalCount = ChannelTotalCount;
		T.AudioType = AudioType;
		T.Channel = Channel;
		T.TagId = TagId;
		return T;
	}

	public void setType(TerminalType type) {
		Type = type;
	}

	public boolean getOnlineState() {
		return OnlineState;
	}

	public void setOnlineState(boolean onlineState) {
		OnlineState = onlineState;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDevId() {
		return DevId;
	}

	public void setDevId(String devId) {
		DevId = devId;
	}

	public boolean getOwner() {
		return Owner;
	}

	public void setOwner(boolean owner) {
		Owner = owner;
	}

	public int getChannelTotalCount() {
		return ChannelTotalCount;
	}

	public void setChannelTotalCount(int channelTotalCount) {
		ChannelTotalCount = channelTotalCount;
	}

	public int getAudioType() {
		return AudioType;
	}

	public void setAudioType(int audioType) {
		AudioType = audioType;
	}

	public int getChannel() {
		return Channel;
	}

	public void setChannel(int channel) {
		Channel = channel;
	}

	public void setTagId(int tagId) {
		TagId = tagId;
	}
}
