package mwave.mcalculator;

/**
 * Holds one set of reflection quantities as public fields. Each set method reads the field it is
 * named after (plus gammaAngleDeg where only a magnitude is given), recomputes the rest, and most
 * end by calling updateAdmittance so the admittance fields follow the impedance fields.
 */
public class ReflectionCalculator {

    public double vswr, gammaMagnitude, gammaAngleDeg, gammaReal, gammaImag;
    public double returnLossDb, mismatchLossDb, reflectedPowerPercent;
    public double admittanceImag, admittanceReal; // admittance Y = 1/Z
    public double impedanceReal, impedanceImag, normAdmittanceImag, normAdmittanceReal,
            normImpedanceReal, normImpedanceImag;

    public double referenceImpedance;

    private double clampedReturnLossDb, gammaAngleRad, unitScaleU, unitScaleV;
    private double mismatchPowerRatio, mismatchMagnitude;

    public double pi = 3.1415926535897931;

    /**
     * Values below this are treated as zero in the edge-case branches below.
     */
    private double tolerance = 1.0E-10;

    /**
     * Inverts the admittance into the impedance, (g - jb) / (g² + b²). For example, 1 + j1 gives
     * 0.5 - j0.5. The infinite and zero cases are caught first because the general formula gives
     * inf/inf = NaN. It then rescales by referenceImpedance, which must be nonzero.
     */
    void updateImpedance() {

        // following replace loged out values to prevent rounding to infinity

        if ((admittanceReal == Double.POSITIVE_INFINITY) && (Math.abs(admittanceImag) < tolerance)) {
            impedanceReal = 0.0;
            impedanceImag = 0.0;
        }

        else if ((admittanceImag == Double.NEGATIVE_INFINITY) && (admittanceReal < tolerance)) {
            impedanceReal = 0.0;
            impedanceImag = 0.0;
        }

        else if ((admittanceImag == Double.POSITIVE_INFINITY) && (admittanceReal < tolerance)) {
            impedanceReal = 0.0;
            impedanceImag = 0.0;
        }

        // following replace loged out values to prevent rounding to zero

        else if ((admittanceReal < tolerance) && (Math.abs(admittanceImag) < tolerance)) {

            // Near-zero admittance inverts to these infinities, which updateAllFromAdmittance later
            // takes as total reflection.
            impedanceReal = Double.POSITIVE_INFINITY;

            impedanceImag = Double.NEGATIVE_INFINITY;
        }

        else if (((admittanceReal == Double.POSITIVE_INFINITY) && (admittanceImag == Double.NEGATIVE_INFINITY))
                || ((admittanceReal == Double.POSITIVE_INFINITY) && (admittanceImag == Double.POSITIVE_INFINITY))) {

            impedanceReal = 0.0;

            impedanceImag = 0.0;
        }

        else {

            // With 1 + j1 the denominator is 2, giving -0.5 here and 0.5 on the next line.
            impedanceImag = (admittanceImag * -1)
                    / ((admittanceReal * admittanceReal) + (admittanceImag * admittanceImag));

            impedanceReal = admittanceReal / ((admittanceReal * admittanceReal) + (admittanceImag * admittanceImag));

        }

        // These use the impedance just set, so they must stay after the branches. With
        // referenceImpedance 50, 0.5 becomes 0.01.
        normImpedanceReal = impedanceReal / referenceImpedance;

        normImpedanceImag = impedanceImag / referenceImpedance;

        normAdmittanceReal = admittanceReal * referenceImpedance;
        normAdmittanceImag = admittanceImag * referenceImpedance;

    }

    /**
     * Mirror of updateImpedance: inverts impedanceReal/Imag into the admittance with the
     * same special cases, then rescales. For example, 0.5 - j0.5 gives 1 + j1.
     */
    void updateAdmittance() {

        // following replace loged out values to prevent rounding to infinity

        if ((impedanceReal == Double.POSITIVE_INFINITY) && (Math.abs(impedanceImag) < tolerance)) {
            admittanceReal = 0.0;
            admittanceImag = 0.0;
        }

        else if ((impedanceImag == Double.NEGATIVE_INFINITY) && (impedanceReal < tolerance)) {
            admittanceReal = 0.0;
            admittanceImag = 0.0;
        }

        else if ((impedanceImag == Double.POSITIVE_INFINITY) && (impedanceReal < tolerance)) {
            admittanceReal = 0.0;
            admittanceImag = 0.0;
        }

        else if ((impedanceReal < tolerance) && (Math.abs(impedanceImag) < tolerance)) {
            // Zero impedance inverts to infinite admittance, marked by these two infinities.
            admittanceReal = Double.POSITIVE_INFINITY;
            admittanceImag = Double.NEGATIVE_INFINITY;
        }

        else if (((impedanceReal == Double.POSITIVE_INFINITY) && (impedanceImag == Double.NEGATIVE_INFINITY))
                || ((impedanceReal == Double.POSITIVE_INFINITY) && (impedanceImag == Double.POSITIVE_INFINITY))) {

            admittanceReal = 0.0;
            admittanceImag = 0.0;

        }

        else {

            // Only reached with finite, nonzero input, so the denominator below is never zero or
            // infinite here.
            admittanceImag = (impedanceImag * -1)
                    / ((impedanceReal * impedanceReal) + (impedanceImag * impedanceImag));
            admittanceReal = impedanceReal / ((impedanceReal * impedanceReal) + (impedanceImag * impedanceImag));

        }

        normImpedanceReal = impedanceReal / referenceImpedance;

        normImpedanceImag = impedanceImag / referenceImpedance;

        normAdmittanceReal = admittanceReal * referenceImpedance;
        normAdmittanceImag = admittanceImag * referenceImpedance;

    }

    // input admittance to complex reflection coeff and convert to dB:

    void updateAllFromAdmittance() {

        // Gamma below is computed from the impedance fields, so they must be refreshed first.
        updateImpedance();

        // Any infinite impedance is treated as total reflection: |gamma| is forced to 1 so that
        // no infinity reaches the formulas below. The angle is 180 only for +infinite imaginary;
        // otherwise it is 0.
        if ((impedanceReal == Double.POSITIVE_INFINITY) || (impedanceImag == Double.NEGATIVE_INFINITY)
                || (impedanceImag == Double.POSITIVE_INFINITY)) {
            if (impedanceImag == Double.POSITIVE_INFINITY)
                gammaAngleDeg = 180;
            else
                gammaAngleDeg = 0.0;

            gammaReal = 1.0;
            gammaMagnitude = 1.0;
            gammaImag = 0.0;

        }

        else {

            // Real and imaginary parts of (A - R) / (A + R), with A = impedanceReal +
            // j·impedanceImag and R = referenceImpedance. With R 50, A 50 gives 0 and A 100 gives
            // 1/3.
            gammaReal = (((impedanceReal - referenceImpedance) * (impedanceReal + referenceImpedance))
                    + impedanceImag * impedanceImag)
                    / (((impedanceReal + referenceImpedance) * (impedanceReal + referenceImpedance))
                    + (impedanceImag * impedanceImag));

            gammaImag = (impedanceImag * ((impedanceReal + referenceImpedance) - (impedanceReal - referenceImpedance)))
                    / (((impedanceReal + referenceImpedance) * (impedanceReal + referenceImpedance))
                    + (impedanceImag * impedanceImag));

            gammaMagnitude = Math.sqrt((gammaReal * gammaReal) + (gammaImag * gammaImag));

            gammaAngleRad = Math.atan2(gammaImag, gammaReal);

            gammaAngleDeg = (180 / pi) * gammaAngleRad;

        }

        // |gamma| 0.5 gives 6.02 dB. |gamma| 0 gives +infinity.
        returnLossDb = -20.0 * Math.log10(gammaMagnitude);

        // without the following clamp vswr goes NaN

        clampedReturnLossDb = returnLossDb;

        // An infinite return loss makes both powers below infinite, and their ratio NaN. At 100
        // dB, vswr is 100001/99999, about 1.00002.
        if (gammaMagnitude < tolerance)
            clampedReturnLossDb = 100.0;

        // This equals (1 + |gamma|) / (1 - |gamma|). 6.02 dB gives 10^0.301 = 2, so vswr is 3. 0
        // dB gives a zero denominator and +infinite vswr.
        vswr = (Math.pow(10, (clampedReturnLossDb / 20)) + 1) / (Math.pow(10, (clampedReturnLossDb / 20)) - 1);

        // |gamma| 0.5 gives -10·log10(0.75) = 1.25 dB. |gamma| 1 gives +infinity.
        mismatchLossDb = (-10.0) * (Math.log10(1 - Math.abs(gammaMagnitude * gammaMagnitude)));

        // |gamma| 0.5 gives 25 percent.
        reflectedPowerPercent = gammaMagnitude * gammaMagnitude * 100.0;

    }

    // same as above but for impedance

    void updateAllFromImpedance() {

        // Unlike updateAllFromAdmittance, every infinite case here gets angle 0.
        if ((impedanceReal == Double.POSITIVE_INFINITY) || (impedanceImag == Double.POSITIVE_INFINITY)
                || (impedanceImag == Double.NEGATIVE_INFINITY)) {

            gammaMagnitude = 1.0;

            gammaAngleRad = 0.00;

            gammaReal = 1.0;
            gammaImag = 0.0;

        }

        else {

            gammaReal = (((impedanceReal - referenceImpedance) * (impedanceReal + referenceImpedance))
                    + impedanceImag * impedanceImag)
                    / (((impedanceReal + referenceImpedance) * (impedanceReal + referenceImpedance))
                    + (impedanceImag * impedanceImag));

            gammaImag = (impedanceImag * ((impedanceReal + referenceImpedance) - (impedanceReal - referenceImpedance)))
                    / (((impedanceReal + referenceImpedance) * (impedanceReal + referenceImpedance))
                    + (impedanceImag * impedanceImag));

            gammaMagnitude = Math.sqrt((gammaReal * gammaReal) + (gammaImag * gammaImag));

            gammaAngleRad = Math.atan2(gammaImag, gammaReal);
        }

        // Done after both branches, so the forced case also gets 0°.
        gammaAngleDeg = (180 / pi) * gammaAngleRad;

        unitScaleU = 1.0;
        unitScaleV = 1.0;

        returnLossDb = -20.0 * Math.log10(gammaMagnitude);

        // without the following clamp vswr goes NaN

        clampedReturnLossDb = returnLossDb;

        if (gammaMagnitude < tolerance)
            clampedReturnLossDb = 100.0;

        vswr = (Math.pow(10, (clampedReturnLossDb / 20)) + 1) / (Math.pow(10, (clampedReturnLossDb / 20)) - 1);

        mismatchLossDb = (-10.0) * (Math.log10(1 - Math.abs(gammaMagnitude * gammaMagnitude)));

        reflectedPowerPercent = gammaMagnitude * gammaMagnitude * 100.0;

        // Admittance is derived last, from the same impedance fields gamma was computed from.
        updateAdmittance();

    }

    // get new norm impedance & calc derivet values

    void setNormImpedance() {

        // Reverses the division by referenceImpedance done in updateImpedance and
        // updateAdmittance.
        impedanceReal = normImpedanceReal * referenceImpedance;

        impedanceImag = normImpedanceImag * referenceImpedance;

        updateAllFromImpedance();

    }

    // get new norm admittance & calc derived values

    void setNormAdmittance() {

        // 100 Ω over a 50 Ω reference gives 2.
        admittanceReal = normAdmittanceReal / referenceImpedance;

        admittanceImag = normAdmittanceImag / referenceImpedance;

        updateAllFromAdmittance();

    }

    /**
     * Magnitude comes from vswr, angle from the existing gammaAngleDeg.
     */
    void setVswr() {

        // vswr 3 gives 0.5, vswr 1 gives 0. The abs makes vswr v and 1/v give the same magnitude.
        gammaMagnitude = Math.abs((1.00 - vswr) / (vswr + 1.00));

        // vswr 1 gives infinite return loss, and |gamma| 1 gives infinite mismatch loss.
        returnLossDb = -20.0 * Math.log10(gammaMagnitude);

        mismatchLossDb = (-10.0) * (Math.log10(1 - Math.abs(gammaMagnitude * gammaMagnitude)));

        gammaAngleRad = gammaAngleDeg * pi / 180;

        gammaImag = gammaMagnitude * Math.sin(gammaAngleRad);
        gammaReal = gammaMagnitude * Math.cos(gammaAngleRad);

        // gammaReal exactly 1 makes the denominator below zero, so impedanceReal is set to
        // infinity, which updateAdmittance inverts to zero. impedanceImag is only reset when the
        // angle is below tolerance; otherwise it keeps its previous value.
        if (gammaReal == 1.0) {
            impedanceReal = Double.POSITIVE_INFINITY;

            if (gammaAngleRad < tolerance) {

                impedanceImag = 0.0;

            }

        }

        else {

            // Inverse of gamma: R·(1 + gamma) / (1 - gamma). With R 50 and gamma 1/3, this gives
            // 50·(8/9)/(4/9) = 100.
            impedanceReal = referenceImpedance * (1 - gammaReal * gammaReal - gammaImag * gammaImag)
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
            impedanceImag = referenceImpedance * 2.00 * gammaImag
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);

        }

        reflectedPowerPercent = gammaMagnitude * gammaMagnitude * 100.0;

        updateAdmittance();

    }

    /**
     * Return loss at or below tolerance (negative values included) is treated as total reflection,
     * and above 160 dB as no reflection. The angle is kept from gammaAngleDeg.
     */
    void setReturnLoss() {

        clampedReturnLossDb = returnLossDb;

        // near-zero return loss means total reflection

        if (returnLossDb < tolerance) {

            clampedReturnLossDb = Double.NEGATIVE_INFINITY;

            vswr = Double.POSITIVE_INFINITY;

            mismatchLossDb = Double.POSITIVE_INFINITY;

            gammaMagnitude = 1.00;

        }

        // for return loss above 160 dB treat as no reflection

        else if (returnLossDb > 160.00) {

            vswr = 1.00;

            gammaMagnitude = 0.00;
            mismatchLossDb = 0.00;
        }

        else {

            // Goes through vswr to get |gamma|: 6.02 dB gives vswr 3, then |gamma| 0.5.
            vswr = (Math.pow(10, (clampedReturnLossDb / 20)) + 1) / (Math.pow(10, (clampedReturnLossDb / 20)) - 1);

            gammaMagnitude = Math.abs((1.00 - vswr) / (vswr + 1.00));

            mismatchLossDb = (-10.0) * (Math.log10(1 - Math.abs(gammaMagnitude * gammaMagnitude)));

        }

        gammaAngleRad = gammaAngleDeg * pi / 180;

        gammaImag = gammaMagnitude * Math.sin(gammaAngleRad);
        gammaReal = gammaMagnitude * Math.cos(gammaAngleRad);

        if (gammaReal == 1.0) {
            impedanceReal = Double.POSITIVE_INFINITY;

            if (gammaAngleRad < tolerance) {

                impedanceImag = 0.0;

            }

        }

        else {

            impedanceReal = referenceImpedance * (1 - gammaReal * gammaReal - gammaImag * gammaImag)
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
            impedanceImag = referenceImpedance * 2.00 * gammaImag
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
        }

        reflectedPowerPercent = gammaMagnitude * gammaMagnitude * 100.0;

        updateAdmittance();

    }

    /**
     * Reads gammaMagnitude and gammaAngleDeg; a 0.5 magnitude at 90° gives gamma 0 + j0.5.
     */
    void setGammaPolar() {

        gammaAngleRad = gammaAngleDeg * pi / 180;

        gammaImag = gammaMagnitude * Math.sin(gammaAngleRad);
        gammaReal = gammaMagnitude * Math.cos(gammaAngleRad);

        if (gammaReal == 1.0) {

            impedanceReal = Double.POSITIVE_INFINITY;

            if (gammaAngleRad < tolerance) {

                impedanceImag = 0.0;

            }

        }

        else {

            impedanceReal = referenceImpedance * (1 - gammaReal * gammaReal - gammaImag * gammaImag)
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
            impedanceImag = referenceImpedance * 2.00 * gammaImag
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
        }

        returnLossDb = -20.0 * Math.log10(gammaMagnitude);

        // |gamma| 0 makes returnLossDb infinite, and the formula below would give NaN.
        if (gammaMagnitude < tolerance) {

            vswr = 1.00;

        }

        else {

            vswr = (Math.pow(10, (returnLossDb / 20)) + 1) / (Math.pow(10, (returnLossDb / 20)) - 1);

        }

        // total reflection gives infinite mismatch loss

        if (gammaMagnitude >= 1.00) {

            // Magnitudes above 1 land here too, where 1 - |gamma|² is negative and log10 would
            // give NaN.
            mismatchLossDb = Double.POSITIVE_INFINITY;

        }

        else

            mismatchLossDb = (-10.0) * (Math.log10(1 - Math.abs(gammaMagnitude * gammaMagnitude)));

        reflectedPowerPercent = gammaMagnitude * gammaMagnitude * 100.0;

        updateAdmittance();

    }

    /**
     * Reads gammaReal and gammaImag and derives the polar form.
     */
    void setGammaRect() {

        // atan2 returns (-π, π], so gammaAngleDeg stays within -180 to 180.
        gammaAngleRad = Math.atan2(gammaImag, gammaReal);

        gammaAngleDeg = gammaAngleRad * 180 / pi;

        gammaMagnitude = Math.sqrt((gammaReal * gammaReal) + (gammaImag * gammaImag));

        if (gammaReal == 1.0) {

            impedanceReal = Double.POSITIVE_INFINITY;

            // Unlike most set methods, the imaginary part is reset only for an angle of exactly 0.
            if (gammaAngleRad == 0.0) {

                impedanceImag = 0.0;

            }

        }

        else {

            impedanceReal = referenceImpedance * (1 - gammaReal * gammaReal - gammaImag * gammaImag)
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
            impedanceImag = referenceImpedance * 2.00 * gammaImag
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
        }

        if (gammaMagnitude < tolerance) {

            vswr = 1.00;

            returnLossDb = Double.POSITIVE_INFINITY;

        }

        else {

            returnLossDb = -20.0 * Math.log10(gammaMagnitude);

            // Return loss of 0 or less means |gamma| is at least 1, where the formula's
            // denominator is zero or negative.
            if (returnLossDb > 0.0) {

                vswr = (Math.pow(10, (returnLossDb / 20)) + 1) / (Math.pow(10, (returnLossDb / 20)) - 1);

            }

            else {

                vswr = Double.POSITIVE_INFINITY;

            }

        }

        if (gammaMagnitude >= 1.00) {

            mismatchLossDb = Double.POSITIVE_INFINITY;

        }

        else

            mismatchLossDb = (-10.0) * (Math.log10(1 - Math.abs(gammaMagnitude * gammaMagnitude)));

        reflectedPowerPercent = gammaMagnitude * gammaMagnitude * 100.0;

        updateAdmittance();

    }

    /**
     * Runs mismatch loss back through vswr: 1.25 dB gives power ratio 0.75, magnitude 0.5, vswr 3,
     * |gamma| 0.5, and 6.02 dB return loss.
     */
    void setMismatchLoss() {

        // above 160 dB mismatch loss treat as total reflection

        if (mismatchLossDb > 160.00) {

            mismatchPowerRatio = 0.0;

            mismatchMagnitude = 1.0;

            vswr = Double.POSITIVE_INFINITY;

            gammaMagnitude = 1.0;

            admittanceReal = 0.0;

            admittanceImag = Double.POSITIVE_INFINITY;

            returnLossDb = 0.0;

        }

        else {

            // 0 dB gives ratio 1, magnitude 0, vswr 1, and infinite return loss.
            mismatchPowerRatio = Math.pow(10, (-mismatchLossDb / 10));

            mismatchMagnitude = Math.sqrt(1 - mismatchPowerRatio);

            vswr = (mismatchMagnitude + 1) / (1 - mismatchMagnitude);

            gammaMagnitude = Math.abs((1.00 - vswr) / (vswr + 1.00));

            returnLossDb = -20.0 * Math.log10(gammaMagnitude);

        }

        gammaAngleRad = gammaAngleDeg * pi / 180;

        gammaImag = gammaMagnitude * Math.sin(gammaAngleRad);
        gammaReal = gammaMagnitude * Math.cos(gammaAngleRad);

        if (gammaReal == 1.0) {

            impedanceReal = Double.POSITIVE_INFINITY;

            if (gammaAngleRad == 0.0) {

                impedanceImag = 0.0;

            }

        }

        else {

            impedanceReal = referenceImpedance * (1 - gammaReal * gammaReal - gammaImag * gammaImag)
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
            impedanceImag = referenceImpedance * 2.00 * gammaImag
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
        }

        reflectedPowerPercent = gammaMagnitude * gammaMagnitude * 100.0;

        updateAdmittance();

    }

    void setReflectedPowerPercent() {

        // 25 percent gives magnitude 0.5. A negative percent gives NaN.
        gammaMagnitude = Math.sqrt(reflectedPowerPercent / 100.0);

        gammaAngleRad = gammaAngleDeg * pi / 180;

        gammaImag = gammaMagnitude * Math.sin(gammaAngleRad);
        gammaReal = gammaMagnitude * Math.cos(gammaAngleRad);

        if (gammaReal == 1.0) {

            impedanceReal = Double.POSITIVE_INFINITY;

            if (gammaAngleRad < tolerance) {

                impedanceImag = 0.0;

            }

        }

        else {

            impedanceReal = referenceImpedance * (1 - gammaReal * gammaReal - gammaImag * gammaImag)
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
            impedanceImag = referenceImpedance * 2.00 * gammaImag
                    / ((1 - gammaReal) * (1 - gammaReal) + gammaImag * gammaImag);
        }

        returnLossDb = -20.0 * Math.log10(gammaMagnitude);

        if (gammaMagnitude < tolerance) {

            vswr = 1.00;

        }

        else {

            vswr = (Math.pow(10, (returnLossDb / 20)) + 1) / (Math.pow(10, (returnLossDb / 20)) - 1);

        }

        if (gammaMagnitude >= 1.00) {

            mismatchLossDb = Double.POSITIVE_INFINITY;

        }

        else

            mismatchLossDb = (-10.0) * (Math.log10(1 - Math.abs(gammaMagnitude * gammaMagnitude)));

        // reflectedPowerPercent is the input here, so it is not rewritten.
        updateAdmittance();

    }

}
