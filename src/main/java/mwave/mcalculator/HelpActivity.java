/*
 * Loads an HTML page from the app's assets into a WebView that fills the screen. Subclasses change
 * only page(); onCreate and the up-arrow handling are shared by all of them.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows a bundled help page in a full-screen WebView; this one is the attenuator's. The other
 * help screens built on it name their own page.
 */
public class HelpActivity extends Activity {

	/** The asset page this screen shows. */
	protected String page() {
		// Each help screen overrides this, and onCreate appends the name to the asset URL.
		return "attenuator_help.html";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (((global_var) getApplication()).hasActionBar())
			getActionBar().setDisplayHomeAsUpEnabled(true);
		if (!((global_var) getApplication()).isLargeTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setBackgroundColor(Color.parseColor("#24A8FF"));
		// The page is read from the assets packaged with the app, so page() must name a file
		// there.
		webView.loadUrl("file:///android_asset/" + page());
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		// Large screens and tablets get larger default text; other devices keep the WebView's own
		// default.
		if (((global_var) getApplication()).isLargeTablet() || ((global_var) getApplication()).isLargeScreen())
			webView.getSettings().setDefaultFontSize(23);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
