/*
 * Tests the profile area against the panel service: the profile screen's tabs and feedback,
 * personal info editing through ProfileInfoEdit, contact info, password change and the survey
 * results page. Each test signs in with Panel.home so SQLite holds the synced member, then builds
 * the screen under test directly. It checks both what the screen shows and what reached the
 * service or the database. Tabs are switched by touch and list rows by item clicks, and service
 * replies are waited for on the main looper.
 */
package com.cymero.app;

import static com.cymero.app.Panel.nextAlert;
import static com.cymero.app.Panel.nextStarted;
import static com.cymero.app.Panel.text;
import static com.cymero.app.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymero.database.DBManager;
import com.cymero.database.userData;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public final Panel.Service panel = new Panel.Service();

	private static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the list row, as ListActivity hands the click on. */
	private static void tapRow(ListView list, int position) {
		// Passes the row's own view, with its position as both position and id, so the list-click
		// handler sees what a real tap would give it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void profileShowsTheMemberAndItsTabsSwitch() {
		Panel.home("ann", "secret1");
		ProfileScreen profile = Robolectric.buildActivity(ProfileScreen.class).setup().get();
		// The expected age is the whole days since the seeded birth date divided by 365, with the
		// remainder dropped.
		long age = ChronoUnit.DAYS.between(LocalDate.of(1985, 4, 12), LocalDate.now()) / 365;
		assertEquals("Ann Smith", textOf(profile, R.id.profile_name));
		assertEquals("Leeds", textOf(profile, R.id.profile_location));
		assertEquals(text(R.string.profile_surveys_age) + " " + age, textOf(profile, R.id.profile_age));
		// The feedback area stays hidden until the first tab is touched.
		assertEquals(View.GONE, profile.findViewById(R.id.feed_back_parent).getVisibility());

		ListView list = profile.getListView();
		// The tabs react to a touch down rather than to a click, so the test sends only that
		// event.
		Panel.touch(profile.findViewById(R.id.profile_tab2), MotionEvent.ACTION_DOWN);
		tapRow(list, 0);
		Intent results = shadowOf(profile).getNextStartedActivity();
		assertEquals(SurveyResults.class.getName(), results.getComponent().getClassName());
		// Opened from the profile, the results screen gets isFromHome false; the default of true
		// makes a missing extra fail this check.
		assertFalse(results.getBooleanExtra("isFromHome", true));

		// On the third tab, the same list holds personal info in row 0 and contact info in row 1.
		Panel.touch(profile.findViewById(R.id.profile_tab3), MotionEvent.ACTION_DOWN);
		tapRow(list, 0);
		assertEquals(PersonalInfo.class.getName(), nextStarted(profile));
		tapRow(list, 1);
		assertEquals(ContactInfo.class.getName(), nextStarted(profile));

		Panel.touch(profile.findViewById(R.id.profile_tab1), MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.feed_back_parent).getVisibility());
		profile.findViewById(R.id.send).performClick();
		// An empty message is refused on the device with a toast, and nothing reaches the service.
		assertEquals(text(R.string.feedback_error), ShadowToast.getTextOfLatestToast());
		assertTrue(panel.service.member("ann").feedback.isEmpty());
		((EditText) profile.findViewById(R.id.feedback)).setText("Nice app");
		profile.findViewById(R.id.send).performClick();
		// The send runs in the background, so the test waits for the success toast before reading
		// the service.
		waitFor(() -> text(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Nice app", panel.service.member("ann").feedback.get(0));

		profile.findViewById(R.id.home).performClick();
		assertTrue(profile.isFinishing());
	}

	@Test
	public void personalInfoEditReachesTheServiceAndSQLite() {
		Panel.home("ann", "secret1");
		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class).setup().get();
		ListView rows = info.getListView();
		// Row 0 shows the first name stored by the sync.
		assertEquals("Ann", ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.profile_info_list_value)).getText().toString());

		shadowOf(info).clickMenuItem(android.view.Menu.FIRST);
		// The edit screen is started for a result, with the current values in EditValueArray;
		// index 2 holds the birth date as year-month-day.
		Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("1985-04-12", edit.getStringArrayExtra("EditValueArray")[2]);
		// Building the editor from the same intent reproduces the start the app asked for.
		ProfileInfoEdit editor = Robolectric.buildActivity(ProfileInfoEdit.class, edit).setup().get();
		EditText[] fields = new EditText[7];
		android.widget.LinearLayout list = editor.findViewById(R.id.personal_info);
		for (int i = 0; i < fields.length; i++) {
			// The seven rows are children of the layout in order, each with its own edit field.
			fields[i] = list.getChildAt(i).findViewById(R.id.personal_info_edit_value);
		}
		fields[0].setText("");
		editor.findViewById(R.id.done).performClick();
		// A blank first name is stopped on the device with an alert.
		assertEquals(text(R.string.first_name_blank), nextAlert(null));

		fields[0].setText("Annie");
		fields[5].setText("York");
		// Field 3 opens a choice dialog instead of taking typed text, and item 1 fills it with the
		// married status.
		fields[3].performClick();
		AlertDialog marital = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(marital).clickOnItem(1);
		assertEquals("Married", fields[3].getText().toString());
		editor.findViewById(R.id.done).performClick();
		// Done saves to the service in the background and finishes with RESULT_OK once the save
		// succeeds.
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		assertEquals("Annie", panel.service.member("ann").fields.get("firstName"));
		assertEquals("Married", panel.service.member("ann").fields.get("maritalStatus"));
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		userData stored = db.getdatafromUserDatatbl();
		assertEquals("Annie", stored.getFirstName());
		// Field 5 is stored as the second address line, which the profile screen shows as the
		// location.
		assertEquals("York", stored.getAddress2());
		// Delivering the result makes PersonalInfo reload its rows, so row 0 shows the edited
		// name.
		shadowOf(info).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("Annie", ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.profile_info_list_value)).getText().toString());
		ProfileScreen profile = Robolectric.buildActivity(ProfileScreen.class).setup().get();
		assertEquals("Annie Smith", textOf(profile, R.id.profile_name));
		assertEquals("York", textOf(profile, R.id.profile_location));
	}

	@Test
	public void contactInfoShowsTheStoredEmail() {
		Panel.home("ann", "secret1");
		ContactInfo contact = Robolectric.buildActivity(ContactInfo.class).setup().get();
		ListView rows = contact.getListView();
		// The screen reuses the personal info heading view, filled with the contact title.
		assertEquals(text(R.string.contact_info_contactinfo), textOf(contact, R.id.personal_info_heading));
		assertEquals("ann@example.org", ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.profile_info_list_value)).getText().toString());
	}

	/** Fills the three fields, taps change and returns the alert's message. */
	private static String change(ChangePassword screen, String old, String neu, String confirm) {
		// The alert showing before the tap is captured, so nextAlert waits for the reply to this
		// tap and not an earlier one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) screen.findViewById(R.id.change_old_password)).setText(old);
		((EditText) screen.findViewById(R.id.change_new_password)).setText(neu);
		((EditText) screen.findViewById(R.id.change_confirm_password)).setText(confirm);
		screen.findViewById(R.id.change_password_button).performClick();
		return nextAlert(before);
	}

	@Test
	public void changePasswordChecksThenChanges() {
		Panel.home("ann", "secret1");
		ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
		// Each case breaks exactly one rule, so each alert names the check for that rule.
		assertEquals(text(R.string.oldpass_blank), change(screen, "", "new1", "new1"));
		assertEquals(text(R.string.oldpassword), change(screen, "wrong", "new1", "new1"));
		assertEquals(text(R.string.newpass_blank), change(screen, "secret1", "", "new1"));
		assertEquals(text(R.string.confirmpass_blank), change(screen, "secret1", "new1", ""));
		assertEquals(text(R.string.passwordmismatch), change(screen, "secret1", "new1", "new2"));
		// None of the refused attempts reached the service.
		assertEquals("secret1", panel.service.member("ann").fields.get("password"));

		assertEquals(text(R.string.success), change(screen, "secret1", "new1", "new1"));
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		// The new password is also kept in SQLite, and it signs in through the sign-in screen.
		assertEquals("new1", db.getPassword());
		db.closeDB();
		SigninScreen signin = Panel.signinScreen();
		assertEquals(null, Panel.signIn(signin, "ann", "new1"));
		assertEquals(IconGrid.class.getName(), nextStarted(signin));

		// With the service's password changed elsewhere, the service refuses the change, and the
		// screen reports it with the mismatch message.
		panel.service.member("ann").fields.put("password", "changed-elsewhere");
		assertEquals(text(R.string.passwordmismatch), change(screen, "new1", "new2", "new2"));
	}

	@Test
	public void surveyResultsLoadsTheReportAndGoesHome() {
		Panel.home("ann", "secret1");
		SurveyResults fromHome = Robolectric.buildActivity(SurveyResults.class,
				new Intent().putExtra("isFromHome", true)).setup().get();
		WebView page = fromHome.findViewById(R.id.results);
		// The report URL is built after a background call, so the test waits until the web view
		// has loaded something.
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The loaded URL carries the session id as a query parameter.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://api.mobileapi.example/v2/report.aspx?sessionid="));
		fromHome.findViewById(R.id.home).performClick();
		assertEquals(IconGrid.class.getName(), nextStarted(fromHome));

		SurveyResults fromProfile = Robolectric.buildActivity(SurveyResults.class,
				new Intent().putExtra("isFromHome", false)).setup().get();
		Button home = fromProfile.findViewById(R.id.home);
		// Opened from the profile, the back button is labelled with the profile title and only
		// finishes the screen.
		assertEquals(text(R.string.profile_title), home.getText().toString());
		home.performClick();
		assertTrue(fromProfile.isFinishing());

		// With the service stopped, the loading dialog still closes once the call fails.
		panel.service.stop();
		Robolectric.buildActivity(SurveyResults.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}
}
