/*
 * Checks the launcher screen. Each button must start its calculator, and that calculator must
 * itself start; the banner must hold one view, and menu items must send the expected intents. It
 * also checks the about page and the follow prompt shown on every tenth launch until accepted. The
 * about buttons and the prompt record acceptance in one preferences file that also holds the
 * launch count, so tests write that file directly to set the count.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static mcalculator start() {
        return Robolectric.buildActivity(mcalculator.class).setup().get();
    }

    /**
     * Robolectric queues started intents, and each call takes the oldest one off the queue, so a
     * test must read them in the order they were started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent inside a chooser, or the intent itself. */
    private static Intent target(Intent intent) {
        // A chooser intent carries the real one in EXTRA_INTENT; any other intent is returned as
        // is, so the checks work whether or not a chooser was used.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void everyButtonOpensItsCalculator() {
        mcalculator main = start();
        // Pairs of button id and the activity class it must start; the LCR button opens the
        // resonance screen, not the impedance one.
        Object[][] buttons = {
            {R.id.button_mstrip, mstrip_calc.class}, {R.id.button_wavelength, wavelength_calc.class},
            {R.id.button_coupler_directivity, coupler_directivity_calc.class},
            {R.id.button_capacitor_plate, capacitor_plate_calc.class}, {R.id.button_power_main, power_calc.class},
            {R.id.button_lcr_parallel_impedance_main, lcr_parallel_resonance_calc.class},
            {R.id.button_lowpass_filter, lowpass_filter_calc.class},
            {R.id.button_capacitor_impedance_main, capacitor_impedance_calc.class},
            {R.id.button_attenuator, attenuator_reverse_calc.class}, {R.id.button_returnloss, returnloss_calc.class},
            {R.id.button_mismatch, mismatch_calc.class}, {R.id.button_skin_depth, skin_depth_calc.class}};
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            Intent intent = next(main);
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            // Builds each target with its intent and runs it through setup, so a screen that fails
            // when started from the launcher fails this test too.
            Robolectric.buildActivity(((Class<?>) button[1]).asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void bannerHoldsTheAdView() {
        // The banner layout must hold exactly one child once the screen is set up.
        assertEquals(1, ((LinearLayout) start().findViewById(R.id.bannerlayout)).getChildCount());
    }

    @Test
    public void aboutPageButtonsRecordAcceptance() {
        mcalculator main = start();
        // Pages.assertOpens is a shared helper given the menu id, the screen class and its HTML
        // page.
        Pages.assertOpens(main, R.id.About, main_about.class, "about.html");
        main_about about = Robolectric.buildActivity(main_about.class).setup().get();
        // Each social button must start a view intent, finish the about screen and set "accepted"
        // in the preferences file that the launch prompt also reads.
        about.findViewById(R.id.done_google).performClick();
        assertTrue(next(about).getData().toString().contains("plus.google.com"));
        assertTrue(about.isFinishing());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("facebook", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("accepted", false));

        // Clearing the file lets the second button show that it sets the flag by itself; its
        // intent uses the fb scheme.
        prefs.edit().clear().commit();
        main_about again = Robolectric.buildActivity(main_about.class).setup().get();
        again.findViewById(R.id.done_facebook).performClick();
        assertEquals("fb", next(again).getData().getScheme());
        assertTrue(prefs.getBoolean("accepted", false));
    }

    @Test
    public void menuItemsSendTheirIntents() {
        mcalculator main = start();
        Pages.assertOpens(main, R.id.Change_log, change_log.class, "change_log.html");

        // Share must carry the app's shared text in a send intent, and the comments item a mail
        // message type.
        shadowOf(main).clickMenuItem(R.id.Share);
        Intent share = target(next(main));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.SHARED_TEXT), share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(main).clickMenuItem(R.id.Comments_Requests);
        assertEquals("message/rfc822", target(next(main)).getType());
        shadowOf(main).clickMenuItem(R.id.Rate);
        // Rate and the full version open store pages by package id through market URIs, and More
        // Apps opens a store search.
        assertEquals("market://details?id=mwave.mcalculator", next(main).getDataString());
        shadowOf(main).clickMenuItem(R.id.More_Apps);
        assertTrue(next(main).getDataString().startsWith("market://search"));
        shadowOf(main).clickMenuItem(R.id.full_version);
        assertEquals("market://details?id=mwave.mwcalculator_pro", next(main).getDataString());
        shadowOf(main).clickMenuItem(R.id.Tutorials_Examples);
        assertTrue(next(main).getDataString().endsWith("/tutorials"));
    }

    /**
     * Writes the stored launch count "nr" so a test can start just before a tenth launch; commit
     * writes synchronously, so the next start() sees it.
     */
    private static SharedPreferences launches(int count) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("facebook", Context.MODE_PRIVATE);
        prefs.edit().putInt("nr", count).commit();
        return prefs;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the click posted, such as closing this dialog and
        // showing the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyTenthStartAsksToFollowUntilAccepted() {
        // From a count of 8, the ninth start shows nothing and the tenth shows the prompt, so each
        // start() raises the count by one.
        launches(8);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        start(); // tenth start
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Declining leaves "accepted" unset, so the next multiple of ten asks again.
        press(ask, DialogInterface.BUTTON_NEGATIVE); // not now
        // reset forgets the latest dialog, so the later null checks cannot see an earlier prompt.
        ShadowDialog.reset();

        SharedPreferences prefs = launches(19);
        mcalculator main = start();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // Ok records acceptance at once and then opens a second dialog to choose where to follow.
        press(ask, DialogInterface.BUTTON_POSITIVE); // Ok
        assertTrue(prefs.getBoolean("accepted", false));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please choose Facebook or Google+.", shadowOf(choice).getMessage().toString());
        press(choice, DialogInterface.BUTTON_POSITIVE); // Facebook
        assertEquals("fb", next(main).getData().getScheme());
        ShadowDialog.reset();

        // After acceptance the thirtieth start shows no prompt and leaves the stored count at 29,
        // so counting stops once the prompt is accepted.
        launches(29);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(29, prefs.getInt("nr", 0));
    }
}
