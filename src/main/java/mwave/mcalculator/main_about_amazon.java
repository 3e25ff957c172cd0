/*
 * Shows an about page from bundled assets in a WebView, with two buttons that store an "accepted"
 * flag, open a social profile and then finish. It reuses main_about's layout and the same
 * preferences file, so a click here sets the same flag. Unlike main_about, it sets no zoom or font
 * options.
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
import android.webkit.WebView;
import android.widget.Button;

public class main_about_amazon extends Activity {
	private String prefsName = "facebook";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(((global_var)getApplication()).hasActionBar()){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		setContentView(R.layout.main_about);
		
		final SharedPreferences.Editor editor = getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
		 
		WebView webView = (WebView)findViewById(R.id.webview);
		webView.setBackgroundColor(Color.parseColor("#24A8FF"));
		webView.loadUrl("file:///android_asset/about_amazon.html");
		
		Button facebook = (Button)findViewById(R.id.done_facebook);
		facebook.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				editor.putBoolean("accepted", true);
				// commit is synchronous, so the flag is saved before the activity finishes.
				editor.commit();
		 
				try {
					// When no app handles this profile scheme, startActivity throws and the
					// browser URL in the catch is used.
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
			        // Pinning the package makes startActivity throw if that app is absent, and the
			        // fallback omits the package.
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
		// Up navigation finishes the activity and returns true so the event is not passed on.
		if(itemId == android.R.id.home){
			finish();
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}
	
}
