package mwave.mcalculator;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows the bundled skin depth help page in a full-screen WebView.
 */
public class skin_depth_help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// enable the home button if there is an action bar
		if (((global_var) getApplication()).hasActionBar()) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		//force portrait mode except on an xlarge tablet
		if (!((global_var) getApplication()).isLargeTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		}
		WebView webView = new WebView(this);
		setContentView(webView);
		// set background
		webView.setBackgroundColor(Color.parseColor("#24A8FF"));  
		webView.loadUrl("file:///android_asset/skin_depth_help.html");
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		// remove zoom control buttons
		webView.getSettings().setDisplayZoomControls(false);
		WebSettings webSettings = webView.getSettings();
		// Text is enlarged on a large or xlarge screen. Otherwise the WebView default size is
		// kept.
		if (((global_var) getApplication()).isLargeTablet() || ((global_var) getApplication()).isLargeScreen()) {
			webSettings.setDefaultFontSize(23); // scale up the text
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
