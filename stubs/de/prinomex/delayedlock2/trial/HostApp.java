/*
 * Stand-in for the host app, de.prinomex.delayedlock2.trial, which is another program and is not to
 * be had here. With Robolectric's shadows it installs into the package manager what the plug-in asks
 * of the host app: the signed package, a launcher activity and an activity answering
 * de.prinomex.delayedlock.PREFERENCES; on request it makes the host app's device admin active.
 */
package de.prinomex.delayedlock2.trial;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

public final class HostApp {

	public static final String PACKAGE = "de.prinomex.delayedlock2.trial";

	private HostApp() { }

	public static void install(final Signature signature, final boolean adminActive) {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.signatures = new Signature[] { signature };
		shadowOf(context.getPackageManager()).installPackage(info);
		addActivity(PACKAGE, "Main", new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
		addActivity(PACKAGE, "Preferences", new IntentFilter("de.prinomex.delayedlock.PREFERENCES"),
				Intent.CATEGORY_DEFAULT);
		if (adminActive) {
			shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
					.setActiveAdmin(new ComponentName(PACKAGE, PACKAGE + ".Admin"));
		}
	}

	/** Adds an activity of the given package that answers the filter; the tests add other apps so. */
	public static void addActivity(final String packageName, final String name,
			final IntentFilter filter, final String category) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName activity = new ComponentName(packageName, packageName + "." + name);
		pm.addActivityIfNotPresent(activity);
		filter.addCategory(category);
		pm.addIntentFilterForActivity(activity, filter);
	}
}
