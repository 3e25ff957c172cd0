package mwave.mcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Help screen showing a bundled HTML page in a WebView; the home button finishes it.
 */
public class lowpass_filter_help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(((global_var)getApplication()).getShowAds()){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		//force portrait mode
		if(!((global_var)getApplication()).getAdsLoaded()){
			// Portrait is forced only while ads are not loaded.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		boolean adsLoaded = ((global_var)getApplication()).getAdsLoaded();
		
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setBackgroundColor(Color.parseColor("#24A8FF"));
		webView.loadUrl("file:///android_asset/lowpass_filter_help.html");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		WebSettings webSetting = webView.getSettings();
		// Larger default font once ads are loaded or an interstitial has been shown, the same rule
		// as in main_about.
		if((adsLoaded == true) || (((global_var)getApplication()).getInterstitialShown())){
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
