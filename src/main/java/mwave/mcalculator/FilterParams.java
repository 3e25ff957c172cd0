package mwave.mcalculator;

public class FilterParams {
	public double ratioPass;
	public double ratioStop;
	public double attenuationPassDb;
	public double attenuationStopDb;
	public double gainSumDb;
	public double gainDiffDb;
	public double phaseDegrees;
	public double productRatio;
	public double attenuationProductDb;
	public double ratioQuotient;
	public double attenuationQuotientDb;
	public double reflectionPass;
	public double reflectionStop;
	private double reflectionProduct;
	private double reflectionQuotient;
	
	/**
	 * Inputs are ratioPass and ratioStop. Example: ratio 2 gives reflection |(1-2)/(1+2)| = 1/3,
	 * so about 9.54 dB. Ratio 1 gives reflection 0 and +Infinity dB.
	 */
	void computeResponse(){
        //fill in reflections
        reflectionPass = Math.abs((1 - ratioPass) / (1 + ratioPass));
        reflectionStop = Math.abs((1 - ratioStop) / (1 + ratioStop));
        
        attenuationPassDb = -20 * Math.log10(reflectionPass);
        attenuationStopDb = -20 * Math.log10(reflectionStop);
        gainSumDb = 20 * Math.log10(1 + Math.abs(reflectionPass * reflectionStop));
        gainDiffDb = 20 * Math.log10(1 - Math.abs(reflectionPass * reflectionStop));
        phaseDegrees = reflectionPass * (180 / Math.PI) * reflectionStop;
      
        productRatio = ratioPass * ratioStop;
        reflectionProduct = Math.abs((1 - productRatio) / (1 + productRatio));
        attenuationProductDb = -20 * Math.log10(reflectionProduct);
        
        //calculate quotient
        if(ratioPass > ratioStop){
        	ratioQuotient = ratioPass / ratioStop;
        }
        else{
            ratioQuotient = ratioStop / ratioPass;
        }
        reflectionQuotient = Math.abs((1 - ratioQuotient) / (1 + ratioQuotient));
      
        attenuationQuotientDb = -20 * Math.log10(reflectionQuotient);
	}
	
	/**
	 * Inverse of computeResponse: inputs are attenuationPassDb and attenuationStopDb. Example:
	 * 9.54 dB gives 10^(9.54/20) ≈ 3, then ratio (3+1)/(3-1) = 2. At 0 dB the denominator is zero,
	 * the ratio is Infinity, and the reflections become NaN.
	 */
	void computeCoefficients(){
		//compute ratios
        ratioPass=(Math.pow(10,attenuationPassDb/20)+1)/(Math.pow(10,attenuationPassDb/20)-1);
        ratioStop=(Math.pow(10,attenuationStopDb/20)+1)/(Math.pow(10,attenuationStopDb/20)-1);
        
        //fill in reflections
        reflectionPass = Math.abs((1 - ratioPass) / (1 + ratioPass));
        reflectionStop = Math.abs((1 - ratioStop) / (1 + ratioStop));
        
        //fill in gains
        gainSumDb = 20 * Math.log10(1 + Math.abs(reflectionPass * reflectionStop));
        gainDiffDb = 20 * Math.log10(1 - Math.abs(reflectionPass * reflectionStop));
        
        //fill in phase
        phaseDegrees = reflectionPass * (180 / Math.PI) * reflectionStop;
        
        //fill in product
        //ratios
        productRatio = ratioPass * ratioStop;
        //reflection of product
        reflectionProduct = Math.abs((1 - productRatio) / (1 + productRatio));
        //attenuation
        attenuationProductDb = -20 * Math.log10(reflectionProduct);
        
        //fill in quotient
        //ratio
        if(ratioPass > ratioStop){
        	ratioQuotient = ratioPass / ratioStop;
        }
        else{
        	ratioQuotient = ratioStop / ratioPass;
        }
        //reflection of quotient
        reflectionQuotient = Math.abs((1 - ratioQuotient) / (1 + ratioQuotient));
        //attenuation
        attenuationQuotientDb = -20 * Math.log10(reflectionQuotient);
	}
}
