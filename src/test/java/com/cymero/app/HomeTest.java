/*
 * Exercises the home grid and what hangs off it: the sync that fills SQLite after sign-in, the
 * menu's sync, sign-out and help items, the grid cells, the location prompt, the back key and the
 * reward screen. Some tests sign in through Panel.home, which waits until the first sync has
 * stored its time. Others seed a signed-in member with Panel.storeMember so IconGrid opens without
 * the sign-in screen. The rule starts a fresh panel service from the shared data file for every
 * test.
 */
package com.cymero.app;

import static com.cymero.app.Panel.nextStarted;
import static com.cymero.app.Panel.text;
import static com.cymero.app.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cymero.database.AppSharedPreference;
import com.cymero.database.DBManager;
import com.cymero.database.OnePointDB;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public final Panel.Service panel = new Panel.Service();

	/**
	 * Opens a new manager on the application context on each call, so reads see whatever the app
	 * has written; callers close it.
	 */
	private static DBManager db() {
		return new DBManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstSyncStoresProfileCategoriesSurveysAndRewards() {
		Panel.home("ann", "secret1");
		DBManager db = db();
		assertEquals("true", db.getisLogged());
		assertEquals("Ann", db.getFirstName("P1"));
		// The expected ids come from the service data: two categories, two campaign surveys, one
		// category survey in each category, and a reward balance of 120.
		assertEquals(Arrays.asList("C1", "C2"), db.getCatidfromCatttbl("P1"));
		assertEquals(Arrays.asList("101", "102"), db.getSidfromCampaignSurveytbl("P1"));
		assertEquals(Arrays.asList("201"), db.getSidfromCatSurveytbl("C1"));
		assertEquals(Arrays.asList("202"), db.getSidfromCatSurveytbl("C2"));
		assertEquals("120", db.getpointsfromRewardtbl());
		assertEquals("0", db.getCampaigneSurveys("101").getGpsID());
		// The stored sync time has the form year/month/day hour:minute:second, the same pattern
		// the later-sync test uses when it stamps changes.
		assertTrue(Panel.syncTime().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		db.closeDB();
		// a raised schema version starts every table afresh
		OnePointDB helper = new OnePointDB(RuntimeEnvironment.getApplication(), 1);
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertNull(db().getCatidfromCatttbl("P1"));
	}

	/** Sync from the menu after the service withdrew two, added and resent surveys and forgot the session. */
	@Test
	public void laterSyncBringsOnlyChangesAndRenewsALostSession() throws Exception {
		IconGrid home = Panel.home("ann", "secret1");
		String firstSync = Panel.syncTime();
		// The sync time has whole-second resolution, so waiting over a second makes the stamps
		// written below, and the next sync time, differ from the first.
		Thread.sleep(1100);
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
		// Three surveys gain a withdrawn stamp of now, one has its added stamp moved to now, and
		// survey 103 is appended before the closing tag. Every change therefore carries a time
		// after the first sync.
		String data = new String(Files.readAllBytes(Panel.DATA.toPath()), "UTF-8")
				.replace("added=\"2020/01/03 09:00:00\"", "added=\"2020/01/03 09:00:00\" withdrawn=\"" + now + "\"")
				.replace("added=\"2020/01/02 09:00:00\"", "added=\"2020/01/02 09:00:00\" withdrawn=\"" + now + "\"")
				.replace("added=\"2020/01/05 09:00:00\"", "added=\"2020/01/05 09:00:00\" withdrawn=\"" + now + "\"")
				.replace("added=\"2020/01/04 09:00:00\"", "added=\"" + now + "\"")
				.replace("</panel>", "<survey id=\"103\" sid=\"SID103\" name=\"Lunch\" rewards=\"5\" logo=\"lunch\""
						+ " summary=\"s\" detail=\"d\" occuranceValue=\"1\" status=\"Active\" added=\"" + now + "\">"
						+ "<question type=\"1\" text=\"Q\" /></survey></panel>");
		File changed = File.createTempFile("panel-data", ".xml");
		Files.write(changed.toPath(), data.getBytes("UTF-8"));
		// The service reloads the edited copy, and forgetting sessions makes the app's stored
		// session unusable, so the sync can only succeed with a new one.
		panel.service.load(changed);
		panel.service.forgetSessions();

		// Menu item 4 starts the sync, and the test waits on the stored sync time changing rather
		// than on any dialog.
		shadowOf(home).clickMenuItem(4);
		waitFor(() -> !Panel.syncTime().equals(firstSync));
		DBManager db = db();
		// The withdrawn surveys are gone from both tables, category C2 is left with none, and the
		// new survey is the only campaign survey.
		assertEquals(Arrays.asList("103"), db.getSidfromCampaignSurveytbl("P1"));
		assertEquals(Arrays.asList("201"), db.getSidfromCatSurveytbl("C1"));
		assertNull(db.getSidfromCatSurveytbl("C2"));
		db.closeDB();
	}

	@Test
	public void gridOpensTheFiveScreens() {
		Panel.storeMember("ann", "secret1", "P1", "true");
		// Seeding the member as signed in lets IconGrid open directly, without going through the
		// sign-in screen.
		IconGrid home = Robolectric.buildActivity(IconGrid.class).setup().get();
		GridView grid = home.findViewById(R.id.icon_grid_myGrid);
		String[] titles = home.getResources().getStringArray(R.array.Icon_Grid_Icon_Names);
		Class<?>[] screens = { ProfileScreen.class, SurveyTabsNew.class, GoogleMapActivity.class,
				ChangePassword.class, SurveyResults.class };
		android.view.View cell = null;
		for (int i = 0; i < screens.length; i++) {
			// The previous cell is passed back as the convert view, so every cell after the first
			// goes through the adapter's recycling path.
			cell = grid.getAdapter().getView(i, cell, grid);
			assertEquals(titles[i], ((TextView) cell.findViewById(R.id.homescreengrid_title)).getText().toString());
			cell.findViewById(R.id.homescreengrid_img).performClick();
			android.content.Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only the fifth cell, the results screen, is checked for the isFromHome flag set to
			// true.
			if (i == 4) {
				assertTrue(started.getBooleanExtra("isFromHome", false));
			}
		}
	}

	@Test
	public void signOutClearsEverythingAndTheNextStartStaysOut() {
		IconGrid home = Panel.home("ann", "secret1");
		// Menu item 3 signs out, and the grid finishes once that work is done, so the test waits
		// for it before checking.
		shadowOf(home).clickMenuItem(3);
		waitFor(home::isFinishing);
		assertEquals(SigninScreen.class.getName(), nextStarted(home));
		assertNull(AppSharedPreference.getSessionId(home));
		DBManager db = db();
		assertEquals("false", db.getisLogged());
		assertNull(db.getCatidfromCatttbl("P1"));
		assertNull(db.getSidfromCatSurveytbl("C1"));
		db.closeDB();

		// Starting the launcher afterwards starts no other activity: with the flag false, the
		// member is not sent on to the home grid.
		Authscreen launcher = Robolectric.buildActivity(Authscreen.class).setup().get();
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void helpOpensTheEnglishPage() {
		Panel.storeMember("ann", "secret1", "P1", "true");
		IconGrid home = Robolectric.buildActivity(IconGrid.class).setup().get();
		shadowOf(home).clickMenuItem(5);
		assertEquals(HelpPage.class.getName(), nextStarted(home));
		assertEquals("file:///android_asset/html/help.html", helpUrl());
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void helpIsInSpanishForSpanishSpain() {
		// The es-rES qualifier sets the locale, and the help page picks the Spanish asset for it.
		assertEquals("file:///android_asset/html/help_es.html", helpUrl());
	}

	/**
	 * Builds a fresh HelpPage and returns the URL that its web view loaded last.
	 */
	private static String helpUrl() {
		HelpPage help = Robolectric.buildActivity(HelpPage.class).setup().get();
		return shadowOf((WebView) help.findViewById(R.id.help_contents)).getLastLoadedUrl();
	}

	@Test
	public void locationOffAsksToOpenTheSettings() {
		Panel.storeMember("ann", "secret1", "P1", "true");
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched off before the grid is created, so the prompt shows during setup.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		IconGrid home = Robolectric.buildActivity(IconGrid.class).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt is matched by the id of its custom view, not by its text.
		assertEquals(R.id.gps_enable_request, shadowOf(prompt).getView().getId());
		Panel.click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void backClosesTheDrawerThenAsksBeforeLeaving() {
		Panel.storeMember("ann", "secret1", "P1", "true");
		IconGrid home = Robolectric.buildActivity(IconGrid.class).setup().get();
		SlidingDrawer drawer = home.findViewById(R.id.SlidingDrawer);
		drawer.open();
		// The first back press only closes the open drawer, and the task is not moved to the back.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> !drawer.isOpened());
		assertFalse(shadowOf(home).isTaskMovedToBack());

		// With the drawer closed, back asks for confirmation, and only the positive answer moves
		// the task to the back.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.app_exit), shadowOf(exit).getMessage().toString());
		Panel.click(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(home).isTaskMovedToBack());
	}

	@Test
	public void rewardScreenShowsTheStoredBalance() {
		Panel.home("ann", "secret1");
		RewardScreen reward = Robolectric.buildActivity(RewardScreen.class).setup().get();
		// The message is the stored first name with 's in front of the label, and the count is the
		// balance that the first sync stored.
		assertEquals("Ann's " + text(R.string.reward_current_balance_points),
				((TextView) reward.findViewById(R.id.reward_message)).getText().toString());
		assertEquals("120", ((TextView) reward.findViewById(R.id.reward_rewardcount)).getText().toString());
	}
}
