package mwave.mcalculator;

public class ShortedLineCalculator {

    public double inductance;
    public double capacitance;
    public double centerFrequency;
    public double resistance;

    public double seriesReactance;
    public double qualityFactor;
    public double halfQualityFactor;
    public double impedance;
    public double seriesResistance;
    public double parallelReactance;

    public double bandwidth;
    public double parallelResistance;
    private double lastOmega; // Copy of the last radian frequency
    private double omega; // Radian Frequency
    private double pi = Math.PI;

    // Primary Functions

    double computeCapacitanceFromFrequency(){
        omega = 2.0*pi*centerFrequency;
        lastOmega = omega;
        // This is the resonance condition C = 1/(ω²L). f = 1 MHz and L = 1 µH give about 25.3 nF.
        capacitance = 1.0/(omega*omega*inductance);
        clampAndInit();
        updateQualityFactor();
        return capacitance;
    }

    double computeInductanceFromFrequency(){
        omega = 2.0*pi*centerFrequency;
        lastOmega = omega;
        inductance = 1.0/(omega*omega*capacitance);
        clampAndInit();
        updateQualityFactor();
        return inductance;
    }

    double computeFrequencyFromLC(){
        omega = 1.0/Math.sqrt(inductance*capacitance);
        centerFrequency = omega/(2.0*pi);
        clampAndInit();
        updateQualityFactor();
        return centerFrequency;
    }

    void clampAndInit(){
        // A negative resistance becomes +∞ before it is copied into Z, Rs and Rp.
        if(resistance < 0.0){
            resistance = Double.POSITIVE_INFINITY;
        }
        impedance = resistance;
        seriesResistance = resistance;
        parallelResistance = resistance;
        parallelReactance = Double.POSITIVE_INFINITY;
        seriesReactance = 0.0;
    }

    void updateQualityFactor(){
        if(resistance >= 0.0){
            // qualityFactor = parallelResistance·√(C/L), and updateFromQualityFactor inverts this.
            // With resistance +∞ it is +∞ and bandwidth is 0.
            qualityFactor = Math.sqrt(capacitance/inductance)*parallelResistance;
            halfQualityFactor = qualityFactor/2.0;
            bandwidth = centerFrequency/qualityFactor;
        } else{
            qualityFactor = Double.POSITIVE_INFINITY;
            halfQualityFactor = Double.POSITIVE_INFINITY;
            bandwidth = 0.0;
        }
    }

    void updateFromQualityFactor(){
        parallelResistance = qualityFactor/Math.sqrt(capacitance/inductance);
        resistance = parallelResistance;
        // This recomputes f from L and C and resets Z, Rs and Rp. bandwidth is set last from
        // the Q entered.
        computeFrequencyFromLC();
        clampAndInit();
        bandwidth = centerFrequency/qualityFactor;
    }

}
