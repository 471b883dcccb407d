/*
 * Receives device-admin callbacks and reports whether any active device administrator belongs to a
 * package whose name contains de.prinomex.delayedlock2.
 */
package de.prinomex.delayedlock.plugins.remoteLock;

import android.annotation.TargetApi;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

@TargetApi(Build.VERSION_CODES.FROYO)
public class AdminReceiver extends DeviceAdminReceiver {

	static boolean isActive(final Context context) {
		DevicePolicyManager mDPM =
				(DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		List<ComponentName> admins = mDPM.getActiveAdmins();
		// getActiveAdmins gives null when no admin is active, and the method then falls through to
		// false.
		if (admins != null) {
			for (ComponentName admin : admins) {
				try {
					// This is a substring match, so de.prinomex.delayedlock2.trial also counts; an
					// entry that throws NullPointerException is skipped.
					if (admin.getPackageName().contains("de.prinomex.delayedlock2"))
						return true;
				} catch (NullPointerException ignored) {
				}
			}
		}
		return false;
	}
}
