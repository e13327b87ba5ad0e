/*
 * Describes a LAN-found camera as a serializable value passed to screens as an Intent extra; Copy
 * duplicates every field, so a copy can be changed while the listed entry stays as it is.
 */
package rdm.Studio.Core;

import java.io.Serializable;

/**
 * 局域网设备: a camera found by the LAN search. HKID is its index in OnlineService's LAN list,
 * the Index that every ...Lan(int Index ...) call takes.
 */
public class TerminalLan implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum TerminalLanType {
		ipc, hkdvr
	}

	public String Id = "";
	public String Name = "";
	public int HKID;
	public TerminalLanType Type = TerminalLanType.ipc;
	public int ChannelCount;
	private int AudioType;
	/**
	 * Starts at 1, so a camera whose channel was never set is asked for channel 1 when Video calls
	 * CallLanVideo.
	 */
	private int Channel = 1;

	public TerminalLan Copy() {
		TerminalLan T = new TerminalLan();
		T.Id = Id;
		T.Name = Name;
		T.HKID = HKID;
		T.Type = Type;
		T.ChannelCount = ChannelCount;
		T.AudioType = AudioType;
		T.Channel = Channel;
		return T;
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
}
