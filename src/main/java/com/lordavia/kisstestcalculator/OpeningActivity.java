/*
 * Start screen of the app. It initializes StartApp with the developer and app IDs, shows a
 * portrait splash, then sets the Amazon app key and loads an Amazon banner. A text link opens the
 * market URI from resources, and the start button opens KissActivity. The banner listener places
 * the start button above the Amazon banner when it loads, or above the StartApp banner if loading
 * fails. The resume, pause and back-press events are passed on to the StartApp ad.
 */
package com.lordavia.kisstestcalculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.splash.SplashConfig;

public class OpeningActivity extends Activity {
	
	/**
	 * These three keys are passed unchanged to StartAppAd.init and AdRegistration.setAppKey.
	 */
	private static final String APP_ID = "YOUR_STARTAPP_APP_ID"; 
    private static final String DEVELOPER_ID = "YOUR_STARTAPP_DEVELOPER_ID";
	private static final String AMAZON_APP = "YOUR_AMAZON_APP_KEY";
	
	private static final String LOG_TAG = "OA";
	private Button btOk;
	private AdLayout adView;
	
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Initialization runs before showSplash, and both run before setContentView, so the splash
        // is requested ahead of this screen's layout.
        StartAppAd.init(this, DEVELOPER_ID, APP_ID);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getString(R.string.app_name))
                        .setLogo(R.drawable.icon_360x360)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );
		setContentView(R.layout.activity_opening);
        
		// For debug purpose
        AdRegistration.enableLogging(false);
        AdRegistration.enableTesting(false);

		adView = (AdLayout) this.findViewById(R.id.openingAmazonBanner);
		adView.setListener(new AmazonAdListener());
		// If setting the key throws, onCreate returns early: the banner is not loaded and neither
		// click listener is attached, so the link and start button do nothing.
		try
        {
            AdRegistration.setAppKey(AMAZON_APP);
        }
        catch (final Exception e)
        {
            Log.e(LOG_TAG, "Exception thrown: " + e.toString());
            return;
        }

		loadAd();
		
		Typeface loveFont = Typeface.createFromAsset(getAssets(),
				"fonts/font.ttf");
		TextView tvOtherApps = (TextView) findViewById(R.id.openingOtherApps);
		tvOtherApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.marketURI)));
				startActivity(intent);
			}
		});

		btOk = (Button) findViewById(R.id.openingStartButton);
		btOk.setTypeface(loveFont);
		btOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OpeningActivity.this,
						KissActivity.class);
				// This screen is not finished, so it stays below KissActivity; since KissActivity
				// finishes itself when opening results, going back from the result screen returns
				// here.
				startActivity(i);
			}
		});
	}
	
	@Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }
	
	@Override
    public void onBackPressed() {
        // StartApp gets the back press before the default handling closes this activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
	
	@Override
    public void onPause() {
		super.onPause();
        startAppAd.onPause();
    }

	@Override
	protected void onDestroy() {
		// adView is assigned before the key step that can return early, so it is set here even
		// when onCreate stopped early.
		adView.destroy();
		super.onDestroy();
	}

	public void loadAd() {
		adView.loadAd();
	}
	
	/**
	 * The layout rules match KissActivity: on success the StartApp banner is hidden and the button
	 * is anchored above the Amazon banner; on failure it is anchored above the StartApp banner,
	 * with a bottom margin from component_ad_spacing in pixels.
	 */
	class AmazonAdListener extends DefaultAdListener {
		@Override
		public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
			Log.i(LOG_TAG, adProperties.getAdType().toString()
					+ " ad loaded successfully.");
			Banner banner = (Banner) findViewById(R.id.openingStartAppBanner);
			banner.hideBanner();
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ABOVE, R.id.openingAmazonBanner);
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
			lp.addRule(RelativeLayout.ABOVE, R.id.openingStartAppBanner);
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
}
