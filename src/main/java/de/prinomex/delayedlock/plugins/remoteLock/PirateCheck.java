/*
 * Reads the signing certificate of the trial package and, when its hash equals one fixed value,
 * shows a modal dialog asking the user to buy or uninstall. Settings calls check from onCreate and
 * ignores the result. A missing package, or any other hash, leaves the activity untouched.
 */
package de.prinomex.delayedlock.plugins.remoteLock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

public class PirateCheck {

	/**
	 * Checks the signature of de.prinomex.delayedlock2.trial and, if it matches a known cracked
	 * build, makes the activity ask to buy the app (or remove it).
	 * 
	 * @param activity the activity showing the dialog
	 * @return false if the dialog was shown, true otherwise (also when the package is not installed)
	 */
	static boolean check(final Activity activity) {
		return test(activity, "de.prinomex.delayedlock2.trial");
	}

	/**
	 * Returns true with no UI when the package is absent or its first signature hash differs. Only
	 * a match reaches the dialog and returns false.
	 */
	private static boolean test(final Activity activity, final String packageName) {
		try {
			Signature[] signatures = activity.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			// Only the first signature in the array is compared; any further signatures are not
			// checked.
			int sig = signatures[0].hashCode();
			if (sig != 1205640759)
				return true;
		} catch (PackageManager.NameNotFoundException ignored) {
			return true;
		}
		new AlertDialog.Builder(activity)
				.setMessage(
						"Please buy Delayed Lock to use this plugin!\nWARNING: Cracked versions of this app "
								+ "are dangerous because they can change your PIN code or wipe your device!")
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(final DialogInterface dialog) {
						// Cancelling the dialog closes the activity. This covers the back key and
						// also the dialog.cancel call at the end of each button handler.
						activity.finish();
					}
				}).setNegativeButton("Uninstall", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Opens two uninstall prompts, first for this plugin and then for the
						// checked package, before cancelling the dialog.
						activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri
								.parse("package:" + activity.getPackageName())));
						activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:"
								+ packageName)));
						dialog.cancel();
					}
				}).setPositiveButton("Buy", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int id) {
						Uri market_uri = Uri.parse("market://details?id=" + packageName);
						// Tries the market: scheme first and falls back to the web store page when
						// no app can handle it.
						try {
							Intent market = new Intent(Intent.ACTION_VIEW, market_uri)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(market);
						} catch (ActivityNotFoundException anfe) {
							Uri uri =
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ packageName);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri)
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						}
						dialog.cancel();
					}
				}).create().show();
		// The dialog is shown asynchronously, so false is returned before the user picks anything.
		return false;
	}
}
