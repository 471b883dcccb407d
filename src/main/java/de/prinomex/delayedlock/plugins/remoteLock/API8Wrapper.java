/*
 * Hands the device-admin check to AdminReceiver from a class marked for API level 8, so the check
 * stays behind a version gate.
 */
package de.prinomex.delayedlock.plugins.remoteLock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
public class API8Wrapper {

	private API8Wrapper() { }

	static boolean isActive(final Context context) {
		return AdminReceiver.isActive(context);
	}
}
