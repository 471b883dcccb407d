/*
 * Sets the action bar to show the home-as-up arrow; APILevel11Wrapper calls it when running on API
 * 14 or later.
 */
package de.prinomex.delayedlock.plugins.remoteLock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class APILevel14Wrapper {

	static void enableHomeAsUp(final Activity activity) {
		activity.getActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
