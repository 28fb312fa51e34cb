/*
 * Times how long the user holds a finger on the lips image and passes that duration to the result
 * screen. Touch-down records the event time and starts the kiss sound. Touch-up computes the held
 * time, stops the sound, turns off further touches and shows the button. The button starts
 * ResultActivity with the duration and closes this screen. An Amazon banner is loaded on creation,
 * and its listener places the button above whichever banner remains. The button also requests an
 * Amazon interstitial, which is shown once loaded or replaced by a StartApp ad if loading fails.
 */
package com.lordavia.kisstestcalculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.io.IOException;

public class KissActivity extends Activity {

	private static final String LOG_TAG = "KA";
	private Button btOk;
	/**
	 * Stays true until the first touch-up; once false the touch listener ignores every event, so
	 * each screen takes only one measurement.
	 */
	private boolean kissEnabled;
	/**
	 * Event times in milliseconds; kissTime is their difference, e.g. down at 5000 and up at 7350
	 * gives 2350.
	 */
	private long kissStart;
	private long kissEnd;
	private long kissTime;
	private MediaPlayer mPlayer;
	private AdLayout adView;
	/**
	 * Receives this activity's onResume and onPause, and is also used as the fallback when the
	 * Amazon interstitial fails to load.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kiss);
		
		// Amazon banner
		adView = (AdLayout) this.findViewById(R.id.kissAmazonBanner);
		adView.setListener(new AmazonAdListener());
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setListener(new AmazonInterstitialAdListener());
		
		// Runs after setListener, so the banner's load result reaches AmazonAdListener.
		loadAd();
		
		kissEnabled = true;
		Typeface loveFont = Typeface.createFromAsset(getAssets(),
				"fonts/font.ttf");
		TextView tvTitle = (TextView) findViewById(R.id.kissTitle);
		tvTitle.setTypeface(loveFont);

		mPlayer = MediaPlayer.create(this, R.raw.kiss);

		btOk = (Button) findViewById(R.id.kissResultButton);
		btOk.setTypeface(loveFont);
		btOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This only requests the ad; the result arrives later through
				// AmazonInterstitialAdListener, which decides what is shown.
				loadInterstitialAd();
				Intent intent = new Intent(KissActivity.this,
						ResultActivity.class);
				// The duration is sent as a decimal string under "kissTime", so the receiving
				// screen must parse it back to a number.
				intent.putExtra("kissTime", String.valueOf(kissTime));
				startActivity(intent);
				finish();
			}
		});

		ImageView lips = (ImageView) findViewById(R.id.lips);
		lips.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (kissEnabled) {
					// Only down and up change state; moves and other actions are ignored.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						kissStart = event.getEventTime();
						playKissAudio();
						break;
					case MotionEvent.ACTION_UP:
						kissEnd = event.getEventTime();
						kissTime = kissEnd - kissStart;
						stopKissAudio();
						kissEnabled = false;
						btOk.setVisibility(View.VISIBLE);
						break;
					}
				}

				// Returning true consumes the down event so the view goes on to receive the
				// matching up, even after kissEnabled is false.
				return true;

			}

		});
	}

	/**
	 * Exceptions from prepare are only logged, and start is called either way.
	 */
	private void playKissAudio() {

		try {
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mPlayer.start();
	}

	/**
	 * Releases the player rather than pausing it, so it cannot be restarted; no second touch-down
	 * is handled anyway, because kissEnabled is already false by then.
	 */
	private void stopKissAudio() {
		try {
			mPlayer.release();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void loadAd() {
		adView.loadAd();
	}
	
	private void loadInterstitialAd() {
		if (!interstitialAd.loadAd()) {
            Log.w(LOG_TAG,
                    "The ad could not be loaded. Check the logcat for more information.");
        }
	}

	/**
	 * Called only from AmazonInterstitialAdListener.onAdLoaded, so the ad is shown only after it
	 * has loaded.
	 */
	private void showInterstitialAd() {
		if (!interstitialAd.showAd()) {
            Log.w(LOG_TAG, "The ad was not shown. Check the logcat for more information.");
        }
	}

	@Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }
	
	@Override
    public void onPause() {
		super.onPause();
        startAppAd.onPause();
    }

	@Override
	protected void onDestroy() {
		// The sound is also freed here when the screen closes before the lips are released.
		mPlayer.release();
		adView.destroy();
		super.onDestroy();
	}
		
	/**
	 * Positions the result button: after a successful load it sits above the Amazon banner and the
	 * StartApp banner is hidden; after a failure it sits above the StartApp banner. In both cases
	 * the bottom margin is the component_ad_spacing dimension in pixels, cut down to an int.
	 */
	class AmazonAdListener extends DefaultAdListener {
		@Override
		public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
			Log.i(LOG_TAG, adProperties.getAdType().toString()
					+ " ad loaded successfully.");
			Banner banner = (Banner) findViewById(R.id.kissStartAppBanner);
			banner.hideBanner();

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.kissAmazonBanner);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.bottomMargin = (int) getResources().getDimension(
					R.dimen.component_ad_spacing);
			btOk.setLayoutParams(lp);
		}

		@Override
		public void onAdFailedToLoad(final Ad ad, final AdError error) {
			Log.w(LOG_TAG, "Ad failed to load. Code: " + error.getCode()
					+ ", Message: " + error.getMessage());

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.kissStartAppBanner);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.bottomMargin = (int) getResources().getDimension(
					R.dimen.component_ad_spacing);
			btOk.setLayoutParams(lp);
		}

		@Override
		public void onAdExpanded(final Ad ad) {
			Log.i(LOG_TAG, "Ad expanded.");

		}

		@Override
		public void onAdCollapsed(final Ad ad) {
			Log.i(LOG_TAG, "Ad collapsed.");
		}
	}
	
	class AmazonInterstitialAdListener extends DefaultAdListener {
		@Override
		public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
			Log.i(LOG_TAG, adProperties.getAdType().toString()
					+ " ad loaded successfully.");
			showInterstitialAd();
		}

		@Override
		public void onAdFailedToLoad(final Ad ad, final AdError error) {
			Log.w(LOG_TAG, "Ad failed to load. Code: " + error.getCode()
					+ ", Message: " + error.getMessage());
			// Shows a StartApp ad first, then requests the next one from the same StartAppAd
			// instance.
			startAppAd.showAd();
			startAppAd.loadAd();
		}

		@Override
		public void onAdExpanded(final Ad ad) {
			Log.i(LOG_TAG, "Ad expanded.");

		}

		@Override
		public void onAdCollapsed(final Ad ad) {
			Log.i(LOG_TAG, "Ad collapsed.");
		}
	}
}
