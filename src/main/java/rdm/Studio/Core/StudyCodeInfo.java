/*
 * Holds one code value and its alias as read from a StudyCode row; both are fixed at construction
 * and exposed through getters only.
 */
package rdm.Studio.Core;

/**
 * 学习码: a learned alarm code and the alias shown for it.
 */
public class StudyCodeInfo {
	private String codeValue;
	private String alias;

	public StudyCodeInfo(String codeValue, String alias) {
		this.codeValue = codeValue;
		this.alias = alias;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public String getAlias() {
		return alias;
	}
}
