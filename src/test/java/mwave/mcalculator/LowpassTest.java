/*
 * Checks the low-pass ladder filter screen. It covers element values from a given order or from a
 * required stop-band loss, and how the response and topology menu choices change results and
 * picture. It also covers the toasts for bad input, the frequency sweep handed to the chart
 * screen, and the pixels that chart draws. Every test starts from the setUp values: a 1 GHz
 * cut-off, a 3 GHz stop frequency, 0.5 dB ripple and 50 ohm, with Chebyshev as the starting
 * response.
 */
package mwave.mcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LowpassTest {
    private lowpass_filter_calc activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(lowpass_filter_calc.class).setup().get();
        enter(R.id.lowpass_filter_fc, "1");     // GHz
        enter(R.id.lowpass_filter_fs, "3");     // GHz
        enter(R.id.lowpass_filter_ILin, "0.5");
        enter(R.id.lowpass_filter_Z0, "50");
    }

    private void enter(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double number(int id) {
        return Double.parseDouble(text(id));
    }

    /**
     * Clicks the N radio first so the order is taken as an input, then types it and calculates.
     */
    private void byOrder(String n) {
        activity.findViewById(R.id.radio_lowpass_filter_N).performClick();
        enter(R.id.lowpass_filter_N, n);
        activity.findViewById(R.id.button_lowpass_filter).performClick();
    }

    private int picture() {
        // Reads which drawable resource the filter picture was created from, through Robolectric's
        // drawable shadow, so tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.lowpass_filter)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chebyshevOrderFourElements() {
        byOrder("4");
        // Worked: the 0.5 dB Chebyshev prototype for N = 4 has g1 = 1.6703 and g2 = 1.1926. So C1
        // = g1 / (2 pi 1e9 * 50) = 5.32 pF and L2 = g2 * 50 / (2 pi 1e9) = 9.49 nH.
        assertEquals(5.32, number(R.id.lowpass_filter_g1), 0.01);
        assertEquals("pF", text(R.id.lowpass_filter_g1_));
        assertEquals(9.49, number(R.id.lowpass_filter_g2), 0.01);
        assertEquals("nH", text(R.id.lowpass_filter_g2_));
        // Expected loss at fs: eps^2 = 10^(0.5 / 10) - 1, times cosh(N acosh(fs / fc)) squared,
        // with acosh(3) written as ln(3 + sqrt 8).
        double eps2 = Math.pow(10, 0.05) - 1;
        double cosh = Math.cosh(4 * Math.log(3 + Math.sqrt(8)));
        assertEquals(10 * Math.log10(1 + eps2 * cosh * cosh), number(R.id.lowpass_filter_ILout), 1e-4);
        // Order 4 shows four elements plus the load in g5; the sixth field is hidden but keeps its
        // place in the layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lowpass_filter_g5).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lowpass_filter_g6).getVisibility());
    }

    /** An even-order Chebyshev load: Z0 tanh^2(beta/4) after a shunt-first ladder, its dual after a series-first one. */
    @Test
    public void evenOrderLoadFollowsTheTopology() {
        // Worked: beta = ln(coth(0.5 / 17.37)) = 3.548 and tanh(beta / 4)^2 = 0.504. So the
        // shunt-first load is 50 * 0.504 = 25.2 ohm and the series-first one is 50 / 0.504 = 99.2
        // ohm.
        byOrder("4");
        assertEquals(25.2, number(R.id.lowpass_filter_g5), 0.05);
        shadowOf(activity).clickMenuItem(R.id.Series);
        assertEquals(99.2, number(R.id.lowpass_filter_g5), 0.05);
    }

    @Test
    public void orderFollowsFromStopBandLoss() {
        // Choosing the ILout radio makes the order the result, computed from the 40 dB needed at
        // fs.
        activity.findViewById(R.id.radio_lowpass_filter_ILout).performClick();
        enter(R.id.lowpass_filter_ILout, "40");
        // The fractional order is rounded up, so 3.57 becomes 4 and the loss at fs is at least 40
        // dB.
        activity.findViewById(R.id.button_lowpass_filter).performClick();
        // acosh(sqrt((10^4 - 1) / eps^2)) / acosh(3) = 3.57
        assertEquals("4", text(R.id.lowpass_filter_N));
    }

    @Test
    public void badInputsGiveToasts() {
        // An fs of 0.5 GHz lies below fc, so the order-4 design is refused with its own toast.
        enter(R.id.lowpass_filter_fs, "0.5");
        byOrder("4");
        assertEquals("Cut-off frequency (fc) must be lower than stop frequency (fs)", ShadowToast.getTextOfLatestToast());
        // Restores fs so that the next two toasts can only come from the order field, first blank
        // and then a bare dot.
        enter(R.id.lowpass_filter_fs, "3");
        byOrder("");
        assertEquals(activity.getString(R.string.FILL_IN_TEXT), ShadowToast.getTextOfLatestToast());
        byOrder(".");
        assertEquals("Input is not a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuChoicesChangeResultsAndPicture() {
        byOrder("4");
        String chebyshevC1 = text(R.id.lowpass_filter_g1);
        assertEquals(R.drawable.lowpass_lc_filter, picture());

        // Switching to Butterworth also rewrites the in-band loss to 3 dB, the loss a Butterworth
        // filter has at its cut-off, and recalculates at once.
        shadowOf(activity).clickMenuItem(R.id.Butterworth);
        assertEquals("3", text(R.id.lowpass_filter_ILin));
        assertNotEquals(chebyshevC1, text(R.id.lowpass_filter_g1));
        // Butterworth g1 = 2 sin(pi/8) = 0.7654 over 2 pi 1 GHz 50 ohm, with fc moved to the
        // exact 3 dB point by (10^0.3 - 1)^(1/8): 2.4348 pF
        assertEquals(2.4348, number(R.id.lowpass_filter_g1), 0.001);

        // Series-first swaps the picture and relabels the first element as an inductor.
        shadowOf(activity).clickMenuItem(R.id.Series);
        assertEquals(R.drawable.lowpass_lc_serie_filter, picture());
        assertEquals("L1", text(R.id._lowpass_filter_g1));

        // g_values shows the normalised prototype values, so g1 is 2 sin(pi/8) with no scaling to
        // fc or Z0.
        shadowOf(activity).clickMenuItem(R.id.g_values);
        assertEquals(R.drawable.lowpass_serie_filter, picture());
        assertEquals(0.7654, number(R.id.lowpass_filter_g1), 1e-4);

        // With g_values still chosen, shunt-first uses the plain picture and not the LC one shown
        // at the start of the test.
        shadowOf(activity).clickMenuItem(R.id.Shunt);
        assertEquals(R.drawable.lowpass_filter, picture());
    }

    private Intent chart() {
        // The chart button must start the chart screen; the returned intent carries the sweep as
        // float arrays.
        activity.findViewById(R.id.button2_lowpass_filter).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static double lossAtCutoff(Intent intent) {
        // The "ax" extra holds the frequencies and "ay" the losses at those frequencies.
        return lossAtCutoff(intent.getFloatArrayExtra("ax"), intent.getFloatArrayExtra("ay"));
    }

    /** Insertion loss at the cut-off, 1 GHz, interpolated between the sweep's points. */
    private static double lossAtCutoff(float[] x, float[] y) {
        // Finds the first point at or above 1 and interpolates linearly from the point before it.
        // For example, points (0.9, -0.4) and (1.1, -0.6) give -0.4 + (-0.2)(0.1 / 0.2) = -0.5.
        // The frequencies must be ascending; if x[1] already reaches 1, the value is taken from
        // the line through the first two points even when x[0] is above 1.
        for (int i = 1; i < x.length; i++) {
            if (x[i] >= 1) return y[i - 1] + (y[i] - y[i - 1]) * (1 - x[i - 1]) / (x[i] - x[i - 1]);
        }
        // A sweep that never reaches 1 GHz fails the test with this message.
        throw new AssertionError("no cut-off in the sweep");
    }

    @Test
    public void chartPassesRippleAtCutoff() {
        // Losses come back as negative dB. The Chebyshev design is down by its 0.5 dB ripple at
        // fc, and Butterworth of any order is 3 dB down there because fc is moved to the exact 3
        // dB point.
        byOrder("5");
        assertEquals(-0.5, lossAtCutoff(chart()), 0.02);
        shadowOf(activity).clickMenuItem(R.id.Butterworth);
        for (String n : new String[] {"3", "7"}) {
            byOrder(n);
            assertEquals(-3.0, lossAtCutoff(chart()), 0.02);
        }
    }

    /** One pole at -1/eps: |H(j)|^2 = 1 / (1 + eps^2), so the loss at cut-off is the ripple. */
    @Test
    public void firstOrderChebyshevSweep() {
        // Uses the designer directly, so no screen input is parsed; prepareChebyshevFromOrder is
        // called only after the four inputs are set, and before the sweep range and the design
        // call.
        LadderFilterDesigner filter = new LadderFilterDesigner();
        filter.cutoffFrequency = 1e9;
        filter.stopFrequency = 3e9;
        filter.passbandRipple = 0.5;
        filter.loadImpedance = 50;
        filter.prepareChebyshevFromOrder();
        // The sweep range is given on the same GHz scale that the helper compares against 1.
        filter.sweepCutoff = 1;
        filter.sweepSpan = 3;
        filter.designChebyshev(1);
        assertEquals(-0.5, lossAtCutoff(filter.frequencies, filter.insertionLoss), 0.02);
        // The sweep's first point shows no loss, as a low-pass filter passes its lowest
        // frequencies.
        assertEquals(0, filter.insertionLoss[0], 1e-3);
    }

    @Test
    public void chartScreenDrawsBothTraces() {
        byOrder("4");
        Intent intent = chart();
        assertEquals("Chebyshev", intent.getStringExtra("name"));
        assertEquals("GHz", intent.getStringExtra("funit"));
        // The chart screen is built from the intent the calculator sent, so it draws the same
        // sweep.
        ChartViewActivity screen = Robolectric.buildActivity(ChartViewActivity.class, intent).setup().get();
        // The chart is the first child of the content frame. It is measured and laid out by hand
        // at 480 by 480 because nothing attaches it to a window in this test.
        View chart = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 480);
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Counts pixels that match each trace colour exactly. More than 100 of each shows both
        // curves were drawn, while anti-aliased edge pixels just go uncounted.
        int insertion = 0, ret = 0;
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 480; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel == ChartViewActivity.ChartView.INSERTION_LOSS_COLOR) insertion++;
                if (pixel == ChartViewActivity.ChartView.RETURN_LOSS_COLOR) ret++;
            }
        }
        assertTrue(insertion > 100);
        assertTrue(ret > 100);
    }

    @Test
    public void defaultsAndHelp() {
        // Only Z0 changes around the save, so the reset must bring back 75 from the saved default.
        enter(R.id.lowpass_filter_Z0, "75");
        shadowOf(activity).clickMenuItem(R.id.Save_Default);
        enter(R.id.lowpass_filter_Z0, "20");
        shadowOf(activity).clickMenuItem(R.id.Reset_Default);
        assertEquals("75", text(R.id.lowpass_filter_Z0));
        Pages.assertHelp(activity, lowpass_filter_help.class, "lowpass_filter_help.html");
    }
}
