/*
 * Loads another bundled about page into the shared main_about layout and wires its two buttons.
 * Each button records "accepted" = true in the same preferences file as the other about screens,
 * opens a social profile through its app or a browser fallback, and finishes. No zoom or font
 * settings are applied here.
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

public class main_about_nokia extends Activity {
	private String prefsName = "facebook";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(((global_var)getApplication()).hasActionBar()){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		setContentView(R.layout.main_about);
		
		// One editor is created here and captured by both anonymous listeners below.
		final SharedPreferences.Editor editor = getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
		 
		WebView webView = (WebView)findViewById(R.id.webview);
		webView.setBackgroundColor(Color.parseColor("#24A8FF"));
		webView.loadUrl("file:///android_asset/about_nokia.html");
		
		Button facebook = (Button)findViewById(R.id.done_facebook);
		facebook.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				editor.putBoolean("accepted", true);
				// commit blocks until the write is done, so the flag persists even though finish
				// follows at once.
				editor.commit();
		 
				try {
					// Opening the profile scheme throws when nothing can handle it, which sends
					// control to the web URL in the catch.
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
			        // A missing target package makes startActivity throw, and the catch retries
			        // with an unpinned intent.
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
		// The up arrow closes this screen; other menu items go to the superclass.
		if(itemId == android.R.id.home){
			finish();
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}
}
