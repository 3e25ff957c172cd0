/*
 * Serves as the launcher menu of a calculator app. On creation it works out screen size and
 * API-level flags, records them and the screen density in the global_var application object, and
 * reads the store and ad settings back from it. It may then show a follow-on-social-media prompt
 * every tenth launch, wires each button to its calculator activity, and adds a banner ad when
 * enabled. The options menu and its handlers pick links and screens by the store string read in
 * onCreate. A two-press back gesture, reset in onResume, leaves to the home screen.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class mcalculator extends Activity {
	/**
	 * Message shown on the first back press; loaded from resources in onCreate, before any back
	 * press can use it.
	 */
	public String backText;
	/**
	 * One reusable toast created in onCreate; each back press only swaps its text, so repeated
	 * presses replace the message rather than stacking toasts.
	 */
	Toast toast;
	
	/**
	 * Store identifier from global_var; set in onCreate and compared by exact string in the menu
	 * methods, so it must be non-null before the menu is built.
	 */
	private String store;
	private String adUnitId;
	private boolean adsEnabled;
	private AdView adView;
    private AdRequest adRequest;
	
	/**
	 * The message/rfc822 type limits the chooser to apps that handle email messages; the address,
	 * subject and greeting are prefilled.
	 */
	void sendFeedbackEmail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@calc-apps.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, "Comments & Requests lite");
		i.putExtra(Intent.EXTRA_TEXT, "Hello Sam,");
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Choose an Email client :"));
	}

	/**
	 * Offers the chooser for any plain-text sharing app, with subject and body from string
	 * resources.
	 */
	void shareApp() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getString(R.string.SHARED_SUBJECT));
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				getString(R.string.SHARED_TEXT));
		startActivity(Intent.createChooser(sharingIntent, "Share"));
	}
	
	/**
	 * Differs from shareApp only in the body resource; the Share menu item calls it when the store
	 * is "AMAZON".
	 */
	void shareAppAmazon() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getString(R.string.SHARED_SUBJECT));
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				getString(R.string.SHARED_TEXT_AMAZON));
		startActivity(Intent.createChooser(sharingIntent, "Share"));
	}
	
	// Handle back button
	private boolean backPressed = false;

	@Override
	public void onBackPressed() {
		// The first press only shows backText. The second finishes this activity and launches
		// the home screen.
		if (backPressed) {
			// The superclass call finishes this activity; the home intent then sends the user to
			// the launcher.
			super.onBackPressed();
			// go to the home screen
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			backPressed = true;
			toast.setText(backText);
			toast.show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On API 14 and up the action bar home button is enabled, and its clicks arrive as
			// android.R.id.home in onOptionsItemSelected.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getActionBar().setHomeButtonEnabled(true);
		} else
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set view
		setContentView(R.layout.main);

		// Lock to portrait unless allowed by the application settings
		if (! ((global_var) this.getApplication()).isLargeTablet()) {
			// Reads the large-tablet flag before this onCreate stores a new one at setLargeTablet
			// below, so it reflects the value global_var already held.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Parameters for all Activities
		final int facebook_dialog_interval = 10;
		// Together with the interval, sets when the social prompt appears; both are 10, so the
		// test below holds only on multiples of 10.
		final float facebook_dialog_version_number = 10.0f;
		store = ((global_var) this.getApplication()).getAdProvider();
		boolean amazon = false;
		boolean smallScreen = false;
		boolean actionBar = true;
		boolean largeScreenLayout = false;
		boolean largeTablet = false;
		boolean isLandscape = false;

		// Loaded here so that onBackPressed has its text ready.
		backText = getResources().getString(R.string.BACK_TEXT);

		// Masking screenLayout isolates the size class, so exactly one of small, normal, large or
		// xlarge matches; these two tests set the large and xlarge flags.
		if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			largeScreenLayout = true;
		if( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			largeTablet = true;
		
		// The small-screen flag is true for every size class except large and xlarge.
		if(largeTablet || largeScreenLayout)
			smallScreen = false;
		else
			smallScreen = true;
		// API 11 and up always has an action bar. Below that, it has none and the store flag is
		// set only on a match.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = true;
			amazon = false;	
		} else {
			actionBar = false;
			if(store.equals("AMAZON")) {
				amazon = true;
				adsEnabled = false;
			}
		}
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		} 
		
		// Display density, the dp-to-pixel factor (for example 2.0 on an xhdpi screen), stored in
		// global_var with setScale.
		float scale = getResources().getDisplayMetrics().density;
		
		// Set parameters
		((global_var) this.getApplication()).setLargeTablet(largeTablet);
		((global_var) this.getApplication()).setLargeScreen(largeScreenLayout);
		((global_var) this.getApplication()).setSmallScreen(smallScreen);
		((global_var) this.getApplication()).setActionBar(actionBar);
		((global_var) this.getApplication()).setAmazonStore(amazon);
		((global_var) this.getApplication()).setScale(scale);
		// Store, ad unit and ads flag are read after the setters above; adsEnabled decides below
		// whether a banner is added.
		store = ((global_var) this.getApplication()).getAdProvider();
		adUnitId = ((global_var) this.getApplication()).getAdUnitId();
		adsEnabled = ((global_var) this.getApplication()).getInitialized();
		
		// Prepare toast for messages to user
		toast = Toast.makeText(this, "Hello", Toast.LENGTH_LONG);
		// Centered so back-press messages appear mid-screen.
		toast.setGravity(Gravity.CENTER, 0, 0);

		// The preferences file holds two keys: "nr", the launch counter, and "accepted", the flag
		// that stops the prompt.
		final String facebook_dialog_prefsName = "facebook";

		// Facebook/Google+ dialog
		AlertDialog.Builder alertDialogBuilder;
		// MODE_PRIVATE: only this app reads the counter and flag.
		final SharedPreferences idPrefs = getSharedPreferences(facebook_dialog_prefsName, MODE_PRIVATE);
		// Once "accepted" is true the counter stops growing and the prompt never appears again.
		boolean accepted = idPrefs.getBoolean("accepted", false);
		if (!accepted) {
			final SharedPreferences.Editor editor = idPrefs.edit();
			// Counts each onCreate while the prompt is not accepted, starting from 1 when the key
			// is missing.
			int nr = idPrefs.getInt("nr", 0) + 1;
			editor.putInt("nr", nr);
			// commit writes synchronously, so the new count is saved even if the user leaves
			// during the dialog.
			editor.commit();
			int nr_int = nr / facebook_dialog_interval;
			float q = (float) nr / facebook_dialog_version_number;
			// Integer division against float division: nr 20 gives nr_int 2 and q 2.0, so the
			// prompt shows; nr 25 gives 2 and 2.5, so it does not.
			if (q == nr_int) {
				// ask user if the facebook page should be loaded
				alertDialogBuilder = new AlertDialog.Builder(this);
				// set dialog message
				alertDialogBuilder
				.setTitle("")
				.setMessage(
						"Please consider following this app on Facebook/Google+ and sharing it with your friends.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									// "Ok" sets "accepted" through the captured editor before the
									// choice dialog, so the prompt stops even if the user leaves
									// without choosing.
									public void onClick(DialogInterface dialog, int id) {
										editor.putBoolean("accepted", true);
										editor.commit();

										// Ask if user wants Facebook or Google+
										AlertDialog.Builder alert1 = new AlertDialog.Builder(
												mcalculator.this);
										// Not cancelable, so the second dialog closes only through
										// one of its two buttons.
										alert1.setTitle("")
										.setMessage(
												"Please choose Facebook or Google+.")
												.setCancelable(false)
												.setPositiveButton(
														"Facebook",
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog,
																	int id) {
																// accept Facebook
																editor.putBoolean("accepted", true);
																editor.commit();
																// If no installed app handles the fb scheme,
																// startActivity throws ActivityNotFoundException and
																// the catch opens the web page instead.
																try {
																	Uri uri = Uri.parse("fb://profile/123456789012345");
																	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
																	startActivity(intent);
																} catch (Exception e) {
																	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/calcapps"));
																	startActivity(intent);
																}
																dialog.dismiss();
															}
														})
														.setNegativeButton("Google",
																new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog,
																			int id) {
																		// Handle Google+
																		editor.putBoolean("accepted", true);
																		editor.commit();
																		try {
																			Intent intent = new Intent(Intent.ACTION_VIEW);
																			intent.setData(Uri.parse("https://plus.google.com/u/0/100000000000000000000"));
																			// setPackage restricts the intent to that app; when
																			// it is not installed the call throws and the catch
																			// retries with the same address without a package,
																			// letting a browser open it.
																			intent.setPackage("com.google.android.apps.plus");
																			startActivity(intent);
																		} catch (Exception e) {
																			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/u/0/100000000000000000000"));
																			startActivity(intent);	
																		}
																		dialog.dismiss();
																	}
																});
										AlertDialog alertDialog1 = alert1.create();
										alertDialog1.show();
										// The first dialog is dismissed after the second is shown,
										// leaving only the choice on screen.
										dialog.dismiss();
									}
								})
								.setNegativeButton("Not now",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int id) {
												// Cancel leaves "accepted" false, so counting goes
												// on and the prompt returns at the next multiple of
												// 10, such as launch 30 after declining at 20.
												dialog.cancel();
											}														
										});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}

		// Start point for the microstrip calc button
		Button btn1 = (Button) findViewById(R.id.button_mstrip);
		// Each button starts its calculator with an explicit intent; findViewById returns null,
		// and setOnClickListener fails, if the id is missing from R.layout.main.
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this, mstrip_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the wavelength calc button
		Button btn2 = (Button) findViewById(R.id.button_wavelength);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						wavelength_calc.class);
				startActivity(myIntent);
			}

		});

		// Start point for the coupler directivity calc button
		Button btn3 = (Button) findViewById(R.id.button_coupler_directivity);
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						coupler_directivity_calc.class);
				startActivity(myIntent);
			}

		});


		// Start point for the capacitor plate calc button
		Button p_btn = (Button) findViewById(R.id.button_capacitor_plate);
		p_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						capacitor_plate_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the power calc button
		Button power_btn = (Button) findViewById(R.id.button_power_main);
		power_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						power_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the LCR Impedance calc button
		Button lcr_btn = (Button) findViewById(R.id.button_lcr_parallel_impedance_main);
		lcr_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						lcr_parallel_resonance_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the LowPass filter calc button
		Button lowpass_btn = (Button) findViewById(R.id.button_lowpass_filter);
		lowpass_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						lowpass_filter_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the Capacitor Impedance calc button
		Button cap_btn = (Button) findViewById(R.id.button_capacitor_impedance_main);
		cap_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						capacitor_impedance_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the Attenuator calc button
		Button att_btn = (Button) findViewById(R.id.button_attenuator);
		att_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						attenuator_reverse_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the Return Loss calc button
		Button rl_btn = (Button) findViewById(R.id.button_returnloss);
		rl_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						returnloss_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the Mismatch calc button
		Button mismatch_btn = (Button) findViewById(R.id.button_mismatch);
		mismatch_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						mismatch_calc.class);
				startActivity(myIntent);
			}
		});

		// Start point for the Skin Depth calc button
		Button sd_btn = (Button) findViewById(R.id.button_skin_depth);
		sd_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(mcalculator.this,
						skin_depth_calc.class);
				startActivity(myIntent);
			}
		});
		
		// Set up ads
		LinearLayout bannerlayout = (LinearLayout) findViewById(R.id.bannerlayout);
		// adView stays null when ads are disabled; onResume checks that before reloading.
		if (adsEnabled) {
			adView = new AdView(this);
			adView.setAdUnitId(adUnitId);
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			bannerlayout.addView(adView);
		}
	}

	/**
	 * A store of "NOKIAX" inflates a separate menu resource; every other store gets the standard
	 * menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if(store.equals("NOKIAX")) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.mwcalculator_menu_nokia, menu);
		} else {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.mwcalculator_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		
		// Exact string matches, so at most one flag is true; when none is, the final else branches
		// send the user to Google Play.
		boolean amazon = false;
		if(store.equals("AMAZON"))
			amazon = true;
		boolean nokia = false;
		if(store.equals("NOKIAX"))
			nokia = true;
		boolean samsung = false;
		if(store.equals("SAMSUNG"))
			samsung = true;

		// Each handled item returns true to consume the click; any other id falls through to the
		// superclass.
		switch (menuItem.getItemId()) {

		// The "AMAZON" store opens the pro package page in that store, and the default case opens
		// it with a market URI.
		case R.id.full_version: {
			if (samsung) {
				startActivity(new Intent(Intent.ACTION_VIEW));
			} else if(nokia) {
				startActivity(new Intent(Intent.ACTION_VIEW));
			} else if(amazon) {
				Uri uri_amazon = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=mwave.mwcalculator_pro");
				Intent intent_amazon = new Intent(Intent.ACTION_VIEW, uri_amazon);
				startActivity(intent_amazon);
			} else {
				Uri uri_googleplay = Uri.parse("market://details?id=mwave.mwcalculator_pro");
				Intent intent_googleplay = new Intent(Intent.ACTION_VIEW, uri_googleplay);
				startActivity(intent_googleplay);	
			}

			return true;
		}

		case R.id.Comments_Requests: {
			sendFeedbackEmail();
			return true;
		}

		// About and Change log each choose a store-specific activity, falling back to the plain
		// screen for all other stores.
		case R.id.About: {
			Intent intent = null;
			if(amazon)
				intent = new Intent(this, main_about_amazon.class);
			else 
				if(samsung)
					intent = new Intent(Intent.ACTION_VIEW);
				else 
					if(nokia)
						intent = new Intent(this, main_about_nokia.class);
					else
						intent = new Intent(this, main_about.class);
			startActivity(intent);
			return true;
		}

		case R.id.Change_log: {
			Intent intent = null;
			if(amazon)
				intent = new Intent(this, change_log_amazon.class);
			else 
				if(samsung)
					intent = new Intent(Intent.ACTION_VIEW);
				else 
					if(nokia)
						intent = new Intent(this, change_log_nokia.class);
					else
						intent = new Intent(this, change_log.class);
			startActivity(intent);
			return true;
		}

		case R.id.More_Apps: {
			if (samsung) {
				startActivity(new Intent(Intent.ACTION_VIEW));
			} else if(nokia) {
				startActivity(new Intent(Intent.ACTION_VIEW));
			} else if(amazon) {
				Uri uri_amazon = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=mwave.mwcalculator_pro&showAll=1");
				Intent intent_amazon = new Intent(Intent.ACTION_VIEW, uri_amazon);
				startActivity(intent_amazon);

			}  else {
				Uri uri_googleplay = Uri.parse("market://search?q=pub:calc-apps.example"); 
				Intent intent_googleplay = new Intent(Intent.ACTION_VIEW, uri_googleplay);
				startActivity(intent_googleplay);
			}

			return true;
		}

		case R.id.Rate: {
			if (samsung) {
				startActivity(new Intent(Intent.ACTION_VIEW));
			} else if(nokia) {
				startActivity(new Intent(Intent.ACTION_VIEW));
			} else if(amazon) {
				Uri uri_amazon = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=mwave.mcalculator");
				Intent intent_amazon = new Intent(Intent.ACTION_VIEW, uri_amazon);
				startActivity(intent_amazon);
			} else {
				Uri uri_googleplay = Uri.parse("market://details?id=mwave.mcalculator");
				Intent intent_googleplay = new Intent(Intent.ACTION_VIEW, uri_googleplay);
				startActivity(intent_googleplay);	
			}

			return true;
		}

		// Only the "AMAZON" store and the default case share; the other two stores do nothing and
		// still consume the click.
		case R.id.Share: {
			if (samsung) {
				// Nothing to do	
			} else if(nokia) {
				// Nothing to do
			} else if(amazon) {
				shareAppAmazon();
			} else {
				shareApp();
			}

			return true;
		}

		case R.id.Tutorials_Examples: {
			Intent intent_blog = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.calc-apps.example/joomla/index.php/tutorials"));
			startActivity(intent_blog);

			return true;
		}

		// Reached from the action bar home button enabled in onCreate; opens the app website in a
		// browser.
		case android.R.id.home: {
			Intent intent_blog = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.calc-apps.example"));
			intent_blog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_blog);

			return true;
		}

		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}
	
	// Reset the back press state and reload the ad
	@Override
	protected void onResume() {
	    super.onResume();
	    // Reset so that after returning from another screen, one back press shows the message
	    // again before leaving.
	    backPressed = false;
	    // Reuses the request built in onCreate to fetch a fresh ad each time the activity resumes.
	    if (adView != null) adView.loadAd(adRequest);
	}
	
}
