/*
 * Checks the launcher entry: the licence agreement shown on first start, what accepting or
 * refusing it does, and that a signed-in member is sent straight to the home grid. launch resolves
 * the package's launch intent and builds Authscreen from it. answerAgreement taps a button on the
 * agreement dialog and drains the main looper. No panel service runs in these tests.
 */
package com.cymero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Starts the app's launcher entry as the launcher does. */
	static ActivityController<Authscreen> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cymero.app");
		// Fails if the manifest makes a different activity the launcher entry.
		assertEquals(Authscreen.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Authscreen.class, launcher).setup();
	}

	static void answerAgreement(int button) {
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Licence agreement", shadowOf(eula).getTitle().toString());
		eula.getButton(button).performClick();
		// Idling runs whatever the button handler posted, such as finishing the activity, before
		// the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void agreementThenSignInAndTerms() {
		Authscreen screen = launch().get();
		answerAgreement(DialogInterface.BUTTON_POSITIVE);

		screen.findViewById(R.id.authscr_signin).performClick();
		assertEquals(SigninScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.terms_and_conditions).performClick();
		assertEquals(TermsAndConditions.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Reset clears the recorded dialogs, so a null latest dialog after relaunch shows that an
		// accepted agreement is not asked again.
		ShadowAlertDialog.reset();
		launch();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void refusingTheAgreementClosesTheApp() {
		Authscreen screen = launch().get();
		answerAgreement(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		ShadowAlertDialog.reset();
		// After a refusal, the relaunch shows the agreement again.
		launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void signedInMemberGoesOnToHome() {
		// A member stored with the flag true is forwarded by Authscreen to IconGrid during setup.
		Panel.storeMember("ann", "pw", "1", "true");
		Authscreen screen = launch().get();
		assertEquals(IconGrid.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
