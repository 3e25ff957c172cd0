/*
 * Drives the two parallel LCR screens through Robolectric: it types into their fields, picks the
 * radio button that names the result, clicks calculate and reads the fields back. Every test
 * builds its own activity and stores it in the shared field that the helpers read, so a test must
 * assign that field before calling any helper. One set of parts is used throughout: 10 nH, 100 pF
 * and 1 kOhm. Each mode is checked by blanking the field it computes and calculating it back from
 * the others.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LcrTest {
    /**
     * Screen under test; assigned at the start of each test and read by every helper below.
     */
    private Activity activity;

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private void enter(int id, String text) {
        edit(id).setText(text);
    }

    /**
     * Parses the field's text as a double, so a blank, "∞" or other non-number field throws here
     * instead of failing an assertion.
     */
    private double number(int id) {
        return Double.parseDouble(edit(id).getText().toString());
    }

    /** A result in SI units, read with the unit its label shows. */
    private double value(int id, int unitLabel, int names, int factors) {
        // Looks the label's current text up in the names array and scales the shown number by the
        // factor at the same index of the factors array, so the two arrays must be in the same
        // order. A label that is not in the names array fails the test with the label's text,
        // instead of returning an unscaled number.
        String unit = ((TextView) activity.findViewById(unitLabel)).getText().toString();
        String[] n = activity.getResources().getStringArray(names);
        String[] f = activity.getResources().getStringArray(factors);
        for (int i = 0; i < n.length; i++) {
            if (n[i].equals(unit)) return number(id) * Double.parseDouble(f[i]);
        }
        throw new AssertionError("unit " + unit);
    }

    private void mode(int radio) {
        // performClick checks the radio button and runs any click listener the screen set on it,
        // as a tap would.
        activity.findViewById(radio).performClick();
    }


    private void calculateResonance() {
        activity.findViewById(R.id.button_lcr_parallel_resonance).performClick();
    }

    @Test
    public void resonanceModes() {
        activity = Robolectric.buildActivity(lcr_parallel_resonance_calc.class).setup().get();
        mode(R.id.radio_lcr_parallel_resonance_Fr);
        enter(R.id.lcr_parallel_resonance_L, "10");   // nH
        enter(R.id.lcr_parallel_resonance_C, "100");  // pF
        enter(R.id.lcr_parallel_resonance_R, "1");    // kOhm
        // Worked: L = 10 nH and C = 100 pF give Fr = 1 / (2 pi sqrt(1e-18)) = 159.15 MHz. At that
        // frequency X = 2 pi Fr L = 10 ohm, so Q = R / X = 1000 / 10 = 100 and BW = Fr / Q =
        // 1.5915 MHz.
        calculateResonance();
        assertEquals(159.15, number(R.id.lcr_parallel_resonance_Fr), 0.01); // MHz
        assertEquals(100, number(R.id.lcr_parallel_resonance_Q), 0.01);
        // BW is compared in hertz through value(), since its unit label comes from the screen; the
        // 1 kHz tolerance allows for the rounding of the shown digits.
        assertEquals(1.5915e6, value(R.id.lcr_parallel_resonance_BW, R.id.lcr_parallel_resonance_BW_,
                R.array.freq2, R.array.freq2_d), 1e3);

        // Each later mode first blanks its own result field, so the asserted value can only come
        // from calculating it from the remaining fields.
        mode(R.id.radio_lcr_parallel_resonance_C);
        enter(R.id.lcr_parallel_resonance_C, "");
        calculateResonance();
        assertEquals(100, number(R.id.lcr_parallel_resonance_C), 0.01);

        mode(R.id.radio_lcr_parallel_resonance_L);
        enter(R.id.lcr_parallel_resonance_L, "");
        calculateResonance();
        assertEquals(10, number(R.id.lcr_parallel_resonance_L), 0.01);

        mode(R.id.radio_lcr_parallel_resonance_R);
        enter(R.id.lcr_parallel_resonance_R, "");
        calculateResonance();
        assertEquals(1, number(R.id.lcr_parallel_resonance_R), 1e-3);

        // In C mode Fr is an input, so blanking it leaves the calculation without enough data and
        // the fill-in toast is shown.
        mode(R.id.radio_lcr_parallel_resonance_C);
        enter(R.id.lcr_parallel_resonance_Fr, "");
        calculateResonance();
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resonanceTakesBackAnInfiniteRAndRefusesNonNumbers() {
        activity = Robolectric.buildActivity(lcr_parallel_resonance_calc.class).setup().get();
        mode(R.id.radio_lcr_parallel_resonance_R);
        // With Q infinite, R = Q X is infinite too, and the screen writes the symbol back into R
        // instead of a number.
        enter(R.id.lcr_parallel_resonance_Q, "\u221E");
        enter(R.id.lcr_parallel_resonance_L, "10");   // nH
        enter(R.id.lcr_parallel_resonance_C, "100");  // pF
        calculateResonance();
        assertEquals("\u221E", edit(R.id.lcr_parallel_resonance_R).getText().toString());
        // The "∞" left in R is then taken as an input: an infinite R does not change the resonant
        // frequency, which stays 159.15 MHz.
        mode(R.id.radio_lcr_parallel_resonance_Fr);
        calculateResonance();
        assertEquals(159.15, number(R.id.lcr_parallel_resonance_Fr), 0.01); // MHz
        // A lone dot is not blank but cannot be parsed, so it gets the not-a-number toast and not
        // the fill-in one.
        enter(R.id.lcr_parallel_resonance_L, ".");
        calculateResonance();
        assertEquals("Input is not a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resonanceDefaultComesBackInItsMode() {
        activity = Robolectric.buildActivity(lcr_parallel_resonance_calc.class).setup().get();
        // Each of the four modes in turn is saved as the default together with an Fr of 123. After
        // a reset it must come back as the only checked radio.
        int[] radios = {R.id.radio_lcr_parallel_resonance_L, R.id.radio_lcr_parallel_resonance_R,
                R.id.radio_lcr_parallel_resonance_C, R.id.radio_lcr_parallel_resonance_Fr};
        for (int radio : radios) {
            mode(radio);
            enter(R.id.lcr_parallel_resonance_Fr, "123");
            shadowOf(activity).clickMenuItem(R.id.Save_Default);
            // Switches to a mode other than the saved one, so the reset has to change the checked
            // radio for the test to pass.
            mode(radio == radios[0] ? radios[1] : radios[0]);
            shadowOf(activity).clickMenuItem(R.id.Reset_Default);
            for (int other : radios) {
                assertEquals(other == radio, ((RadioButton) activity.findViewById(other)).isChecked());
            }
            // In Fr mode the Fr field is the computed result, so its text is not checked there.
            if (radio != R.id.radio_lcr_parallel_resonance_Fr) {
                assertEquals("123", edit(R.id.lcr_parallel_resonance_Fr).getText().toString());
            }
        }
    }

    @Test
    public void resonanceMenu() {
        activity = Robolectric.buildActivity(lcr_parallel_resonance_calc.class).setup().get();
        // Pages.assertHelp is a helper shared by these tests; it is given the help screen class
        // and its HTML page name.
        Pages.assertHelp(activity, lcr_parallel_resonance_help.class, "lcr_parallel_resonance_help.html");
        // From the resonance screen, the impedance entry starts a new activity; the matching entry
        // on the impedance screen finishes instead, as impedanceDefaultsAndMenu checks.
        shadowOf(activity).clickMenuItem(R.id.lcr_parallel_impedance);
        assertEquals(lcr_parallel_impedance_calc.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Inputs shared by the impedance tests: the same parts as the resonance tests, evaluated at
     * 200 MHz.
     */
    private void impedanceInputs() {
        ((Spinner) activity.findViewById(R.id.lcr_parallel_impedance_spinner_R)).setSelection(2); // kOhm
        // The spinner's selection callback is delivered through the main looper, so the looper is
        // drained to apply the kOhm unit before R is typed.
        shadowOf(Looper.getMainLooper()).idle();
        enter(R.id.lcr_parallel_impedance_R, "1");
        enter(R.id.lcr_parallel_impedance_L, "10");   // nH
        enter(R.id.lcr_parallel_impedance_C, "100");  // pF
        enter(R.id.lcr_parallel_impedance_F, "200");  // MHz
    }

    private void calculateImpedance() {
        activity.findViewById(R.id.button_lcr_parallel_impedance).performClick();
    }

    @Test
    public void impedanceModes() {
        activity = Robolectric.buildActivity(lcr_parallel_impedance_calc.class).setup().get();
        impedanceInputs();
        mode(R.id.radio_lcr_parallel_impedance_Z);
        // Worked at 200 MHz: XL = 12.566 ohm and XC = 7.958 ohm give Y = 0.001 + j(0.12566 -
        // 0.07958) = 0.001 + j0.04608 S. So |Z| = 1 / |Y| = 21.69 ohm, Rs = G / |Y|^2 = 0.4706
        // ohm, Xs = -B / |Y|^2 = -21.69 ohm and Xp = -1 / B = -21.70 ohm.
        calculateImpedance();
        assertEquals(21.69, number(R.id.lcr_parallel_impedance_Z), 0.01); // Ohm
        int ohm = R.array.unit_ohm, ohmD = R.array.unit_ohm_d;
        assertEquals(0.4706, value(R.id.lcr_parallel_impedance_Rs, R.id.lcr_parallel_impedance_Rs_, ohm, ohmD), 1e-3);
        assertEquals(-21.69, value(R.id.lcr_parallel_impedance_Xs, R.id.lcr_parallel_impedance_Xs_, ohm, ohmD), 0.01);
        assertEquals(1000, value(R.id.lcr_parallel_impedance_Rp, R.id.lcr_parallel_impedance_Rp_, ohm, ohmD), 0.5);
        assertEquals(-21.70, value(R.id.lcr_parallel_impedance_Xp, R.id.lcr_parallel_impedance_Xp_, ohm, ohmD), 0.01);
        // Fr, Q and BW do not depend on the 200 MHz input, so they match the resonance screen's
        // 159.15 MHz, 100 and 1.5915 MHz.
        assertEquals(159.15e6, value(R.id.lcr_parallel_impedance_Fr, R.id.lcr_parallel_impedance_Fr_,
                R.array.freq2, R.array.freq2_d), 1e4);
        assertEquals(100, number(R.id.lcr_parallel_impedance_Q), 0.01);
        assertEquals(1.5915e6, value(R.id.lcr_parallel_impedance_BW, R.id.lcr_parallel_impedance_BW_,
                R.array.freq2, R.array.freq2_d), 1e3);

        // As on the resonance screen, each part is blanked and recomputed from Z and the other
        // inputs.
        mode(R.id.radio_lcr_parallel_impedance_C);
        enter(R.id.lcr_parallel_impedance_C, "");
        calculateImpedance();
        assertEquals(100, number(R.id.lcr_parallel_impedance_C), 0.05);

        mode(R.id.radio_lcr_parallel_impedance_L);
        enter(R.id.lcr_parallel_impedance_L, "");
        calculateImpedance();
        assertEquals(10, number(R.id.lcr_parallel_impedance_L), 0.01);

        mode(R.id.radio_lcr_parallel_impedance_R);
        enter(R.id.lcr_parallel_impedance_R, "");
        calculateImpedance();
        assertEquals(1, number(R.id.lcr_parallel_impedance_R), 1e-3);
    }

    @Test
    public void impedanceRefusesBlankAndNonNumbers() {
        activity = Robolectric.buildActivity(lcr_parallel_impedance_calc.class).setup().get();
        impedanceInputs();
        mode(R.id.radio_lcr_parallel_impedance_Z);
        // A single space counts as blank and gets the fill-in toast, while "-" is not blank but
        // cannot be parsed and gets the not-a-number toast.
        enter(R.id.lcr_parallel_impedance_F, " ");
        calculateImpedance();
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
        enter(R.id.lcr_parallel_impedance_F, "-");
        calculateImpedance();
        assertEquals("Input is not a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void impedanceAboveResistanceIsSetBack() {
        activity = Robolectric.buildActivity(lcr_parallel_impedance_calc.class).setup().get();
        impedanceInputs();
        // In C mode Z is an input. 5000 ohm is above R = 1000 ohm, which a parallel circuit's
        // impedance cannot exceed, so the screen clamps Z to R and says so.
        mode(R.id.radio_lcr_parallel_impedance_C);
        enter(R.id.lcr_parallel_impedance_Z, "5000");
        calculateImpedance();
        assertEquals("Z cannot be higher than R. Setting Z to the value of R", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, number(R.id.lcr_parallel_impedance_Z), 1e-6);
    }

    @Test
    public void impedanceDefaultsAndMenu() {
        activity = Robolectric.buildActivity(lcr_parallel_impedance_calc.class).setup().get();
        // Saves L mode with F = 300, then changes both the mode and F, so the reset is checked on
        // the field and on the checked radio.
        mode(R.id.radio_lcr_parallel_impedance_L);
        enter(R.id.lcr_parallel_impedance_F, "300");
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        mode(R.id.radio_lcr_parallel_impedance_Z);
        enter(R.id.lcr_parallel_impedance_F, "1");
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("300", edit(R.id.lcr_parallel_impedance_F).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_lcr_parallel_impedance_L)).isChecked());
        Pages.assertHelp(activity, lcr_parallel_impedance_help.class, "lcr_parallel_impedance_help.html");
        // On the impedance screen the resonance menu entry finishes the activity instead of
        // starting a new one.
        shadowOf(activity).clickMenuItem(R.id.lcr_parallel_resonance);
        assertTrue(activity.isFinishing());
    }
}
