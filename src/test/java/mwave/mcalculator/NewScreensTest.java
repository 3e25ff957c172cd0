/*
 * Checks the wavelength, power and capacitor reactance screens end to end under Robolectric: pick
 * units on spinners, type values, click the solve button, and read the results back as numbers.
 * Wavelength solves for whichever quantity its radio button marks, so one consistent set is
 * computed forward, then each input is blanked and recovered. Several tests destroy an activity
 * and build a new one to show that inputs, units and the chosen mode outlast it, separately from
 * the defaults saved through the menu.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
    private Activity activity;

    private EditText edit(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return edit(id).getText().toString();
    }

    private double number(int id) {
        return Double.parseDouble(text(id));
    }

    /**
     * Setting a spinner's selection delivers its listener call through the main looper, so the
     * looper is idled before the chosen unit is relied on.
     */
    private void select(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * The radio button names the unknown, and the button then computes it from the other fields.
     */
    private void solve(int radio) {
        activity.findViewById(radio).performClick();
        activity.findViewById(R.id.button_wavelength).performClick();
    }

    @Test
    public void wavelengthModes() {
        activity = Robolectric.buildActivity(wavelength_calc.class).setup().get();
        select(R.id.wavelength_spinner_f, 3);      // GHz
        select(R.id.wavelength_spinner_lambda, 1); // mm
        edit(R.id.wavelength_f).setText("1");
        edit(R.id.wavelength_er).setText("4");
        solve(R.id.radio_wavelength_lambda);
        // At 1 GHz with εr 4 the speed is c/√4 ≈ 1.499E8 m/s, so λ = 0.1499 m, shown as 149.9 mm.
        // The period is 1/f = 1E-9 s, and the half, quarter and eighth wavelengths follow from λ.
        assertEquals(149.9, number(R.id.wavelength_lambda), 0.01);
        assertEquals("1.499E8", text(R.id.wavelength_vp));
        assertEquals("1E-9", text(R.id.wavelength_T));
        assertEquals(74.95, number(R.id.wavelength_lambda2), 0.01);
        assertEquals(37.47, number(R.id.wavelength_lambda4), 0.01);
        assertEquals(18.74, number(R.id.wavelength_lambda8), 0.01);

        // Blanking f and solving for it must give back 1 GHz from λ and εr; εr is recovered the
        // same way below.
        edit(R.id.wavelength_f).setText("");
        solve(R.id.radio_wavelength_f);
        assertEquals(1, number(R.id.wavelength_f), 1e-4);
        edit(R.id.wavelength_er).setText("");
        solve(R.id.radio_wavelength_er);
        assertEquals(4, number(R.id.wavelength_er), 1e-3);

        // With f blank, solving for λ has too few inputs and is refused with the fill-in message.
        edit(R.id.wavelength_f).setText("");
        solve(R.id.radio_wavelength_lambda);
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wavelengthKeepsInputsAndDefaults() {
        ActivityController<wavelength_calc> controller = Robolectric.buildActivity(wavelength_calc.class).setup();
        activity = controller.get();
        edit(R.id.wavelength_er).setText("2.2");
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        edit(R.id.wavelength_er).setText("9.8");
        activity.findViewById(R.id.radio_wavelength_f).performClick();
        // The rebuilt activity still shows the last edit and mode, not the saved default;
        // Reset_Default then restores the default 2.2.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(wavelength_calc.class).setup().get();
        assertEquals("9.8", text(R.id.wavelength_er));
        assertEquals(true, ((android.widget.RadioButton) activity.findViewById(R.id.radio_wavelength_f)).isChecked());
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("2.2", text(R.id.wavelength_er));
        Pages.assertHelp(activity, wavelength_help.class, "wavelength_help.html");
    }

    private void power(String value, int unit) {
        select(R.id.power_spinner_P, unit);
        edit(R.id.power_P).setText(value);
        activity.findViewById(R.id.button_power).performClick();
    }

    @Test
    public void powerUnits() {
        activity = Robolectric.buildActivity(power_calc.class).setup().get();
        // 1 W is 30 dBm and 0 dBW; 10 dBm is 0.01 W and -20 dBW.
        power("1", 1); // W
        assertEquals(30, number(R.id.power_dBm), 1e-9);
        assertEquals(0, number(R.id.power_dBW), 1e-9);
        power("10", 0); // dBm
        assertEquals(0.01, number(R.id.power_W), 1e-9);
        assertEquals(-20, number(R.id.power_dBW), 1e-9);
        power("", 1);
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
        Pages.assertHelp(activity, power_help.class, "power_help.html");
    }

    private void reactance(String c, int cUnit, String f, int fUnit) {
        select(R.id.capacitor_impedance_spinner_C, cUnit);
        select(R.id.capacitor_impedance_spinner_F, fUnit);
        edit(R.id.capacitor_impedance_C).setText(c);
        edit(R.id.capacitor_impedance_F).setText(f);
        activity.findViewById(R.id.button_capacitor_impedance).performClick();
    }

    @Test
    public void capacitorReactance() {
        ActivityController<capacitor_impedance_calc> controller = Robolectric.buildActivity(capacitor_impedance_calc.class).setup();
        activity = controller.get();
        reactance("1", 3, "1", 1); // uF, kHz
        // Xc = 1/(2π·1 kHz·1 µF) = 1/(2π·1e-3) ≈ 159.155 Ω.
        assertEquals(159.155, number(R.id.capacitor_impedance_Xc), 1e-3);
        controller.pause().stop().destroy();
        // A new instance keeps both the typed capacitance and its unit position.
        activity = Robolectric.buildActivity(capacitor_impedance_calc.class).setup().get();
        assertEquals("1", text(R.id.capacitor_impedance_C));
        assertEquals(3, ((Spinner) activity.findViewById(R.id.capacitor_impedance_spinner_C)).getSelectedItemPosition());
        reactance("", 1, "1", 1);
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
    }
}
