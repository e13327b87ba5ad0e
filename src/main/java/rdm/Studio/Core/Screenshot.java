/*
 * Plain holder for a screenshot's name, file path, size, creation text and type, all kept as
 * strings that default to empty.
 */
package rdm.Studio.Core;

/**
 * 截图
 */
public class Screenshot {
	public String Name = "";
	public String FilePath = "";
	public String Size = "";
	public String Create = "";
	public String Type = "";

	public Screenshot() {

	}

	public Screenshot(String Name, String FilePath, String Size, String Create,
			String Type) {
		this.Name = Name;
		this.FilePath = FilePath;
		this.Size = Size;
		this.Create = Create;
		this.Type = Type;
	}
}
