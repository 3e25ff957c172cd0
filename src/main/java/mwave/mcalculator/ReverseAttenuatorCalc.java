/*
 * Rates a three-resistor pad from its two-port ABCD matrix, stored as {A, B, C, D}. pi and tee
 * build the matrix; attenuation turns it into insertion loss between z1 and z2, and returnLosses
 * turns it into the reflection at each port. Each calculate method fills its result fields from
 * r1, r2, r3, z1 and z2, so those must be set first.
 */
package mwave.mcalculator;

/**
 * Attenuation and return loss of a resistive pad between a source impedance z1 and a load
 * impedance z2. The resistors r1, r2, r3 are read both as a Pi pad (r1 shunt at the z1 side, r3
 * series, r2 shunt at the z2 side) and as a T pad (r1 series at the z1 side, r3 shunt, r2 series
 * at the z2 side). A balanced pad splits each series resistor between the two legs, so it works as
 * the unbalanced pad with its series resistors doubled. All results are in dB.
 */
public class ReverseAttenuatorCalc {

    public double z1, z2, r1, r2, r3;
    public double tAttenuation, piAttenuation;
    public double piReturnLossIn, piReturnLossOut, tReturnLossIn, tReturnLossOut;

    /** ABCD parameters of the Pi pad with the given series resistor. */
    private double[] pi(double series) {
        // The matrix is the product of shunt 1/r1, the series resistor, and shunt 1/r2.
        return new double[] {1 + series / r2, series, 1 / r1 + 1 / r2 + series / (r1 * r2), 1 + series / r1};
    }

    /** ABCD parameters of the T pad with the given series resistors. */
    private double[] tee(double seriesIn, double seriesOut) {
        // The matrix is the product of series seriesIn, shunt 1/r3, and series seriesOut.
        return new double[] {1 + seriesIn / r3, seriesIn + seriesOut + seriesIn * seriesOut / r3, 1 / r3, 1 + seriesOut / r3};
    }

    private double attenuation(double[] p) {
        // For example, a straight wire (A = D = 1, B = C = 0) between 50 and 50 ohm gives 100/100,
        // which is 0 dB.
        return 20 * Math.log10(Math.abs(p[0] * z2 + p[1] + p[2] * z1 * z2 + p[3] * z1) / (2 * Math.sqrt(z1 * z2)));
    }

    private static double returnLoss(double impedance, double reference) {
        // A perfect match gives log10(0), so the result is positive infinity.
        return -20 * Math.log10(Math.abs((impedance - reference) / (impedance + reference)));
    }

    /** Return loss at the input (against z1, load z2) and at the output (against z2, source z1). */
    private double[] returnLosses(double[] p) {
        // This is the input impedance with z2 at the output; the next line is the output impedance
        // with z1 at the input.
        double in = (p[0] * z2 + p[1]) / (p[2] * z2 + p[3]);
        double out = (p[3] * z1 + p[1]) / (p[2] * z1 + p[0]);
        return new double[] {returnLoss(in, z1), returnLoss(out, z2)};
    }

    void calculateUnbalancedAttenuation() {
        piAttenuation = attenuation(pi(r3));
        tAttenuation = attenuation(tee(r1, r2));
    }

    void calculateUnbalancedReturnLoss() {
        double[] piLoss = returnLosses(pi(r3)), tLoss = returnLosses(tee(r1, r2));
        piReturnLossIn = piLoss[0];
        piReturnLossOut = piLoss[1];
        tReturnLossIn = tLoss[0];
        tReturnLossOut = tLoss[1];
    }

    void calculateBalancedAttenuation() {
        // Only the series resistors are doubled: r3 for the Pi, and r1 and r2 for the T.
        piAttenuation = attenuation(pi(2 * r3));
        tAttenuation = attenuation(tee(2 * r1, 2 * r2));
    }

    void calculateBalancedReturnLoss() {
        double[] piLoss = returnLosses(pi(2 * r3)), tLoss = returnLosses(tee(2 * r1, 2 * r2));
        piReturnLossIn = piLoss[0];
        piReturnLossOut = piLoss[1];
        tReturnLossIn = tLoss[0];
        tReturnLossOut = tLoss[1];
    }
}
