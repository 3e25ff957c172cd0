package mwave.mcalculator;

public class CoupledResonatorCalculator {

    public double inductance; // Inductance in Henrys (H)
    public double capacitance;    // Capacitance in Farads (F)
    public double centerFrequency;  // Center frequency in Hertz (Hz)
    public double resistance;    //  Parallel resistance R in ohms
    public double parallelResistance;      //  Copy of resistance used for the qualityFactor values
    public double impedance;
    public double seriesResistance;
    public double seriesReactance;
    private double resonanceTerm;    //  Intermediate value for use in solution of the series equivalent
    private double omegaTerm;    //  Intermediate value for use in solution of resonance parameters
    private double reactanceTerm;    //  Intermediate value for use in solution of resonance parameters
    private double reactanceSquare;  //  Intermediate value for use in solution of resonance parameters
    private double reactanceProduct;   //  Intermediate value for use in solution of resonance parameters
    public double parallelReactance;  //  ωL / (1 - ω²LC)
    public double resonantFrequency;   // 1 / (2π√(LC))
    public double qualityFactor;
    public double halfQualityFactor;    //  qualityFactor / 2
    public double bandwidth;   //  resonantFrequency / qualityFactor
    public double resonantAngularFrequency;    //  2π × resonantFrequency
    private double pi = Math.PI;

    void computeSeriesEquivalent(){
        // omegaTerm is ωL and reactanceTerm is 1/(ωC). At resonance they are equal, so
        // resonanceTerm = X⁴, seriesResistance = resistance and seriesReactance = 0.
        omegaTerm = pi*2.0*inductance*centerFrequency;
        reactanceTerm = 1.0/(pi*2.0*centerFrequency*capacitance);
        resonanceTerm = omegaTerm*omegaTerm*reactanceTerm*reactanceTerm+resistance*
        resistance*(omegaTerm-reactanceTerm)*(omegaTerm-reactanceTerm);
        seriesResistance =resistance*omegaTerm*omegaTerm*reactanceTerm*reactanceTerm
                /resonanceTerm;
        seriesReactance =resistance*resistance*reactanceTerm*omegaTerm
        *(reactanceTerm-omegaTerm)/resonanceTerm;

    }

    double calculateCapacitance(){
        omegaTerm = pi*2.0*centerFrequency;
        // This requires impedance ≤ resistance, else the root is NaN. It inverts the impedance
        // formula in computeImpedance on the branch where ωC exceeds 1/(ωL):
        // C = √(1/|Z|² − 1/R²)/ω + 1/(ω²L), with |Z| = impedance and R = resistance.
        reactanceTerm = Math.sqrt((1/(impedance*impedance)-1/
                (resistance*resistance)));
        reactanceSquare = 1/(pi*2.0*pi*2.0*centerFrequency*centerFrequency*
                inductance);
        capacitance = reactanceTerm/omegaTerm+reactanceSquare;
        // computeImpedance reuses the same scratch fields and recomputes impedance from the new L
        // and C.
        computeImpedance();
        computeResonantFrequency();
        updateDerived();
        return capacitance;
    }

    double calculateInductance(){
        omegaTerm = pi*2.0*centerFrequency;
        reactanceTerm = Math.sqrt(1/(impedance*impedance)-1/
                (resistance*resistance));
        reactanceSquare = pi*2.0*pi*2.0*centerFrequency*centerFrequency*
                capacitance;
        reactanceProduct = reactanceTerm*omegaTerm;
        // This takes the root that keeps 1/L positive: L = 1/(ω²C ∓ ω·√(1/|Z|² − 1/R²)).
        if(reactanceSquare>reactanceProduct)
            inductance=1/(reactanceSquare-reactanceProduct);
        else
            inductance=1/(reactanceSquare+reactanceProduct);
        computeImpedance();
        computeResonantFrequency();
        updateDerived();
        return inductance;
    }

    double computeResonantFrequency(){
        // This is the resonant frequency 1/(2π√(LC)). L = 1 µH and C = 1 nF give about 5.03 MHz.
        resonantFrequency = (1/(pi*2.0*Math.sqrt(inductance*capacitance)));
        resonantAngularFrequency = pi*2.0*resonantFrequency;
        updateDerived();
        return resonantFrequency;
    }

    double computeImpedance(){
        double angularFreq = pi*2.0*centerFrequency;
        parallelResistance = resistance;
        // The denominator is zero when f is the LC resonance, which makes this infinite.
        parallelReactance = angularFreq*inductance/
                (1-angularFreq*angularFreq*inductance*capacitance);
        omegaTerm = 1/(resistance*resistance);
        reactanceTerm = 1/(pi*2.0*centerFrequency*inductance);
        reactanceSquare = pi*2.0*centerFrequency*capacitance;
        reactanceProduct = Math.pow(reactanceSquare-reactanceTerm,2);
        // impedance = 1/√(1/R² + (ωC − 1/(ωL))²), which equals resistance at resonance.
        impedance = (1/Math.sqrt(omegaTerm+reactanceProduct));
        computeSeriesEquivalent();
        computeResonantFrequency();
        updateDerived();
        return impedance;
    }

    void updateDerived(){
        // qualityFactor = R·√(C/L), the Q of the parallel circuit. calculateResistance inverts this.
        qualityFactor=Math.sqrt(capacitance/inductance)*parallelResistance;
        halfQualityFactor = qualityFactor/2;
        bandwidth = resonantFrequency/qualityFactor;
    }

    void calculateResistance(){
        parallelResistance = qualityFactor/Math.sqrt(capacitance/inductance);
        // Both copies are set so that computeImpedance and updateDerived use the new R.
        resistance = parallelResistance;
        computeImpedance();
    }
}
