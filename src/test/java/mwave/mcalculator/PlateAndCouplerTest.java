/*
 * Exercises the parallel-plate capacitor screen and the coupler directivity screen. Plate results
 * are read in SI by scaling each shown value with its unit factor, then C, Q, E, D and W are
 * checked against one input set, and two inputs are recovered by solving for them. The coupler
 * tests do three things: type into fields, which updates the other fields at once; click for the
 * uncertainty band set by directivity; and drag the scroll wheels, which move together and survive
 * the activity being rebuilt.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlateAndCouplerTest {
    private Activity activity;

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double number(int id) {
        return Double.parseDouble(text(id));
    }

    /** A field's value in SI units, by the factor of the unit its spinner shows. */
    private double value(int id, int spinner, int factors) {
        int position = ((Spinner) activity.findViewById(spinner)).getSelectedItemPosition();
        // The factor arrays hold numbers as strings, indexed in step with the spinner's units, so
        // the selected position picks the factor for the shown value.
        return number(id) * Double.parseDouble(activity.getResources().getStringArray(factors)[position]);
    }


    private void plate(int radio) {
        activity.findViewById(radio).performClick();
        activity.findViewById(R.id.button_capacitor_plate).performClick();
    }

    @Test
    public void plateCapacitorModes() {
        activity = Robolectric.buildActivity(capacitor_plate_calc.class).setup().get();
        ((Spinner) activity.findViewById(R.id.capacitor_plate_spinner_A)).setSelection(1); // cm2
        // Lets the spinner's selection listener run so the cm2 unit is in effect before
        // calculating.
        shadowOf(Looper.getMainLooper()).idle();
        edit(R.id.capacitor_plate_Er).setText("1");
        edit(R.id.capacitor_plate_A).setText("1");
        edit(R.id.capacitor_plate_d).setText("1");
        edit(R.id.capacitor_plate_U).setText("1");
        plate(R.id.radio_capacitor_plate_C);
        // With εr 1 and 1 cm² = 1e-4 m², C = ε0·A/d = 0.8854e-12 F means d = 1 mm. Then Q = CU, E
        // = U/d = 1000 V/m, D = ε0·E = 8.854e-9 and W = CU²/2 = 0.4427e-12.
        assertEquals(0.8854e-12, value(R.id.capacitor_plate_C, R.id.capacitor_plate_spinner_C, R.array.unit_cap_d), 1e-16);
        assertEquals(0.8854e-12, value(R.id.capacitor_plate_Q, R.id.capacitor_plate_spinner_Q, R.array.unit_Q_d), 1e-16);
        assertEquals(1000, value(R.id.capacitor_plate_E, R.id.capacitor_plate_spinner_E, R.array.unit_E_d), 1e-6);
        assertEquals(8.854e-9, value(R.id.capacitor_plate_D, R.id.capacitor_plate_spinner_D, R.array.unit_D_d), 1e-12);
        assertEquals(0.4427e-12, value(R.id.capacitor_plate_W, R.id.capacitor_plate_spinner_W, R.array.unit_W_d), 1e-16);

        // Blanking an input and solving for it must give it back from the other values.
        edit(R.id.capacitor_plate_A).setText("");
        plate(R.id.radio_capacitor_plate_A);
        assertEquals(1, number(R.id.capacitor_plate_A), 1e-3);
        edit(R.id.capacitor_plate_d).setText("");
        plate(R.id.radio_capacitor_plate_d);
        assertEquals(1, number(R.id.capacitor_plate_d), 1e-3);
        edit(R.id.capacitor_plate_U).setText("");
        plate(R.id.radio_capacitor_plate_C);
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
        // A lone minus sign is refused as not a number rather than as blank.
        edit(R.id.capacitor_plate_U).setText("-");
        plate(R.id.radio_capacitor_plate_C);
        assertEquals("Input is not a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plateDefaultsAndHelp() {
        activity = Robolectric.buildActivity(capacitor_plate_calc.class).setup().get();
        edit(R.id.capacitor_plate_Er).setText("4.4");
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        edit(R.id.capacitor_plate_Er).setText("2");
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("4.4", text(R.id.capacitor_plate_Er));
        Pages.assertHelp(activity, capacitor_plate_help.class, "capacitor_plate_help.html");
    }

    private void type(int id, String value) {
        // Focus is set before the text changes, as when a user types into the field; the screen
        // then recomputes the linked fields from this one.
        EditText field = edit(id);
        field.requestFocus();
        field.setText(value);
    }

    @Test
    public void couplerBandAndTypedValues() {
        activity = Robolectric.buildActivity(coupler_directivity_calc.class).setup().get();
        edit(R.id.CD).setText("40");
        edit(R.id.RC).setText("0.2");
        activity.findViewById(R.id.calculate).performClick();
        // Directivity 40 dB is an error of 10^(-2) = 0.01, giving the band 0.2 ± 0.01. The VSWR
        // bounds are 1.19/0.81 = 1.469 and 1.21/0.79 = 1.532.
        assertEquals(0.19, number(R.id.RCmin), 1e-3);
        assertEquals(0.21, number(R.id.RCmax), 1e-3);
        assertEquals(1.469, number(R.id.VSWRmin), 1e-3);
        assertEquals(1.532, number(R.id.VSWRmax), 1e-3);
        assertEquals(-20 * Math.log10(0.19), number(R.id.RLmin), 1e-3);
        assertEquals(-20 * Math.log10(0.21), number(R.id.RLmax), 1e-3);
        assertEquals(-10 * Math.log10(1 - 0.19 * 0.19), number(R.id.MLmin), 1e-3);

        // VSWR 2 gives reflection 1/3, return loss 20·log10(3) = 9.542 dB and mismatch loss
        // -10·log10(8/9) = 0.512 dB. RL 20 dB then gives 0.1 and VSWR 1.1/0.9 = 1.222.
        type(R.id.VSWR, "2");
        assertEquals(0.333, number(R.id.RC), 1e-3);
        assertEquals(9.542, number(R.id.RL), 1e-3);
        assertEquals(0.512, number(R.id.ML), 1e-3);
        type(R.id.RL, "20");
        assertEquals(1.222, number(R.id.VSWR), 1e-3);
        assertEquals(0.1, number(R.id.RC), 1e-3);
        type(R.id.ML, "0.512");
        // ML 0.512 is a rounded value, so VSWR comes back only near 2.
        assertEquals(2.0, number(R.id.VSWR), 2e-3);

        // a lone point or sign, in either field, leaves the results as they are
        String band = text(R.id.RCmin);
        // The band was read first so it can be compared after the bad inputs.
        edit(R.id.CD).setText(".");
        activity.findViewById(R.id.calculate).performClick();
        type(R.id.RC, "-");
        assertEquals(band, text(R.id.RCmin));
        assertEquals(2.0, number(R.id.VSWR), 2e-3);
    }

    private static void drag(WheelView wheel, int rows) {
        // A row is taken as 30 scaled pixels; with scaledDensity 1, a five-row drag ends at 400 -
        // 150 - 1 = 249. The extra pixel in the drag's direction carries the wheel just past the
        // row boundary.
        float row = 15 * wheel.getResources().getDisplayMetrics().scaledDensity * 2;
        float end = 400 - rows * row - Math.signum(rows);
        long now = SystemClock.uptimeMillis();
        // Down, move and up at the same x replay one vertical swipe; an upward swipe (positive
        // rows) advances the wheel.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, end, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, end, 0));
    }

    @Test
    public void movingAWheelMovesTheOthersAndIsKept() {
        ActivityController<coupler_directivity_calc> controller = Robolectric.buildActivity(coupler_directivity_calc.class).setup();
        activity = controller.get();
        WheelView ratio = activity.findViewById(R.id.RC_wh);
        // Item 200 goes with the ratio 0.2, one item per 0.001.
        assertEquals(200, ratio.getCurrentItem());
        // Dragging the return-loss wheel moves all four wheels to item 205, and the fields show
        // the values for ratio 0.205.
        drag(activity.findViewById(R.id.RL_wh), 5);
        for (int id : new int[] {R.id.RC_wh, R.id.VSWR_wh, R.id.RL_wh, R.id.ML_wh}) {
            assertEquals(205, ((WheelView) activity.findViewById(id)).getCurrentItem());
        }
        assertEquals("0.205", text(R.id.RC));
        assertEquals(-20 * Math.log10(0.205), number(R.id.RL), 1e-3);
        assertEquals(1.205 / 0.795, number(R.id.VSWR), 1e-3);
        assertEquals(-10 * Math.log10(1 - 0.205 * 0.205), number(R.id.ML), 1e-3);

        // Negative rows drag downward, moving the ratio wheel back ten items to 195 and the others
        // with it.
        drag(ratio, -10);
        assertEquals(195, ((WheelView) activity.findViewById(R.id.ML_wh)).getCurrentItem());
        edit(R.id.CD).setText("30");
        // The rebuilt activity keeps both the wheel position and the typed directivity.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(coupler_directivity_calc.class).setup().get();
        assertEquals(195, ((WheelView) activity.findViewById(R.id.RC_wh)).getCurrentItem());
        assertEquals("30", text(R.id.CD));
        Pages.assertHelp(activity, coupler_directivity_help.class, "coupler_directivity_help.html");
    }
}
