/*
 * Shows the about page in a WebView, with two buttons that open social profiles. Both click
 * handlers share one preferences editor made in onCreate, set the "accepted" flag to true, try the
 * native app first and fall back to a browser intent, then finish the activity. Large screens get
 * a bigger default font.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

public class main_about extends Activity {
	private String prefsName = "facebook";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(((global_var)getApplication()).hasActionBar()){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		setContentView(R.layout.main_about);
		
		// Both listeners capture this single editor, so each click writes to the preferences file
		// named by prefsName.
		final SharedPreferences.Editor editor = getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
		 
		WebView webView = (WebView)findViewById(R.id.webview);
		webView.setBackgroundColor(Color.parseColor("#24A8FF"));
		webView.loadUrl("file:///android_asset/about.html");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		WebSettings webSetting = webView.getSettings();
		if((((global_var)getApplication()).isLargeTablet()) || (((global_var)getApplication()).isLargeScreen())){
			webSetting.setDefaultFontSize(23);
		}
		 
		Button facebook = (Button)findViewById(R.id.done_facebook);
		facebook.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				editor.putBoolean("accepted", true);
				// commit writes synchronously, so the flag is stored before finish closes this
				// screen.
				editor.commit();
		 
				try {
					// If no installed app handles this scheme, startActivity throws and the catch
					// opens the web page instead.
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));
					startActivity(myIntent);
				}catch(Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
				}
				finish();
			}
		 
		});
		
		Button gPlus = (Button)findViewById(R.id.done_google);
		gPlus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				editor.putBoolean("accepted", true);
				editor.commit();
		 
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
			        myIntent.setData(Uri.parse("https://plus.google.com/u/0/100000000000000000000"));
			        // With the package pinned, startActivity throws when that app is missing, and
			        // the fallback drops the package so any browser can open the page.
			        myIntent.setPackage("com.google.android.apps.plus");
			        startActivity(myIntent);
				}catch (Exception e){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/u/0/100000000000000000000")));
				}
		        finish();
			}
		 
		});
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
