/*
 * Plain holder for a recorded video's name, file path, size and creation text, all strings that
 * default to empty.
 */
package rdm.Studio.Core;

/**
 * 录像
 */
public class RecordVideo {
	public String Name = "";
	public String FilePath = "";
	public String Size = "";
	public String Create = "";

	public RecordVideo() {

	}

	public RecordVideo(String Name, String FilePath, String Size, String Create) {
		this.Name = Name;
		this.FilePath = FilePath;
		this.Size = Size;
		this.Create = Create;
	}
}
