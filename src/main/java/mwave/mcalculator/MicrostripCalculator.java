/*
 * Computes microstrip line properties in two directions through shared public fields. Both
 * directions end in lineParameters, which sets impedance and effectiveEr for one width at the set
 * frequency, and lineResults, which derives phase, delay, inductance and capacitance per metre,
 * and loss from them. synthesize searches for the width whose impedance meets the target. It calls
 * lineParameters many times, so it keeps its targets in locals, since each call overwrites the
 * fields. All inputs must be set before either public method is called.
 */
package mwave.mcalculator;

/**
 * Microstrip line model in SI units (m, Hz, S/m). Static impedance and effective permittivity
 * follow Hammerstad and Jensen with their strip-thickness correction; the frequency dispersion of
 * both follows Kirschning and Jansen. height, thickness, frequency, conductivity,
 * relativePermittivity and tanD are inputs of both jobs and are never changed. analyze() takes
 * width and length as inputs and writes the results; synthesize() takes impedance and phase as
 * inputs and writes width and length as its results, with the other results.
 */
public class MicrostripCalculator {

    private static final double C0 = 299792458.0;              // speed of light, m/s
    private static final double ETA0 = 376.730313668;          // wave impedance of free space, ohm
    /**
     * Permeability of free space in H/m, used only for the skin-effect surface resistance.
     */
    private static final double MU0 = 4e-7 * Math.PI;

    // inputs (width and length are results of synthesize())
    public double width, length, height, thickness, frequency, conductivity, relativePermittivity, tanD;
    // results (impedance and phase are inputs of synthesize()): impedance in ohm, phase in
    // degrees, phaseDelay in ps, loss in dB, lossLength (inductance) in nH/m, couplingLength
    // (capacitance) in pF/m
    public double impedance, effectiveEr, phase, phaseDelay, loss, lossLength, couplingLength;
    /**
     * Left empty after a successful synthesis; holds the range message when the impedance target
     * cannot be met.
     */
    public String extraInfo = "";

    /** Impedance of a zero-thickness strip in air, for width-to-height ratio u. */
    private static double airImpedance(double u) {
        double f = 6 + (2 * Math.PI - 6) * Math.exp(-Math.pow(30.666 / u, 0.7528));
        // u is the width-to-height ratio and must be positive, since it divides in both terms.
        return ETA0 / (2 * Math.PI) * Math.log(f / u + Math.sqrt(1 + 4 / (u * u)));
    }

    /** Static effective permittivity of a zero-thickness strip. */
    private static double staticEr(double u, double er) {
        double a = 1 + Math.log((Math.pow(u, 4) + Math.pow(u / 52, 2)) / (Math.pow(u, 4) + 0.432)) / 49
                + Math.log(1 + Math.pow(u / 18.1, 3)) / 18.7;
        double b = 0.564 * Math.pow((er - 0.9) / (er + 3), 0.053);
        return (er + 1) / 2 + (er - 1) / 2 * Math.pow(1 + 10 / u, -a * b);
    }

    /** Sets impedance and effectiveEr at the frequency for the given width. */
    private void lineParameters(double w) {
        // Width and thickness enter only as ratios to height. The dispersion terms below also use
        // height directly, so it must be in metres.
        double er = relativePermittivity, u = w / height, t = thickness / height;
        double du1 = 0;
        // For zero thickness the correction stays 0 and u1 = ur = u; computing it would divide by
        // t = 0.
        if (t > 0) {
            double coth = 1 / Math.tanh(Math.sqrt(6.517 * u));
            du1 = t / Math.PI * Math.log(1 + 4 * Math.E / (t * coth * coth));
        }
        // This correction equals du1 when er = 1 (cosh 0 = 1) and tends to half of du1 for large
        // er.
        double dur = 0.5 * (1 + 1 / Math.cosh(Math.sqrt(er - 1))) * du1;
        double u1 = u + du1, ur = u + dur;
        // Static effective permittivity, with the ratio of the two air impedances accounting for
        // the strip thickness.
        double e0 = staticEr(ur, er) * Math.pow(airImpedance(u1) / airImpedance(ur), 2);
        double z0 = airImpedance(ur) / Math.sqrt(staticEr(ur, er));

        // Kirschning-Jansen dispersion, fn in GHz*mm
        double fn = frequency * height / 1e6;
        double p1 = 0.27488 + (0.6315 + 0.525 / Math.pow(1 + 0.0157 * fn, 20)) * u - 0.065683 * Math.exp(-8.7513 * u);
        double p2 = 0.33622 * (1 - Math.exp(-0.03442 * er));
        double p3 = 0.0363 * Math.exp(-4.6 * u) * (1 - Math.exp(-Math.pow(fn / 38.7, 4.97)));
        double p4 = 1 + 2.751 * (1 - Math.exp(-Math.pow(er / 15.916, 8)));
        double p = p1 * p2 * Math.pow((0.1844 + p3 * p4) * fn, 1.5763);
        // At fn = 0, p is 0 and ef equals e0; as p grows, ef approaches er.
        double ef = er - (er - e0) / (1 + p);

        double r1 = 0.03891 * Math.pow(er, 1.4), r2 = 0.267 * Math.pow(u, 7);
        double r3 = 4.766 * Math.exp(-3.228 * Math.pow(u, 0.641));
        double r4 = 0.016 + Math.pow(0.0514 * er, 4.524), r5 = Math.pow(fn / 28.843, 12);
        double r6 = 22.2 * Math.pow(u, 1.92);
        double r7 = 1.206 - 0.3144 * Math.exp(-r1) * (1 - Math.exp(-r2));
        double r8 = 1 + 1.275 * (1 - Math.exp(-0.004625 * r3 * Math.pow(er, 1.674) * Math.pow(fn / 18.365, 2.745)));
        double r9 = 5.086 * r4 * r5 / (0.3838 + 0.386 * r4) * Math.exp(-r6) / (1 + 1.2992 * r5)
                * Math.pow(er - 1, 6) / (1 + 10 * Math.pow(er - 1, 6));
        double r10 = 0.00044 * Math.pow(er, 2.136) + 0.0184;
        double r11 = Math.pow(fn / 19.47, 6) / (1 + 0.0962 * Math.pow(fn / 19.47, 6));
        double r12 = 1 / (1 + 0.00245 * u * u);
        double r13 = 0.9408 * Math.pow(ef, r8) - 0.9603;
        double r14 = (0.9408 - r9) * Math.pow(e0, r8) - 0.9603;
        double r15 = 0.707 * r10 * Math.pow(fn / 12.3, 1.097);
        double r16 = 1 + 0.0503 * er * er * r11 * (1 - Math.exp(-Math.pow(u / 15, 6)));
        double r17 = r7 * (1 - 1.1241 * r12 / r16 * Math.exp(-0.026 * Math.pow(fn, 1.15656) - r15));

        // At fn = 0, r5 and therefore r9 are 0, so r13 equals r14 and the impedance reduces to the
        // static z0.
        impedance = z0 * Math.pow(r13 / r14, r17);
        effectiveEr = ef;
    }

    /** Fills the results that follow from width, length, impedance and effectiveEr. */
    private void lineResults() {
        double sqrtEe = Math.sqrt(effectiveEr);
        // Uses 360 degrees per guided wavelength C0/(f·√εeff). For example, 7.5 mm at 10 GHz with
        // εeff = 4 gives about 180 degrees.
        phase = 360 * length * frequency * sqrtEe / C0;
        phaseDelay = length * sqrtEe / C0 * 1e12;
        // Inductance per metre is Z0·√εeff/c in H/m, scaled to nH/m. The next line gives
        // capacitance per metre as √εeff/(Z0·c) in F/m, scaled to pF/m.
        lossLength = impedance * sqrtEe / C0 * 1e9;
        couplingLength = sqrtEe / (impedance * C0) * 1e12;
        // conductor loss Rs/(Z0*W), dielectric loss by filling factor, both in dB/m
        double surfaceResistance = Math.sqrt(Math.PI * frequency * MU0 / conductivity);
        // The factor 20/ln10 ≈ 8.686 turns nepers into dB.
        double conductorLoss = 20 / Math.log(10) * surfaceResistance / (impedance * width);
        double er = relativePermittivity;
        double dielectricLoss = 20 * Math.PI / Math.log(10) * frequency / C0
                * er / sqrtEe * (er > 1 ? (effectiveEr - 1) / (er - 1) : 1) * tanD;
        // Loss per metre times length gives the dB for the whole line.
        loss = (conductorLoss + dielectricLoss) * length;
    }

    /** Impedance, effective permittivity, phase, delay, loss and L0/C0 from width and length. */
    public void analyze() {
        // The order matters because lineResults reads the impedance and effectiveEr just set.
        lineParameters(width);
        lineResults();
    }

    /**
     * Width and length from impedance and phase; the other results as analyze() gives them.
     * Returns 0 when the width converges, else 1 with the reason in extraInfo.
     */
    public int synthesize() {
        extraInfo = "";
        // The targets are saved because every lineParameters call overwrites impedance and
        // lineResults overwrites phase.
        double target = impedance, targetPhase = phase;
        // The impedance falls as the width grows: bisect on the logarithm of W/H.
        double low = Math.log(1e-3), high = Math.log(1e3);
        // The narrowest strip gives the highest reachable impedance and the widest strip gives the
        // lowest.
        lineParameters(height * Math.exp(low));
        double zHigh = impedance;
        lineParameters(height * Math.exp(high));
        double zLow = impedance;
        // The negated range test also rejects a NaN target. The targets are put back so the caller
        // still sees its inputs.
        if (!(target <= zHigh && target >= zLow)) {
            impedance = target;
            phase = targetPhase;
            extraInfo = "\nZ0 must lie between " + Math.round(zLow) + " and " + Math.round(zHigh) + " Ohm";
            return 1;
        }
        // The interval starts at ln(1e6) ≈ 13.8 and halves on each pass. It falls below 1e-12
        // after 44 passes, well inside the 200 cap.
        for (int i = 0; i < 200 && high - low > 1e-12; i++) {
            double mid = (low + high) / 2;
            lineParameters(height * Math.exp(mid));
            // An impedance above the target means the strip is still too narrow, so the lower
            // bound moves up.
            if (impedance > target) {
                low = mid;
            } else {
                high = mid;
            }
        }
        width = height * Math.exp((low + high) / 2);
        // Recomputed at the final width, because the last loop call was at a different midpoint.
        lineParameters(width);
        // Inverts the phase formula to find the length that gives targetPhase at this frequency
        // and εeff.
        length = targetPhase / 360 * C0 / (frequency * Math.sqrt(effectiveEr));
        lineResults();
        return 0;
    }
}
