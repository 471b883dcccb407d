/*
 * The README's start: installs the host app's stand-in, starts Settings as the launcher would and
 * prints what the screen shows. Run with mvn -q test -Dtest=Start; it is not part of the test run.
 */
package de.prinomex.delayedlock.plugins.remoteLock;

import android.content.Context;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.prinomex.delayedlock2.trial.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		HostApp.install(new Signature(new byte[] { 1 }), false);
		Context app = RuntimeEnvironment.getApplication();
		Settings settings = Robolectric.buildActivity(Settings.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		System.out.println("Page: "
				+ (settings.findViewById(R.id.command) != null ? "remotelock" : "notfound"));
		ViewGroup page = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < page.getChildCount(); i++) {
			View view = page.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE)
				System.out.println(settings.getResources().getResourceEntryName(view.getId()) + ": "
						+ ((TextView) view).getText());
		}
	}
}
