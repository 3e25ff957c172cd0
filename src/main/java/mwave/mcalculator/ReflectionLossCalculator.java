package mwave.mcalculator;

// Driver class implements all reflection, mismatch and return loss conversions
// for the reflection loss calculator.
public class ReflectionLossCalculator {

    // Exposed (public) results
    public double reflectionCoefficient;   // Magnitude of reflection coefficient |Γ|
    public double vswr;                    // Voltage standing wave ratio
    public double mismatchLossDb;          // Mismatch loss in dB
    public double returnLossDb;            // Return loss in dB
    public double rippleDb;                // Ripple level (dB)
    public double reflectionUpperBound;    // Upper bound of Γ for ripple band
    public double reflectionLowerBound;    // Lower bound of Γ for ripple band
    public double vswrUpperBound;          // Upper VSWR bound across ripple band
    public double vswrLowerBound;          // Lower VSWR bound across ripple band
    public double returnLossUpperBound;    // Return loss upper bound
    public double returnLossLowerBound;    // Return loss lower bound
    public double mismatchUpperBound;      // Mismatch loss upper bound
    public double mismatchLowerBound;      // Mismatch loss lower bound

    // Private intermediate values
    private double reflectionRoot;
    private double squaredReflection;
    private double ripplePowerInverse;
    private double sqrtInverseRipple;
    private double lowerBand;
    private double upperBand;
    private double upperBandSq;
    private double lowerBandSq;
    private double unitReflection = 1;      // Unused

    // Internal pre-computed values
    private double savedReturnLoss;    // Saved copy of return loss for reuse
    private double ripplePower;        // Ripple power 10^(rippleDb/10)

    // VSWR to all parameters
    void computeFromVswr() {
        // |Γ| = |(1 − VSWR)/(1 + VSWR)|. VSWR 2 gives 1/3, a return loss of 9.54 dB and a mismatch
        // loss of 0.51 dB. The abs maps a VSWR below 1 onto its reciprocal. VSWR 1 gives an
        // infinite return loss.
        reflectionCoefficient = Math.abs((1 - vswr) / (vswr + 1));  // Voltage reflection coefficient (r)
        returnLossDb = -20 * Math.log10(reflectionCoefficient);     // Return loss from magnitude r
        mismatchLossDb = -10 * Math.log10(1 - Math.abs(reflectionCoefficient * reflectionCoefficient)); // Power mismatch loss (MM Loss)
    }

    // Return loss to all parameters
    void computeFromReturnLoss() {
        savedReturnLoss = returnLossDb;
        // A return loss at or below 0 dB means |Γ| ≥ 1, so the results are fixed at total
        // reflection.
        if (returnLossDb <= 0) {    // Then no real solution for reflection coefficient (r)
            savedReturnLoss = 0;
            this.vswr = Double.POSITIVE_INFINITY;
            mismatchLossDb = Double.POSITIVE_INFINITY;
            this.reflectionCoefficient = 1.0;
        } else {
            // Above 160 dB (|Γ| below 1e-8) the results are fixed to an exact match.
            if (returnLossDb > 160) {    // Very high return loss: treat as a perfect match
                this.vswr = 1.0;
                this.reflectionCoefficient = 0.0;
                mismatchLossDb = 0.0;
            } else {    // Otherwise, compute reflection/mismatch losses
                // VSWR = (10^(RL/20) + 1)/(10^(RL/20) − 1). 20 dB gives 11/9 ≈ 1.222, |Γ| = 0.1
                // and a mismatch loss of about 0.044 dB.
                vswr = (Math.pow(10, savedReturnLoss / 20) + 1) / (Math.pow(10, savedReturnLoss / 20) - 1);
                reflectionCoefficient = Math.abs((1 - vswr) / (vswr + 1));
                mismatchLossDb = -10 * Math.log10(1 - Math.abs(reflectionCoefficient * reflectionCoefficient));
            }
        }
    }
    // Mismatch loss to all parameters
    void computeFromMismatchLoss() {
        if (mismatchLossDb > 160) {    // Very high mismatch loss: treat as total reflection
            vswr = Double.POSITIVE_INFINITY;
            reflectionCoefficient = 1.0;
            returnLossDb = 0.0;
        } else {    // Otherwise compute parameters from mismatch loss
            // T2 is |Γ|² = 1 − 10^(−ML/10). 0.51 dB gives about 1/9, so VSWR ≈ 2. Zero loss gives
            // VSWR 1 and an infinite return loss. ML must be ≥ 0 for the roots to be real.
            double T2 = 1 - Math.pow(10, -mismatchLossDb / 10);
            vswr = (Math.sqrt(T2) + 1) / (1 - Math.sqrt(T2));
            reflectionCoefficient = Math.abs((1 - vswr) / (vswr + 1));
            returnLossDb = -20 * Math.log10(reflectionCoefficient);
        }
    }

    // Reflection coefficient to all parameters
    void computeFromReflection() {
        // Γ ≤ 0 and Γ ≥ 1 are pinned to the limiting cases, so the logarithms below only see
        // values strictly between 0 and 1.
        if (reflectionCoefficient <= 0) {
            returnLossDb = Double.POSITIVE_INFINITY;
            vswr = 1.0;
            mismatchLossDb = 0.0;
        } else {
            if (reflectionCoefficient >= 1.0) {
                returnLossDb = 0.0;
                vswr = Double.POSITIVE_INFINITY;
                mismatchLossDb = Double.POSITIVE_INFINITY;
            } else {
                returnLossDb = -20 * Math.log10(reflectionCoefficient);
                // This equals (1 + Γ)/(1 − Γ), reached through the return loss.
                vswr = (Math.pow(10, returnLossDb / 20) + 1) / (Math.pow(10, returnLossDb / 20) - 1);
                mismatchLossDb = -10 * Math.log10(1 - Math.abs(reflectionCoefficient * reflectionCoefficient));
            }
        }
    }

    // Upper and lower bounds of all parameters for a reflection coefficient with ripple
    public void computeBandLimits() {
        // The ripple in dB becomes a power ratio, and its inverse square root, 10^(−ripple/20), is
        // the Γ offset. A 20 dB ripple gives 0.1, so Γ = 0.3 spans 0.2 to 0.4.
        ripplePower = Math.pow(10,rippleDb/10);
        ripplePowerInverse = 1.0/ripplePower;
        sqrtInverseRipple = Math.sqrt(ripplePowerInverse);
        returnLossDb = -20*Math.log10(reflectionCoefficient);
        if (reflectionCoefficient <= 0){
            returnLossDb = Double.POSITIVE_INFINITY;
            vswr = 1.0;
            squaredReflection = 0.0;
            reflectionRoot = 0.0;
        } else {
            if (reflectionCoefficient >= 1.0){
                vswr = Double.POSITIVE_INFINITY;
                returnLossDb = 0.0;
                squaredReflection = 1.0;
                reflectionRoot = 1.0;
            } else {
                returnLossDb = -20*Math.log10(reflectionCoefficient);
                vswr = (Math.pow(10, returnLossDb/20) + 1)/(Math.pow(10, returnLossDb/20) - 1);
                // This is a round trip through VSWR, so reflectionRoot equals the input Γ for 0 <
                // Γ < 1.
                squaredReflection = Math.pow((vswr - 1)/(vswr + 1), 2);
                reflectionRoot = Math.sqrt(squaredReflection);
            }
        }
        upperBand = reflectionRoot + sqrtInverseRipple;
        lowerBand = reflectionRoot - sqrtInverseRipple;
        // Clamping keeps the band inside [0, 1], so both squares also stay in [0, 1].
        if (upperBand > 1.0) upperBand = 1.0;
        if (lowerBand < 0) lowerBand = 0.0;
        lowerBandSq = lowerBand * lowerBand;
        upperBandSq = upperBand * upperBand;
        if(lowerBandSq>=1.0){
            lowerBandSq = 1.0;
            returnLossLowerBound = 0.0;
            vswrLowerBound = Double.POSITIVE_INFINITY;
            reflectionLowerBound = 1.0;
        } else if(lowerBandSq<=0.0){
            lowerBandSq = 0.0;
            returnLossLowerBound = Double.POSITIVE_INFINITY;
            vswrLowerBound = 1.0;
            reflectionLowerBound = 0.0;
        } else {
            // −10·log10(Γ²) equals −20·log10(Γ).
            returnLossLowerBound = -10*Math.log10(lowerBandSq);
            vswrLowerBound = (Math.pow(10, returnLossLowerBound/20)+1)/(Math.pow(10, returnLossLowerBound/20)-1);
            // This round trip returns to the band edge, so it equals lowerBand.
            reflectionLowerBound = Math.abs((1-vswrLowerBound)/(vswrLowerBound+1));
        }
        if (upperBandSq<=0.0){
            upperBandSq = 0.0;
            returnLossUpperBound = Double.POSITIVE_INFINITY;
            vswrUpperBound = 1.0;
            reflectionUpperBound = 0.0;
        } else if(upperBandSq>= 1.0){
            upperBandSq = 1.0;
            returnLossUpperBound = 0.0;
            vswrUpperBound = Double.POSITIVE_INFINITY;
            reflectionUpperBound = 1.0;
        } else {
            returnLossUpperBound = -10*Math.log10(upperBandSq);
            vswrUpperBound = (Math.pow(10, returnLossUpperBound/20)+1)/(Math.pow(10, returnLossUpperBound/20)-1);
            reflectionUpperBound = Math.abs((1-vswrUpperBound)/(vswrUpperBound+1));
        }
        // A bound of 1 would take the log of 0, so the loss is set to infinity directly.
        if (reflectionLowerBound>= 1){
            mismatchLowerBound = Double.POSITIVE_INFINITY;
        } else mismatchLowerBound = -10*Math.log10(1-Math.abs(reflectionLowerBound*reflectionLowerBound));
        if (reflectionUpperBound>= 1){
            mismatchUpperBound = Double.POSITIVE_INFINITY;
        } else mismatchUpperBound = -10*Math.log10(1-Math.abs(reflectionUpperBound*reflectionUpperBound));
    }

}
