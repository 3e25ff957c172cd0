/*
 * A help screen that fills the activity with a WebView showing the bundled
 * lcr_parallel_resonance_help.html asset on a blue background. The global_var application object
 * decides whether Up is shown, whether portrait is locked and whether the font is enlarged, and Up
 * simply finishes the activity.
 */
package mwave.mcalculator;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class lcr_parallel_resonance_help extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casting getApplication to global_var fails with ClassCastException if the app uses
        // another Application class.
        if(((global_var)getApplication()).hasActionBar()) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Portrait is locked except on an xlarge tablet.
        if(!((global_var)getApplication()).isLargeTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        WebView imp = new WebView(this);

        setContentView(imp);
        imp.setBackgroundColor(Color.parseColor("#24A8FF"));
        imp.loadUrl("file:///android_asset/lcr_parallel_resonance_help.html");
        // Pinch zoom remains available; only the on-screen zoom buttons are hidden next.
        imp.getSettings().setBuiltInZoomControls(true);
        imp.getSettings().setDisplayZoomControls(false);

        WebSettings ws = imp.getSettings();
       // The larger default font applies only on a large or xlarge screen.
       if (((global_var) getApplication()).isLargeTablet()  ||((global_var)getApplication()).isLargeScreen()) {
          ws.setDefaultFontSize(23);
       }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Closing the activity is the whole response to Up; no parent activity is started.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
