/*
 * Activity for editing the remote lock command. onCreate checks whether any app handles the
 * de.prinomex.delayedlock.PREFERENCES action. If one does, it shows the editor, hides the notices
 * for a permission already granted and an admin already active, and runs the signature check.
 * Otherwise it shows a page linking to the trial in the store. The command is stored in the shared
 * DelayedLock preferences under SMSCommand, and it is written only when Save is pressed.
 */
package de.prinomex.delayedlock.plugins.remoteLock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

public class Settings extends Activity {

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The up arrow tries to bring the trial app to the front of its existing task, then closes
		// this screen either way.
		switch (item.getItemId()) {
			case android.R.id.home:
				// getLaunchIntentForPackage yields null when the trial is not installed. The
				// resulting exception is swallowed so that finish still runs.
				try {
					startActivity(getPackageManager()
							.getLaunchIntentForPackage("de.prinomex.delayedlock2.trial")
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} catch (Exception ignored) {
				}
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstance) {
		super.onCreate(savedInstance);
		if (isIntentAvailable("de.prinomex.delayedlock.PREFERENCES")) {
			setContentView(R.layout.remotelock);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				APILevel11Wrapper.enableHomeButton(this);
			}

			PackageManager pm = getPackageManager();
			// The permission notice is hidden once this package holds LOCK_UNLOCK.
			if (pm.checkPermission("de.prinomex.delayedlock.permission.LOCK_UNLOCK", getPackageName()) == PackageManager.PERMISSION_GRANTED)
				findViewById(R.id.permission).setVisibility(View.GONE);
			// MODE_MULTI_PROCESS lets this process see values that another process commits to the
			// same file.
			final SharedPreferences prefs =
					getSharedPreferences("DelayedLock", Context.MODE_MULTI_PROCESS);
			findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("SMSCommand",
							((EditText) findViewById(R.id.command)).getText().toString());
					// commit writes synchronously, so the toast appears only after the save has
					// been done.
					edit.commit();
					Toast.makeText(Settings.this, "Lock command saved", Toast.LENGTH_SHORT).show();
				}
			});
			((EditText) findViewById(R.id.command)).setText(prefs.getString("SMSCommand", "LOCKNOW"));
			// The admin notice is hidden below API 8 or when an admin is active. The short-circuit
			// keeps API8Wrapper from being touched on older versions.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO
					|| API8Wrapper.isActive(this)) {
				findViewById(R.id.admin).setVisibility(View.GONE);
			}
			// The result is ignored; on a match the dialog alone handles the outcome and finishes
			// the activity when cancelled.
			PirateCheck.check(this);
		} else {
			setContentView(R.layout.notfound);
			findViewById(R.id.trial).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri market_uri =
							Uri.parse("market://details?id=de.prinomex.delayedlock2.trial");
					try {
						Intent market = new Intent(Intent.ACTION_VIEW, market_uri)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						startActivity(market);
					} catch (ActivityNotFoundException anfe) {
						Uri uri =
								Uri.parse("http://play.google.com/store/apps/details?id=de.prinomex.delayedlock2.trial");
						Intent intent =
								new Intent(Intent.ACTION_VIEW, uri)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						startActivity(intent);
					}
				}
			});
		}
	}

	private boolean isIntentAvailable(final String action) {
		final PackageManager packageManager = getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity matches the action as a default-category intent.
		return list.size() > 0;
	}
}
