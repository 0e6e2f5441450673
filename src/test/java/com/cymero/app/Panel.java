/*
 * Gathers the helpers the tests share: a JUnit rule that runs the panel service from the data file
 * on port 80 around each test, a looper-driven wait for background work, alert and toast tracking,
 * and shortcuts that seed SQLite or walk through sign-in. signIn and nextAlert compare against the
 * alert shown before an action, so callers capture it first. home chains signinScreen, signIn and
 * a wait for the first sync.
 */
package com.cymero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cymero.database.DBManager;
import com.cymero.database.userData;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import panelservice.PanelService;

/** Test support: the panel service stand-in on port 80, and waiting for the app's background work. */
final class Panel {
	/**
	 * The path is relative to the working directory the tests run in; HomeTest reads and edits a
	 * copy of the same file.
	 */
	static final File DATA = new File("stubs/panel-data.xml");

	/** The panel service stand-in on port 80, for each test. */
	static final class Service extends ExternalResource {
		PanelService service;

		@Override
		protected void before() throws Exception {
			// A new service per test means member changes made by one test never carry into the
			// next.
			service = new PanelService(DATA);
			service.start(80);
		}

		@Override
		protected void after() {
			service.stop();
		}
	}

	/** Runs the main looper, its clock moving on, until the condition holds (background tasks post back to it). */
	static void waitFor(BooleanSupplier condition) {
		// Twenty seconds of real time bound the wait, while the looper's clock moves 20 ms per
		// round independently of it.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first delivers anything already posted, and moves timers along, before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The real sleep gives background threads time to run and post back.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Whether an alert other than the given one (and not a progress dialog) is the latest. */
	static boolean alertAfter(AlertDialog before) {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is an AlertDialog, so without this check a loading spinner would count as
		// the reply.
		return latest != null && latest != before && !(latest instanceof ProgressDialog);
	}

	/** The message of the latest alert, once one other than the given one shows. */
	static String nextAlert(AlertDialog before) {
		waitFor(() -> alertAfter(before));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Sends the view a touch of the given action (down, up), as a finger does. */
	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, at position 0,0 with no modifier state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs whatever the click posted before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void acceptEula() {
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Stores the member as sign-in does, with the given signed-in flag. */
	static void storeMember(String userName, String password, String panelId, String isLogged) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// The member sits in a 15-field row: panel id first, user name and password at 3 and 4,
		// the signed-in flag at 13, and every other field empty.
		db.loadUserDataTable(new userData[] { new userData(new String[] { panelId, "", "", userName, password, "",
				"", "", "", "", "", "", "", isLogged, "" }) });
		db.closeDB();
	}

	static SigninScreen signinScreen() {
		SigninScreen screen = Robolectric.buildActivity(SigninScreen.class).setup().get();
		// The sign-in screen shows the agreement on start, so it is accepted before the screen is
		// used.
		Panel.acceptEula();
		return screen;
	}

	/** Types the credentials, taps sign in and returns the alert it brings, or null. */
	static String signIn(SigninScreen screen, String userName, String password) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Toast toastBefore = ShadowToast.getLatestToast();
		((EditText) screen.findViewById(R.id.signinscr_userName)).setText(userName);
		((EditText) screen.findViewById(R.id.signinscr_password)).setText(password);
		screen.findViewById(R.id.signinscr_signin).performClick();
		// Any of three things ends the wait: a new alert, the screen finishing, or a new toast;
		// only the first yields a message.
		waitFor(() -> alertAfter(before) || screen.isFinishing() || ShadowToast.getLatestToast() != toastBefore);
		return alertAfter(before) ? nextAlert(before) : null;
	}

	/** The class name of the activity the given one started last, or null. */
	static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Signs the member in through the sign-in screen, as a user does, and opens the home screen. */
	static IconGrid home(String userName, String password) {
		SigninScreen screen = signinScreen();
		signIn(screen, userName, password);
		assertEquals(IconGrid.class.getName(), nextStarted(screen));
		IconGrid home = Robolectric.buildActivity(IconGrid.class).setup().get();
		// syncTime returns an empty string until a time is stored, so this waits for the first
		// sync to write one.
		waitFor(() -> syncTime().startsWith("20"));
		return home;
	}

	static String syncTime() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		String time = db.getSyncTime();
		db.closeDB();
		return time == null ? "" : time;
	}
}
