/*
 * Login screen: it fills both fields from the saved default Account. Either button starts Splash
 * with the Name, Word and IsOnline extras and then finishes this activity, so Back from Splash
 * does not return here.
 */
package x1.Studio.Ali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import rdm.Studio.Core.Account;

import x.rdm.cam.R;

/**
 * 登录界面: name and password, filled from the saved account. Login saves the account and opens
 * Splash online; LAN opens Splash offline.
 */
public class Start extends Activity {
	private EditText UserName, PassWord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		UserName = (EditText) findViewById(R.id.start_username);
		PassWord = (EditText) findViewById(R.id.start_password);
		Account UserInfo = new Account(this).GetDefault();
		UserName.setText(UserInfo.getUserName());
		PassWord.setText(UserInfo.getPassWord());

		findViewById(R.id.start_login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the name is trimmed; the password goes on exactly as typed, spaces
				// included.
				String Name = UserName.getText().toString().trim();
				String Word = PassWord.getText().toString();
				// Saved before Splash opens, so the next launch pre-fills what was typed, whatever
				// the login's outcome.
				new Account(Start.this).SetDefault(Name, Word);
				GoSplash(true, Name, Word);
			}
		});
		findViewById(R.id.start_lan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// LAN mode sends empty credentials and leaves the saved account as it was.
				GoSplash(false, "", "");
			}
		});
	}

	private void GoSplash(boolean IsOnline, String Name, String Word) {
		Intent intent = new Intent(this, Splash.class);
		intent.putExtra("Name", Name);
		intent.putExtra("Word", Word);
		intent.putExtra("IsOnline", IsOnline);
		startActivity(intent);
		finish();
	}
}
