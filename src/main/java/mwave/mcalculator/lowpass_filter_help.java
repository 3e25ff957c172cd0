/*
 * Shows the low-pass filter help page from the app's bundled assets in a WebView, with an up
 * button when the application reports an action bar. Screen-size flags from the application object
 * decide the orientation lock and the default font size, and pressing up finishes the activity.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class lowpass_filter_help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(((global_var)getApplication()).hasActionBar()){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		//force portrait mode
		if(!((global_var)getApplication()).isLargeTablet()){
			// Portrait is forced except on an xlarge tablet.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		boolean largeTablet = ((global_var)getApplication()).isLargeTablet();
		
		// The WebView is built in code rather than from a layout, so it fills the whole content
		// view.
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setBackgroundColor(Color.parseColor("#24A8FF"));
		webView.loadUrl("file:///android_asset/lowpass_filter_help.html");
		// Pinch zoom is turned on while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		WebSettings webSetting = webView.getSettings();
		// Larger default font on a large or xlarge screen, the same rule as in main_about.
		if((largeTablet == true) || (((global_var)getApplication()).isLargeScreen())){
			webSetting.setDefaultFontSize(23);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if(itemId == android.R.id.home){
			finish();
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}
}
