package mwave.mcalculator;

// Parallel-plate capacitor calculator
public class ParallelPlateCalculator {

    // Constants
    private double vacuumPermittivity = 8.854187817e-12; // Vacuum permittivity ε₀
    // Scratchpad values
    public double capacitance;         // Capacitance C
    public double energy;              // Stored energy U
    public double voltage;             // Applied voltage V
    public double charge;              // Stored charge Q
    public double fieldStrength;       // Electric field strength E
    public double fluxDensity;         // Electric flux density D
    public double relativePermittivity;     // Relative (dielectric) permittivity ε_r
    public double area;                // Plate area
    public double computeDistance;              // Distance between plates d

    // Driver routine for prescribed spacing and surface area.
    void computeCapacitance() {
        // C = ε₀·ε_r·A/d. For ε_r = 1, A = 1e-4 m² and d = 1e-3 m this is about 8.854e-13 F.
        // Charge and energy read C, so it is set first.
        capacitance = vacuumPermittivity * relativePermittivity * area / computeDistance;
        charge = capacitance * voltage;
        fieldStrength = voltage / computeDistance;
        fluxDensity = charge / area;
        energy = capacitance * (voltage * voltage) / 2.0;
    }

    void solveDistance() {
        // This inverts the capacitance formula. d must be set before fieldStrength divides by it.
        computeDistance = vacuumPermittivity * relativePermittivity * area / capacitance;
        charge = capacitance * voltage;
        fieldStrength = voltage / computeDistance;
        fluxDensity = charge / area;
        energy = capacitance * (voltage * voltage) / 2.0;
    }

    void solveArea() {
        // Area is solved before fluxDensity divides by it.
        area = capacitance * computeDistance / (relativePermittivity * vacuumPermittivity);
        charge = capacitance * voltage;
        fluxDensity = charge / area;
        fieldStrength = voltage / computeDistance;
        energy = capacitance * (voltage * voltage) / 2.0;

    }
}
