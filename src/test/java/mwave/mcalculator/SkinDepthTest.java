/*
 * Robolectric checks of the skin_depth_calc screen. Its results are compared with skin depth, DC
 * and AC resistance per metre, and line loss, all computed here from the same inputs. Further
 * tests cover input refusals, material presets that lock conductivity, saved defaults, inputs kept
 * across reopening and the help page. setUp selects the user-defined material so that sigma and ur
 * stay editable, and enter fills all five fields and presses calculate.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkinDepthTest {
    /**
     * Kept so that inputsSurviveReopening can pause, stop and destroy the activity.
     */
    private ActivityController<skin_depth_calc> controller;
    private skin_depth_calc activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(skin_depth_calc.class).setup();
        activity = controller.get();
        select(R.id.skin_depth_spinner_mat, 0); // user defined material
    }

    private void select(int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Runs the spinner's posted selection callback, so the screen has reacted before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private double value(int id) {
        return Double.parseDouble(edit(id).getText().toString());
    }

    private void enter(String f, String sigma, String ur, String d, String z0) {
        edit(R.id.skin_depth_f).setText(f);
        edit(R.id.skin_depth_sigma).setText(sigma);
        edit(R.id.skin_depth_ur).setText(ur);
        edit(R.id.skin_depth_D).setText(d);
        edit(R.id.skin_depth_Z0).setText(z0);
        activity.findViewById(R.id.button_skin_depth).performClick();
    }

    @Test
    public void calculatesSkinDepthResistanceAndLoss() {
        enter("1", "5.8e7", "1", "1", "50"); // 1 GHz, S/m, mm
        // δ = 1/√(π f μ0 σ) with μ0 = 4π·10⁻⁷ H/m; 1 GHz and 5.8e7 S/m give 2.09e-6 m, shown in
        // µm.
        double delta = 1 / Math.sqrt(Math.PI * 1e9 * 4e-7 * Math.PI * 5.8e7);
        assertEquals(2.09, value(R.id.skin_depth_skind), 0.01);
        assertEquals(delta * 1e6, value(R.id.skin_depth_skind), 1e-3);
        // Per metre, DC uses the full 1 mm disc, 1/(σ·πD²/4) = 0.0220 ohm, and AC a ring one δ
        // deep round the rim, 1/(δ·πD·σ) = 2.63 ohm.
        double rdc = 1 / (Math.PI * 1e-6 / 4 * 5.8e7);
        double rac = 1 / (delta * Math.PI * 1e-3 * 5.8e7);
        assertEquals(rdc, value(R.id.skin_depth_Rdc), 1e-4);
        assertEquals(rac, value(R.id.skin_depth_Rac), 1e-4);
        // Loss is R/(2·Z0) = R/100 Np/m, times 8.68589 dB per neper.
        assertEquals(rdc * 8.68589 / 100, value(R.id.skin_depth_loss_dc), 1e-4);
        assertEquals(rac * 8.68589 / 100, value(R.id.skin_depth_loss_ac), 1e-4);
    }

    @Test
    public void lossUnitsAndMissingLineImpedance() {
        select(R.id.skin_depth_spinner_loss_ac, 1); // Np/m
        enter("1", "5.8e7", "1", "1", "50");
        double rac = value(R.id.skin_depth_Rac);
        // In Np/m the factor 8.68589 drops out.
        assertEquals(rac / 100, value(R.id.skin_depth_loss_ac), 1e-4);
        enter("1", "5.8e7", "1", "1", "");
        // An empty Z0 is not refused: the loss fields show -- instead.
        assertEquals("--", edit(R.id.skin_depth_loss_dc).getText().toString());
        assertEquals("--", edit(R.id.skin_depth_loss_ac).getText().toString());
    }

    @Test
    public void emptyOrBadInputGivesToast() {
        enter("", "5.8e7", "1", "1", "50");
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
        enter("1", "x", "1", "1", "50");
        assertEquals("Sigma is not a number", ShadowToast.getTextOfLatestToast());
        // Z0 may be empty, but text that is there must parse.
        enter("1", "5.8e7", "1", "1", ".");
        assertEquals("Z0 is not a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void materialFillsAndLocksConductivity() {
        // Position 2 is copper; its conductivity is written in, and sigma and ur stop taking touch
        // focus.
        select(R.id.skin_depth_spinner_mat, 2); // copper
        assertEquals("5.96e7", edit(R.id.skin_depth_sigma).getText().toString());
        assertFalse(edit(R.id.skin_depth_sigma).isFocusableInTouchMode());
        assertFalse(edit(R.id.skin_depth_ur).isFocusableInTouchMode());
        select(R.id.skin_depth_spinner_mat, 0);
        assertTrue(edit(R.id.skin_depth_sigma).isFocusableInTouchMode());
    }

    @Test
    public void userDefinedDefaultStaysEditable() {
        // Saved with the user-defined material and the starting f of 1; after f changes, reset
        // must bring back 1 and leave sigma and ur editable.
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        edit(R.id.skin_depth_f).setText("7");
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", edit(R.id.skin_depth_f).getText().toString());
        assertTrue(edit(R.id.skin_depth_sigma).isFocusableInTouchMode());
        assertTrue(edit(R.id.skin_depth_ur).isFocusableInTouchMode());
    }

    @Test
    public void inputsSurviveReopening() {
        edit(R.id.skin_depth_D).setText("2.5");
        // The first activity is destroyed before the second is built, so 2.5 can only come back
        // through stored state.
        controller.pause().stop().destroy();
        skin_depth_calc again = Robolectric.buildActivity(skin_depth_calc.class).setup().get();
        assertEquals("2.5", ((EditText) again.findViewById(R.id.skin_depth_D)).getText().toString());
    }

    @Test
    public void helpOpensItsPage() {
        Pages.assertHelp(activity, skin_depth_help.class, "skin_depth_help.html");
    }
}
