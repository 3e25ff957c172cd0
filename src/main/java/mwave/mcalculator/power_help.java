package mwave.mcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Help screen that shows a bundled HTML page in a full-screen WebView.
 */
public class power_help extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up navigation is only offered when hasActionBar is true.
        if (((global_var) this.getApplication()).hasActionBar()) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (!((global_var) this.getApplication()).isLargeTablet()) {
            // Orientation is locked to portrait except on an xlarge tablet.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WebView wv = new WebView(this);
        setContentView(wv);
        wv.setBackgroundColor(Color.parseColor("#24A8FF"));
        wv.loadUrl("file:///android_asset/power_help.html");
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        WebSettings ws = wv.getSettings();
        if (((global_var) this.getApplication()).isLargeTablet() || ((global_var) this.getApplication()).isLargeScreen()) {
            // The larger default font applies only on a large or xlarge screen.
            ws.setDefaultFontSize(23);
        }

    }// end of oncreate

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes this screen and returns to the previous one.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
