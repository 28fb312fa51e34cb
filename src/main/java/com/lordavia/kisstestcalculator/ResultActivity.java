/*
 * Fills in the result screen for a kiss time passed in the launching intent. The time is read from
 * the "kissTime" string extra and picks one of ten phrases in 500-unit bands. Three percentage
 * labels are filled from calculatePercentage, which draws a new random number on each call. An
 * Amazon banner is loaded whose listener hides the StartApp banner on success and moves the again
 * button above whichever banner stays. The StartApp ad follows onResume/onPause, and the Amazon
 * view is destroyed in onDestroy.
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
import com.amazon.device.ads.DefaultAdListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.util.Random;

public class ResultActivity extends Activity
{
	private static final String LOG_TAG = "RA";
	private AdLayout adView;
	/**
	 * Created during field initialization with this activity; its lifecycle is driven only by the
	 * onResume and onPause overrides below.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Kept as a field because the ad listener replaces its layout parameters after the Amazon load
	 * finishes.
	 */
	private Button btOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		
		adView = (AdLayout) findViewById(R.id.resultAmazonBanner);
		// The listener is attached before loadAd so the load result reaches AmazonAdListener.
		adView.setListener(new AmazonAdListener());
		
		loadAd();
	
		//Holds the font used for all the texts
		Typeface loveFont = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		
		/*
		 * Creates the different textViews.
		 */
		//Link to the other application
		TextView tvOtherApps = (TextView) findViewById(R.id.resultOtherApps);
		tvOtherApps.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW on the URI from the marketURI string resource lets the system choose
				// which app opens it.
				intent.setData(Uri.parse(getString(R.string.marketURI)));
				startActivity(intent);
			}
			
		});
		TextView tvPassion = (TextView) findViewById(R.id.resultPassion);
		TextView tvRomance = (TextView) findViewById(R.id.resultRomance);
		TextView tvExperience = (TextView) findViewById(R.id.resultExperience);
		tvPassion.setTypeface(loveFont);
		tvRomance.setTypeface(loveFont);
		tvExperience.setTypeface(loveFont);
		
		//Select the fonts
		TextView phrase = (TextView) findViewById(R.id.resultPhrase);
		phrase.setTypeface(loveFont);
		//Creates the button
		btOk =  (Button) findViewById(R.id.resulrAgainButton);
		btOk.setTypeface(loveFont);
		btOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closing this activity returns the user to the screen that launched it.
				finish();
			}
		});
		/*
		 * Create the textViews for the percentage (that is random)
		 */
		//Creates the first select textView
		TextView tvPassionPercentage = (TextView) findViewById(R.id.resultPassionPercentage);
		tvPassionPercentage.setTypeface(loveFont);
		//Creates the second select textView
		TextView tvRomancePercentage = (TextView) findViewById(R.id.resultRomancePercentage);
		tvRomancePercentage.setTypeface(loveFont);
		//Creates the third select textView
		TextView tvExperiencePercentage = (TextView) findViewById(R.id.resultExperiencePercentage);
		tvExperiencePercentage.setTypeface(loveFont);
		/*
		 * Get the kiss time from the intent and calculates the percentage
		 */
		//Get the time between the two touch
		Bundle extras = getIntent().getExtras();
		// With no extras, the percentages and the phrase keep whatever the layout defines.
		if (extras != null)
		{
			// The extra is stored as a string and parsed here; a missing key or non-numeric text
			// makes Long.valueOf throw NumberFormatException.
			long kissTime = Long.valueOf(extras.getString("kissTime"));
			// Each call draws its own random number, so the three labels usually differ even
			// though they share one kiss time.
			tvPassionPercentage.setText(String.valueOf(calculatePercentage(kissTime)) + "%");
			tvRomancePercentage.setText(String.valueOf(calculatePercentage(kissTime)) + "%");
			tvExperiencePercentage.setText(String.valueOf(calculatePercentage(kissTime)) + "%");
			//Depending on the time.
			String resultText = "";
			// Bands are 500 wide, e.g. 1200 gives result_three and anything from 4500 up gives
			// result_ten; a negative time falls into the first band.
			if(kissTime < 500)
			{
				resultText = getResources().getString(R.string.result_one);
			}
			else if(kissTime >= 500 && kissTime < 1000)
			{
				resultText = getResources().getString(R.string.result_two);
			}
			else if(kissTime >= 1000 && kissTime < 1500)
			{
				resultText = getResources().getString(R.string.result_three);
			}
			else if(kissTime >= 1500 && kissTime < 2000)
			{
				resultText = getResources().getString(R.string.result_four);
			}
			else if(kissTime >= 2000 && kissTime < 2500)
			{
				resultText = getResources().getString(R.string.result_five);
			}
			else if(kissTime >= 2500 && kissTime < 3000)
			{
				resultText = getResources().getString(R.string.result_six);
			}
			else if(kissTime >= 3000 && kissTime < 3500)
			{
				resultText = getResources().getString(R.string.result_seven);
			}
			else if(kissTime >= 3500 && kissTime < 4000)
			{
				resultText = getResources().getString(R.string.result_eight);
			}
			else if(kissTime >= 4000 && kissTime < 4500)
			{
				resultText = getResources().getString(R.string.result_nine);
			}
			else if(kissTime >= 4500)
			{
				resultText = getResources().getString(R.string.result_ten);
			}
			phrase.setText(resultText);
			
		}
	}
	
	public void loadAd() 
	{
		adView.loadAd();
	}
	
	/*
	 * Function to calculate the percentage depending on the kiss time.
	 */
	private long calculatePercentage(final long kissTime)
	{
		long result = 0;
		Random rand = new Random();
		// nextInt(101) yields 0 to 100 inclusive.
		int resultNumber = rand.nextInt((100 - 0) + 1) + 0;//Get a random number between 100 and 0
		// Logs the raw draw before it is folded into the band's range.
		Log.d("TIEMPO", String.valueOf(resultNumber));
		//First -> [0-500)
		if(kissTime < 500)
		{
			// Band one gives 0 to 19; e.g. a draw of 45 becomes 5.
			result = (resultNumber) % 20;
		}
		//Second -> [500-1000)
		else if(kissTime >= 500 && kissTime < 1000)
		{
			// Values below 10 are lifted by 10, so the range is 10 to 29; a draw of 33 gives 3,
			// then 13.
			result = (resultNumber) % 30;
			if(result < 10)
			{
				result += 10;
			}
		}
		//Third -> [1000-1500)
		else if(kissTime >= 1000 && kissTime < 1500)
		{
			// Lifting values below 20 by 21 gives 21 to 40, and untouched values stay 20 to 39, so
			// the range is 20 to 40; a draw of 47 gives 7, then 28.
			result = (resultNumber) % 40;
			if(result < 20)
			{
				result += 21;
			}
		}
		//Fourth -> [1500-2000)
		else if(kissTime >= 1500 && kissTime < 2000)
		{
			// The same lift by 21 is used in the following bands, giving 21 up to the modulus: 21
			// to 50 here, up to 21 to 90 in band eight.
			result = (resultNumber) % 50;
			if(result < 30)
			{
				result += 21;
			}
		}
		//Fifth -> [2000-2500)
		else if(kissTime >= 2000 && kissTime < 2500)
		{
			result = (resultNumber) % 60;
			if(result < 40)
			{
				result += 21;
			}
		}
		//Sixth -> [2500-3000)
		else if(kissTime >= 2500 && kissTime < 3000)
		{
			result = (resultNumber) % 70;
			if(result < 50)
			{
				result += 21;
			}
		}
		//Seventh -> [3000-3500)
		else if(kissTime >= 3000 && kissTime < 3500)
		{
			result = (resultNumber) % 80;
			if(result < 60)
			{
				result += 21;
			}
		}
		//Eighth -> [3500-4000)
		else if(kissTime >= 3500 && kissTime < 4000)
		{
			result = (resultNumber) % 90;
			if(result < 70)
			{
				result += 21;
			}
		}
		//Nineth -> [4000-4500)
		else if(kissTime >= 4000 && kissTime < 4500)
		{
			// A draw of 100 becomes 0, then 21; values 80 to 99 stay, so the range is 21 to 100.
			result = (resultNumber) % 100;
			if(result < 80)
			{
				result += 21;
			}
		}
		//Tenth -> [4500-...)
		else if(kissTime >= 4500)
		{
			// Values below 90 are lifted by 11, so the range is 11 to 100; a draw of 100 gives 0,
			// then 11.
			result = (resultNumber) % 100;
			if(result < 90)
			{
				result += 11;
			}
		}
		return result;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// StartApp needs the activity's resume and pause forwarded to it.
		startAppAd.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		// The Amazon view is destroyed before the superclass tears the activity down.
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Moves the again button to match which banner is showing; the inner class reaches the
	 * activity's btOk and views directly.
	 */
	class AmazonAdListener extends DefaultAdListener 
	{
		@Override
		public void onAdLoaded(final Ad ad, final AdProperties adProperties) 
		{
			Log.i(LOG_TAG, adProperties.getAdType().toString() + " ad loaded successfully.");
			
			// On success only the Amazon banner stays visible, so the button is anchored above it,
			// centred, with the ad spacing as bottom margin.
			Banner banner = (Banner) findViewById(R.id.resultStartAppBanner);
			banner.hideBanner();
			RelativeLayout.LayoutParams buttonParameters = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonParameters.addRule(RelativeLayout.ABOVE, R.id.resultAmazonBanner);
			buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// getDimension returns pixels as a float, truncated here to an int margin.
			buttonParameters.bottomMargin = (int) getResources().getDimension(R.dimen.component_ad_spacing);
			btOk.setLayoutParams(buttonParameters);
			
		}
		
		@Override
		public void onAdFailedToLoad(final Ad ad, final AdError error) 
		{
			Log.w(LOG_TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
			
			RelativeLayout.LayoutParams buttonParameters = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// On failure the StartApp banner is left shown, and the button is anchored above it
			// instead.
			buttonParameters.addRule(RelativeLayout.ABOVE, R.id.resultStartAppBanner);
			buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			buttonParameters.bottomMargin = (int) getResources().getDimension(R.dimen.component_ad_spacing);
			btOk.setLayoutParams(buttonParameters);
		}
		
		@Override
		public void onAdExpanded(final Ad ad) 
		{
			// Expanding and collapsing are only logged; the layout is not changed.
			Log.i(LOG_TAG, "Ad expanded.");
			
		}
		@Override
		public void onAdCollapsed(final Ad ad) 
		{
			Log.i(LOG_TAG, "Ad collapsed.");
			
		}
	}
	
}
