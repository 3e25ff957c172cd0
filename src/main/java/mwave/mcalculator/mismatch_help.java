/*
 * Shows the mismatch help page from a bundled HTML asset in a WebView that fills the screen, with
 * pinch zoom on and the on-screen zoom buttons hidden; the action bar's home item closes it.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class mismatch_help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	if (((global_var) this.getApplication()).hasActionBar())
		getActionBar().setDisplayHomeAsUpEnabled(true);

	// Unless isLargeTablet() returns true, the screen is locked to portrait.
	if (!((global_var) this.getApplication()).isLargeTablet()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);           
		// The WebView is built in code rather than inflated from a layout, and it becomes the
		// whole content view.
		WebView webview = new WebView(this);
		setContentView(webview);
		webview.setBackgroundColor(Color.parseColor("#24A8FF"));
		webview.loadUrl("file:///android_asset/mismatch_help.html");
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDisplayZoomControls(false);
		WebSettings webSettings = webview.getSettings();

		// The larger default font applies when either isLargeTablet() or isLargeScreen()
		// returns true.
		if (((global_var) this.getApplication()).isLargeTablet() || ((global_var) this.getApplication()).isLargeScreen())
		     webSettings.setDefaultFontSize(23);      
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
	// Only the home item is handled here; any other item goes to the superclass.
	switch (item.getItemId()) {
	
	case android.R.id.home:
	    	finish();
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
}
