/*
 * One test for each job of the plug-in, through the manifest and resources under Robolectric, with
 * the host app's stand-in from stubs/ where the host app is needed.
 */
package de.prinomex.delayedlock.plugins.remoteLock;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import de.prinomex.delayedlock2.trial.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test sets up the package manager through HostApp before it calls start(), because Settings
 * reads installed packages, the signature and admin state when it is created. Robolectric resets
 * that state between tests, so a test that installs nothing sees no host app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The three bytes only need a hash that differs from the one cracked() builds, so that
	 * Settings raises no dialog.
	 */
	private static final Signature SIGNED = new Signature(new byte[] { 1, 2, 3 });

	private final Context app = RuntimeEnvironment.getApplication();

	private static Settings start() {
		// setup() takes the activity through create, start, resume and visible, so its views and
		// any dialog exist on return. Each call builds a fresh activity, which is how tests see
		// state written by an earlier one.
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	private static int visibility(final Settings settings, final int id) {
		return settings.findViewById(id).getVisibility();
	}

	/** A signature whose hashCode is the cracked build's, from its base-31 digits. */
	private static Signature cracked() {
		// The difference is negative. Masking keeps its low 32 bits as an unsigned long, which are
		// the bits an int subtraction would leave.
		long rest = (1205640759L - 27512614111L) & 0xffffffffL;
		// Seven base-31 digits are enough, since 31 to the seventh power exceeds 2 to the 32nd.
		byte[] bytes = new byte[7];
		// The loop fills from the last byte back. Each pass stores the lowest digit and divides it
		// away, so bytes[0] ends with the highest digit. Every digit is below 31, so the byte cast
		// keeps it unchanged.
		for (int i = 6; i >= 0; i--, rest /= 31)
			bytes[i] = (byte) (rest % 31);
		return new Signature(bytes);
	}

	/** Starts Settings with the trial signed as the cracked build and presses the dialog's button. */
	private static Settings pressOnCrackedDialog(final int button) {
		// The dialog appears while start() runs, so the cracked signature must be installed first.
		// Passing false leaves the host app's admin inactive.
		HostApp.install(cracked(), false);
		Settings settings = start();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		// The button's click work is posted to the main looper. Idling runs it before the caller
		// reads started intents or isFinishing().
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	@Test
	public void editorShowsCommandWithUpArrow() {
		HostApp.install(SIGNED, false);
		Settings settings = start();
		assertEquals("LOCKNOW", ((EditText) settings.findViewById(R.id.command)).getText().toString());
		assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}

	@Test
	public void saveWritesCommandAndLaterSaveReplacesIt() {
		HostApp.install(SIGNED, false);
		Settings settings = start();
		for (String command : new String[] { "LOCK ONE", "LOCK TWO" }) {
			((EditText) settings.findViewById(R.id.command)).setText(command);
			settings.findViewById(R.id.save).performClick();
			// Mode 0 is MODE_PRIVATE. The test reads the same preference file and key the save is
			// checked against.
			assertEquals(command, app.getSharedPreferences("DelayedLock", 0).getString("SMSCommand", null));
			assertEquals("Lock command saved", ShadowToast.getTextOfLatestToast());
		}
		// A new activity shows the last saved value, so the editor loads from preferences rather
		// than keeping text from an earlier instance.
		assertEquals("LOCK TWO", ((EditText) start().findViewById(R.id.command)).getText().toString());
	}

	@Test
	public void permissionNoticeShowsOnlyWithoutPermission() {
		HostApp.install(SIGNED, false);
		assertEquals(View.GONE, visibility(start(), R.id.permission));
		// Robolectric grants all that the plug-in requests, so the request goes.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.requestedPermissions = null;
		assertEquals(View.VISIBLE, visibility(start(), R.id.permission));
	}

	@Test
	public void adminNoticeShowsUntilHostAdminIsActive() {
		HostApp.install(SIGNED, false);
		assertEquals(View.VISIBLE, visibility(start(), R.id.admin));
		// An active admin from another package leaves the notice visible. Only the host app's
		// admin, made active by install(SIGNED, true), hides it.
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName("com.other", "com.other.Admin"));
		assertEquals(View.VISIBLE, visibility(start(), R.id.admin));
		HostApp.install(SIGNED, true);
		assertEquals(View.GONE, visibility(start(), R.id.admin));
	}

	@Test
	public void upArrowStartsHostAppAndFinishes() {
		HostApp.install(SIGNED, false);
		Settings settings = start();
		assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(HostApp.PACKAGE, started.getComponent().getPackageName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void upArrowWithoutTrialStillFinishes() {
		// Only another package answers the preferences action and the trial package is absent. The
		// up arrow starts nothing, yet the activity still finishes.
		HostApp.addActivity("com.other", "Preferences",
				new IntentFilter("de.prinomex.delayedlock.PREFERENCES"), Intent.CATEGORY_DEFAULT);
		Settings settings = start();
		assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void withoutHostAppTrialButtonOpensStoreThenWebStore() {
		Settings settings = start();
		// With no host app, Settings shows a page without the command editor.
		assertNull(settings.findViewById(R.id.command));
		settings.findViewById(R.id.trial).performClick();
		assertEquals("market://details?id=de.prinomex.delayedlock2.trial",
				shadowOf(settings).getNextStartedActivity().getDataString());
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("http");
		HostApp.addActivity("com.browser", "Main", web, Intent.CATEGORY_DEFAULT);
		// With checkActivities(true), startActivity throws when no activity resolves. No app
		// answers the market address but the added browser answers http, so the second click falls
		// back to the web store address.
		shadowOf(settings.getApplication()).checkActivities(true);
		settings.findViewById(R.id.trial).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=de.prinomex.delayedlock2.trial",
				shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void otherSignatureShowsNoDialog() {
		HostApp.install(SIGNED, false);
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void crackedSignatureBuyOpensStoreAndCloses() {
		Settings settings = pressOnCrackedDialog(AlertDialog.BUTTON_POSITIVE);
		Intent buy = shadowOf(settings).getNextStartedActivity();
		assertEquals("market://details?id=de.prinomex.delayedlock2.trial", buy.getDataString());
		// The dialog's start needs NEW_TASK.
		assertTrue((buy.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void crackedSignatureUninstallAsksForBothAndCloses() {
		Settings settings = pressOnCrackedDialog(AlertDialog.BUTTON_NEGATIVE);
		// Robolectric hands the started intents back latest first.
		Intent second = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, second.getAction());
		assertEquals("package:" + HostApp.PACKAGE, second.getDataString());
		// The older intent asks to remove the plug-in's own package.
		assertEquals("package:" + settings.getPackageName(),
				shadowOf(settings).getNextStartedActivity().getDataString());
		assertTrue(settings.isFinishing());
	}
}
