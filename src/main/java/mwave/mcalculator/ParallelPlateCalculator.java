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
    public double electricField;       // Electric field strength E
    public double displacement;         // Electric flux density D
    public double permittivity;     // Relative (dielectric) permittivity ε_r
    public double area;                // Plate area
    public double distance;              // Distance between plates d

    // Driver routine for prescribed spacing and surface area.
    void computeCapacitance() {
        // C = ε₀·ε_r·A/d. For ε_r = 1, A = 1e-4 m² and d = 1e-3 m this is about 8.854e-13 F.
        // Charge and energy read C, so it is set first.
        capacitance = vacuumPermittivity * permittivity * area / distance;
        charge = capacitance * voltage;
        electricField = voltage / distance;
        displacement = charge / area;
        energy = capacitance * (voltage * voltage) / 2.0;
    }

    void computeDistance() {
        // This inverts the capacitance formula. d must be set before electricField divides by it.
        distance = vacuumPermittivity * permittivity * area / capacitance;
        charge = capacitance * voltage;
        electricField = voltage / distance;
        displacement = charge / area;
        energy = capacitance * (voltage * voltage) / 2.0;
    }

    void computeArea() {
        // Area is solved before displacement divides by it.
        area = capacitance * distance / (permittivity * vacuumPermittivity);
        charge = capacitance * voltage;
        displacement = charge / area;
        electricField = voltage / distance;
        energy = capacitance * (voltage * voltage) / 2.0;

    }
}
