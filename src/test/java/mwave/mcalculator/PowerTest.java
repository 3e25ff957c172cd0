/*
 * Tests the screen that derives forward, reflected and load power, VSWR, return loss and insertion
 * loss from any two checked items. Check boxes and fields are held in parallel arrays with one
 * consistent input set, so every allowed pair must give back the same six values. Other tests
 * cover power units on the spinners, refusal of wrong check counts and of blank or non-numeric
 * input, and reflected power above forward. The last test covers saved defaults and the menu.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PowerTest {
    private returnloss2_calc activity;
    /**
     * Index i of CHECKS, FIELDS, INPUT and EXPECTED all refer to the same item.
     */
    private static final int[] CHECKS = {R.id.returnloss2_check_Pf, R.id.returnloss2_check_Pr,
            R.id.returnloss2_check_Pl, R.id.returnloss2_check_VSWR, R.id.returnloss2_check_RL,
            R.id.returnloss2_check_IL};
    private static final int[] FIELDS = {R.id.returnloss2_Pf, R.id.returnloss2_Pr, R.id.returnloss2_Pl,
            R.id.returnloss2_VSWR, R.id.returnloss2_RL, R.id.returnloss2_IL};
    // Pf 10 W, Pr 1 W, Pl 9 W, VSWR, RL, IL
    private static final String[] INPUT = {"10", "1", "9", "1.9249505", "10", "0.4575749"};
    /**
     * Pf 10 and Pr 1 give reflection √0.1, VSWR 1.316/0.684 ≈ 1.925, RL 10 dB and IL
     * -10·log10(0.9) ≈ 0.4576 dB. The inputs carry more digits so round-off stays within the 2e-3
     * tolerance.
     */
    private static final double[] EXPECTED = {10, 1, 9, 1.925, 10, 0.4576};

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(returnloss2_calc.class).setup().get();
    }

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    /**
     * Clearing first stops values from an earlier pair from being read as inputs. Only boxes a and
     * b end up checked, and only their two fields are filled.
     */
    private void calculate(int a, int b) {
        activity.findViewById(R.id.button_clear).performClick();
        for (int i = 0; i < CHECKS.length; i++) {
            ((CheckBox) activity.findViewById(CHECKS[i])).setChecked(i == a || i == b);
        }
        edit(FIELDS[a]).setText(INPUT[a]);
        edit(FIELDS[b]).setText(INPUT[b]);
        activity.findViewById(R.id.returnloss2_button).performClick();
    }

    @Test
    public void everyPairGivesTheSameSet() {
        // The first item is always one of the three powers, since VSWR, RL and IL alone fix only
        // ratios. That gives 5 + 4 + 3 = 12 pairs.
        for (int a = 0; a < 3; a++) {
            for (int b = a + 1; b < 6; b++) {
                calculate(a, b);
                for (int i = 0; i < FIELDS.length; i++) {
                    assertEquals("pair " + a + "," + b + " field " + i, EXPECTED[i],
                            Double.parseDouble(edit(FIELDS[i]).getText().toString()), 2e-3);
                }
            }
        }
    }

    @Test
    public void powerUnitsConvert() {
        ((Spinner) activity.findViewById(R.id.returnloss2_spinner_Pf)).setSelection(0); // dBm
        ((Spinner) activity.findViewById(R.id.returnloss2_spinner_Pr)).setSelection(6); // dBW
        ((Spinner) activity.findViewById(R.id.returnloss2_spinner_Pl)).setSelection(2); // mW
        shadowOf(Looper.getMainLooper()).idle();
        // Pf 10 dBm is 10 mW, and RL 10 dB reflects a tenth: 1 mW, or -30 dBW, leaving 9 mW. The
        // spinner choices survive the clear inside calculate.
        calculate(0, 4); // Pf 10 dBm = 10 mW, RL 10 dB
        assertEquals(-30, Double.parseDouble(edit(R.id.returnloss2_Pr).getText().toString()), 1e-3);
        assertEquals(9, Double.parseDouble(edit(R.id.returnloss2_Pl).getText().toString()), 1e-3);
    }

    @Test
    public void needsTwoChecked() {
        // calculate(0, 0) checks only box 0; adding VSWR and RL below makes three, which is also
        // refused.
        calculate(0, 0);
        assertEquals("Check two input items.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.returnloss2_check_VSWR)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.returnloss2_check_RL)).setChecked(true);
        activity.findViewById(R.id.returnloss2_button).performClick();
        assertEquals("Check two input items.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankAndNonNumbersAreRefused() {
        calculate(0, 1);
        // Text of only whitespace counts as blank, not as a bad number.
        edit(R.id.returnloss2_Pf).setText(" ");
        activity.findViewById(R.id.returnloss2_button).performClick();
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
        edit(R.id.returnloss2_Pf).setText(".");
        activity.findViewById(R.id.returnloss2_button).performClick();
        assertEquals("Input is not a number", ShadowToast.getTextOfLatestToast());
    }

    /** Pf and Pr in other units: Pr may not exceed Pf once both are in watts. */
    @Test
    public void powersAreComparedInWatts() {
        calculate(0, 1);
        ((Spinner) activity.findViewById(R.id.returnloss2_spinner_Pr)).setSelection(2); // mW
        shadowOf(Looper.getMainLooper()).idle();
        // 50 mW is 0.05 W, so 2 W forward leaves 1.95 W in the load.
        edit(R.id.returnloss2_Pf).setText("2");
        edit(R.id.returnloss2_Pr).setText("50");
        activity.findViewById(R.id.returnloss2_button).performClick();
        assertEquals(1.95, Double.parseDouble(edit(R.id.returnloss2_Pl).getText().toString()), 1e-3);

        ((Spinner) activity.findViewById(R.id.returnloss2_spinner_Pf)).setSelection(2); // mW
        ((Spinner) activity.findViewById(R.id.returnloss2_spinner_Pr)).setSelection(1); // W
        shadowOf(Looper.getMainLooper()).idle();
        // 500 mW against 1 W is refused. Pl was blanked first, so its staying empty shows nothing
        // was written.
        edit(R.id.returnloss2_Pf).setText("500");
        edit(R.id.returnloss2_Pr).setText("1");
        edit(R.id.returnloss2_Pl).setText("");
        activity.findViewById(R.id.returnloss2_button).performClick();
        assertEquals("Reflected power must be less or equal to forward power.", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit(R.id.returnloss2_Pl).getText().toString());
    }

    @Test
    public void defaultsAndMenu() {
        edit(R.id.returnloss2_Pf).setText("5");
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        edit(R.id.returnloss2_Pf).setText("6");
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("5", edit(R.id.returnloss2_Pf).getText().toString());
        Pages.assertHelp(activity, returnloss2_help.class, "returnloss2_help.html");
        // The normal menu item closes this screen.
        shadowOf(activity).clickMenuItem(R.id.normal);
        assertEquals(true, activity.isFinishing());
    }
}
