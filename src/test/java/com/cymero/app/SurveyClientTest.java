/*
 * Drives the surveyClient activity under Robolectric against the panel service held by the
 * Panel.Service rule, walking surveys question by question and reading back what the service
 * stored for member "ann". Each test first signs "ann" in with Panel.home, then opens a survey
 * with sid extras. Helpers tap Next or Back and block until the expected question text appears;
 * only then are the stored answers read, so every assertion on an answer depends on that wait. The
 * tests cover every input type, going back, invalid answers, a lost session, an unknown survey, a
 * cancelled barcode scan, and photo and video capture, preview and upload.
 */
package com.cymero.app;

import static com.cymero.app.Panel.text;
import static com.cymero.app.Panel.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cymero.customviews.VideoCapture;
import com.google.android.maps.MapView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.cymero.picker.WheelView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurveyClientTest {
	/**
	 * The rule supplies a fresh panel service per test; panel.service is where member answers,
	 * places and uploads are read or set.
	 */
	@Rule
	public final Panel.Service panel = new Panel.Service();

	/**
	 * setup() runs the activity through create, start and resume, but the first question can
	 * arrive later, so callers follow it with waitForQuestion.
	 */
	static surveyClient open(String sid) {
		Intent intent = new Intent().putExtra("sid", sid).putExtra("surveyType", "allsurveys");
		return Robolectric.buildActivity(surveyClient.class, intent).setup().get();
	}

	static String question(Activity survey) {
		return ((TextView) survey.findViewById(R.id.mainui_textMsg)).getText().toString();
	}

	/**
	 * Polls with waitFor until the question text matches exactly, so a wrong expected text leaves
	 * the test waiting rather than failing at once.
	 */
	static void waitForQuestion(Activity survey, String text) {
		waitFor(() -> question(survey).equals(text));
	}

	/** Taps Next (or Back) and waits for the question that should follow. */
	static void tap(Activity survey, int button, String expected) {
		survey.findViewById(button).performClick();
		waitForQuestion(survey, expected);
	}

	static LinearLayout input(Activity survey) {
		return survey.findViewById(R.id.linear_Layout);
	}

	/**
	 * Yields null when nothing has been stored for the sid, which the invalid-answer test relies
	 * on.
	 */
	static List<String[]> answers(Panel.Service panel, String sid) {
		return panel.service.member("ann").answers.get(sid);
	}

	/**
	 * Each stored entry is an array whose element 1 is the answer value; the last entry belongs to
	 * the question just left.
	 */
	static String lastAnswer(Panel.Service panel, String sid) {
		List<String[]> answers = answers(panel, sid);
		return answers.get(answers.size() - 1)[1];
	}

	static void tapRow(ListView list, int position) {
		// Idling the main looper lets the ListView lay out its rows first, otherwise getChildAt
		// can return null; position doubles as child index and id, which holds only while the list
		// is scrolled to the top.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Lets a wheel stop scrolling at the item, as a drag does. */
	static void scroll(WheelView wheel, int item) {
		// setCurrentItem alone does not end a scroll; the down/up touch pair does, and that is
		// what makes the day wheel recount its days in the date test below.
		wheel.setCurrentItem(item);
		Panel.touch(wheel, MotionEvent.ACTION_DOWN);
		Panel.touch(wheel, MotionEvent.ACTION_UP);
	}

	@Test
	public void everyQuestionTypeSendsItsAnswer() {
		Panel.home("ann", "secret1");
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		surveyClient survey = open("SID101");
		// Back stays hidden on the first question and appears from the second one on.
		waitForQuestion(survey, "What did you last buy?");
		assertEquals(View.GONE, survey.findViewById(R.id.back).getVisibility());

		((EditText) input(survey).getChildAt(0)).setText("Bread");
		tap(survey, R.id.mainui_startButton, "How often do you shop?");
		assertEquals("Bread", lastAnswer(panel, "SID101"));
		assertEquals(View.VISIBLE, survey.findViewById(R.id.back).getVisibility());

		// A single-choice list: tapping row 1 checks it and is stored as "2".
		ListView single = (ListView) input(survey).getChildAt(0);
		tapRow(single, 1);
		assertTrue(((android.widget.Checkable) single.getChildAt(1)).isChecked());
		tap(survey, R.id.mainui_startButton, "How much do you enjoy shopping?");
		assertEquals("2", lastAnswer(panel, "SID101"));

		((SeekBar) survey.findViewById(R.id.seekbar_1_seek)).setProgress(3);
		tap(survey, R.id.mainui_startButton, "Where do you shop?");
		assertEquals("4", lastAnswer(panel, "SID101"));

		// Rows 0 and 2 are sent together, comma-joined in row order, as "10,30".
		ListView multiple = (ListView) input(survey).getChildAt(0);
		tapRow(multiple, 0);
		tapRow(multiple, 2);
		tap(survey, R.id.mainui_startButton, "Any other comments?");
		assertEquals("10,30", lastAnswer(panel, "SID101"));

		((EditText) input(survey).getChildAt(0)).setText("None");
		// The fix is simulated before moving on, so the map question opens centred on it: latitude
		// 53.8 becomes 53800000 in E6 units, at zoom 17 with one overlay.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(53.8);
		fix.setLongitude(-1.55);
		shadowOf(location).simulateLocation(fix);
		tap(survey, R.id.mainui_startButton, "Where are you now?");
		MapView map = survey.findViewById(R.id.mapViews);
		assertEquals(53800000, map.getMapCenter().getLatitudeE6());
		assertEquals(17, map.getZoomLevel());
		assertEquals(1, map.getOverlays().size());
		tap(survey, R.id.mainui_startButton, "Scan the barcode of a product you bought");
		// The location answer is the survey_client_loc_text string followed by
		// "latitude,longitude".
		assertEquals(text(R.string.survey_client_loc_text) + "53.8,-1.55", lastAnswer(panel, "SID101"));

		((TextView) input(survey).getChildAt(0)).performClick();
		Intent scan = shadowOf(survey).getNextStartedActivityForResult().intent;
		assertEquals("com.cymero.app.BarcodeScan", scan.getAction());
		shadowOf(survey).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
		tap(survey, R.id.mainui_startButton, "When did you last shop?");
		assertEquals("4006381333931", lastAnswer(panel, "SID101"));

		// The month wheel is found under R.id.hour and the year wheel under R.id.mins; before any
		// scroll the day wheel holds as many days as the current month has.
		WheelView month = survey.findViewById(R.id.hour), day = survey.findViewById(R.id.day),
				year = survey.findViewById(R.id.mins);
		assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), day.getViewAdapter().getItemsCount());
		// Year items count from 1900, so item 124 is 2024; with month item 1 (February) the day
		// wheel holds 29 days, 2023 gives 28, and month item 3 (April) gives 30.
		scroll(year, 2024 - 1900);
		scroll(month, 1);
		assertEquals(29, day.getViewAdapter().getItemsCount());
		scroll(year, 2023 - 1900);
		assertEquals(28, day.getViewAdapter().getItemsCount());
		scroll(month, 3);
		assertEquals(30, day.getViewAdapter().getItemsCount());
		// Day item 4 with April 2023 is stored as "Apr 5th 2023".
		day.setCurrentItem(4);
		tap(survey, R.id.mainui_startButton, "Show us your shopping");
		assertEquals("Apr 5th 2023", lastAnswer(panel, "SID101"));

		// Leaving the media question with nothing chosen stores "check".
		tap(survey, R.id.mainui_startButton, "How much did you spend?");
		assertEquals("check", lastAnswer(panel, "SID101"));

		((EditText) survey.findViewById(R.id.clearable_edit)).setText("12.50");
		tap(survey, R.id.mainui_startButton, "At what time do you usually shop?");
		assertEquals("12.50", lastAnswer(panel, "SID101"));

		((WheelView) survey.findViewById(R.id.picker_hour)).setCurrentItem(14);
		((WheelView) survey.findViewById(R.id.picker_minute)).setCurrentItem(5);
		tap(survey, R.id.mainui_startButton, "Thank you for your answers.");
		assertEquals("02:05 PM", lastAnswer(panel, "SID101"));
		// Eleven answers, one for each question from the first one to the time question.
		assertEquals(11, answers(panel, "SID101").size());
		assertEquals(145, panel.service.member("ann").rewardPoints);

		// On the closing message the Next button reads Exit, and pressing it finishes the
		// activity.
		assertEquals(text(R.string.Exit), ((TextView) survey.findViewById(R.id.mainui_startButton)).getText().toString());
		survey.findViewById(R.id.mainui_startButton).performClick();
		assertTrue(survey.isFinishing());
	}

	@Test
	public void backInvalidAnswerUnknownSurveyAndLostSession() {
		Panel.home("ann", "secret1");
		surveyClient survey = open("SID102");
		waitForQuestion(survey, "How do you get to work?");
		// Next with no row chosen shows the invalid-response toast and stores nothing, so the
		// answer list stays null.
		survey.findViewById(R.id.mainui_startButton).performClick();
		waitFor(() -> text(R.string.survey_client_Invalid_Response).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, answers(panel, "SID102"));

		survey = open("SID102");
		waitForQuestion(survey, "How do you get to work?");
		tapRow((ListView) input(survey).getChildAt(0), 2);
		tap(survey, R.id.mainui_startButton, "How long does it take?");
		// Going back to the first question hides Back again.
		tap(survey, R.id.back, "How do you get to work?");
		assertEquals(View.GONE, survey.findViewById(R.id.back).getVisibility());

		tapRow((ListView) input(survey).getChildAt(0), 0);
		// With the service's sessions forgotten, the answer still reaches it, and exactly once:
		// row 0 is stored as "1" and the list holds one entry.
		panel.service.forgetSessions();
		tap(survey, R.id.mainui_startButton, "How long does it take?");
		assertEquals("1", lastAnswer(panel, "SID102"));
		assertEquals(1, answers(panel, "SID102").size());

		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// An activity built and destroyed leaves the number of network location listeners
		// unchanged, so the client removes any listener it adds.
		int listening = shadowOf(location).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size();
		Robolectric.buildActivity(surveyClient.class, new Intent().putExtra("sid", "SID102")).setup().destroy();
		assertEquals(listening, shadowOf(location).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

		// Clearing earlier toasts lets the waitFor below match only the not-found toast.
		ShadowToast.reset();
		open("NO-SUCH-SURVEY");
		waitFor(() -> text(R.string.survey_client_Survey_not_Found).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the survey at the question with the given index, where the member left it. */
	private surveyClient openAt(String sid, int place, String text) {
		panel.service.member("ann").places.put(sid, place);
		surveyClient survey = open(sid);
		waitForQuestion(survey, text);
		return survey;
	}

	@Test
	public void aCancelledScanAsksForTheBarcodeByHand() {
		Panel.home("ann", "secret1");
		surveyClient survey = openAt("SID101", 6, "Scan the barcode of a product you bought");
		((TextView) input(survey).getChildAt(0)).performClick();
		Intent scan = shadowOf(survey).getNextStartedActivityForResult().intent;
		shadowOf(survey).receiveResult(scan, Activity.RESULT_CANCELED, null);
		AlertDialog manual = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) manual.findViewById(R.id.userAnswer)).setText("5012345678900");
		Panel.click(manual, DialogInterface.BUTTON_POSITIVE);
		tap(survey, R.id.mainui_startButton, "When did you last shop?");
		assertEquals("5012345678900", lastAnswer(panel, "SID101"));
	}

	/** Chooses photo or video (0 or 1) in the media dialog, then camera or gallery (0 or 1). */
	private static Intent chooseMedia(surveyClient survey, int kind, int source) {
		// The first item click chooses the media kind in one dialog, the second picks the source
		// in the dialog that follows; the activity started for result is returned.
		survey.findViewById(R.id.choosemedia).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		return shadowOf(survey).getNextStartedActivityForResult().intent;
	}

	private static Intent touchForPreview(surveyClient survey, int imageId) {
		// A touch down on the thumbnail is enough to start the preview activity.
		Panel.touch(survey.findViewById(imageId), MotionEvent.ACTION_DOWN);
		return shadowOf(survey).getNextStartedActivityForResult().intent;
	}

	/** Taps Next on the media question; checks that the file went up and the answer is mediaId|caption. */
	private void uploadAndCheck(surveyClient survey, int captionId, String caption, File file) throws Exception {
		((EditText) survey.findViewById(captionId)).setText(caption);
		tap(survey, R.id.mainui_startButton, "How much did you spend?");
		// The stored answer is split on '|' into an upload id and the caption; the uploaded bytes
		// must equal the local file's bytes.
		String[] answer = lastAnswer(panel, "SID101").split("\\|");
		assertEquals(caption, answer[1]);
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(panel.service.uploaded(answer[0])));
	}

	private static File write(String name, String content) throws Exception {
		// Files go under the app's files directory so the media provider can point at them.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void photosAndVideosAreShownPreviewedAndUploaded() throws Exception {
		// The media provider is registered under the "media" authority and emptied, and external
		// storage is reported mounted, before any media is chosen.
		Panel.home("ann", "secret1");
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		MediaProvider.FILES.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// a photo from the camera: the photo it hands back is uploaded, not the store's newest image
		MediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, write("other.jpg", "another photo"));
		surveyClient survey = openAt("SID101", 8, "Show us your shopping");
		Intent camera = chooseMedia(survey, 0, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(survey).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		assertEquals(View.VISIBLE, survey.findViewById(R.id.photo_desc).getVisibility());
		assertEquals(GallaryPreview.class.getName(), touchForPreview(survey, R.id.iv_photo).getComponent().getClassName());
		// The camera photo is compared with photo.jpg in the cache directory, which the client
		// writes from the bitmap handed back.
		uploadAndCheck(survey, R.id.photo_caption, "my basket", new File(survey.getCacheDir(), "photo.jpg"));

		// a photo from the gallery
		File picked = write("picked.jpg", "gallery photo");
		Uri pickedUri = MediaProvider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picked);
		survey = openAt("SID101", 8, "Show us your shopping");
		Intent gallery = chooseMedia(survey, 0, 1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(survey).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(pickedUri));
		Intent preview = touchForPreview(survey, R.id.iv_photo);
		assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
		// Accepting the preview opens a choice dialog; item 1 starts another activity for result,
		// and cancelling it still leaves the picked photo as the one uploaded.
		shadowOf(survey).receiveResult(preview, Activity.RESULT_OK, null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(survey).receiveResult(shadowOf(survey).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		uploadAndCheck(survey, R.id.photo_caption, "the shop", picked);

		// a video recorded with CaptureVideo
		File recorded = write("capture.mp4", "recorded video");
		// The static videoPath is set before the capture result arrives; the file at that path is
		// what gets uploaded.
		VideoCapture.videoPath = recorded.getPath();
		survey = openAt("SID101", 8, "Show us your shopping");
		Intent capture = chooseMedia(survey, 1, 0);
		assertEquals(CaptureVideo.class.getName(), capture.getComponent().getClassName());
		shadowOf(survey).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, survey.findViewById(R.id.video_desc).getVisibility());
		preview = touchForPreview(survey, R.id.iv_video);
		assertEquals(VideoPreview.class.getName(), preview.getComponent().getClassName());
		// Cancelling the video preview keeps the recorded video.
		shadowOf(survey).receiveResult(preview, Activity.RESULT_CANCELED, null);
		uploadAndCheck(survey, R.id.video_caption, "queue", recorded);

		// a video picked from the gallery
		File video = write("picked.mp4", "picked video");
		Uri videoUri = MediaProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
		survey = openAt("SID101", 8, "Show us your shopping");
		Intent pickVideo = chooseMedia(survey, 1, 1);
		assertEquals("video/*", pickVideo.getType());
		shadowOf(survey).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().setData(videoUri));
		uploadAndCheck(survey, R.id.video_caption, "checkout", video);

		// with the service gone the upload and one retry fail, and the screen says so
		survey = openAt("SID101", 8, "Show us your shopping");
		shadowOf(survey).receiveResult(chooseMedia(survey, 0, 1), Activity.RESULT_OK, new Intent().setData(pickedUri));
		// The service is stopped only after the photo is chosen, so it is the Next tap that fails.
		panel.service.stop();
		survey.findViewById(R.id.mainui_startButton).performClick();
		waitFor(() -> text(R.string.InterNet_Problem).equals(ShadowToast.getTextOfLatestToast()));
	}
}
