package mwave.mcalculator;

public class ShortedLineCalculator {

    public double inductance;
    public double capacitance;
    public double centerFrequency;
    public double impedance;

    public double zeroValue;
    public double reactanceMagnitude;
    public double halfReactance;
    public double lowerLimit;
    public double upperLimit;
    public double infinityValue;

    public double admittanceRatio;
    public double stubLength;
    private double lastOmega; // Copy of the last radian frequency
    private double scaledA;
    private double omega; // Radian Frequency
    private double pi = Math.PI;

    // Primary Functions

    double computeCapacitanceFromFrequency(){
        omega = 2.0*pi*centerFrequency;
        lastOmega = omega;
        // This is the resonance condition C = 1/(ω²L). f = 1 MHz and L = 1 µH give about 25.3 nF.
        scaledA = 1.0/(omega*omega*inductance);
        capacitance = scaledA;
        clampAndInit();
        updateReactance();
        return capacitance;
    }

    double computeInductanceFromFrequency(){
        omega = 2.0*pi*centerFrequency;
        lastOmega = omega;
        inductance = 1.0/(omega*omega*capacitance);
        clampAndInit();
        updateReactance();
        return inductance;
    }

    double computeFrequencyFromLC(){
        omega = 1.0/Math.sqrt(inductance*capacitance);
        centerFrequency = omega/(2.0*pi);
        clampAndInit();
        updateReactance();
        return centerFrequency;
    }

    void clampAndInit(){
        // A negative impedance becomes +∞ before it is copied into the limits and stubLength.
        if(impedance < 0.0){
            impedance = Double.POSITIVE_INFINITY;
        }
        lowerLimit = impedance;
        upperLimit = impedance;
        stubLength = impedance;
        infinityValue = Double.POSITIVE_INFINITY;
        zeroValue = 0.0;
    }

    void updateReactance(){
        if(impedance >= 0.0){
            // reactanceMagnitude = stubLength·√(C/L), and updateFromLength inverts this. With
            // impedance +∞ it is +∞ and admittanceRatio is 0.
            reactanceMagnitude = Math.sqrt(capacitance/inductance)*stubLength;
            halfReactance = reactanceMagnitude/2.0;
            admittanceRatio = centerFrequency/reactanceMagnitude;
        } else{
            reactanceMagnitude = Double.POSITIVE_INFINITY;
            halfReactance = Double.POSITIVE_INFINITY;
            admittanceRatio = 0.0;
        }
    }

    void updateFromLength(){
        stubLength = reactanceMagnitude/Math.sqrt(capacitance/inductance);
        impedance = stubLength;
        // This recomputes f from L and C and resets the limits. admittanceRatio is set last from
        // the reactance entered.
        computeFrequencyFromLC();
        clampAndInit();
        admittanceRatio = centerFrequency/reactanceMagnitude;
    }

}
