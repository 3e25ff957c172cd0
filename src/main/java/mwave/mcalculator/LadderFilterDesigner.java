/*
 * Designs Chebyshev and Butterworth low-pass ladder filters and samples their response. A caller
 * fills in the public inputs and then runs one of two kinds of prepare method. A prepare…FromSpec
 * method estimates the order from the ripple, the attenuation and the stop-to-cutoff ratio. A
 * prepare…FromOrder method takes the order as given and computes the attenuation it reaches.
 * Either kind then turns prototype g values into impedance- and frequency-scaled values in the
 * element arrays. Separately, designChebyshev and designButterworth sweep 299 frequency points and
 * write frequencies, insertionLoss and returnLoss in dB. Fields such as epsilon, order and
 * oddOrder carry state between these calls, and the prepare and estimate methods hold order to
 * 2..10, with originalOrder keeping the uncapped value.
 */
package mwave.mcalculator;

import org.apache.commons.math3.complex.Complex;

public class LadderFilterDesigner {

    // design inputs
    public double passbandRipple;
    /**
     * Stop-band attenuation in dB at stopFrequency: an input to the FromSpec paths, and
     * overwritten with the achieved value by the FromOrder paths.
     */
    public double attenuation;

    /**
     * Used with stopFrequency only as a ratio for order and attenuation, and as 2π·cutoffFrequency
     * for omega when scaling elements.
     */
    public double cutoffFrequency;
    public double sweepCutoff; // cut-off in the unit of sweepSpan and frequencies
    public double stopFrequency;
    public double sweepSpan;
    /**
     * Working order; designChebyshev and designButterworth may set it directly, while the pole
     * arrays allow at most 10 and the element arrays need order + 2 slots.
     */
    public int order;
    /**
     * Order after the floor at 2 but before the cap at 10; e.g. an exact estimate of 12.3 leaves
     * originalOrder 13 and order 10.
     */
    public int originalOrder;
    /**
     * Termination resistance Z; each ladder position becomes Z·g or g/Z before frequency scaling.
     */
    public double loadImpedance;
    public boolean invertedTopology;

    private double omega;
    private double beta;
    private double orderExact;
    // 1 when the order is odd, 0 when it is even
    private double oddOrder;

    /**
     * Ripple factor shared between calls: the estimate and attenuation methods set it, and
     * designChebyshev reads it to place the poles.
     */
    private double epsilon;

    private double pi = Math.PI;
    private int loopIndex;
    private double gainRatio;
    private double sigma;

    /**
     * Indexed 1..order for the Chebyshev element recurrence; slot 0 is not read.
     */
    private double[] sinTerms = new double[14];
    private double[] poleTerms = new double[14];

    // element values
    public double[] prototypeValues = new double[14];
    public double[] reservedValues = new double[14];
    /**
     * Impedance-scaled values before division by omega; slots 0 and order + 1 finish as the source
     * and load resistances.
     */
    public double[] inductances = new double[14];
    /**
     * Slots 1..order end as Z·g/ω or g/(Z·ω), the impedance-scaled value divided by omega; the end
     * slots copy the resistances.
     */
    public double[] capacitances = new double[14];
    public double[] scratchValues = new double[14];
    public double[] unusedValues = new double[14];

    // frequency response
    int pointCount = 300;
    public float[] frequencies = new float[pointCount - 1];
    public float[] insertionLoss = new float[pointCount - 1];
    public float[] returnLoss = new float[pointCount - 1];


    private float[] frequencyAccumulator = new float[pointCount];
    private float[] magnitudes = new float[pointCount];
    /**
     * Slots 1..10 hold one pole each, which caps designChebyshev at order 10.
     */
    private double[] poleRealParts = new double[11];
    private double[] poleImagParts = new double[11];
    private Complex[] poles = new Complex[11];


    /**
     * Log form of the inverse hyperbolic cosine; real only for x ≥ 1, and below that Math.sqrt
     * yields NaN.
     */
    double acosh(double x) {
        return Math.log(x + Math.sqrt(x * x - 1));
    }

    /**
     * Solves the Chebyshev stop-band loss for n using the amplitude ratio A = 10^(att/20).
     * Example: 0.5 dB ripple gives epsilon 0.349 and 40 dB gives A = 100; with stop/cutoff = 2 the
     * exact order is acosh(286.3)/acosh(2) = 6.35/1.317 = 4.82, which becomes 5.
     */
    void estimateChebyshevOrder() {
        epsilon = Math.sqrt(Math.pow(10, passbandRipple / 10) - 1);
        gainRatio = Math.pow(10, attenuation / 20);
        orderExact = acosh(Math.sqrt(((gainRatio*gainRatio)-1) / (epsilon*epsilon))) / acosh(stopFrequency / cutoffFrequency);
        // Floor plus one rounds up, and it also lifts an exact integer by one, e.g. 4.0 becomes 5.
        order = (int) Math.floor(orderExact) + 1;

        if (order < 2)
            order = 2;

        originalOrder = order;

        if (order > 10)
            order = 10;
    }

    /**
     * A filterOrder of 0 estimates the order first; any other value is used as it is and must be
     * 1..10 to fit the pole arrays. Epsilon must already be set by an earlier estimate or
     * attenuation call.
     */
    void designChebyshev(int filterOrder) {

        if (filterOrder == 0)
            estimateChebyshevOrder();
        else
            order = filterOrder;

        for (int i = 1; i < order + 1; i++) {
            // Left-half-plane poles of the normalized Chebyshev response at angles (2i-1)π/(2n),
            // on an ellipse whose axes are sinh and cosh of asinh(1/epsilon)/n; e.g. n = 2 uses
            // π/4 and 3π/4.
            poleRealParts[i] = -1 * Math.sinh(asinh(1 / epsilon) / order) * Math.sin(((2 * i) - 1) * pi / (2 * order));
            poleImagParts[i] = -1 * Math.cosh(asinh(1 / epsilon) / order) * Math.cos(((2 * i) - 1) * pi / (2 * order));

            poles[i] = new Complex(poleRealParts[i], poleImagParts[i]);
        }

        Complex s;
        Complex numerator = null;
        Complex denominator = null;
        Complex num;
        Complex den;
        float frequencyStep;
        float gainScale;
        int point;
        // The step is sweepSpan / 300 and the first stored point is one step above zero, so a
        // sweepSpan of 300 gives frequencies 1 to 299.
        frequencyStep = (float) (sweepSpan / pointCount);

        // N/D below equals 1 at s = 0, so even orders multiply by this to put DC at the ripple
        // floor; the odd cases reset it to 1.
        gainScale = (float) (1 / Math.sqrt((epsilon*epsilon) + 1));

        frequencyAccumulator[0] = 0;

        for (point = 1; point < pointCount; point++) {

            frequencyAccumulator[point] = frequencyAccumulator[point - 1] + frequencyStep;

            // s = j(f/f0)
            s = new Complex(0, frequencyAccumulator[point] / sweepCutoff);

            // Reset on every point because the odd cases use it as the −1 sign factor before
            // reusing den for partial products.
            den = new Complex(-1, 0);

            // Each case builds N = ∏(−p_i) and D = ∏(s − p_i) for i = 1..order; for even orders
            // the sign product is +1, so the −1 factor is left out.
            switch (order) {
                case 1:

                    numerator = poles[1].multiply(den);
                    denominator = s.subtract(poles[1]);
                    gainScale = 1;
                    break;

                case 2:
                    numerator = poles[1].multiply(poles[2]);
                    num = s.subtract(poles[1]);
                    denominator = s.subtract(poles[2]).multiply(num);
                    break;

                case 3:
                    numerator = poles[1].multiply(poles[2].multiply(poles[3])).multiply(den);
                    num = s.subtract(poles[1]);
                    den = s.subtract(poles[2]);
                    denominator = den.multiply(num.multiply(s.subtract(poles[3])));
                    gainScale = 1;
                    break;

                case 4:
                    numerator = poles[1].multiply(poles[2].multiply(poles[3])).multiply(poles[4]);
                    num = s.subtract(poles[1]);
                    den = s.subtract(poles[2]);
                    den = den.multiply(num.multiply(s.subtract(poles[3])));
                    denominator = den.multiply(s.subtract(poles[4]));
                    break;

                case 5:
                    numerator = poles[1].multiply(poles[2].multiply(poles[3])).multiply(poles[4]).multiply(poles[5]).multiply(den);
                    num = s.subtract(poles[1]);
                    den = s.subtract(poles[2]);
                    den = den.multiply(num.multiply(s.subtract(poles[3])));
                    den = den.multiply(s.subtract(poles[4]));
                    denominator = den.multiply(s.subtract(poles[5]));
                    gainScale = 1;
                    break;

                case 6:
                    numerator = poles[1].multiply(poles[2].multiply(poles[3])).multiply(poles[4]).multiply(poles[5]).multiply(poles[6]);
                    num = s.subtract(poles[1]);
                    den = s.subtract(poles[2]);
                    den = den.multiply(num.multiply(s.subtract(poles[3])));
                    den = den.multiply(s.subtract(poles[4]));
                    den = den.multiply(s.subtract(poles[5]));
                    denominator = den.multiply(s.subtract(poles[6]));
                    break;

                case 7:
                    numerator = poles[1].multiply(poles[2].multiply(poles[3])).multiply(poles[4]).multiply(poles[5]).multiply(poles[6].multiply(poles[7])).multiply(den);
                    num = s.subtract(poles[1]);
                    den = s.subtract(poles[2]);
                    den = den.multiply(num.multiply(s.subtract(poles[3])));
                    den = den.multiply(s.subtract(poles[4]));
                    den = den.multiply(s.subtract(poles[5]));
                    den = den.multiply(s.subtract(poles[6]));
                    denominator = den.multiply(s.subtract(poles[7]));
                    gainScale = 1;
                    break;

                case 8:
                    numerator = poles[1].multiply(poles[2].multiply(poles[3])).multiply(poles[4]).multiply(poles[5]).multiply(poles[6].multiply(poles[7]).multiply(poles[8]));
                    num = s.subtract(poles[1]);
                    den = s.subtract(poles[2]);
                    den = den.multiply(num.multiply(s.subtract(poles[3])));
                    den = den.multiply(s.subtract(poles[4]));
                    den = den.multiply(s.subtract(poles[5]));
                    den = den.multiply(s.subtract(poles[6]));
                    den = den.multiply(s.subtract(poles[7]));
                    denominator = den.multiply(s.subtract(poles[8]));
                    break;

                case 9:
                    numerator = poles[1].multiply(poles[2].multiply(poles[3])).multiply(poles[4]).multiply(poles[5]).multiply(poles[6].multiply(poles[7]).multiply(poles[8].multiply(poles[9]))).multiply(den);
                    num = s.subtract(poles[1]);
                    den = s.subtract(poles[2]);
                    den = den.multiply(num.multiply(s.subtract(poles[3])));
                    den = den.multiply(s.subtract(poles[4]));
                    den = den.multiply(s.subtract(poles[5]));
                    den = den.multiply(s.subtract(poles[6]));
                    den = den.multiply(s.subtract(poles[7]));
                    den = den.multiply(s.subtract(poles[8]));
                    denominator = den.multiply(s.subtract(poles[9]));
                    gainScale = 1;
                    break;

                case 10:
                    numerator = poles[1].multiply(poles[2].multiply(poles[3])).multiply(poles[4]).multiply(poles[5]).multiply(poles[6].multiply(poles[7]).multiply(poles[8].multiply(poles[9]))).multiply(poles[10]);
                    num = s.subtract(poles[1]);
                    den = s.subtract(poles[2]);
                    den = den.multiply(num.multiply(s.subtract(poles[3])));
                    den = den.multiply(s.subtract(poles[4]));
                    den = den.multiply(s.subtract(poles[5]));
                    den = den.multiply(s.subtract(poles[6]));
                    den = den.multiply(s.subtract(poles[7]));
                    den = den.multiply(s.subtract(poles[8]));
                    den = den.multiply(s.subtract(poles[9]));
                    denominator = den.multiply(s.subtract(poles[10]));
                    break;
            }

            // denominator now holds H(s) = N/D.
            denominator = numerator.divide(denominator);

            // At f = sweepCutoff this gives 1/sqrt(1 + ε²) for both odd and even orders.
            magnitudes[point] = (float) denominator.abs() * gainScale;

            if(magnitudes[point] < 0){
                magnitudes[point] = 0;
            }

            // Power not passed, 1 − |H|²; at the ripple peaks |H| reaches 1, so this can reach 0.
            float reflectedPower = 1 - (magnitudes[point]*magnitudes[point]) ;

            // Keeps log10 finite: where |H| ≥ 1 the return loss reads −100 dB instead of −Infinity
            // or NaN.
            if(reflectedPower <= 0){
                reflectedPower = 1e-10f;
            }


            // Stored at point − 1 because sample 0 is skipped; e.g. |H| = 0.5 gives −6.02 dB.
            insertionLoss[point - 1] = (float) (10 * Math.log10(magnitudes[point] * magnitudes[point]));


           returnLoss[point - 1] = (float) (10 * Math.log10((reflectedPower)));


            frequencies[point - 1]  = frequencyAccumulator[point];
        }
    }


    /**
     * Log form of the inverse hyperbolic sine, defined for every real x.
     */
    double asinh(double x) {
        return Math.log(x + Math.sqrt(x * x + 1));
    }

    /**
     * Loss at stopFrequency for the current order. Example: 0.5 dB ripple, n = 5 and fs/fc = 2
     * give cosh(6.585) = 362.5, and 10·log10(1 + 0.122·362.5²) = 42.05 dB.
     */
    void computeChebyshevAttenuation() {
        epsilon = Math.sqrt(Math.pow(10, passbandRipple / 10) - 1);

        attenuation = 20 * Math.log10(Math.sqrt(Math.pow(Math.cosh(order * acosh(stopFrequency / cutoffFrequency)),
               2) * epsilon * epsilon + 1));
    }

    /**
     * A filterOrder of 0 estimates the order; any other value must be 1..10, since only those
     * cases set den. This method never reads epsilon and derives its own scale from
     * passbandRipple.
     */
    void designButterworth(int filterOrder) {

        if (filterOrder == 0)
            estimateButterworthOrder();
        else
            order = filterOrder;

        Complex input;
        Complex num;
        Complex den = null;
        Complex tmp;
        Complex squared;
        float frequencyStep;
        int point;
        frequencyStep = (float) (sweepSpan / pointCount);
        input = new Complex(1, 0);
        frequencyAccumulator[0] = 0;


        // frequency scaling derived from the passband ripple
        double bandRipple = Math.pow(10, passbandRipple / 10) - 1;

        double oneOverP = 1.0 / (2 * order);

        bandRipple = Math.pow(bandRipple, oneOverP);

        // k = 1/(10^(r/10) − 1)^(1/(2n)) stretches the response so it loses exactly r dB at
        // sweepCutoff. For example, r = 1 dB and n = 3 give 0.2589^(1/6) = 0.798 and k = 1.253,
        // while r = 3.0103 dB gives k = 1.
        bandRipple = 1 / bandRipple;



        for (point = 1; point < pointCount; point++) {

            frequencyAccumulator[point] = frequencyAccumulator[point - 1] + frequencyStep;

            // s = j(f/f0)

            num = new Complex(0, frequencyAccumulator[point]/(sweepCutoff * bandRipple));

            // s² is real and negative, −(f/(fc·k))², and feeds each quadratic factor.
            squared = num.multiply(num);

            // denominator built from (s + 1) and (s^2 + k*s + 1) factors
            switch (order) {

                // (1 + s) is written out directly; cases 3, 5, 7 and 9 reuse the same form as tmp.
                case 1:

                    den = new Complex(1, frequencyAccumulator[point]/(sweepCutoff * bandRipple));
                    break;

                case 2:
                    // The coefficients are 2·sin((2k−1)π/(2n)) rounded to three decimals, e.g.
                    // 0.765 and 1.848 for order 4.
                    den = input.add(num.multiply(1.414).add(squared));
                    break;

                case 3:
                    tmp = new Complex(1, frequencyAccumulator[point]/(sweepCutoff * bandRipple));
                    // tmp + s² is s² + s + 1, the factor whose coefficient is 1, so den = (s +
                    // 1)(s² + s + 1).
                    den = tmp.multiply(tmp.add(squared));
                    break;

                case 4:
                    den = num.multiply(0.765).add(squared).add(input).multiply(num.multiply(1.848).add(squared).add(input));
                    break;

                case 5:
                    tmp = new Complex(1, frequencyAccumulator[point]/(sweepCutoff * bandRipple));
                    den = (num.multiply(0.618)).add(squared).add(input);
                    den = (num.multiply(1.618)).add(squared).add(input).multiply(den);
                    den = den.multiply(tmp);
                    break;

                case 6:
                    den = (num.multiply(1.414)).add(squared).add(input);
                    den = (num.multiply(1.932)).add(squared).add(input).multiply(den);
                    den = den.multiply((num.multiply(0.518)).add(squared).add(input));
                    break;

                case 7:
                    tmp = new Complex(1, frequencyAccumulator[point]/(sweepCutoff * bandRipple));
                    den = (num.multiply(1.802)).add(squared).add(input);
                    den = den.multiply((num.multiply(1.247)).add(squared).add(input));
                    den = den.multiply((num.multiply(0.445)).add(squared).add(input));
                    den = den.multiply(tmp);
                    break;

                case 8:
                    den = (num.multiply(1.962)).add(squared).add(input);
                    tmp = (num.multiply(1.663)).add(squared).add(input);
                    den = den.multiply(tmp);
                    den = den.multiply((num.multiply(1.111)).add(squared).add(input));
                    den = den.multiply((num.multiply(0.39)).add(squared).add(input));
                    break;

                case 9:
                    tmp = new Complex(1, frequencyAccumulator[point]/(sweepCutoff * bandRipple));
                    den = (num.multiply(1.879)).add(squared).add(input).multiply((num.multiply(1.532)).add(squared).add(input));
                    // As for order 3, tmp + s² supplies the factor whose coefficient is 1.
                    den = den.multiply(tmp.add(squared));
                    den = den.multiply((num.multiply(0.347)).add(squared).add(input));
                    den = den.multiply(tmp);
                    break;

                case 10:
                    den = (num.multiply(1.975)).add(squared).add(input);
                    den = den.multiply((num.multiply(1.782)).add(squared).add(input));
                    den = den.multiply((num.multiply(1.414)).add(squared).add(input));
                    den = den.multiply((num.multiply(0.908)).add(squared).add(input));
                    den = den.multiply((num.multiply(0.313)).add(squared).add(input));
                    break;

            }
            num = new Complex(1,0);
            num = num.divide(den);


            // The numerator is 1, so |H| = 1/|B(s)| and the DC gain is 1.
            magnitudes[point] = (float) num.abs();

            insertionLoss[point -1 ] =  (float) (10 * Math.log10(magnitudes[point] * magnitudes[point] ));

            float reflectedPower = 1 - (magnitudes[point]*magnitudes[point]) ;

            // Same clamp as the Chebyshev sweep; it only catches rounding where |H| comes out as
            // 1.
            if(reflectedPower <= 0){
            reflectedPower = 1e-10f;
            }


            returnLoss[point - 1] = (float) (10 * Math.log10((reflectedPower)));

            frequencies[point - 1]  = frequencyAccumulator[point];

        }

    }


    /**
     * Order-driven Chebyshev path: clamps order, records originalOrder, sets oddOrder, then fills
     * attenuation and the element arrays.
     */
    void prepareChebyshevFromOrder() {
        if (order < 2)
            order = 2;

        originalOrder = order;

        if (order > 10)
            order = 10;

            // compute oddOrder flag
            if ((Math.floor(order / 2) * 2) - order < 0)
                oddOrder = 1;
            else
                oddOrder = 0;

            // oddOrder must be set before this call, because computeChebyshevElements reads it to
            // pick the load value.
            computeChebyshevAttenuation();
            computeChebyshevElements();

    }

    /**
     * Spec-driven Chebyshev path. attenuation keeps the caller's value, and estimating the order
     * also sets epsilon. The flag test uses integer division, so order 5 gives 4 − 5 = −1 and
     * oddOrder 1, while order 4 gives 0.
     */
    void prepareChebyshevFromSpec() {

        estimateChebyshevOrder();



        // compute oddOrder flag
        if ((Math.floor(order / 2) * 2) - order < 0)
            oddOrder = 1;
        else
            oddOrder = 0;

        computeChebyshevElements();
    }

    /**
     * Expects order in 2..10 and oddOrder already set. Example: order 3 with 0.5 dB ripple gives
     * sigma = 3.548, beta = sinh(3.548 / 6) = 0.627, and g1 = 2 * 0.5 / 0.627 = 1.596.
     */
    void computeChebyshevElements() {
        sigma = Math.log(1 / Math.tanh(passbandRipple / 17.37));
        beta = Math.sinh(sigma / (2 * order));
        // Radian cutoff; every inner element is divided by it.
        omega = 2 * pi * cutoffFrequency;

        prototypeValues[0] = 1;

        for (loopIndex = 1; loopIndex < order + 1; loopIndex++) {
            sinTerms[loopIndex] = Math.sin(((2 * loopIndex) - 1) * pi / (2 * order));
            // The divisor of the recurrence below; in the order-3 example poleTerms[1] =
            // poleTerms[2] = 0.393 + 0.75 = 1.143.
            poleTerms[loopIndex] = beta * beta + Math.pow(Math.sin(loopIndex * pi / order), 2);
        }

        prototypeValues[1] = (2 * sinTerms[1]) / beta;

        // Odd orders end in a load of 1; even orders take tanh²(σ/4), which is below 1.
        if (oddOrder == 1)
            prototypeValues[order + 1] = 1;
        else
            prototypeValues[order + 1] = Math.pow(Math.tanh(sigma / 4), 2);

        for (loopIndex = 2; loopIndex < order + 1; loopIndex++) {
            // Each g depends on the one before, so this runs upward after g1. For order 3: g2 =
            // 4·0.5·1/(1.143·1.596) = 1.096 and g3 = 4·1·0.5/(1.143·1.096) = 1.596.
            prototypeValues[loopIndex] = (4 * sinTerms[loopIndex - 1] * sinTerms[loopIndex]) / (poleTerms[loopIndex - 1] * prototypeValues[loopIndex - 1]);
        }

        // Positions alternate between multiplying and dividing by loadImpedance; invertedTopology
        // swaps which positions do which. For even orders the last pass also writes index order +
        // 1.
        if (!invertedTopology) {
            // Example with loadImpedance 50 and g = 1, 1.596, 1.096, 1.596: slot 1 gets 0.0319,
            // slot 2 gets 54.8 and slot 3 gets 0.0319.
            for (loopIndex = 0; loopIndex < order + 1; loopIndex += 2) {
                inductances[loopIndex] = loadImpedance * prototypeValues[loopIndex];
                inductances[loopIndex + 1] = prototypeValues[loopIndex + 1] / loadImpedance;
            }
        } else {
            for (loopIndex = 0; loopIndex < order + 1; loopIndex += 2) {
                inductances[loopIndex] = prototypeValues[loopIndex] / loadImpedance;
                inductances[loopIndex + 1] = loadImpedance * prototypeValues[loopIndex + 1];
            }
        }

        // Turns Z·g into Z·g/ω and g/Z into g/(Z·ω); for odd orders this also writes slot order +
        // 1, which is replaced below.
        for (loopIndex = 1; loopIndex < order + 1; loopIndex += 2) {
            capacitances[loopIndex] = inductances[loopIndex] / omega;
            capacitances[loopIndex + 1] = inductances[loopIndex + 1] / omega;
        }

        // These run after the loops on purpose: they overwrite both end slots with the source and
        // load resistances. The series-first ladder (invertedTopology) ends in a shunt capacitor
        // and takes the dual load, loadImpedance / g; for odd orders g is 1 and both give
        // loadImpedance.
        inductances[0] = loadImpedance * prototypeValues[0];
        capacitances[0] = inductances[0];
        inductances[order + 1] = invertedTopology ? loadImpedance / prototypeValues[order + 1] : loadImpedance * prototypeValues[order + 1];
        capacitances[order + 1] = inductances[order + 1];

    }

    /**
     * Butterworth estimate using the power ratio A = 10^(att/10), with the same rounding and
     * clamps as the Chebyshev estimate. Example: 3.0103 dB ripple makes ε² = 1, and 40 dB with
     * stop/cutoff = 2 gives log10(9999)/(2·0.301) = 6.64, so order 7.
     */
    void estimateButterworthOrder() {
        epsilon = Math.sqrt(Math.pow(10, passbandRipple / 10) - 1);
        gainRatio = Math.pow(10, attenuation / 10);
        orderExact = Math.log10((gainRatio - 1) / (epsilon * epsilon)) / (2 * Math.log10(stopFrequency / cutoffFrequency));

        order = (int) Math.floor(orderExact) + 1;

        if (order < 2)
            order = 2;

        originalOrder = order;

        if (order > 10)
            order = 10;
    }

    /**
     * Example: ε² = 1, n = 7 and ratio 2 give 10·log10(16385) = 42.1 dB.
     */
    void computeButterworthAttenuation() {
        epsilon = Math.sqrt(Math.pow(10, passbandRipple / 10) - 1);
        attenuation = 10 * Math.log10((epsilon * epsilon) * Math.pow(stopFrequency / cutoffFrequency, 2 * order) + 1);
    }

    /**
     * Order-driven Butterworth path; it needs no oddOrder flag.
     */
    void prepareButterworthFromOrder() {
        if (order < 2)
            order = 2;

        originalOrder = order;

        if (order > 10)
            order = 10;

            computeButterworthAttenuation();
            computeButterworthElements();
    }

    /**
     * Spec-driven path: attenuation keeps the caller's value, and only the order and the elements
     * change.
     */
    void prepareButterworthFromSpec() {

        estimateButterworthOrder();


        computeButterworthElements();
    }

    void computeButterworthElements() {
        double norm = Math.pow(10, passbandRipple / 10) - 1;
        // Same ripple-based stretch k as designButterworth, applied here by raising omega, which
        // divides every inner element by k.
        norm = 1 / (Math.pow(norm, 1.0 / (2 * order)));
        prototypeValues[0] = 1;
        prototypeValues[order + 1] = 1;
        omega = 2 * pi * cutoffFrequency * norm;



        for (loopIndex = 1; loopIndex < order + 1; loopIndex++) {
            // Example: order 3 gives 1, 2, 1. Both terminations are 1, so this path needs no
            // oddOrder flag.
            prototypeValues[loopIndex] = 2 * Math.sin((pi * (2 * loopIndex - 1)) / (2 * order));
        }

        // Same alternating impedance scaling as the Chebyshev path.
        if (!invertedTopology) {
            for (loopIndex = 0; loopIndex < order + 1; loopIndex += 2) {
                inductances[loopIndex] = loadImpedance * prototypeValues[loopIndex];
                inductances[loopIndex + 1] = prototypeValues[loopIndex + 1] / loadImpedance;
            }
        } else {
            for (loopIndex = 0; loopIndex < order + 1; loopIndex += 2) {
                inductances[loopIndex] = prototypeValues[loopIndex] / loadImpedance;
                inductances[loopIndex + 1] = loadImpedance * prototypeValues[loopIndex + 1];
            }
        }

        for (loopIndex = 1; loopIndex < order + 1; loopIndex += 2) {
            capacitances[loopIndex] = inductances[loopIndex] / omega;
            capacitances[loopIndex + 1] = inductances[loopIndex + 1] / omega;
        }

        // Overwrites both end slots after the loops; with g = 1 at each end, invertedTopology
        // needs no special case here.
        inductances[0] = loadImpedance * prototypeValues[0];
        capacitances[0] = inductances[0];
        inductances[order + 1] = loadImpedance * prototypeValues[order + 1];
        capacitances[order + 1] = inductances[order + 1];
    }

}
