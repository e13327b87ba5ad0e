/*
 * Flips the picture of one device horizontally or vertically. NetType picks the online call keyed
 * by devid or the LAN call keyed by the hkid index, and ShowResult reports each outcome while the
 * screen stays open.
 */
package x1.Studio.Ali.VideoConfig;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import rdm.Studio.Core.ReversalType;

import x.rdm.cam.R;

/**
 * 设备设置: flips the picture of the device Main names (extras NetType, devid, devName, hkid).
 */
public class VideoConfigMenu extends ServiceActivity {
	private boolean IsOnline;
	private String DevId;
	private int HKID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_menu);
		IsOnline = getIntent().getBooleanExtra("NetType", true);
		DevId = getIntent().getStringExtra("devid");
		// hkid defaults to 0 and is read only in LAN mode; devid is read only online.
		HKID = getIntent().getIntExtra("hkid", 0);
		String Name = getIntent().getStringExtra("devName");
		((TextView) findViewById(R.id.config_name)).setText(Name != null ? Name : DevId);
		findViewById(R.id.config_flip_h).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Reversal(ReversalType.Horizontally);
			}
		});
		findViewById(R.id.config_flip_v).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Reversal(ReversalType.Vertically);
			}
		});
	}

	private void Reversal(ReversalType type) {
		ShowResult(IsOnline ? Service.SetOnlineForVideoReversal(type, DevId)
				: Service.SetLanForVideoReversal(type, HKID));
	}
}
