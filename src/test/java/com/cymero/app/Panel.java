package com.cymero.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.cymero.database.DBManager;
import com.cymero.database.userData;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import panelservice.PanelService;

/** Test support: the panel service stand-in on port 80, and waiting for the app's background work. */
final class Panel {
	static final File DATA = new File("stubs/panel-data.xml");

	static PanelService start() throws Exception {
		PanelService service = new PanelService(DATA);
		service.start(80);
		return service;
	}

	/** Runs the main looper until the condition holds (background tasks post back to it). */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Whether an alert other than the given one (and not a progress dialog) is the latest. */
	static boolean alertAfter(AlertDialog before) {
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		return latest != null && latest != before && !(latest instanceof ProgressDialog);
	}

	/** The message of the latest alert, once one other than the given one shows. */
	static String nextAlert(AlertDialog before) {
		waitFor(() -> alertAfter(before));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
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
		db.loadUserDataTable(new userData[] { new userData(new String[] { panelId, "", "", userName, password, "",
				"", "", "", "", "", "", "", isLogged, "" }) });
		db.closeDB();
	}
}
