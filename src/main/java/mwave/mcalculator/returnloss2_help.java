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
public class returnloss2_help extends Activity {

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
        wv.loadUrl("file:///android_asset/returnloss2_help.html");
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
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
        // The home button closes this screen.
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
