/*
 * Robolectric tests that run the app's screens the way a user reaches them, starting from the
 * launcher intent and using Start's helpers to build, resume and idle each screen. launch opens
 * the launcher's screen; kissScreen clicks Start there and builds the intent it started;
 * resultScreen goes on from a new launch, holds the lips and builds the intent the result button
 * started. Each test's media players are recorded as they are created, so a test can check the
 * sound's state.
 */
package com.lordavia.kisstestcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdProperties;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's jobs, run through its screens as the launcher and their intents join them.
 */
@RunWith(RobolectricTestRunner.class)
public class KissTestCalculatorTest {

	/**
	 * Filled in creation order by the listener set in giveMediaInfo, so index 0 is the first
	 * player created during the test.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/**
	 * Runs before each test, so the provider and the listener are in place before any screen
	 * creates a player.
	 */
	@Before
	public void giveMediaInfo() {
		Start.giveMediaInfo();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	// Job 1: launch, with the failed Amazon load placing the button above StartApp's banner.
	@Test
	public void launcherOpensOpeningScreenWithButtonAboveStartAppBanner() {
		// Start.create idles the main looper after setup, so the posted Amazon load failure has
		// reached its listener before these asserts.
		Activity opening = launch();
		assertTrue(opening instanceof OpeningActivity);
		TextView start = opening.findViewById(R.id.openingStartButton);
		assertTrue(start.isShown());
		assertEquals("fonts/font.ttf",
				shadowOf(start.getTypeface()).getFontDescription().familyName);
		assertAbove(start, R.id.openingStartAppBanner);
	}

	// Job 2: on each screen, a loaded Amazon banner hides StartApp's and takes the button above it.
	@Test
	public void loadedAmazonBannerTakesTheButtonOnEachScreen() {
		OpeningActivity opening = (OpeningActivity) launch();
		opening.new AmazonAdListener().onAdLoaded(null, new AdProperties("IMAGE_BANNER"));
		assertBannerLoaded(opening, R.id.openingStartButton, R.id.openingAmazonBanner,
				R.id.openingStartAppBanner);
		KissActivity kiss = kissScreen(opening);
		kiss.new AmazonAdListener().onAdLoaded(null, new AdProperties("IMAGE_BANNER"));
		assertBannerLoaded(kiss, R.id.kissResultButton, R.id.kissAmazonBanner,
				R.id.kissStartAppBanner);
		// resultScreen starts from a new launch, so this result screen does not follow the kiss
		// screen checked above.
		ResultActivity result = resultScreen(1000);
		result.new AmazonAdListener().onAdLoaded(null, new AdProperties("IMAGE_BANNER"));
		assertBannerLoaded(result, R.id.resulrAgainButton, R.id.resultAmazonBanner,
				R.id.resultStartAppBanner);
	}

	// Job 3: both "other apps" links open the market link.
	@Test
	public void otherAppsLinksViewTheMarketLink() {
		Activity opening = launch();
		assertViewsMarket(opening, R.id.openingOtherApps);
		assertViewsMarket(resultScreen(1000), R.id.resultOtherApps);
	}

	// Job 4: Start opens the kiss screen and the opening screen stays under it.
	@Test
	public void startOpensKissScreen() {
		Activity opening = launch();
		kissScreen(opening);
		assertFalse(opening.isFinishing());
	}

	// Job 5: the press starts the sound, the release stops it and shows the result button.
	@Test
	public void holdOnLipsPlaysSoundAndShowsResultButton() {
		KissActivity kiss = kissScreen(launch());
		View button = kiss.findViewById(R.id.kissResultButton);
		assertFalse(button.isShown());
		// Down time and event time are both 1000, so the press starts at 1000 ms on the event
		// clock.
		touch(kiss, MotionEvent.ACTION_DOWN, 1000, 1000);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// Release at 3500 with the same down time of 1000 makes a 2500 ms hold.
		touch(kiss, MotionEvent.ACTION_UP, 1000, 3500);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertTrue(button.isShown());
	}

	// Job 6: the result button hands the hold time on and closes the kiss screen.
	@Test
	public void resultButtonOpensResultWithHoldTime() {
		KissActivity kiss = kissScreen(launch());
		// Start.hold idles the looper for 2500 ms between press and release, so the event times
		// differ by exactly 2500.
		Start.hold(kiss.findViewById(R.id.lips), 2500);
		kiss.findViewById(R.id.kissResultButton).performClick();
		// Runs whatever the click posted to the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(kiss).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2500", intent.getStringExtra("kissTime"));
		assertTrue(kiss.isFinishing());
	}

	// Job 7: the phrase and the percentages follow the hold's band.
	@Test
	public void resultScreenShowsBandPhraseAndPercentages() {
		assertResult(resultScreen(2500), R.string.result_six, 21, 70);
	}

	// Job 8: try again closes the result screen.
	@Test
	public void tryAgainClosesResultScreen() {
		ResultActivity result = resultScreen(1000);
		result.findViewById(R.id.resulrAgainButton).performClick();
		assertTrue(result.isFinishing());
	}

	// Job 9: Back closes the opening screen.
	@Test
	public void backClosesOpeningScreen() {
		Activity opening = launch();
		opening.onBackPressed();
		assertTrue(opening.isFinishing());
	}

	@Test
	public void bandEdgesChoosePhraseAndPercentageRange() {
		// The asserted cases match one phrase per 500 ms step: 499 gives one, 500 gives two, 2500
		// gives six, 4499 gives nine, and from 4500, even 60000, it stays at ten.
		assertResult(resultScreen(499), R.string.result_one, 0, 19);
		assertResult(resultScreen(500), R.string.result_two, 10, 29);
		assertResult(resultScreen(4499), R.string.result_nine, 21, 100);
		assertResult(resultScreen(4500), R.string.result_ten, 11, 100);
		assertResult(resultScreen(60000), R.string.result_ten, 11, 100);
	}

	@Test
	public void onlyFirstPressAndReleaseAreTimed() {
		// Press at 1000, then move at 2000 and cancel at 2500; the expected "2500" is 3500 − 1000,
		// so the cancel ends nothing, the release at 3500 does, and the 4000 ms second hold is
		// ignored.
		KissActivity kiss = kissScreen(launch());
		touch(kiss, MotionEvent.ACTION_DOWN, 1000, 1000);
		touch(kiss, MotionEvent.ACTION_MOVE, 1000, 2000);
		touch(kiss, MotionEvent.ACTION_CANCEL, 1000, 2500);
		touch(kiss, MotionEvent.ACTION_UP, 1000, 3500);
		touch(kiss, MotionEvent.ACTION_DOWN, 5000, 5000);
		touch(kiss, MotionEvent.ACTION_UP, 5000, 9000);
		kiss.findViewById(R.id.kissResultButton).performClick();
		assertEquals("2500", shadowOf(kiss).getNextStartedActivity().getStringExtra("kissTime"));
	}

	@Test
	public void resultWithoutExtrasKeepsLayoutTexts() {
		// Built with no intent, so no kissTime extra reaches the screen.
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		for (int id : new int[] {R.id.resultPhrase, R.id.resultPassionPercentage,
				R.id.resultRomancePercentage, R.id.resultExperiencePercentage}) {
			assertEquals("", ((TextView) result.findViewById(id)).getText().toString());
		}
	}

	private static Activity launch() {
		return open(Start.launcher());
	}

	private static Activity open(Intent intent) {
		return Start.create(intent).get();
	}

	/**
	 * The opening screen is not paused or stopped here, unlike Start.open, so it is still the live
	 * activity that earlier asserts read.
	 */
	private static KissActivity kissScreen(Activity opening) {
		opening.findViewById(R.id.openingStartButton).performClick();
		return (KissActivity) open(shadowOf(opening).getNextStartedActivity());
	}

	private static ResultActivity resultScreen(long holdMs) {
		KissActivity kiss = kissScreen(launch());
		Start.hold(kiss.findViewById(R.id.lips), holdMs);
		kiss.findViewById(R.id.kissResultButton).performClick();
		return (ResultActivity) open(shadowOf(kiss).getNextStartedActivity());
	}

	/**
	 * Keeps the down time fixed across a gesture; only the event time moves, and the hold length
	 * is read from their difference. The touch point is (1, 1) with no meta state.
	 */
	private static void touch(KissActivity kiss, int action, long down, long time) {
		kiss.findViewById(R.id.lips).dispatchTouchEvent(
				MotionEvent.obtain(down, time, action, 1, 1, 0));
	}

	private static void assertAbove(View button, int bannerId) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
		// getRules() is indexed by verb, and the ABOVE slot holds the anchor view's id.
		assertEquals(bannerId, lp.getRules()[RelativeLayout.ABOVE]);
		// The dimension is cast to int, dropping any fraction, to match the integer bottom margin.
		assertEquals((int) button.getResources().getDimension(R.dimen.component_ad_spacing),
				lp.bottomMargin);
	}

	private static void assertBannerLoaded(Activity activity, int buttonId, int amazonId,
			int startAppId) {
		assertEquals(View.GONE, activity.findViewById(startAppId).getVisibility());
		assertAbove(activity.findViewById(buttonId), amazonId);
	}

	private static void assertViewsMarket(Activity activity, int linkId) {
		activity.findViewById(linkId).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The link must carry the marketURI string, parsed as a Uri, as its data.
		assertEquals(Uri.parse(activity.getString(R.string.marketURI)), intent.getData());
	}

	private static void assertResult(ResultActivity result, int phraseId, int low, int high) {
		assertEquals(result.getString(phraseId),
				((TextView) result.findViewById(R.id.resultPhrase)).getText().toString());
		for (int id : new int[] {R.id.resultPassionPercentage, R.id.resultRomancePercentage,
				R.id.resultExperiencePercentage}) {
			String text = ((TextView) result.findViewById(id)).getText().toString();
			// The text is passed as the failure message, so a wrong value shows in the report.
			assertTrue(text, text.endsWith("%"));
			// Strips the trailing "%"; a non-numeric rest makes parseInt throw and the test
			// errors.
			int percentage = Integer.parseInt(text.substring(0, text.length() - 1));
			// Both bounds are inclusive; for example, 21 and 70 pass for the 2500 ms case.
			assertTrue(text, percentage >= low && percentage <= high);
		}
	}
}
