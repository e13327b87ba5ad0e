/*
 * Keeps one user name and password pair in the private "Account" preferences file: SetDefault
 * writes both keys, GetDefault reads them back into a new Account, and IsCompleteInfo tells
 * whether both were non-empty.
 */
package rdm.Studio.Core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号: the saved default account.
 */
public class Account {
	private static final String FileName = "Account";
	private Context context;
	private String UserName = "";
	private String PassWord = "";

	public Account(Context context) {
		this.context = context;
	}

	/**
	 * 读取默认账号; fields are "" when none was saved.
	 */
	public Account GetDefault() {
		SharedPreferences sp = context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
		// The result is a new Account on the same context; the object GetDefault is called on
		// keeps its own fields, so callers must use the returned one.
		Account V = new Account(context);
		V.UserName = sp.getString("UserName", "");
		V.PassWord = sp.getString("PassWord", "");
		return V;
	}

	/**
	 * 保存默认账号
	 */
	public void SetDefault(String UserName, String PassWord) {
		// Both keys go in one edit, and commit writes before returning, so they are saved
		// together.
		context.getSharedPreferences(FileName, Context.MODE_PRIVATE).edit()
				.putString("UserName", UserName).putString("PassWord", PassWord).commit();
	}

	public boolean IsCompleteInfo() {
		// An object made only by the constructor always gives false here.
		return UserName.length() > 0 && PassWord.length() > 0;
	}

	public String getUserName() {
		return UserName;
	}

	public String getPassWord() {
		return PassWord;
	}
}
