/*
 * Exercises the survey browsing screens against the rule's panel service: SurveyTabsNew with its
 * campaign and category tabs, ProfileSurvey's category list and SurveyDetailScreen. Native
 * graphics mode makes downloaded logos decode into real bitmaps whose widths can be checked.
 * Helpers map a list position to its on-screen row after idling the main looper, tap rows while
 * advancing the clock past the bar animation, and wait for logo views to turn visible. The tests
 * check titles, descriptions and logo sizes, the extras each screen hands to the next activity,
 * and the toasts shown with no sign-in, no network or no surveys.
 */
package com.cymero.app;

import static com.cymero.app.Panel.text;
import static com.cymero.app.Panel.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurveyListTest {
	@Rule
	public final Panel.Service panel = new Panel.Service();

	/** The row view the list shows at the position. */
	private static View row(ListView list, int position) {
		// A ListView's children are only its visible rows, so the position is shifted by the first
		// visible position.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row and lets its bar's animation run. */
	private static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		// 1100 ms of looper time lets a bar's opening or closing animation finish before its
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	private static int bar(ListView list, int position) {
		return row(list, position).findViewById(R.id.survey_animated_bar).getVisibility();
	}

	/** Waits for the row's logo and returns its bitmap. */
	private static Bitmap logo(View row, int imageId) {
		ImageView image = row.findViewById(imageId);
		// Logos load asynchronously and the view turns visible once a drawable is set; the cast
		// needs that drawable to be a BitmapDrawable.
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void campaignSurveysOpenTheirBarAndTakeTheSurvey() {
		Panel.home("ann", "secret1");
		SurveyTabsNew tabs = Robolectric.buildActivity(SurveyTabsNew.class).setup().get();
		ListView list = tabs.getListView();
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Shopping habits", ((TextView) first.findViewById(R.id.survey_list_title)).getText().toString());
		assertEquals("Where, when and how you shop",
				((TextView) first.findViewById(R.id.survey_details_desc)).getText().toString());
		assertEquals(60, logo(first, R.id.survey_thumbnail).getWidth());
		assertEquals(View.GONE, first.findViewById(R.id.progress_bar).getVisibility());

		// Tapping a row toggles its bar, and opening another row's bar closes the one already
		// open.
		tap(list, 0);
		assertEquals(View.VISIBLE, bar(list, 0));
		tap(list, 0);
		assertEquals(View.GONE, bar(list, 0));
		tap(list, 0);
		tap(list, 1);
		assertEquals(View.GONE, bar(list, 0));
		assertEquals(View.VISIBLE, bar(list, 1));

		row(list, 1).findViewById(R.id.take_survey).performClick();
		Intent take = shadowOf(tabs).getNextStartedActivity();
		assertEquals(surveyClient.class.getName(), take.getComponent().getClassName());
		assertEquals("SID102", take.getStringExtra("sid"));

		// The home button finishes the tabs activity.
		tabs.findViewById(R.id.home).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void categoriesTabOpensACategory() {
		Panel.home("ann", "secret1");
		SurveyTabsNew tabs = Robolectric.buildActivity(SurveyTabsNew.class).setup().get();
		// Touching the second tab switches the list to categories; tapping one starts
		// ProfileSurvey with its catid and catname.
		Panel.touch(tabs.findViewById(R.id.listviewnew_tab2), MotionEvent.ACTION_DOWN);
		ListView list = tabs.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("How you get about", ((TextView) row(list, 1).findViewById(R.id.survey_details_desc)).getText().toString());
		tap(list, 1);
		Intent category = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ProfileSurvey.class.getName(), category.getComponent().getClassName());
		assertEquals("C2", category.getStringExtra("catid"));
		assertEquals("Travel", category.getStringExtra("catname"));
	}

	@Test
	public void withoutConnectionOrSignInTheListsSaySo() {
		// Without Panel.home the tabs show the sync-again toast; with no active network they show
		// the internet-problem toast instead.
		Robolectric.buildActivity(SurveyTabsNew.class).setup();
		assertEquals(text(R.string.survey_tabs_tab1_syncAgain), ShadowToast.getTextOfLatestToast());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SurveyTabsNew.class).setup();
		assertEquals(text(R.string.InterNet_Problem), ShadowToast.getTextOfLatestToast());
	}

	private static Intent categoryIntent(String id, String name) {
		return new Intent().putExtra("catid", id).putExtra("catname", name).putExtra("catDesc", "What you eat and drink")
				.putExtra("catReward", "50").putExtra("catStatus", "Active")
				.putExtra("ImageId", "http://www.panel-media.example/api/getmedia.aspx?a=food&b=png&c=60&d=60");
	}

	@Test
	public void aCategoryListsItsSurveys() throws Exception {
		// A copy of the data file has every category="C2" rewritten to C1 and is loaded before
		// sign-in, so category C1 lists both surveys.
		File data = File.createTempFile("panel-data", ".xml");
		Files.write(data.toPath(), new String(Files.readAllBytes(Panel.DATA.toPath()), "UTF-8")
				.replace("category=\"C2\"", "category=\"C1\"").getBytes("UTF-8"));
		panel.service.load(data);
		Panel.home("ann", "secret1");
		ProfileSurvey category = Robolectric.buildActivity(ProfileSurvey.class, categoryIntent("C1", "Food and drink"))
				.setup().get();
		assertEquals("Food and drink", ((TextView) category.findViewById(R.id.profilesurvey_CatName)).getText().toString());
		assertEquals("Status: Active", ((TextView) category.findViewById(R.id.profilesurvey_status)).getText().toString());
		ListView list = category.getListView();
		assertEquals("Breakfast", ((TextView) row(list, 0).findViewById(R.id.survey_list_title)).getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		Intent detail = shadowOf(category).getNextStartedActivityForResult().intent;
		assertEquals(SurveyDetailScreen.class.getName(), detail.getComponent().getClassName());
		assertEquals("SID201", detail.getStringExtra("sid"));
		assertEquals("Your breakfast", detail.getStringExtra("surveySummary"));
		// the text filter leaves the second survey alone at the top
		((ArrayAdapter<?>) list.getAdapter()).getFilter().filter("holidays");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Holidays", ((TextView) row(list, 0).findViewById(R.id.survey_list_title)).getText().toString());
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("SID202", shadowOf(category).getNextStartedActivityForResult().intent.getStringExtra("sid"));

		// A category with no surveys shows the no-survey toast.
		Robolectric.buildActivity(ProfileSurvey.class, categoryIntent("C9", "Empty")).setup();
		assertEquals(text(R.string.profile_surveys_NoSurveyMsg), ShadowToast.getTextOfLatestToast());
	}

	private static Intent detailIntent() {
		return new Intent().putExtra("surveyName", "Breakfast").putExtra("surveySummary", "Your breakfast")
				.putExtra("surveyDesc", "What you have in the morning").putExtra("Reward", "15")
				.putExtra("surveyType", "profilesurveys").putExtra("sid", "SID201").putExtra("ImageId", "breakfast");
	}

	@Test
	public void surveyDetailShowsTheSurveyAndRunsIt() {
		Panel.home("ann", "secret1");
		SurveyDetailScreen detail = Robolectric.buildActivity(SurveyDetailScreen.class, detailIntent()).setup().get();
		assertEquals("Breakfast", ((TextView) detail.findViewById(R.id.survey_title)).getText().toString());
		assertEquals("15", ((TextView) detail.findViewById(R.id.survey_rewardpoints)).getText().toString());
		// The detail logo decodes to a bitmap 90 wide; running the survey starts surveyClient for
		// result with the sid and surveyType passed in.
		assertEquals(90, logo(detail.getWindow().getDecorView(), R.id.survey_logo).getWidth());
		detail.findViewById(R.id.survey_run).performClick();
		Intent run = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(surveyClient.class.getName(), run.getComponent().getClassName());
		assertEquals("SID201", run.getStringExtra("sid"));
		assertEquals("profilesurveys", run.getStringExtra("surveyType"));
	}

	@Test
	public void aLogoThatCannotBeHadShowsTheDefaultIcon() {
		Panel.home("ann", "secret1");
		// The service is stopped before the screen loads, yet the logo view still turns visible
		// with a default icon whose bitmap is 48 wide.
		panel.service.stop();
		SurveyDetailScreen detail = Robolectric.buildActivity(SurveyDetailScreen.class,
				detailIntent().putExtra("ImageId", "missing")).setup().get();
		ImageView logo = detail.findViewById(R.id.survey_logo);
		waitFor(() -> logo.getVisibility() == View.VISIBLE);
		assertEquals(48, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
	}
}
