/*
 * Changes the account password through the service's updataPwd after checking the two entries. It
 * then rewrites the saved default Account with the same user name and the new password, so Start
 * pre-fills that password next time.
 */
package x1.Studio.Ali.VideoConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import rdm.Studio.Core.Account;

import x.rdm.cam.R;

import x1.oem.UI.xToast;

/**
 * 修改密码: the account's new password, given twice; the saved account follows.
 */
public class ConfigUpdataPwd extends ServiceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd);
		final EditText NewWord = (EditText) findViewById(R.id.pwd_new);
		final EditText Again = (EditText) findViewById(R.id.pwd_again);
		findViewById(R.id.pwd_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String Word = NewWord.getText().toString();
				if (Word.length() == 0)
					xToast.makeText(ConfigUpdataPwd.this, R.string.str_No_Empty).show();
				else if (!Word.equals(Again.getText().toString()))
					xToast.makeText(ConfigUpdataPwd.this, R.string.str_PassWord_Differ).show();
				else if (ShowResult(Service.updataPwd(Word))) {
					// Reached only after a 0 result, so a failed change leaves the stored password
					// as it was.
					Account UserInfo = new Account(ConfigUpdataPwd.this);
					UserInfo.SetDefault(UserInfo.GetDefault().getUserName(), Word);
					finish();
				}
			}
		});
	}
}
