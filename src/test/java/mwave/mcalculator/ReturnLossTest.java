/*
 * Robolectric checks of the returnloss_calc screen. The main test feeds each of ten input modes
 * the same load, 100 + j50 ohm on 50 ohm, in that mode's own terms, and expects all sixteen result
 * fields to agree. calculate performs one run, and check precedes it with another load so that
 * stale output cannot pass. Other tests cover refusals by toast, hints per mode, the two-step
 * clear, saved defaults and the menu.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReturnLossTest {
    private returnloss_calc activity;

    // Z0 = 50 ohm, load 100 + j50 ohm
    private static final int[] FIELDS = {R.id.returnloss_rc_r, R.id.returnloss_rc_i, R.id.returnloss_rc,
            R.id.returnloss_rc_phi, R.id.returnloss_VSWR, R.id.returnloss_RL, R.id.returnloss_IL,
            R.id.returnloss_refP, R.id.returnloss_R, R.id.returnloss_X, R.id.returnloss_G, R.id.returnloss_B,
            R.id.returnloss_Rn, R.id.returnloss_Xn, R.id.returnloss_Gn, R.id.returnloss_Bn};
    /**
     * Worked from Γ = (ZL − Z0)/(ZL + Z0) = (50 + j50)/(150 + j50) = 0.4 + j0.2, so |Γ| = √0.2 =
     * 0.4472 at 26.565°, VSWR = 1.4472/0.5528 = 2.618, RL = −20·log10 0.4472 = 6.99 dB, IL =
     * −10·log10(1 − 0.2) = 0.969 dB and reflected power 20 %; Y = (100 − j50)/12500 = 0.008 −
     * j0.004, and scaling by Z0 gives 2 + j1 and 0.4 − j0.2.
     */
    private static final double[] EXPECTED = {0.4, 0.2, 0.4472, 26.565, 2.618, 6.99, 0.969,
            20, 100, 50, 0.008, -0.004, 2, 1, 0.4, -0.2};
    /**
     * Indexed like FIELDS and scaled to each field, from 0.05 ohm on R and X near 100 and 50 down
     * to 1e-4 on G and B.
     */
    private static final double[] TOLERANCE = {1e-3, 1e-3, 1e-3, 1e-2, 1e-3, 1e-2, 1e-3,
            1e-2, 0.05, 0.05, 1e-4, 1e-4, 1e-3, 1e-3, 1e-3, 1e-3};

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(returnloss_calc.class).setup().get();
    }

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    /** Clears the fields, enters the inputs (id, text pairs) and calculates in the given mode. */
    private void calculate(int radio, Object... inputs) {
        // One clear keeps Z0 (see secondClearAlsoClearsZ0), so Z0 is written afterwards to make
        // every run use 50 ohm.
        activity.findViewById(R.id.button_clear).performClick();
        edit(R.id.returnloss_Z0).setText("50");
        // inputs alternate an Integer view id with its String text; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < inputs.length; i += 2) {
            edit((Integer) inputs[i]).setText((String) inputs[i + 1]);
        }
        activity.findViewById(radio).performClick();
        activity.findViewById(R.id.returnloss_button_VSWR).performClick();
    }

    private void assertLoadSet(String mode) {
        for (int i = 0; i < FIELDS.length; i++) {
            String text = edit(FIELDS[i]).getText().toString();
            // A blank phase is let through, but a shown one must be 26.565°; any other blank field
            // fails in parseDouble.
            if (FIELDS[i] == R.id.returnloss_rc_phi && text.isEmpty()) continue;
            assertEquals(mode + " field " + i, EXPECTED[i], Double.parseDouble(text), TOLERANCE[i]);
        }
    }

    /** Runs each mode after another load, so no mode may read what the previous one left. */
    private void check(String mode, int radio, Object... inputs) {
        // 25 − j10 ohm first fills every field with other values, so a field that the next mode
        // does not rewrite keeps a wrong number and the check fails.
        calculate(R.id.returnloss_radio_ZL, R.id.returnloss_R, "25", R.id.returnloss_X, "-10");
        calculate(radio, inputs);
        assertLoadSet(mode);
    }

    @Test
    public void everyModeGivesTheSameLoad() {
        // Magnitude-only modes also need Γ's angle, atan(0.2/0.4) = 26.565°.
        String phi = "26.56505118";
        check("VSWR", R.id.returnloss_radio_VSWR, R.id.returnloss_VSWR, "2.6180340", R.id.returnloss_rc_phi, phi);
        check("RL", R.id.returnloss_radio_RL, R.id.returnloss_RL, "6.9897000", R.id.returnloss_rc_phi, phi);
        check("IL", R.id.returnloss_radio_IL, R.id.returnloss_IL, "0.9691001", R.id.returnloss_rc_phi, phi);
        check("|rc|", R.id.returnloss_radio_rc, R.id.returnloss_rc, "0.4472136", R.id.returnloss_rc_phi, phi);
        check("rc re/im", R.id.returnloss_radio_rc_ri, R.id.returnloss_rc_r, "0.4", R.id.returnloss_rc_i, "0.2");
        check("ZL", R.id.returnloss_radio_ZL, R.id.returnloss_R, "100", R.id.returnloss_X, "50");
        // 1/(100 + j50) = (100 − j50)/12500, hence the negative susceptance.
        check("YL", R.id.returnloss_radio_YL, R.id.returnloss_G, "0.008", R.id.returnloss_B, "-0.004");
        check("ZLn", R.id.returnloss_radio_ZLn, R.id.returnloss_Rn, "2", R.id.returnloss_Xn, "1");
        check("YLn", R.id.returnloss_radio_YLn, R.id.returnloss_Gn, "0.4", R.id.returnloss_Bn, "-0.2");
        check("refP", R.id.returnloss_radio_refP, R.id.returnloss_refP, "20", R.id.returnloss_rc_phi, phi);
    }

    /** A new user's first try, from the main screen: R+jX on a fresh screen runs only its own mode. */
    @Test
    public void loadFromTheMainScreenRunsOnlyTheChosenMode() {
        mcalculator main = Robolectric.buildActivity(mcalculator.class).setup().get();
        main.findViewById(R.id.button_returnloss).performClick();
        // Robolectric records the intent rather than starting it; the calculator is then built
        // with that intent, as the main screen would open it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(returnloss_calc.class, intent).setup().get();
        activity.findViewById(R.id.returnloss_radio_ZL).performClick();
        assertFalse(((RadioButton) activity.findViewById(R.id.returnloss_radio_VSWR)).isChecked());
        edit(R.id.returnloss_Z0).setText("50");
        edit(R.id.returnloss_R).setText("30");
        edit(R.id.returnloss_X).setText("-20");
        activity.findViewById(R.id.returnloss_button_VSWR).performClick();
        int[] fields = {R.id.returnloss_VSWR, R.id.returnloss_RL, R.id.returnloss_IL, R.id.returnloss_rc_r,
                R.id.returnloss_rc_i, R.id.returnloss_R, R.id.returnloss_X};
        // For 30 − j20 ohm: Γ = (−20 − j20)/(80 − j20) = −0.176 − j0.294 and |Γ|² = 0.1176, so
        // VSWR = 1.343/0.657 = 2.044, RL = 9.294 dB and IL = −10·log10 0.8824 = 0.544 dB; R and X
        // must keep the entered values.
        double[] expected = {2.044, 9.294, 0.544, -0.176, -0.294, 30, -20};
        for (int i = 0; i < fields.length; i++) {
            assertEquals("field " + i, expected[i], Double.parseDouble(edit(fields[i]).getText().toString()), 1e-3);
        }
        // No toast may have been shown during the run.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outOfRangeAndEmptyInputsAreRefused() {
        calculate(R.id.returnloss_radio_VSWR, R.id.returnloss_VSWR, "0.5");
        assertEquals("VSWR must be equal or greater than 1.0", ShadowToast.getTextOfLatestToast());
        // A refused input writes no results, so RL stays as the clear left it.
        assertEquals("", edit(R.id.returnloss_RL).getText().toString());
        calculate(R.id.returnloss_radio_rc, R.id.returnloss_rc, "1.5", R.id.returnloss_rc_phi, "0");
        assertEquals("The value off the reflection coefficient must be lower or equal to 1.",
                ShadowToast.getTextOfLatestToast());
        calculate(R.id.returnloss_radio_RL);
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
        // A comma as decimal separator is refused rather than read as 1.5.
        calculate(R.id.returnloss_radio_VSWR, R.id.returnloss_VSWR, "1,5");
        assertEquals("Input is not a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modeHintsFollowTheRadio() {
        activity.findViewById(R.id.returnloss_radio_YLn).performClick();
        assertEquals("Input", edit(R.id.returnloss_Gn).getHint().toString());
        activity.findViewById(R.id.returnloss_radio_RL).performClick();
        assertEquals("", edit(R.id.returnloss_Gn).getHint().toString());
        assertEquals("", edit(R.id.returnloss_Bn).getHint().toString());
        // Going from YLn straight to IL must blank the hint as well, not only the switch to RL.
        activity.findViewById(R.id.returnloss_radio_YLn).performClick();
        activity.findViewById(R.id.returnloss_radio_IL).performClick();
        assertEquals("", edit(R.id.returnloss_Bn).getHint().toString());
    }

    @Test
    public void secondClearAlsoClearsZ0() {
        // The first clear empties the results but keeps Z0's starting 50; a second clear in a row
        // empties Z0 too.
        activity.findViewById(R.id.button_clear).performClick();
        assertEquals("", edit(R.id.returnloss_VSWR).getText().toString());
        assertEquals("50", edit(R.id.returnloss_Z0).getText().toString());
        activity.findViewById(R.id.button_clear).performClick();
        assertEquals("", edit(R.id.returnloss_Z0).getText().toString());
    }

    @Test
    public void defaultsAreSavedAndRestored() {
        edit(R.id.returnloss_Z0).setText("75");
        activity.findViewById(R.id.returnloss_radio_ZL).performClick();
        // Save_Default must store both Z0 and the chosen mode: both are then changed, and
        // Reset_Default must bring back 75 and ZL.
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        edit(R.id.returnloss_Z0).setText("60");
        activity.findViewById(R.id.returnloss_radio_VSWR).performClick();
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("75", edit(R.id.returnloss_Z0).getText().toString());
        assertEquals(true, ((android.widget.RadioButton) activity.findViewById(R.id.returnloss_radio_ZL)).isChecked());
    }

    @Test
    public void menuOpensHelpAndPowerScreen() {
        Pages.assertHelp(activity, returnloss_help.class, "returnloss_help.html");
        shadowOf(activity).clickMenuItem(R.id.vswr_power);
        assertEquals(returnloss2_calc.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
