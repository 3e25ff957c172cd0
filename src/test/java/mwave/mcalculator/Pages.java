/*
 * Shared check for screens that open a bundled HTML page from the options menu. Clicking the item
 * must start an activity of the given class. That activity, built from the captured intent, must
 * load the page from the app's asset folder into its WebView, and the asset must exist.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;

import org.robolectric.Robolectric;

/** Opens a page screen from a menu item and checks the bundled page it shows. */
final class Pages {
    private Pages() {
    }

    static void assertHelp(Activity activity, Class<? extends Activity> type, String page) {
        assertOpens(activity, R.id.help, type, page);
    }

    static void assertOpens(Activity activity, int menuItem, Class<? extends Activity> type, String page) {
        shadowOf(activity).clickMenuItem(menuItem);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Some page screens use a WebView as their whole content; others hold one under
        // R.id.webview.
        WebView web = content instanceof WebView ? (WebView) content : screen.findViewById(R.id.webview);
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        try {
            // Opening the asset proves it is packaged; the URL check alone would pass for a
            // missing file.
            screen.getAssets().open(page).close();
        } catch (IOException e) {
            throw new AssertionError("no asset " + page, e);
        }
    }
}
