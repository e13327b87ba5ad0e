/*
 * Base for the settings screens: onCreate binds OnlineService through the application context and
 * onDestroy unbinds it, with the binder exposed to subclasses as Service. ShowResult turns a
 * result code into a toast plus a boolean that subclasses use to decide whether to close.
 */
package x1.Studio.Ali.VideoConfig;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import rdm.Studio.Core.IServiceCall;
import rdm.Studio.Core.OnlineService;

import x.rdm.cam.R;

import x1.oem.UI.xToast;

/**
 * The settings screens' common part: OnlineService bound as Main binds it, and a result code's
 * outcome in a toast.
 */
abstract class ServiceActivity extends Activity {
	/**
	 * Null until onServiceConnected and again after a disconnect; subclasses use it from click
	 * handlers, after the binding is up.
	 */
	protected IServiceCall Service;

	private ServiceConnection SerConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Service = (IServiceCall) service;
		}

		public void onServiceDisconnected(ComponentName className) {
			Service = null;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate so that this binding starts.
		getApplicationContext().bindService(new Intent(OnlineService.class.getName()),
				SerConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		getApplicationContext().unbindService(SerConnection);
		super.onDestroy();
	}

	/** 0 is success; anything else shows the code. */
	protected boolean ShowResult(int code) {
		if (code == 0)
			xToast.makeText(this, R.string.str_Done).show();
		else
			xToast.makeText(this, getString(R.string.str_Failed, code)).show();
		return code == 0;
	}
}
