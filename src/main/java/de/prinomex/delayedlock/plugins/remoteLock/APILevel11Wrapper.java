/*
 * Turns on the action bar's up arrow for an activity; on API 14 and later it first calls
 * APILevel14Wrapper, which makes the same call again.
 */
package de.prinomex.delayedlock.plugins.remoteLock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class APILevel11Wrapper {

	static void enableHomeButton(final Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			APILevel14Wrapper.enableHomeAsUp(activity);
		}
		activity.getActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
