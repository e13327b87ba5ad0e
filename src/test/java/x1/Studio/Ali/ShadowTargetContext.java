/*
 * Robolectric shadow of the context implementation that runs the stock service-intent check only
 * when the app targets API 21 or higher, so action-only service intents go through for this app's
 * lower target.
 */
package x1.Studio.Ali;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android's own rule for service intents: an action-only intent is allowed below target 21, as
 * this app's manifest (target 19) relies on.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowTargetContext extends ShadowContextImpl {
	@Implementation
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(service);
	}
}
