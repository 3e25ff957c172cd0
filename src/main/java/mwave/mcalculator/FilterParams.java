package mwave.mcalculator;

public class FilterParams {
	public double vswr1;
	public double vswr2;
	public double returnLoss1Db;
	public double returnLoss2Db;
	public double amplitudeErrorHighDb;
	public double amplitudeErrorLowDb;
	public double phaseErrorDegrees;
	public double vswrMax;
	public double returnLossMinDb;
	public double vswrMin;
	public double returnLossMaxDb;
	public double reflection1;
	public double reflection2;
	private double reflectionMax;
	private double reflectionMin;
	
	/**
	 * Inputs are vswr1 and vswr2. Example: ratio 2 gives reflection |(1-2)/(1+2)| = 1/3,
	 * so about 9.54 dB. Ratio 1 gives reflection 0 and +Infinity dB.
	 */
	void computeFromVswr(){
        //fill in reflections
        reflection1 = Math.abs((1 - vswr1) / (1 + vswr1));
        reflection2 = Math.abs((1 - vswr2) / (1 + vswr2));
        
        returnLoss1Db = -20 * Math.log10(reflection1);
        returnLoss2Db = -20 * Math.log10(reflection2);
        amplitudeErrorHighDb = 20 * Math.log10(1 + Math.abs(reflection1 * reflection2));
        amplitudeErrorLowDb = 20 * Math.log10(1 - Math.abs(reflection1 * reflection2));
        phaseErrorDegrees = reflection1 * (180 / Math.PI) * reflection2;
      
        vswrMax = vswr1 * vswr2;
        reflectionMax = Math.abs((1 - vswrMax) / (1 + vswrMax));
        returnLossMinDb = -20 * Math.log10(reflectionMax);
        
        //calculate quotient
        if(vswr1 > vswr2){
        	vswrMin = vswr1 / vswr2;
        }
        else{
            vswrMin = vswr2 / vswr1;
        }
        reflectionMin = Math.abs((1 - vswrMin) / (1 + vswrMin));
      
        returnLossMaxDb = -20 * Math.log10(reflectionMin);
	}
	
	/**
	 * Inverse of computeFromVswr: inputs are returnLoss1Db and returnLoss2Db. Example:
	 * 9.54 dB gives 10^(9.54/20) ≈ 3, then ratio (3+1)/(3-1) = 2. At 0 dB the denominator is zero,
	 * the ratio is Infinity, and the reflections become NaN.
	 */
	void computeFromReturnLoss(){
		//compute ratios
        vswr1=(Math.pow(10,returnLoss1Db/20)+1)/(Math.pow(10,returnLoss1Db/20)-1);
        vswr2=(Math.pow(10,returnLoss2Db/20)+1)/(Math.pow(10,returnLoss2Db/20)-1);
        
        //fill in reflections
        reflection1 = Math.abs((1 - vswr1) / (1 + vswr1));
        reflection2 = Math.abs((1 - vswr2) / (1 + vswr2));
        
        //fill in gains
        amplitudeErrorHighDb = 20 * Math.log10(1 + Math.abs(reflection1 * reflection2));
        amplitudeErrorLowDb = 20 * Math.log10(1 - Math.abs(reflection1 * reflection2));
        
        //fill in phase
        phaseErrorDegrees = reflection1 * (180 / Math.PI) * reflection2;
        
        //fill in product
        //ratios
        vswrMax = vswr1 * vswr2;
        //reflection of product
        reflectionMax = Math.abs((1 - vswrMax) / (1 + vswrMax));
        //attenuation
        returnLossMinDb = -20 * Math.log10(reflectionMax);
        
        //fill in quotient
        //ratio
        if(vswr1 > vswr2){
        	vswrMin = vswr1 / vswr2;
        }
        else{
        	vswrMin = vswr2 / vswr1;
        }
        //reflection of quotient
        reflectionMin = Math.abs((1 - vswrMin) / (1 + vswrMin));
        //attenuation
        returnLossMaxDb = -20 * Math.log10(reflectionMin);
	}
}
