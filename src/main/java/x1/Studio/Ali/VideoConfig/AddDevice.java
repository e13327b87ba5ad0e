/*
 * Adds a device to the online account by passing its id and password to the service's AddWanDev.
 * The screen closes only when ShowResult reports code 0, and it stays open on failure so the
 * entries can be corrected.
 */
package x1.Studio.Ali.VideoConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import x.rdm.cam.R;

import x1.oem.UI.xToast;

/**
 * 添加设备: a device's id and password, added to the account with AddWanDev.
 */
public class AddDevice extends ServiceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		final EditText DevId = (EditText) findViewById(R.id.add_devid);
		final EditText PassWord = (EditText) findViewById(R.id.add_password);
		findViewById(R.id.add_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String Id = DevId.getText().toString().trim();
				String Word = PassWord.getText().toString();
				// Both fields must be filled; the id is trimmed, and the password is sent as
				// typed.
				if (Id.length() == 0 || Word.length() == 0)
					xToast.makeText(AddDevice.this, R.string.str_No_Empty).show();
				else if (ShowResult(Service.AddWanDev(Id, "", Word, 0)))
					finish();
			}
		});
	}
}
