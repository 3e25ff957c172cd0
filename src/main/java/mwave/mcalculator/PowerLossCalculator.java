/*
 * Solves a mismatched load's power budget from whichever pair of quantities the caller supplies.
 * Each update method reads its inputs from the public fields and reduces them to one power ratio,
 * mismatchPowerRatio. It then rewrites the dependent reflection and power fields from that ratio,
 * so the inputs must be set before the matching method is called. Inputs are not range-checked: a
 * ratio of exactly 0 or 1 pushes the logs and divisions to infinity, and the vswr branches map
 * those ratios to 1 or to infinity.
 */
package mwave.mcalculator;

/**
 * Power relations as kept by the formulas: incidentPower = reflectedPower + transmittedPower, and
 * mismatchPowerRatio = reflectedPower / incidentPower = reflectionMagnitude². Powers are in watts;
 * dBW is 10·log10 of the power and dBm is dBW + 30. Each method leaves its input power's dB fields
 * untouched.
 */
public class PowerLossCalculator {

    public double pi = 3.1415926535897931;

    /**
     * Each dB field is 10·log10 of its power in watts, so a power of zero yields -infinity dBW and
     * dBm.
     */
    public double vswr, reflectionMagnitude, reflectedPower, returnLossDb, incidentPower,
            transmittedPower, reflectedPowerDbm, reflectedPowerDbW, incidentPowerDbm,
            incidentPowerDbW;
    public double transmittedPowerDbm, transmittedPowerDbW, mismatchLossDb;

    private double tolerance = 1.0E-10;

    // mismatchLoss, returnLoss and vswr are the same reflection coefficient in
    // different units, and must be updated together. reflectedPower is updated
    // too.

    void updateFromMismatchLoss() {

        // Inverts mismatchLossDb = -10·log10(1 - ratio). For example, 1.249 dB gives 1 - 0.75 =
        // 0.25.
        double mismatchPowerRatio = 1.00 - Math.pow(10, -mismatchLossDb / 10.00);
        // Return loss is -10·log10 of the same ratio, so 0.25 gives about 6.02 dB.
        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        // Transmitted 0.75 W with ratio 0.25 gives 0.25 W, and incidentPower 1 W. Ratio 1 divides
        // by zero.
        reflectedPower = (transmittedPower * mismatchPowerRatio) / (1.00 - mismatchPowerRatio);

        incidentPower = reflectedPower + transmittedPower;

        // A ratio of 0 makes reflectedPower 0, and this becomes -infinity dBW.
        reflectedPowerDbW = 10 * Math.log10(reflectedPower);

        reflectedPowerDbm = reflectedPowerDbW + 30.00;

        incidentPowerDbW = 10 * Math.log10(incidentPower);

        incidentPowerDbm = incidentPowerDbW + 30.00;

        // The magnitude is √ratio, so 0.25 gives 0.5.
        reflectionMagnitude = Math.sqrt(mismatchPowerRatio);

        // A magnitude of exactly 1 would divide by zero in the general formula, so it maps to
        // infinity. A magnitude of 0.5 gives 1.5 / 0.5 = 3.
        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1.00 + reflectionMagnitude) / (1.00 - reflectionMagnitude);
        }

        // Recomputed from the ratio it was read from, so it round-trips to the input value up to
        // rounding.
        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

    }

    /**
     * Takes mismatchLossDb and reflectedPower as inputs and sets incidentPower = reflected /
     * ratio. For example, 0.25 W at ratio 0.25 gives 1 W incident and 0.75 W transmitted. A
     * mismatch loss of 0 dB gives ratio 0 and divides by zero.
     */
    void updateFromReflectedPower() {

        double mismatchPowerRatio = 1.00 - Math.pow(10, -mismatchLossDb / 10.00);

        incidentPower = reflectedPower / mismatchPowerRatio;

        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        transmittedPower = incidentPower - reflectedPower;

        transmittedPowerDbW = 10 * Math.log10(transmittedPower);

        transmittedPowerDbm = transmittedPowerDbW + 30.00;

        incidentPowerDbW = 10 * Math.log10(incidentPower);

        incidentPowerDbm = incidentPowerDbW + 30.00;

        reflectionMagnitude = Math.sqrt(mismatchPowerRatio);

        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1.00 + reflectionMagnitude) / (1.00 - reflectionMagnitude);
        }

    }

    /**
     * Takes mismatchLossDb and incidentPower as inputs and splits the incident power by the ratio.
     * For example, 1 W at ratio 0.25 gives 0.25 W reflected and 0.75 W transmitted.
     */
    void updateFromIncidentPower() {

        double mismatchPowerRatio = 1.00 - Math.pow(10, -mismatchLossDb / 10.00);

        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        reflectedPower = incidentPower * mismatchPowerRatio;

        transmittedPower = incidentPower - reflectedPower;

        transmittedPowerDbW = 10 * Math.log10(transmittedPower);

        transmittedPowerDbm = transmittedPowerDbW + 30.00;

        reflectedPowerDbW = 10 * Math.log10(reflectedPower);

        reflectedPowerDbm = reflectedPowerDbW + 30.00;

        reflectionMagnitude = Math.sqrt(mismatchPowerRatio);

        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1.00 + reflectionMagnitude) / (1.00 - reflectionMagnitude);
        }

    }

    /**
     * Takes returnLossDb and incidentPower as inputs. Here the ratio is 10^(-RL/10) directly, so
     * 6.02 dB gives 0.25.
     */
    void updateFromReturnLoss() {

        double mismatchPowerRatio = Math.pow(10, -returnLossDb / 10.00);

        reflectedPower = incidentPower * mismatchPowerRatio;

        transmittedPower = incidentPower - reflectedPower;

        transmittedPowerDbW = 10 * Math.log10(transmittedPower);

        transmittedPowerDbm = transmittedPowerDbW + 30.00;

        reflectedPowerDbW = 10 * Math.log10(reflectedPower);

        reflectedPowerDbm = reflectedPowerDbW + 30.00;

        reflectionMagnitude = Math.sqrt(mismatchPowerRatio);

        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1 + reflectionMagnitude) / (1 - reflectionMagnitude);
        }

        // Derived last from the ratio. A return loss of 0 dB gives ratio 1, so 1 - ratio is 0 and
        // the mismatch loss is infinite.
        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

    }

    /**
     * Takes returnLossDb and reflectedPower as inputs and sets incident = reflected / ratio. For
     * example, 0.1 W at 10 dB (ratio 0.1) gives 1 W incident and 0.9 W transmitted.
     */
    void updateFromReturnLossAndReflected() {

        double mismatchPowerRatio = Math.pow(10, -returnLossDb / 10.00);

        incidentPower = reflectedPower / mismatchPowerRatio;

        transmittedPower = incidentPower - reflectedPower;

        transmittedPowerDbW = 10 * Math.log10(transmittedPower);

        transmittedPowerDbm = transmittedPowerDbW + 30.00;

        incidentPowerDbW = 10 * Math.log10(incidentPower);

        incidentPowerDbm = incidentPowerDbW + 30.00;

        reflectionMagnitude = Math.sqrt(mismatchPowerRatio);

        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1.00 + reflectionMagnitude) / (1.00 - reflectionMagnitude);
        }

        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

    }

    /**
     * Takes returnLossDb and transmittedPower as inputs. Reflected is T·ratio/(1 - ratio) because
     * T = I·(1 - ratio). For example, 0.9 W at ratio 0.1 gives 0.1 W reflected.
     */
    void updateFromReturnLossAndTransmitted() {

        double mismatchPowerRatio = Math.pow(10, -returnLossDb / 10);

        reflectedPower = (transmittedPower * mismatchPowerRatio) / (1.00 - mismatchPowerRatio);

        incidentPower = reflectedPower + transmittedPower;

        reflectedPowerDbW = 10 * Math.log10(reflectedPower);

        reflectedPowerDbm = reflectedPowerDbW + 30.00;

        incidentPowerDbW = 10 * Math.log10(incidentPower);

        incidentPowerDbm = incidentPowerDbW + 30.00;

        reflectionMagnitude = Math.sqrt(mismatchPowerRatio);

        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1.00 + reflectionMagnitude) / (1.00 - reflectionMagnitude);
        }

        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

    }

    /**
     * Takes vswr and incidentPower as inputs. The magnitude is (S - 1)/(S + 1), so VSWR 3 gives
     * 0.5 and ratio 0.25. VSWR 1 gives ratio 0 and an infinite returnLossDb.
     */
    void updateFromVswr() {

        reflectionMagnitude = (vswr - 1.00) / (vswr + 1.00);

        double mismatchPowerRatio = (reflectionMagnitude * reflectionMagnitude);

        reflectedPower = incidentPower * mismatchPowerRatio;

        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        transmittedPower = incidentPower - reflectedPower;

        transmittedPowerDbW = 10 * Math.log10(transmittedPower);

        transmittedPowerDbm = transmittedPowerDbW + 30.00;

        reflectedPowerDbW = 10 * Math.log10(reflectedPower);

        reflectedPowerDbm = reflectedPowerDbW + 30.00;

        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

    }

    /**
     * Takes vswr and reflectedPower as inputs. For example, 0.25 W at VSWR 3 (ratio 0.25) gives 1
     * W incident. VSWR 1 makes the ratio 0 and the division by it infinite.
     */
    void updateFromVswrAndReflected() {

        reflectionMagnitude = (vswr - 1.00) / (vswr + 1.00);

        double mismatchPowerRatio = (reflectionMagnitude * reflectionMagnitude);

        incidentPower = reflectedPower / mismatchPowerRatio;

        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        transmittedPower = incidentPower - reflectedPower;

        transmittedPowerDbW = 10 * Math.log10(transmittedPower);

        transmittedPowerDbm = transmittedPowerDbW + 30.00;

        incidentPowerDbW = 10 * Math.log10(incidentPower);

        incidentPowerDbm = incidentPowerDbW + 30.00;

        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

    }

    /**
     * Takes vswr and transmittedPower as inputs. For example, 0.75 W at VSWR 3 gives
     * 0.75·0.25/0.75 = 0.25 W reflected and 1 W incident.
     */
    void updateFromVswrAndTransmitted() {

        reflectionMagnitude = (vswr - 1.00) / (vswr + 1.00);

        double mismatchPowerRatio = (reflectionMagnitude * reflectionMagnitude);

        reflectedPower = (transmittedPower * mismatchPowerRatio) / (1.00 - mismatchPowerRatio);

        incidentPower = reflectedPower + transmittedPower;

        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        reflectedPowerDbW = 10 * Math.log10(reflectedPower);

        reflectedPowerDbm = reflectedPowerDbW + 30.00;

        incidentPowerDbW = 10 * Math.log10(incidentPower);

        incidentPowerDbm = incidentPowerDbW + 30.00;

        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

    }

    /**
     * Takes reflectedPower and incidentPower as inputs, and the ratio is their quotient. For
     * example, 0.25 W of 1 W gives ratio 0.25, magnitude 0.5 and VSWR 3.
     */
    void updateFromReflectedAndIncident() {

        // Needs reflectedPower ≤ incidentPower; a ratio above 1 makes the mismatch-loss log NaN.
        double mismatchPowerRatio = reflectedPower / incidentPower;

        reflectionMagnitude = Math.sqrt(reflectedPower / incidentPower);

        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        transmittedPower = incidentPower - reflectedPower;

        transmittedPowerDbW = 10 * Math.log10(transmittedPower);

        transmittedPowerDbm = transmittedPowerDbW + 30.00;

        // Equal powers give ratio 1 and an infinite mismatch loss. VSWR then becomes infinite
        // through the magnitude-1 branch.
        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1 + reflectionMagnitude) / (1 - reflectionMagnitude);
        }

    }

    /**
     * Takes incidentPower and transmittedPower as inputs, with reflected power as their
     * difference. For example, 1 W and 0.75 W give 0.25 W. This needs transmittedPower ≤
     * incidentPower; otherwise the ratio is negative and the square root is NaN.
     */
    void updateReflectedFromTransmitted() {

        reflectedPower = incidentPower - transmittedPower;

        double mismatchPowerRatio = reflectedPower / incidentPower;

        reflectionMagnitude = Math.sqrt(mismatchPowerRatio);

        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        reflectedPowerDbW = 10 * Math.log10(reflectedPower);

        reflectedPowerDbm = reflectedPowerDbW + 30.00;

        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1 + reflectionMagnitude) / (1 - reflectionMagnitude);
        }
    }

    /**
     * Takes reflectedPower and transmittedPower as inputs, with incident power as their sum. For
     * example, 0.25 W and 0.75 W give 1 W and ratio 0.25. If both are zero, the ratio is 0/0 =
     * NaN.
     */
    void updateIncidentFromReflectedAndTransmitted() {

        incidentPower = reflectedPower + transmittedPower;

        double mismatchPowerRatio = reflectedPower / incidentPower;

        reflectionMagnitude = Math.sqrt(mismatchPowerRatio);

        returnLossDb = -10.00 * Math.log10(mismatchPowerRatio);

        incidentPowerDbW = 10 * Math.log10(incidentPower);

        incidentPowerDbm = incidentPowerDbW + 30.00;

        mismatchLossDb = -10.00 * Math.log10(1.00 - mismatchPowerRatio);

        if (reflectionMagnitude == 0) {
            vswr = 1.00;
        } else if (reflectionMagnitude == 1) {
            vswr = Double.POSITIVE_INFINITY;
        } else {
            vswr = (1 + reflectionMagnitude) / (1 - reflectionMagnitude);
        }
    }

}
