package mwave.mcalculator;

public class CoupledResonatorCalculator {

    public double inductance; // Inductance in Henrys (H)
    public double capacitance;    // Capacitance in Farads (F)
    public double centerFrequency;  // Center frequency in Hertz (Hz)
    public double unloadedQ;    //  Unloaded Q
    public double qFactor;      //  Copy of unloadedQ used for the impedance values
    public double bandwidth;
    public double couplingLower;
    public double couplingK;
    private double resonanceTerm;    //  Intermediate value for use in solution of coupling parameters
    private double omegaTerm;    //  Intermediate value for use in solution of resonance parameters
    private double reactanceTerm;    //  Intermediate value for use in solution of resonance parameters
    private double reactanceSquare;  //  Intermediate value for use in solution of resonance parameters
    private double reactanceProduct;   //  Intermediate value for use in solution of resonance parameters
    public double couplingCoefficient;  //  ωL / (1 - ω²LC)
    public double couplingCapacitance;   // 1 / (2π√(LC))
    public double impedance;
    public double halfImpedance;    //  Half of impedance
    public double impedanceRatio;   //  couplingCapacitance / impedance
    public double angularSpacing;    //  2π × couplingCapacitance
    private double pi = Math.PI;

    void computeCouplings(){
        // omegaTerm is ωL and reactanceTerm is 1/(ωC). At resonance they are equal, so
        // resonanceTerm = X⁴, couplingLower = unloadedQ and couplingK = 0.
        omegaTerm = pi*2.0*inductance*centerFrequency;
        reactanceTerm = 1.0/(pi*2.0*centerFrequency*capacitance);
        resonanceTerm = omegaTerm*omegaTerm*reactanceTerm*reactanceTerm+unloadedQ*
        unloadedQ*(omegaTerm-reactanceTerm)*(omegaTerm-reactanceTerm);
        couplingLower =unloadedQ*omegaTerm*omegaTerm*reactanceTerm*reactanceTerm
                /resonanceTerm;
        couplingK =unloadedQ*unloadedQ*reactanceTerm*omegaTerm
        *(reactanceTerm-omegaTerm)/resonanceTerm;

    }

    double solveInductance(){
        omegaTerm = pi*2.0*centerFrequency;
        // This requires bandwidth ≤ unloadedQ, else the root is NaN. It inverts the bandwidth
        // formula in solveExternalQ on the branch where ωC exceeds 1/(ωL): C = √(1/B² − 1/Q²)/ω +
        // 1/(ω²L).
        reactanceTerm = Math.sqrt((1/(bandwidth*bandwidth)-1/
                (unloadedQ*unloadedQ)));
        reactanceSquare = 1/(pi*2.0*pi*2.0*centerFrequency*centerFrequency*
                inductance);
        capacitance = reactanceTerm/omegaTerm+reactanceSquare;
        // solveExternalQ reuses the same scratch fields and recomputes bandwidth from the new L
        // and C.
        solveExternalQ();
        solveCouplingRatio();
        updateDerived();
        return capacitance;
    }

    double solveCapacitance(){
        omegaTerm = pi*2.0*centerFrequency;
        reactanceTerm = Math.sqrt(1/(bandwidth*bandwidth)-1/
                (unloadedQ*unloadedQ));
        reactanceSquare = pi*2.0*pi*2.0*centerFrequency*centerFrequency*
                capacitance;
        reactanceProduct = reactanceTerm*omegaTerm;
        // This takes the root that keeps 1/L positive: L = 1/(ω²C ∓ ω·√(1/B² − 1/Q²)).
        if(reactanceSquare>reactanceProduct)
            inductance=1/(reactanceSquare-reactanceProduct);
        else
            inductance=1/(reactanceSquare+reactanceProduct);
        solveExternalQ();
        solveCouplingRatio();
        updateDerived();
        return inductance;
    }

    double solveCouplingRatio(){
        // This is the resonant frequency 1/(2π√(LC)). L = 1 µH and C = 1 nF give about 5.03 MHz.
        couplingCapacitance = (1/(pi*2.0*Math.sqrt(inductance*capacitance)));
        angularSpacing = pi*2.0*couplingCapacitance;
        updateDerived();
        return couplingCapacitance;
    }

    double solveExternalQ(){
        double angularFreq = pi*2.0*centerFrequency;
        qFactor = unloadedQ;
        // The denominator is zero when f is the LC resonance, which makes this infinite.
        couplingCoefficient = angularFreq*inductance/
                (1-angularFreq*angularFreq*inductance*capacitance);
        omegaTerm = 1/(unloadedQ*unloadedQ);
        reactanceTerm = 1/(pi*2.0*centerFrequency*inductance);
        reactanceSquare = pi*2.0*centerFrequency*capacitance;
        reactanceProduct = Math.pow(reactanceSquare-reactanceTerm,2);
        // bandwidth = 1/√(1/Q² + (ωC − 1/(ωL))²), which equals unloadedQ at resonance.
        bandwidth = (1/Math.sqrt(omegaTerm+reactanceProduct));
        computeCouplings();
        solveCouplingRatio();
        updateDerived();
        return bandwidth;
    }

    void updateDerived(){
        // impedance = Q·√(C/L). updateFromImpedance inverts this.
        impedance=Math.sqrt(capacitance/inductance)*qFactor;
        halfImpedance = impedance/2;
        impedanceRatio = couplingCapacitance/impedance;
    }

    void updateFromImpedance(){
        qFactor = impedance/Math.sqrt(capacitance/inductance);
        // Both copies are set so that solveExternalQ and updateDerived use the new Q.
        unloadedQ = qFactor;
        solveExternalQ();
    }
}
