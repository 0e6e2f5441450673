/*
 * Drives the sign-in, forgot-password, sign-up and terms screens under Robolectric, against the
 * panel service that the rule starts fresh for each test. It asserts the alerts, toasts, started
 * activities and SQLite rows that each flow leaves behind. Panel helpers type into the screens and
 * wait on the main looper for background replies. A member created or changed at the service is
 * read back through panel.service.member.
 */
package com.cymero.app;

import static com.cymero.app.Panel.nextAlert;
import static com.cymero.app.Panel.text;
import static com.cymero.app.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.cymero.database.DBManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public final Panel.Service panel = new Panel.Service();

	@Test
	public void signInChecksAndStoresTheMember() {
		SigninScreen screen = Panel.signinScreen();
		// Blank fields and an unknown user are each answered with their own alert message.
		assertEquals(text(R.string.signing_username_blank), Panel.signIn(screen, "", "secret1"));
		assertEquals(text(R.string.signing_password_blank), Panel.signIn(screen, "ann", ""));
		assertEquals(text(R.string.signupscr_no_such_user), Panel.signIn(screen, "nobody", "x"));

		// Null means no new alert came, and the next line confirms that the screen moved on to the
		// home grid.
		assertEquals(null, Panel.signIn(screen, "ann", "secret1"));
		assertEquals(IconGrid.class.getName(), Panel.nextStarted(screen));
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		assertEquals("ann", db.getUserName());
		assertEquals("P1", db.getPanelID());
		// Sign-in alone stores the signed-in flag as false; HomeTest expects true once the home
		// screen's first sync has run.
		assertEquals("false", db.getisLogged());
		db.closeDB();
	}

	@Test
	public void thirdWrongPasswordOffersForgotPassword() {
		SigninScreen screen = Panel.signinScreen();
		// The same screen counts wrong passwords: the first two get the plain message, and the
		// third gets the limit message with a dialog whose positive button leads to
		// ForgotPassword.
		assertEquals(text(R.string.signinscr_incorrect_login), Panel.signIn(screen, "ann", "wrong"));
		assertEquals(text(R.string.signinscr_incorrect_login), Panel.signIn(screen, "ann", "wrong"));
		assertEquals(text(R.string.wrong_password_entry_limit_exceeded), Panel.signIn(screen, "ann", "wrong"));
		Panel.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(ForgotPassword.class.getName(), Panel.nextStarted(screen));
	}

	@Test
	public void unreachableServiceShowsTheInternetProblem() {
		// Stopping the service before the tap makes the request fail, so signIn returns on the new
		// toast rather than on an alert.
		panel.service.stop();
		SigninScreen screen = Panel.signinScreen();
		Panel.signIn(screen, "ann", "secret1");
		assertEquals(text(R.string.InterNet_Problem), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordSendsANewOneThatSignsIn() {
		ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
		EditText email = forgot.findViewById(R.id.forgotpwd_emailid);
		email.setText("not an address");
		forgot.findViewById(R.id.forgotpwd_submit).performClick();
		// Each later nextAlert is given the previous alert, because that one stays the latest
		// until the app shows another.
		assertEquals(text(R.string.forgotpwd_invalidEmailid), nextAlert(null));

		AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();
		email.setText("nobody@example.org");
		forgot.findViewById(R.id.forgotpwd_submit).performClick();
		assertEquals(text(R.string.forgotpwd_userNotFound), nextAlert(invalid));

		AlertDialog unknown = ShadowAlertDialog.getLatestAlertDialog();
		email.setText("ann@example.org");
		forgot.findViewById(R.id.forgotpwd_submit).performClick();
		assertEquals(text(R.string.forgotpwd_submit_success), nextAlert(unknown));
		// The service replaced the password, so the test reads the new one from the service and
		// proves that it signs in.
		String newPassword = panel.service.member("ann").fields.get("password");
		assertTrue(!newPassword.equals("secret1"));

		SigninScreen screen = Panel.signinScreen();
		assertEquals(null, Panel.signIn(screen, "ann", newPassword));
		assertEquals(IconGrid.class.getName(), Panel.nextStarted(screen));
	}

	@Test
	public void signUpCreatesAMemberWhoCanSignIn() {
		SignupScreen signup = Robolectric.buildActivity(SignupScreen.class).setup().get();
		// Fields and values pair by index, so both arrays must keep the same order.
		int[] fields = { R.id.signupscr_userName, R.id.signupscr_password, R.id.signupscr_emailid,
				R.id.signupscr_mobileNo, R.id.signupscr_firstName, R.id.signupscr_lastName };
		String[] values = { "cara", "pass3", "cara@example.org", "0700000000", "Cara", "Brown" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) signup.findViewById(fields[i])).setText(values[i]);
		}
		signup.findViewById(R.id.signupscr_signup).performClick();
		assertNotNull(panel.service.member("cara"));

		SigninScreen screen = Panel.signinScreen();
		assertEquals(null, Panel.signIn(screen, "cara", "pass3"));
		assertEquals(IconGrid.class.getName(), Panel.nextStarted(screen));
	}

	@Test
	public void termsPageLoads() throws Exception {
		TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
		String url = shadowOf((WebView) terms.findViewById(R.id.terms_and_conditions_webview)).getLastLoadedUrl();
		assertEquals("http://www.terms-host.example/termcondition.aspx", url);
		// The page is also fetched over the network and its text checked, so this test needs a
		// working connection.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Terms and conditions"));
		}
	}
}
