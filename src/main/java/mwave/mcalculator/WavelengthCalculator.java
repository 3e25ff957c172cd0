/*
 * Relates wavelength, frequency, phase velocity and relative permittivity through v = c/√εr and λ
 * = v/f, then derives the period. Each update method takes two of these quantities as inputs and
 * overwrites the others. Every update method ends by calling updateFractionalWavelengths, so the
 * half, quarter and eighth fields match the final wavelength.
 */
package mwave.mcalculator;

public class WavelengthCalculator {

    private double pi = 3.1415926535897931;

    public double wavelength, period;
    public double frequency, phaseVelocity, relativePermittivity; // material
    // properties

    private double speedOfLight = 299792458.0;
    private double refractiveIndex;

    public double halfWavelength, quarterWavelength;

    public double eighthWavelength;

    void updateFractionalWavelengths() {

        halfWavelength = wavelength / 2;
        quarterWavelength = wavelength / 4;
        eighthWavelength = wavelength / 8;

    }

    void updateFromPermittivityAndWavelength() {

        phaseVelocity = speedOfLight / Math.sqrt(relativePermittivity);

        // For example, εr 4 gives v ≈ 1.499e8 m/s, and λ 0.1 m then gives f ≈ 1.499 GHz.
        frequency = phaseVelocity / wavelength;

        period = 1 / frequency;

        updateFractionalWavelengths();

    }

    void updateFromFrequencyAndWavelength() {

        phaseVelocity = frequency * wavelength;

        // The refractive index c/v is squared to recover εr. For example, f 1 GHz and λ 0.15 m
        // give n ≈ 2 and εr ≈ 4.
        refractiveIndex = speedOfLight / phaseVelocity;

        period = 1 / frequency;

        relativePermittivity = refractiveIndex * refractiveIndex;

        updateFractionalWavelengths();

    }

    void updateFromPermittivityAndFrequency() {

        phaseVelocity = speedOfLight / Math.sqrt(relativePermittivity);

        wavelength = phaseVelocity / frequency;

        period = 1 / frequency;

        updateFractionalWavelengths();

    }

}
