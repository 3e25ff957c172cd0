/*
 * Computes a round conductor's skin depth and its DC and AC resistance per metre in SI units, then
 * turns both resistances into attenuation in dB for a line of the given characteristic impedance.
 * Callers set the public input fields, call updateConductorLoss, and read every result from the
 * fields that one pass fills.
 */
package mwave.mcalculator;

public class ConductorLossCalculator {

    private double pi = 3.1415926535897931;

    private double vacuumPermeability = pi * 4 * 1e-7; // VacuumPermeability
    public double frequency, conductivity, relativePermeability; // material
    // properties
    public double acResistance, skinDepth, diameter;
    public double acAttenuation, characteristicImpedance,
            dcResistance, dcAttenuation;
    private double crossSectionArea, effectiveArea;

    void updateConductorLoss() {

        // Skin depth is 1/√(π f μ0 μr σ). A frequency of zero gives infinity, which the cap below
        // then limits to the full cross section.
        skinDepth = Math.sqrt(1 / (pi * frequency * vacuumPermeability * relativePermeability * conductivity));

        crossSectionArea = (pi * diameter * diameter) / 4;

        dcResistance = 1 / (crossSectionArea * conductivity);

        // conducting area limited to the skin depth ring, at most the full cross section
        effectiveArea = skinDepth * pi * diameter;

        // The cap applies once the skin-depth ring is larger than the wire, because πdδ > πd²/4
        // when δ > d/4. For example, d = 1 mm needs δ above 0.25 mm.
        if (effectiveArea > crossSectionArea) {
            effectiveArea = crossSectionArea;
        }

        acResistance = 1 / (effectiveArea * conductivity);

        if (characteristicImpedance > 0) {
            // 8.68589 is 20·log10(e) and converts nepers to dB, with loss in nepers R/(2·Z0). The
            // positive-impedance check keeps a zero impedance out of the divisor.
            dcAttenuation = dcResistance * 8.68589 / (2 * characteristicImpedance);
            acAttenuation = acResistance * 8.68589 / (2 * characteristicImpedance);
        } else {
            dcAttenuation = 0;
            acAttenuation = 0;
        }

    }

}
