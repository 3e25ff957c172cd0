/*
 * Drives two calculator screens under Robolectric by typing into their fields, clicking their
 * buttons and menu items, and reading back the text they show. The mismatch screen is checked in
 * four ways: converting between VSWR and return loss in both directions, giving the same
 * uncertainty results either way, and toasting a message on bad input. The attenuator screen is
 * checked for recovering Pi and T pad loss and match from three resistors between 50 and 75 ohm,
 * for its balanced mode, and for clear, saved defaults and help. Each test builds its own activity
 * into the shared field that every helper reads.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MismatchAttenuatorTest {
    /**
     * Set by each test before any helper runs; all view lookups go through it.
     */
    private Activity activity;

    private void enter(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double number(int id) {
        // A shown text that is not a plain number throws NumberFormatException, which fails the
        // test.
        return Double.parseDouble(text(id));
    }


    /**
     * The results both entry paths must agree on for VSWR 2 and 2.2. VSWRmax 4.4 is their product
     * and VSWRmin 1.1 their ratio. RLmax 26.44 and RLmin 4.02 are the return losses of those
     * (reflection 0.1/2.1 and 3.4/5.4). The amplitude bounds match 20·log10(1 ± 1/3·0.375):
     * 20·log10(0.875) = -1.16 and 20·log10(1.125) = 1.02.
     */
    private void assertMismatchSet() {
        assertEquals("-1.16/+1.02", text(R.id.mismatch_AmpError));
        assertTrue(text(R.id.mismatch_PhaseError).startsWith("+/-7.16"));
        assertEquals(4.4, number(R.id.mismatch_VSWRmax), 1e-2);
        assertEquals(1.1, number(R.id.mismatch_VSWRmin), 1e-2);
        assertEquals(26.44, number(R.id.mismatch_RLmax), 1e-2);
        assertEquals(4.02, number(R.id.mismatch_RLmin), 1e-2);
    }

    @Test
    public void mismatchFromVswrOrReturnLoss() {
        activity = Robolectric.buildActivity(mismatch_calc.class).setup().get();
        // The radio button picks which pair of fields is the input; with VSWR chosen, the RL
        // fields are filled from it.
        activity.findViewById(R.id.radio_mismatch_VSWR1).performClick();
        enter(R.id.mismatch_VSWR1, "2");
        enter(R.id.mismatch_VSWR2, "2.2");
        activity.findViewById(R.id.button_mismatch).performClick();
        // VSWR 2 gives reflection (2-1)/(2+1) = 1/3 and 20·log10(3) = 9.54 dB; 2.2 gives 1.2/3.2 =
        // 0.375 and 8.52 dB.
        assertEquals(9.54, number(R.id.mismatch_RL1), 1e-2);
        assertEquals(8.52, number(R.id.mismatch_RL2), 1e-2);
        assertMismatchSet();

        activity.findViewById(R.id.button_clear).performClick();
        activity.findViewById(R.id.radio_mismatch_RL1).performClick();
        // These are the return losses just computed, given to more digits, so the reverse path
        // must give back VSWR 2 and 2.2 and the same uncertainty set.
        enter(R.id.mismatch_RL1, "9.5424");
        enter(R.id.mismatch_RL2, "8.5194");
        activity.findViewById(R.id.button_mismatch).performClick();
        assertEquals(2, number(R.id.mismatch_VSWR1), 1e-2);
        assertEquals(2.2, number(R.id.mismatch_VSWR2), 1e-2);
        assertMismatchSet();
    }

    @Test
    public void mismatchRefusesBadInput() {
        activity = Robolectric.buildActivity(mismatch_calc.class).setup().get();
        activity.findViewById(R.id.radio_mismatch_VSWR1).performClick();
        // A VSWR below 1 is refused with a message rather than computed.
        enter(R.id.mismatch_VSWR1, "0.5");
        enter(R.id.mismatch_VSWR2, "2");
        activity.findViewById(R.id.button_mismatch).performClick();
        assertEquals("VSWR must be equal or greater than 1.0", ShadowToast.getTextOfLatestToast());
        // An empty field brings up the shared fill-in message from resources; a lone point below
        // is taken as no number.
        enter(R.id.mismatch_VSWR1, "");
        activity.findViewById(R.id.button_mismatch).performClick();
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
        enter(R.id.mismatch_VSWR1, ".");
        activity.findViewById(R.id.button_mismatch).performClick();
        assertEquals("Input is not a number", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.radio_mismatch_RL1).performClick();
        enter(R.id.mismatch_RL1, "-");
        enter(R.id.mismatch_RL2, "10");
        // The toast from the lone point above already reads the same text, so it is reset to show
        // that this click raises a fresh one.
        ShadowToast.reset();
        activity.findViewById(R.id.button_mismatch).performClick();
        assertEquals("Input is not a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mismatchDefaultsAndHelp() {
        activity = Robolectric.buildActivity(mismatch_calc.class).setup().get();
        // Save_Default stores the current inputs and Reset_Default brings them back over later
        // edits, so 3 returns after 4 was typed.
        enter(R.id.mismatch_VSWR1, "3");
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        enter(R.id.mismatch_VSWR1, "4");
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("3", text(R.id.mismatch_VSWR1));
        Pages.assertHelp(activity, mismatch_help.class, "mismatch_help.html");
    }

    /**
     * Sets a 50 to 75 ohm pad with three resistors and calculates; the screen fills both Pi and T
     * results, so one helper serves either layout.
     */
    private void pad(String r1, String r2, String r3) {
        enter(R.id.att_Z1, "50");
        enter(R.id.att_Z2, "75");
        enter(R.id.att_R1_rev, r1);
        enter(R.id.att_R2_rev, r2);
        enter(R.id.att_R3_rev, r3);
        activity.findViewById(R.id.att_calculate).performClick();
    }

    @Test
    public void attenuatorPiAndTPads() {
        activity = Robolectric.buildActivity(attenuator_reverse_calc.class).setup().get();
        // With nothing typed, the screen works from its preset values; equal 50 ohm ends give
        // equal input and output return loss.
        activity.findViewById(R.id.att_calculate).performClick(); // defaults 50, 50, 200, 200, 20
        assertEquals("3.88", text(R.id.att_PI_att_rev));
        assertEquals("27.96", text(R.id.att_PI_RLin_rev));
        assertEquals("27.96", text(R.id.att_PI_RLout_rev));

        // These three values form a 10 dB Pi pad between 50 and 75 ohm, so both ends are matched
        // and return loss goes above 60 dB.
        pad("77.107", "207.435", "87.142");
        assertEquals("10", text(R.id.att_PI_att_rev));
        assertTrue(number(R.id.att_PI_RLin_rev) > 60);
        assertTrue(number(R.id.att_PI_RLout_rev) > 60);
        // The same pad loss built as a T, read from the T outputs.
        pad("18.078", "48.634", "43.033");
        assertEquals("10", text(R.id.att_T_att_rev));
        assertTrue(number(R.id.att_T_RLin_rev) > 60);
        assertTrue(number(R.id.att_T_RLout_rev) > 60);
        // A lone sign and a lone point are expected to leave the T result from the previous pad in
        // place rather than replace it.
        pad("-", "48.634", ".");
        assertEquals("10", text(R.id.att_T_att_rev));
    }

    @Test
    public void balancedItemSwitchesFormulasTitleAndPicture() {
        activity = Robolectric.buildActivity(attenuator_reverse_calc.class).setup().get();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // Selecting the unbalanced item while it is checked unchecks it and switches the screen to
        // balanced, changing title, picture and formulas together.
        activity.onOptionsItemSelected(menu.findItem(R.id.unbalanced));
        assertFalse(menu.findItem(R.id.unbalanced).isChecked());
        assertEquals("Balanced Attenuator", text(R.id.att_title));
        ImageView picture = activity.findViewById(R.id.att_img);
        // getCreatedFromResId tells which drawable resource the picture was loaded from.
        assertEquals(R.drawable.balanced_piatt, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // a balanced Pi pad with 43.571 ohm in each leg is the unbalanced 10 dB pad above
        pad("77.107", "207.435", "43.571");
        assertEquals("10", text(R.id.att_PI_att_rev));
        // Selecting the item again returns to the unbalanced title and picture.
        activity.onOptionsItemSelected(menu.findItem(R.id.unbalanced));
        assertEquals("UnBalanced Attenuator", text(R.id.att_title));
        assertEquals(R.drawable.piatt, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void attenuatorClearDefaultsAndHelp() {
        activity = Robolectric.buildActivity(attenuator_reverse_calc.class).setup().get();
        enter(R.id.att_R3_rev, "33");
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        // Clear empties the fields but keeps the saved default, which Reset_Default then puts
        // back.
        activity.findViewById(R.id.button_clear).performClick();
        assertEquals("", text(R.id.att_R3_rev));
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("33", text(R.id.att_R3_rev));
        Pages.assertHelp(activity, HelpActivity.class, "attenuator_help.html");
    }
}
